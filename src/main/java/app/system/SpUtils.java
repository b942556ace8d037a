/*
 * Stateless: every call fetches "app_sp" by name from the given Context, and the value's runtime
 * class picks the typed getter or setter.
 */
package app.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. get returns the stored value of the default's type, or the
 * default when the key is unset.
 */
public class SpUtils {
    private static final String FILE_NAME = "app_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // The default's class sets the read type: get(ctx, "count", 0) reads an Integer and
        // get(ctx, "count", 0L) a Long; a key stored with another type makes SharedPreferences
        // throw ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default, or a type such as Double, falls through to reading a String whose
        // default is null.
        return sp.getString(key, null);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as text: 1.5d becomes "1.5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void putInt(Context context, String key, int value) {
        // The int is autoboxed to Integer, so put takes the putInt branch; putLong works the same
        // way with Long.
        put(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }
}
