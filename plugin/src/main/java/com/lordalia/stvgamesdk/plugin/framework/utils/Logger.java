/*
 * Info logging for the framework code under one fixed tag.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
