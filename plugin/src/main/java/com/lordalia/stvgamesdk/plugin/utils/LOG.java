/*
 * Info logging under the caller's tag, or under the fixed SDK tag for all.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

public class LOG {
    private static final String TAG = "STVGameSDK";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void all(String msg) {
        Log.i(TAG, msg);
    }
}
