/*
 * Tells phones from televisions by the configuration's UI mode.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {

    /**
     * False on a television.
     */
    public static boolean isPhone(Context context) {
        // The mask keeps the type bits and drops the night-mode bits that share uiMode.
        int uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiModeType != Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
