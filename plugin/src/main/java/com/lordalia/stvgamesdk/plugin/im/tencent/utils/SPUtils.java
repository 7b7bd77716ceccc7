/*
 * Wraps one private preferences file behind a static instance that init sets.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's values in the app's SharedPreferences; Launcher's init opens them.
 */
public class SPUtils {
    /**
     * Null until init runs, so getInstance called before it returns null.
     */
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences("stv_game_sdk", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SPUtils(context);
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes in the background, yet a read straight after still sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
