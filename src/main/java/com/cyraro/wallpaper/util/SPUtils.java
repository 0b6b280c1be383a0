/*
 * Reads and writes boolean flags in the app's private "config" preferences file, such as the
 * stored privacy agreement.
 */
package com.cyraro.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // apply() writes to disk in the background, but the next getBoolean sees the new value at
        // once.
        sp(context).edit().putBoolean(key, value).apply();
    }
}
