/*
 * Captures the screen size once into statics and scales design sizes from a 1080-pixel reference.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size, and sizes scaled to it from the SDK's 1080-high design.
 */
public class DisplayHelper {
    private static final int DESIGN_HEIGHT = 1080;
    public static int displayWidth;
    public static int displayHeight;
    private static DisplayHelper instance;

    private DisplayHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    /**
     * Only the first context counts; later calls keep the same sizes, even after a rotation.
     */
    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    public static int int4scalY(int y) {
        // Integer maths: a y of 100 on a 720-high screen gives 72000 / 1080 = 66.
        return y * displayHeight / DESIGN_HEIGHT;
    }

    public int getSizeByMinWidth(int size) {
        // Scales by the shorter side: on a 1920 x 1080 screen a size of 40 stays 40.
        return size * Math.min(displayWidth, displayHeight) / DESIGN_HEIGHT;
    }
}
