/*
 * Displays a drawable through an image matrix and lets the user zoom and pan it. It is fitted and
 * centred after layout, zoomed by a pinch or by stepping through fixed levels with the D-pad
 * centre key, and panned by dragging or with D-pad up and down once enlarged. Every scale is
 * relative to baseScale, the fit-to-view scale, while currentScale tracks the total scale held in
 * the matrix. Each matrix change is followed by fixTranslation and then setImageMatrix, so the
 * image stays centred on any axis where it fits and shows no edge gap where it is larger.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float currentScale = 1.0f;
    private final float[] matrixValues = new float[9];

    // Scale boundaries
    private final float MIN_SCALE = 1.0f;
    private final float MAX_SCALE = 5.0f;

    // Last touch point
    private PointF lastTouch;
    private final float[] zoomLevels = {1.0f, 2.0f, 3.0f};  // 缩放级别定义
    private int zoomLevelIndex = 0;  // 当前缩放级别索引
    private float baseScale = 1.0f;  // 基础缩放比例

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Centring is posted because the view has no size until after layout; a drawable set later is
     * not re-centred by this code.
     */
    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Initialize
        lastTouch = new PointF();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Center image on layout
        post(() -> centerImage());
    }

    private boolean isDragging = false;

    /**
     * Example: a 1000 by 500 drawable in a 500 by 500 view gets baseScale min(0.5, 1.0) = 0.5,
     * becomes 500 by 250, and shifts by dx = 0 and dy = (500 - 250) / 2 = 125. This resets
     * currentScale but leaves zoomLevelIndex as it was.
     */
    private void centerImage() {
        Drawable d = getDrawable();
        if (d == null) return;

        matrix.reset();
        int dWidth = d.getIntrinsicWidth();
        int dHeight = d.getIntrinsicHeight();
        int vWidth = getWidth();
        int vHeight = getHeight();

        baseScale = Math.min((float) vWidth / dWidth, (float) vHeight / dHeight);
        matrix.postScale(baseScale, baseScale);

        float dx = (vWidth - dWidth * baseScale) / 2;
        float dy = (vHeight - dHeight * baseScale) / 2;

        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        currentScale = baseScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so pinch and drag are tracked from the same
        // stream.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouch.x;
                float dy = event.getY() - lastTouch.y;

                // 只在缩放状态下处理移动
                if (currentScale > baseScale) {
                    // lastTouch stays at the down point until movement passes 5 pixels, so jitter
                    // is ignored and the first drag step carries the whole distance covered so
                    // far.
                    if (!isDragging && Math.sqrt(dx * dx + dy * dy) > 5) {
                        isDragging = true;
                    }

                    if (isDragging) {
                        moveImage(dx, dy);
                        lastTouch.set(event.getX(), event.getY());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }

        return true;
    }

    private void moveImage(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Each axis is corrected on its own: a smaller image is centred, and a larger one is pulled
     * back to close any edge gap. In a 500-wide view, a 400-wide rect at left 10 gets deltaX = 50
     * - 10 = 40, and a 1000-wide rect at left 50 gets -50.
     */
    private void fixTranslation() {
        RectF rect = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        float deltaX = 0;
        float deltaY = 0;

        if (rect.width() <= width) {
            deltaX = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < width) {
            deltaX = width - rect.right;
        }

        if (rect.height() <= height) {
            deltaY = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < height) {
            deltaY = height - rect.bottom;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    private RectF getMatrixRectF() {
        Drawable d = getDrawable();
        if (d == null) return new RectF();

        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private PointF focus = new PointF();

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The pinch scales about the point where it began, even if the fingers drift.
            focus.set(detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With baseScale 0.5, currentScale 2.4 and factor 1.1, newScale 2.64 exceeds 2.5, so
            // the factor becomes 2.5 / 2.4 and currentScale lands exactly on the 5x cap.
            float scaleFactor = detector.getScaleFactor();
            float newScale = currentScale * scaleFactor;

            // Limit scale range
            if (newScale < MIN_SCALE * baseScale) {
                scaleFactor = MIN_SCALE * baseScale / currentScale;
            }
            if (newScale > MAX_SCALE * baseScale) {
                scaleFactor = MAX_SCALE * baseScale / currentScale;
            }

            currentScale *= scaleFactor;
            matrix.postScale(scaleFactor, scaleFactor, focus.x, focus.y);
            fixTranslation();
            setImageMatrix(matrix);
            return true;
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-ups and other keys go to the default
        // dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                moveVertically(-50);  // 向上移动
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveVertically(50);   // 向下移动
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                cycleZoomLevel();
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void cycleZoomLevel() {
        // The index cycles 0, 1, 2, 0, giving 1x, 2x and 3x of baseScale around the view centre.
        // It ignores pinch zooming, so after a pinch the next press still jumps to the next listed
        // level.
        zoomLevelIndex = (zoomLevelIndex + 1) % zoomLevels.length;
        float targetScale = baseScale * zoomLevels[zoomLevelIndex];

        // 计算缩放中心点（使用视图中心）
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        applyZoom(targetScale, centerX, centerY);
    }

    /**
     * The factor turns the requested absolute scale into a step relative to currentScale; unlike
     * the pinch path, no clamp is applied.
     */
    public void applyZoom(float newScale, float pivotX, float pivotY) {
        float scaleFactor = newScale / currentScale;
        currentScale = newScale;

        // 应用缩放变换（只修改Matrix）
        matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);

        fixTranslation();  // 确保边界正确
        setImageMatrix(matrix);  // 统一更新点
    }

    public void moveVertically(float dy) {
        // fixTranslation can cancel part or all of dy when an edge is reached.
        if (currentScale <= baseScale) return;  // 只在放大状态下有效

        // 修改Matrix中的平移值
        matrix.postTranslate(0, dy);

        fixTranslation();  // 确保不越界
        setImageMatrix(matrix);  // 统一更新点
    }

}
