/*
 * Maps the SDK's image roles to drawable resource ids from the plugin's own R class.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The images that the SDK's look is made of.
 */
public class SubjectManager {
    private static final SubjectManager INSTANCE = new SubjectManager();

    public static SubjectManager getInstance() {
        return INSTANCE;
    }

    public int getQrCenterImg() {
        // Returns a resource id, not a loaded image.
        return R.drawable.qr_center;
    }
}
