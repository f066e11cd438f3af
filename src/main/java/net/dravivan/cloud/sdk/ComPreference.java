/*
 * Reads the SDK's stored settings and the app's package details for request building. Unset
 * strings read as "". A missing package gives "" or 0 rather than an exception. The ad id is
 * stored on every check, so each call compares against the id from the previous call.
 */
package net.dravivan.cloud.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The SDK's stored settings, in one SharedPreferences file of its own; an unset string reads as "".
 */
final class ComPreference {
    static final String PREF_NAME = "appC_cloud";
    static final String KEY_MEDIA_KEY = "media_key";
    static final String KEY_ACCOUNT_ID = "account_id";
    static final String KEY_MEDIA_ID = "media_id";
    static final String KEY_MEDIA_APPS_ID = "media_apps_id";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_APP_VERSION = "app_version";
    static final String KEY_AD_ID = "ad_id";

    private ComPreference() {
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every getter goes through here, so a key never written yields "" and never null.
     */
    private static String getString(Context context, String key) {
        return getPref(context).getString(key, "");
    }

    static String getMediaKey(Context context) {
        return getString(context, KEY_MEDIA_KEY);
    }

    static String getAccountId(Context context) {
        return getString(context, KEY_ACCOUNT_ID);
    }

    static String getMediaId(Context context) {
        return getString(context, KEY_MEDIA_ID);
    }

    static String getMediaAppsId(Context context) {
        return getString(context, KEY_MEDIA_APPS_ID);
    }

    static String getUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    static String getAppVersion(Context context) {
        return getString(context, KEY_APP_VERSION);
    }

    /**
     * Stores adId and tells whether a different ad id was stored before it; the first one stored is
     * no change.
     */
    static boolean isAdIdChange(Context context, String adId) {
        SharedPreferences pref = getPref(context);
        // The contains test makes the first stored id count as no change. With "a" stored, passing
        // "b" returns true and stores "b"; passing "b" again then returns false.
        boolean isChange = pref.contains(KEY_AD_ID) && !pref.getString(KEY_AD_ID, "").equals(adId);
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // call already compares against this id.
        pref.edit().putString(KEY_AD_ID, adId).apply();
        return isChange;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 ask for the basic package info only, which is enough for versionName and
        // versionCode.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    static String getAppVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static int getAppVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Gives the language and country form of the locale, for example en_US for Locale.US.
     */
    static String getLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }
}
