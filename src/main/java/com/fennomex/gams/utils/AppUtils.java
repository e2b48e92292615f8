package com.fennomex.gams.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;
import com.fennomex.gams.services.AppStatus;

public class AppUtils {

    private static final String STORE_APP_URL = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The string resource with the given name, or null when there is none.
     */
    public static String getStringByName(String name) {
        Context context = LibProApplication.appContext;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * The team's name from the team_KEY string resources; null for an unknown key.
     */
    public static String getTeamNameByKey(String teamKey) {
        return getStringByName("team_" + teamKey.toLowerCase());
    }

    /**
     * The team's alias from the alias_KEY string resources; null when it has none.
     */
    public static String getTeamAlias(String teamKey) {
        return getStringByName("alias_" + teamKey.toLowerCase());
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ads show for users that are not premium, have not disabled them and are online.
     */
    public static boolean shouldShowAds(Context context) {
        return !AppStatus.isPremium() && !AppStatus.isAdsDisabled() && isOnline(context);
    }

    /**
     * Opens this app's page in the store.
     */
    public static void openRatePage(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /**
     * Opens the package's page in the store app, or on the store's web site when no store app
     * answers.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP_URL + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + packageName)));
        }
    }

    public static void sendSuggestionEmail(Context context, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.email_suggestion_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    public static void share(String title, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
