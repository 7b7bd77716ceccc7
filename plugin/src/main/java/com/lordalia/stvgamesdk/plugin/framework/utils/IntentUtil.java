/*
 * Opens another installed app through its launcher entry, and returns with a log when the package
 * has none.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * Starts the app's launch activity as a new task.
     */
    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.i("startApp: no launch activity in " + packageName);
            return;
        }
        // A non-activity context needs this flag to start an activity; without it the call would
        // throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
