// Stand-in for the vendor ad SDK (com.nornera, not served here): the user's profile that an app may save;
// null when none was saved.
package com.nornera.android.core.profile;

import android.content.Context;

import com.nornera.android.core.private_.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserProfile extends JsonModel {

    public enum Gender {
        UNDEFINED("undefined"), FEMALE("female"), MALE("male");

        private final String value;

        Gender(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @JsonField(name = "birthdate")
    Long birthdate;
    @JsonField(name = "gender")
    String gender;
    @JsonField(name = "min_age")
    int minAge;
    @JsonField(name = "max_age")
    int maxAge;

    public static UserProfile getSavedProfile(Context context) {
        String saved = context.getSharedPreferences("com.nornera.android.profile", Context.MODE_PRIVATE).getString("user_profile", null);
        if (saved == null) {
            return null;
        }
        UserProfile profile = new UserProfile();
        try {
            profile.parseFromJSON(new JSONObject(saved));
        } catch (JSONException e) {
            return null;
        }
        return profile;
    }

    public Date getBirthdate() {
        return birthdate == null ? null : new Date(birthdate);
    }

    public String getFormattedBirthDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(getBirthdate());
    }

    public Gender getGender() {
        for (Gender value : Gender.values()) {
            if (value.value.equals(gender)) {
                return value;
            }
        }
        return Gender.UNDEFINED;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }
}
