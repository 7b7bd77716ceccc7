/*
 * Turns the game's touch messages into synthetic MotionEvents and posts each one to the stored
 * activity's UI thread.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers touches to the game's activity on the UI thread.
 */
public class InstrumentationHelper {
    private static final InstrumentationHelper INSTANCE = new InstrumentationHelper();

    public static InstrumentationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * {"touchEvent": a MotionEvent action, "posX": x, "posY": y}; numbers may come as strings.
     */
    public void sendTouchByMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // getInt and getDouble accept numeric strings; a missing key or an unparseable value
            // throws and is logged.
            sendTouch(message.getInt("touchEvent"), (float) message.getDouble("posX"), (float) message.getDouble("posY"));
        } catch (JSONException e) {
            LOG.i("InstrumentationHelper", "touchEvent not understood: " + json);
        }
    }

    public void sendTouchClick(float x, float y) {
        // Both events are posted in order to the same UI queue, so the down is dispatched first.
        sendTouch(MotionEvent.ACTION_DOWN, x, y);
        sendTouch(MotionEvent.ACTION_UP, x, y);
    }

    private void sendTouch(int action, float x, float y) {
        Activity activity = Launcher.activity;
        activity.runOnUiThread(() -> {
            // Each event uses its own moment as both its down time and its event time.
            long now = SystemClock.uptimeMillis();
            // Meta state 0 means no modifier keys are held.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.dispatchTouchEvent(event);
            // The event goes back to the pool once dispatch is done with it.
            event.recycle();
        });
    }
}
