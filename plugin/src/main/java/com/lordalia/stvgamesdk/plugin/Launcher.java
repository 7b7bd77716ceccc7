/*
 * Holds the game's activity and app id in statics that the rest of the plugin reads, and turns the
 * game's named events into Runnables run on the UI thread. init must come first, because onEvent
 * and onShowExit use the stored activity; init also fixes the screen size and opens the plugin's
 * preferences.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.SPUtils;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

/**
 * The plugin's start: the game hands over its activity and app id, then sends its events by name.
 */
public class Launcher {
    private static final String TAG = "Launcher";
    /**
     * Set by init and read across the plugin, for example when touches are dispatched.
     */
    public static Activity activity;
    public static int mAppId;
    private static final Launcher INSTANCE = new Launcher();
    private String currentScene;

    public static Launcher getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, int appId, String apiHost) {
        Launcher.activity = activity;
        mAppId = appId;
        Api.apiHost = apiHost;
        // The first DisplayHelper call fixes the screen size, so a later init keeps the old one.
        DisplayHelper.getInstance(activity);
        SPUtils.init(activity);
    }

    /**
     * The game's call for an event; only OnSceneChangeEvent is known, and it runs on the UI thread.
     */
    public void onEvent(String name, String data) {
        if (!OnSceneChangeEvent.NAME.equals(name)) {
            Log.i(TAG, "onEvent: unknown event " + name);
            return;
        }
        OnSceneChangeEvent event = new OnSceneChangeEvent();
        event.setData(data);
        // The data is set before posting, so the event's run method can read it on the UI thread.
        activity.runOnUiThread(event);
    }

    public void onShowExit(int type) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .setNegativeButton("取消", null)
                .show();
    }

    public void onSceneChange(String scene) {
        currentScene = scene;
        Logger.i("onSceneChange: " + scene);
    }

    public String getCurrentScene() {
        return currentScene;
    }
}
