/*
 * Shows and removes image and text windows over the game's activity through its WindowManager,
 * driven by JSON messages. update is the common path: it takes off the previous window, checks the
 * message's on/off key, has a WindowContent build the view and adds it at the message's position.
 * Callers keep the returned view in a static field so the next message replaces it. Whether image
 * attaches a click action (isClick 1) decides in update whether the window takes touches at all.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Floating tip images over the game: the tip, and the back tip whose click presses Back in the game.
 * Numbers in the messages may come as strings.
 */
public class FloatTipsWiew {
    private static final String TAG = "FloatTipsWiew";
    private static View tipView;
    private static View backView;
    /** Whether a click on the tip goes on to the game as a touch at the tip's point. */
    private static boolean executeTouch;

    interface WindowContent {
        /**
         * Builds one message's view; a missing field may throw, which update catches and logs.
         */
        View make(JSONObject message) throws JSONException;
    }

    /**
     * showTips 1 shows localImage, imageWidth x imageHeight, at showPosX/showPosY; 0 removes it.
     * With isClick 1 a click removes the tip.
     */
    public static void tipsAnalysis(String json) {
        tipView = update(tipView, json, "showTips", message -> {
            // The position is read here as well, so a click can replay a touch at the tip's
            // top-left corner, which is where update places it.
            int x = message.getInt("showPosX");
            int y = message.getInt("showPosY");
            return image(message, v -> {
                tipView = remove(tipView);
                if (executeTouch) {
                    InstrumentationHelper.getInstance().sendTouchClick(x, y);
                }
            });
        });
    }

    public static void executeBackClick(String json, String key) {
        backView = update(backView, json, key, message -> image(message, v -> Launcher.activity.onBackPressed()));
    }

    public static void setExecuteTouch(String json) {
        try {
            // A message that fails to parse leaves the previous value, which is false at start.
            executeTouch = new JSONObject(json).getInt("executeTouch") == 1;
        } catch (JSONException e) {
            LOG.i(TAG, "executeTouch not understood: " + json);
        }
    }

    private static ImageView image(JSONObject message, View.OnClickListener onClick) {
        ImageView image = new ImageView(Launcher.activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(BitmapFactory.decodeFile(message.optString("localImage")));
        if (message.optInt("isClick") == 1) {
            image.setOnClickListener(onClick);
        }
        return image;
    }

    static View remove(View view) {
        // Only an attached view is removed, so a tip that its own click has already taken off is
        // skipped.
        if (view != null && view.getParent() != null) {
            Launcher.activity.getWindowManager().removeView(view);
        }
        return null;
    }

    /**
     * Removes the old window; when the message's key is 1, shows what content makes at
     * showPosX/showPosY, sized imageWidth x imageHeight when given, and gives it back.
     */
    static View update(View old, String json, String key, WindowContent content) {
        // This runs first, so a message that carries 0 or fails to parse still clears the old
        // window.
        remove(old);
        try {
            JSONObject message = new JSONObject(json);
            if (message.getInt(key) != 1) {
                return null;
            }
            View view = content.make(message);
            // Never focusable, so keys stay with the game; untouchable when there is no click
            // listener, so touches fall through to it.
            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (!view.hasOnClickListeners()) {
                flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    message.optInt("imageWidth", ViewGroup.LayoutParams.WRAP_CONTENT),
                    message.optInt("imageHeight", ViewGroup.LayoutParams.WRAP_CONTENT),
                    WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);
            // x and y then count from the top-left; without imageWidth or imageHeight the window
            // wraps its content.
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = message.getInt("showPosX");
            params.y = message.getInt("showPosY");
            Launcher.activity.getWindowManager().addView(view, params);
            return view;
        } catch (JSONException e) {
            LOG.i(TAG, key + " not understood: " + json);
            return null;
        }
    }
}
