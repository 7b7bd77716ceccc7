/*
 * Checks ZoomImageView's D-pad handling: centre steps the scale from the fit value 0.5 to 1.0,
 * then 1.5, then back, and up and down pan the image only when it is taller than the view, never
 * leaving a gap.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

    private static float scale(ZoomImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the 600 × 600 bitmap bounds through the image matrix to where the image lies in the
     * view.
     */
    private static RectF imageRect(ZoomImageView view) {
        RectF rect = new RectF(0, 0, 600, 600);
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    private static void press(ZoomImageView view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void dpadCentreCyclesZoomAndUpDownPanOnlyWhenZoomedWithoutGaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomImageView view = new ZoomImageView(activity);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        shadowOf(Looper.getMainLooper()).idle();
        // A 600-pixel image fitted into a 300-pixel view gives a scale of 0.5.
        assertEquals(0.5f, scale(view), 0.001f);

        // Not zoomed: up and down leave the image where it is.
        press(view, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0f, imageRect(view).top, 0.001f);

        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1.0f, scale(view), 0.001f);
        // At scale 1.0 the image is 600 tall in a 300 view, so its top may range from -300 to 0;
        // one up press moves it by 200.
        press(view, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(-200f, imageRect(view).top, 0.001f);
        // Five downs from -200 would reach +800 but stop at 0, leaving no gap above.
        for (int i = 0; i < 5; i++) {
            press(view, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(0f, imageRect(view).top, 0.001f);
        // Ten ups stop at top -300, where the bottom meets the view's 300.
        for (int i = 0; i < 10; i++) {
            press(view, KeyEvent.KEYCODE_DPAD_UP);
        }
        assertEquals(300f, imageRect(view).bottom, 0.001f);

        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1.5f, scale(view), 0.001f);
        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        // Back at 0.5, the image sits at the top again.
        assertEquals(0.5f, scale(view), 0.001f);
        assertEquals(0f, imageRect(view).top, 0.001f);
    }
}
