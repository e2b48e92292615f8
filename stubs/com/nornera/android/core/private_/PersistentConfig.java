// Stand-in for the vendor ad SDK (com.nornera, not served here): a JSON model kept in the app's
// preferences under its unique name.
package com.nornera.android.core.private_;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PersistentConfig extends JsonModel {

    private static final String PREFERENCES = "com.nornera.android.core.config";

    protected final int logTag;
    protected final boolean persistent;

    protected PersistentConfig(int logTag, boolean persistent) {
        this.logTag = logTag;
        this.persistent = persistent;
    }

    public abstract String getUniqueName();

    protected abstract void onUpgrade(int oldVersion, String currentVersion);

    protected abstract void onDowngrade(int oldVersion, String currentVersion);

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public synchronized boolean save(Context context) {
        if (!persistent) {
            return false;
        }
        return preferences(context).edit().putString(getUniqueName(), parseToJSON().toString()).commit();
    }

    public synchronized void restore(Context context) {
        String stored = preferences(context).getString(getUniqueName(), null);
        if (stored != null) {
            try {
                parseFromJSON(new JSONObject(stored));
            } catch (JSONException e) {
                throw new JsonMappingException(e);
            }
        }
    }

    public boolean clear(Context context) {
        return preferences(context).edit().remove(getUniqueName()).commit();
    }
}
