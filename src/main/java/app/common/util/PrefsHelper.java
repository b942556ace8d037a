/*
 * A static wrapper over the private file "prefs_helper"; init must run before any get or put,
 * because prefs is null until then.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags that are read without a Context. init runs in MainApplication.
 */
public class PrefsHelper {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is kept so the stored reference holds no Activity.
        prefs = context.getApplicationContext().getSharedPreferences("prefs_helper", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // An unset key reads as false.
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
