/*
 * Static helpers around one private SharedPreferences file, plus the key names used with it. Each
 * getter returns a fixed default when the key is missing (false, 0, 0L, 0f or an empty string)
 * unless one is passed, and each write goes through commit(), which saves synchronously on the
 * calling thread. clearPrefs wipes the file but keeps the DEVICE_ID value.
 */
package com.jalranix.reminder.alarm.calendar.task.notepad.Share;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static final String AccessToken = "AccessToken";
    public static final String ProfileId = "ProfileId";

    public static final String URL_INDEX = "URL_INDEX";

    public static final String IS_ADS_REMOVED = "is_ads_removed";
    public static final String IS_FROM_GALLERY = "is_from_gallery";

    public static final String SPLASH_AD_DATA = "splash_ad_data";

    public static final String AD_OFFLINE_DATA = "ad_offline_data";

    public static final String ITEM_SIZE = "ITEM_SIZE";

    public static final String COUNT = "more_app_count";

    public static final String FULL_AD_IMAGE = "full_ad_image";

    public static final String AD_INDEX = "ad_index";


    //This id set only once, so no need to reset
    public static final String DEVICE_ID = "device_id";


    /**
     * Every helper reads and writes this one file; values stored under another name are not seen.
     */
    private static String SHARED_PREFS_FILE_NAME = "photoeffectsfiltereditor_shared_prefs";

    /**
     * The device id is read first, the file cleared, then the id written back. If none was stored,
     * getString returns "" and that empty string is saved, so contain(context, DEVICE_ID) is true
     * afterward.
     */
    public static void clearPrefs(Context context) {

        String device_id = getString(context, DEVICE_ID);

        // commit finishes the clear before the save below writes the id.
        getPrefs(context).edit().clear().commit();

        save(context, DEVICE_ID, device_id);
    }

    public static boolean contain(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String keyFlag) {
        return getPrefs(context).getBoolean(keyFlag, false);
    }

    public static boolean getBoolean(Context context, String keyFlag, boolean defaultBoolean) {
        return getPrefs(context).getBoolean(keyFlag, defaultBoolean);
    }

    public static float getFloat(Context context, String keyFlag) {
        return getPrefs(context).getFloat(keyFlag, 0f);
    }

    public static float getFloat(Context context, String keyFlag, float defaultFloat) {
        return getPrefs(context).getFloat(keyFlag, defaultFloat);
    }

    /**
     * SharedPreferences getters throw ClassCastException when the key holds a different type, such
     * as an int read with getLong.
     */
    public static int getInt(Context context, String keyFlag) {
        return getPrefs(context).getInt(keyFlag, 0);
    }

    public static int getInt(Context context, String keyFlag, int defaultInt) {
        return getPrefs(context).getInt(keyFlag, defaultInt);
    }

    public static long getLong(Context context, String keyFlag) {
        return getPrefs(context).getLong(keyFlag, 0L);
    }

    public static long getLong(Context context, String keyFlag, long defaultInt) {
        return getPrefs(context).getLong(keyFlag, defaultInt);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String keyFlag) {
        // A missing key and a stored empty string both give ""; contain tells them apart.
        return getPrefs(context).getString(keyFlag, "");
    }

    public static String getString(Context context, String keyFlag, String defaultString) {
        return getPrefs(context).getString(keyFlag, defaultString);
    }

    /**
     * Removing an absent key is a no-op.
     */
    public static void removeKey(Context context, String key) {
        getPrefs(context).edit().remove(key).commit();
    }

    public static void save(Context context, String keyFlag, float sValue) {
        getPrefs(context).edit().putFloat(keyFlag, sValue).commit();
    }

    /**
     * Java picks the overload by argument type: save(ctx, key, 5) stores an int, 5L a long and
     * 1.5f a float, and each must be read back with the matching getter. Booleans use savePref.
     */
    public static void save(Context context, String keyFlag, int sValue) {
        getPrefs(context).edit().putInt(keyFlag, sValue).commit();
    }

    public static void save(Context context, String keyFlag, long sValue) {
        getPrefs(context).edit().putLong(keyFlag, sValue).commit();
    }

    public static void save(Context context, String keyFlag, String sValue) {
        getPrefs(context).edit().putString(keyFlag, sValue).commit();
    }

    public static void savePref(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
