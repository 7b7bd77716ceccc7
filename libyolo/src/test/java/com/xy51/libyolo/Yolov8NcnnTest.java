/*
 * Drives Yolov8Ncnn.loadYolo under Robolectric. One test builds a game activity with an
 * XYSurfaceView and a copied native library, then checks the overlay window's size, a copy of the
 * game frame, and that the overlay hides with the game surface. The other checks that loadYolo
 * only logs when there is no view or no library. Private overlay state is read by reflection, and
 * surface lifecycles are acted out by calling the holder callbacks by hand.
 */
package com.xy51.libyolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.xy51.libyolo.plugin.XYGLSurfaceView;
import com.xy51.libyolo.plugin.XYSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Yolov8NcnnTest {

    /**
     * loadYolo reads these statics, so a view or instance left over from one test would change the
     * next.
     */
    @After
    public void forgetViews() {
        XYSurfaceView.sXYSurfaceView = null;
        XYGLSurfaceView.sXYGLSurfaceView = null;
        Yolov8Ncnn.sYolov8Ncnn = null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // The field is looked up on Yolov8Ncnn itself, so only fields declared there, not
        // inherited ones, can be read.
        Field field = Yolov8Ncnn.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void fire(SurfaceView view, boolean created) {
        // Robolectric makes no real surfaces, so every callback registered on the fake holder is
        // called directly to act out creation or destruction.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(view.getHolder());
            } else {
                callback.surfaceDestroyed(view.getHolder());
            }
        }
    }

    @Test
    public void overlayCopiesTheGameSurfaceToTheNativeSideAndHidesWithIt() throws Exception {
        // The host: a game activity showing its XYSurfaceView, the native library in its files folder.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XYSurfaceView game = new XYSurfaceView(activity);
        activity.setContentView(game);
        shadowOf(Looper.getMainLooper()).idle();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("libyolov8ncnn.so")) {
            // Stored under the name with 64 in it, in the files folder, where this test expects
            // loadYolo to find it.
            Files.copy(in, new File(activity.getFilesDir(), "libyolov8ncnn64.so").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }

        Yolov8Ncnn.loadYolo();

        Yolov8Ncnn yolo = Yolov8Ncnn.sYolov8Ncnn;
        SurfaceView overlay = (SurfaceView) field(yolo, "mTopSurfaceView");
        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) ((View) overlay.getParent()).getLayoutParams();
        assertEquals(game.getWidth(), params.width);
        assertEquals(game.getHeight(), params.height);

        fire(overlay, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ShadowLog.getLogsForTag("PixelCopy").isEmpty());
        // An unbound native ShowBitmap would have thrown out of the looper above.
        assertEquals(game.getWidth(), ((Bitmap) field(yolo, "mBitmap")).getWidth());

        fire(game, false);
        // Destroying only the game's surface is enough to hide the overlay.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void withNeitherViewOrWithoutTheLibraryOnlyAnErrorIsLogged() throws Exception {
        // With no view built yet, loadYolo logs instead of throwing and leaves sYolov8Ncnn null.
        Yolov8Ncnn.loadYolo();
        assertNull(Yolov8Ncnn.sYolov8Ncnn);
        assertEquals("loadYolo Failed!!!", ShadowLog.getLogsForTag("loadYolo").get(0).msg);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new XYSurfaceView(activity));
        // A view but no library file: an instance is now made, yet it gets no overlay view.
        Yolov8Ncnn.loadYolo();
        assertNull(field(Yolov8Ncnn.sYolov8Ncnn, "mTopSurfaceView"));
    }
}
