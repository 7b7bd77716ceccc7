/*
 * Builds solid rounded-rectangle drawables in code.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class SelectorUtil {

    /**
     * A rounded rectangle in that colour.
     */
    public static Drawable getDrawable(int corner, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius is in pixels; each call makes a new drawable, so none share state.
        drawable.setCornerRadius(corner);
        drawable.setColor(color);
        return drawable;
    }
}
