/*
 * A SurfaceView that overwrites the static sXYSurfaceView whenever one is built; nothing here
 * clears it, so it holds the last instance made.
 */
package com.xy51.libyolo.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The game's surface view; the latest one made is kept for Yolov8Ncnn.loadYolo().
 */
public class XYSurfaceView extends SurfaceView {
    public static XYSurfaceView sXYSurfaceView;

    public XYSurfaceView(Context context) {
        this(context, null);
    }

    public XYSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sXYSurfaceView = this;
    }
}
