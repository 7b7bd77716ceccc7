/*
 * Judges a frame rate against a fixed floor and logs the low ones.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public class FpsCheckManager {
    /** Below this many frames a second the stream counts as low. */
    private static final int LOW_FPS = 20;
    private static final FpsCheckManager INSTANCE = new FpsCheckManager();

    public static FpsCheckManager getInstance() {
        return INSTANCE;
    }

    public boolean isLowFPS(int fps) {
        // A strict test: 19 is low, 20 is not.
        boolean low = fps < LOW_FPS;
        if (low) {
            LOG.i("FpsCheckManager", "low FPS: " + fps);
        }
        return low;
    }
}
