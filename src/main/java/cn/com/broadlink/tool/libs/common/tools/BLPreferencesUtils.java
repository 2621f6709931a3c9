/*
 * Stores strings, flags, ints and longs in one private preferences file named by PREFERENCES_NAME.
 * Each call fetches the file through the application context, so any Context works. Getters
 * without a default fall back to null, false or 0. Writes go through apply, which returns at once
 * and saves to disk later; putInt instead commits synchronously and reports whether it succeeded.
 */
package cn.com.broadlink.tool.libs.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's shared preferences file.
 */
public final class BLPreferencesUtils {

    /** Name of the preferences file. */
    public static final String PREFERENCES_NAME = "bl_app_preferences";

    private BLPreferencesUtils() {
    }

    private static SharedPreferences sp(Context context) {
        // The application context makes the result the same whichever activity or service is
        // passed in, and Android returns the same cached instance for the same file name.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** The stored text, or null. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** The stored flag, or false. */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /** Writes the number at once; true when it was stored. */
    public static boolean putInt(Context context, String key, int value) {
        // commit blocks the calling thread until the disk write finishes, and returns false when
        // the write failed.
        return sp(context).edit().putInt(key, value).commit();
    }

    /** The stored number, or 0. */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /** The stored number, or 0. */
    public static long getLong(Context context, String key) {
        return getLong(context, key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }
}
