/*
 * Drives Launcher.onEvent with scene-change messages as the game sends them and checks what each
 * kind does: touches injected into the game, the exit dialog, floating tip, record-number and
 * pointer windows, a toast, FPS logging, the machine-type request, the agreement pages, the IM
 * profile and group text, and stored engine values. Each test gets a fresh GameActivity that
 * records touches and back presses, a new SdkServerStub, and Launcher.init with app id 1. send
 * idles the main looper, so posted work is done before the assertions run.
 */
package com.lordalia.stvgamesdk.plugin.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.SPUtils;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;
import com.lordalia.stvgamesdk.stubs.SdkServerStub;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnSceneChangeEventTest {

    /** The game: the touches it gets and its back presses are counted. */
    public static class GameActivity extends Activity {
        /**
         * Each touch is stored as {action, x, y} in floats; assertTouch casts the action back.
         */
        final List<float[]> touches = new ArrayList<>();
        int backPresses;

        /**
         * Injected touches pass through here before normal dispatch, so each one is recorded.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            touches.add(new float[]{event.getAction(), event.getX(), event.getY()});
            return super.dispatchTouchEvent(event);
        }

        /**
         * Counts the press and skips super, so a back press never finishes the game.
         */
        @Override
        public void onBackPressed() {
            backPresses++;
        }
    }

    private SdkServerStub server;
    private GameActivity game;
    private List<float[]> touches;

    @Before
    public void startGame() throws Exception {
        server = new SdkServerStub();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        touches = game.touches;
        Launcher.getInstance().init(game, 1, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** As the game sends it: the message JSON-encoded, on the game's thread. */
    private void send(String message) {
        Launcher.getInstance().onEvent(OnSceneChangeEvent.NAME, new Gson().toJson(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every view added through the window manager, minus the activity's own decor view, so only
     * the plugin's floating windows remain.
     */
    private List<View> windows() {
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews());
        views.remove(game.getWindow().getDecorView());
        return views;
    }

    /**
     * x and y are compared within 0.01.
     */
    private void assertTouch(int action, float x, float y, float[] touch) {
        assertEquals(action, (int) touch[0]);
        assertEquals(x, touch[1], 0.01f);
        assertEquals(y, touch[2], 0.01f);
    }

    @Test
    public void touchesReachTheGameAndApp1009ClicksTheMessageBox() {
        // posX comes as a string and posY as a number; both reach the game as one ACTION_DOWN at
        // (12, 34).
        send("{\"touchEvent\":\"0\",\"posX\":\"12\",\"posY\":34}");
        assertEquals(1, touches.size());
        assertTouch(MotionEvent.ACTION_DOWN, 12, 34, touches.get(0));

        // For another app it is a plain scene.
        send("custom_msgBox");
        assertEquals(1, touches.size());
        assertEquals("custom_msgBox", Launcher.getInstance().getCurrentScene());

        // The same Launcher singleton is initialised again, now with app id 1009, under which
        // custom_msgBox becomes a tap.
        Launcher.getInstance().init(game, 1009, server.address());
        send("custom_msgBox");
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        // Integer arithmetic, as in the expected point: 620/1080 of the display height, truncated,
        // so a height of 470 gives 291400 / 1080 = 269; the x is half the width, also truncated.
        float y = 620 * metrics.heightPixels / 1080;
        assertTouch(MotionEvent.ACTION_DOWN, metrics.widthPixels / 2, y, touches.get(1));
        assertTouch(MotionEvent.ACTION_UP, metrics.widthPixels / 2, y, touches.get(2));
        // An empty argument, not JSON-encoded, adds no touch: the count stays at the first touch
        // plus the tap's down and up.
        Launcher.getInstance().onEvent(OnSceneChangeEvent.NAME, "");
        assertEquals(3, touches.size());
    }

    @Test
    public void exitDialogConfirmFinishesTheGame() {
        send("rqexitui");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // AlertDialog button clicks go through a Handler, so the looper is idled before checking
        // that the game is finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void tipsAndBackTipComeGoAndPassClicksOnlyWhileExecuteTouchIsOn() {
        // showPosX is a string; with isClick 1 the tip gets a click listener and so takes touches.
        String tip = "{\"showTips\":1,\"showPosX\":\"40\",\"showPosY\":50,\"imageWidth\":80,\"imageHeight\":30,\"isClick\":1}";
        send(tip);
        assertEquals(1, windows().size());
        windows().get(0).performClick();
        assertTrue(windows().isEmpty());
        // executeTouch starts off, so the click only removes the tip.
        assertTrue(touches.isEmpty());

        send("{\"executeTouch\":1}");
        send(tip);
        windows().get(0).performClick();
        // The replayed touch lands at the tip's showPosX/showPosY, (40, 50).
        assertTouch(MotionEvent.ACTION_DOWN, 40, 50, touches.get(0));
        // Turned off again, sent as a string, because the flag is static and would otherwise carry
        // into later sends.
        send("{\"executeTouch\":\"0\"}");

        send(tip);
        // showTips 0 alone removes the tip that is showing.
        send("{\"showTips\":0}");
        assertTrue(windows().isEmpty());

        // Every number comes as a string, under the showBackClick key; clicking the window calls
        // the game's onBackPressed.
        send("{\"showBackClick\":\"1\",\"showPosX\":\"300\",\"showPosY\":\"300\",\"imageWidth\":\"240\",\"imageHeight\":\"100\",\"isClick\":\"1\"}");
        windows().get(0).performClick();
        assertEquals(1, game.backPresses);
        // showBackClick 0 removes the back tip even though a position and isClick are also given.
        send("{\"showType\":\"tipsBackBg\",\"showBackClick\":0,\"showPosX\":100,\"showPosY\":100,\"isClick\":1}");
        assertTrue(windows().isEmpty());
    }

    @Test
    public void recordNumberAndPointerComeAndGo() {
        send("{\"showRecordNumber\":1,\"showPosX\":540,\"showPosY\":540,\"textColor\":\"#000000\",\"textSize\":38}");
        // The text window shows the record_number string resource.
        assertEquals(game.getString(R.string.record_number), ((TextView) windows().get(0)).getText().toString());
        send("{\"showRecordNumber\":0,\"showPosX\":540,\"showPosY\":540,\"textColor\":\"#000000\",\"textSize\":38}");
        assertTrue(windows().isEmpty());

        send("{\"showPointer\":1,\"showPosX\":10,\"showPosY\":10}");
        assertEquals(1, windows().size());
        send("{\"showPointer\":0}");
        assertTrue(windows().isEmpty());
    }

    @Test
    public void newAccountsServerIsToldOnce() {
        // A stored GameAccountIsNew value becomes the toast's text on gameDataType 1.
        SPUtils.getInstance().put("GameAccountIsNew", "最新区服【双生武魂18展】已开服");
        send("{\"gameDataType\":1}");
        send("{\"gameDataType\":1}");
        // Two gameDataType 1 messages give only one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("最新区服【双生武魂18展】已开服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowFpsIsCheckedOnlyUnderSubPackStream() {
        send("{\"currentFPS\":10.5}");
        // Without the cloud property, nothing is logged under FpsCheckManager.
        assertTrue(ShadowLog.getLogsForTag("FpsCheckManager").isEmpty());
        ShadowSystemProperties.override(CloudUtil.CLOUD_PROPERTY, "sub_pack_stream");
        send("{\"currentFPS\":10.5}");
        // 10.5 is logged as 10, with the fraction dropped.
        assertEquals("low FPS: 10", ShadowLog.getLogsForTag("FpsCheckManager").get(0).msg);
    }

    @Test
    public void mainSceneSendsOneMachineTypeLog() throws Exception {
        send("{\"sceneName\":\"login\"}");
        send("{\"sceneName\":\"main\"}");
        send("{\"sceneName\":\"main\"}");
        // Waits up to 250 × 20 ms = 5 s for the first request, then 200 ms more so that a second
        // one would have time to arrive; login sends none, and two main scenes send one between
        // them.
        for (int i = 0; i < 250 && server.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals(1, server.requests().size());
        assertEquals("/log/machineType", server.requests().get(0).path);
        // The appId in the body is the 1 given to init.
        assertTrue(server.requests().get(0).body.contains("\"appId\":1"));
    }

    @Test
    public void agreementMessagesOpenTheirPages() {
        send("{\"showAgreement\":0}");
        // showAgreement 0 opens the privacy dialog and "1" (a string) opens the agreement; each
        // page URL is the address given to init plus its path.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserPrivacyDialog);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.web_page);
        assertEquals(server.address() + "/privacy", shadowOf(page).getLastLoadedUrl());

        send("{\"showAgreement\":\"1\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserAgreementDialog);
        page = ShadowDialog.getLatestDialog().findViewById(R.id.web_page);
        assertEquals(server.address() + "/agreement", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void imServerSetsTheProfileAndMessagesGoOnlyToAGroup() {
        V2TIMManager im = V2TIMManager.getInstance();
        // The serverName is stored as UTF-8 bytes in the serverInfo custom field of the self
        // profile.
        send("{\"timAction\":\"server\",\"data\":{\"serverId\":\"123123\",\"serverName\":\"国服主宰大师   第10区\"}}");
        assertEquals("国服主宰大师   第10区",
                new String(im.getSelfInfo().getCustomInfo().get("serverInfo"), StandardCharsets.UTF_8));

        String message = "{\"timAction\":\"message\",\"data\":{\"msgType\":0,\"roleName\":\"aaa\",\"msgText\":\"bbbb\"}}";
        send(message);
        // No group has been set yet, so the chat message is not sent.
        assertTrue(im.getSentGroupTexts().isEmpty());

        Bundle group = new Bundle();
        group.putString("groupId", "game-group");
        // A groupId set through setGroupMemberTop lets messages go to that group.
        XYTIMManager.getInstance().setGroupMemberTop(group);
        send(message);
        assertEquals("game-group", im.getSentGroupTexts().get(0)[0]);
        // The sent text is msgText first and roleName last, joined by a fixed marker.
        assertEquals("bbbb{$xy51$}aaa", im.getSentGroupTexts().get(0)[1]);
    }

    @Test
    public void engineObjectResourceRootAndPlainScenesAreKept() {
        // gameObjectName is kept by GameEngine and resRootPath by ResUpgradeManager; any other
        // string becomes the current scene and does not finish the game.
        send("{\"gameObjectName\":\"SDKManager\"}");
        assertEquals("SDKManager", GameEngine.getInstance().getGameObjectName());
        send("{\"apkSplitEvent\":1,\"resRootPath\":\"/sdcard/game/res\"}");
        assertEquals("/sdcard/game/res", ResUpgradeManager.getInstance().getResRootPath().getResRootPath());
        send("battle");
        assertEquals("battle", Launcher.getInstance().getCurrentScene());
        assertFalse(game.isFinishing());
    }
}
