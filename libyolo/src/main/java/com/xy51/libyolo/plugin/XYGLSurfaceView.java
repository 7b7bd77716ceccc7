/*
 * A GLSurfaceView that writes itself into the public static sXYGLSurfaceView on construction, so
 * the instance built last is the one found there.
 */
package com.xy51.libyolo.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The game's GL surface view; the latest one made is kept for Yolov8Ncnn.loadYolo().
 */
public class XYGLSurfaceView extends GLSurfaceView {
    public static XYGLSurfaceView sXYGLSurfaceView;

    public XYGLSurfaceView(Context context) {
        this(context, null);
    }

    public XYGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sXYGLSurfaceView = this;
    }
}
