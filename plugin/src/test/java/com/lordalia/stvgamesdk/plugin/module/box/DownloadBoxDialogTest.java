/*
 * Checks DownloadBoxDialog in its forms: the QR and button built from the notice the server
 * returns, opening the box's address when the box is not installed, starting the box when it is,
 * the television layout with no button, and no QR when the notice is missing or unreachable. Each
 * test starts a new SdkServerStub whose /notice answer carries the address, initialises Launcher
 * with it and clears NoticeManager's kept notice.
 */
package com.lordalia.stvgamesdk.plugin.module.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.stubs.SdkServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class DownloadBoxDialogTest {
    /**
     * Has a query and an encoded space, so any change to the address on its way through the notice
     * shows up in the assertions.
     */
    private static final String BOX_ADDRESS = "https://box.example.com/download?from=game&name=xy%20box";
    private SdkServerStub server;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        server = new SdkServerStub();
        // The address is URL-encoded in the answer; the QR and the opened intent must carry it
        // decoded.
        server.answer("/notice", "{\"drainage2\":{\"qrCodeUrl\":\"" + URLEncoder.encode(BOX_ADDRESS, "UTF-8") + "\"}}");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.getInstance().init(game, 1, server.address());
        // gameNoticeResult is private in the NoticeManager singleton, so reflection sets it to
        // null and this test fetches from its own server.
        Field kept = NoticeManager.class.getDeclaredField("gameNoticeResult");
        kept.setAccessible(true);
        kept.set(NoticeManager.getInstance(), null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the notice fetch answer and the UI thread take it. */
    private static void settle() throws InterruptedException {
        // 25 × 20 ms gives the fetch about half a second of real time, and the main looper is
        // idled after each pause to run posted results.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void onAPhoneWithoutTheBoxItShowsTheNoticesQrAndOpensItsAddress() throws Exception {
        DownloadBoxDialog.showDownloadGift(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("领取更多礼包", text(dialog, R.id.titleContent));
        assertEquals("安卓下载", text(dialog, R.id.tv_ok));
        assertFalse(DownloadBoxDialog.isAppBoxInstalled(game));

        // The QR bitmap's pixels go through ZXing (luminance source, hybrid binarizer, QR reader),
        // and the decoded text must equal the address.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_download_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(BOX_ADDRESS, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        // Without the box, the button opens the address with ACTION_VIEW and closes the dialog.
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(BOX_ADDRESS, opened.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onAPhoneWithTheBoxItStartsTheBox() throws Exception {
        ComponentName box = new ComponentName(DownloadBoxDialog.GAME_BOX_PACKAGE, "com.xy51.xygamebox.MainActivity");
        // A launcher activity registered for GAME_BOX_PACKAGE makes the box count as installed.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(box);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(box, launcher);

        DownloadBoxDialog.showDownloadBox(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("启动", text(dialog, R.id.tv_ok));
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(box, started.getComponent());
        // The box is started with FLAG_ACTIVITY_NEW_TASK, and the dialog closes.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "television")
    public void onATelevisionItAsksToScanAndHasNoButton() throws Exception {
        // The television qualifier gives the scan title and a hidden button; back closes the
        // dialog.
        DownloadBoxDialog.showDownloadMore(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("请扫码下载小y游戏盒", text(dialog, R.id.tvTitle));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_ok).getVisibility());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutANoticeOrServerThereIsNoQr() throws Exception {
        // With the server stopped, the fetch fails and the QR stays empty.
        server.stop();
        DownloadBoxDialog.showDownloadBoxIM(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        assertNull(((ImageView) dialog.findViewById(R.id.iv_download_qr)).getDrawable());

        // A fresh server with no /notice answer replies {}: one request arrives, no QR is drawn,
        // and the button then starts nothing and leaves the dialog open.
        server = new SdkServerStub();
        Launcher.getInstance().init(game, 1, server.address());
        DownloadBoxDialog.showDownloadBoxIM(game);
        dialog = ShadowDialog.getLatestDialog();
        settle();
        assertEquals(1, server.requests().size());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertNull(((ImageView) dialog.findViewById(R.id.iv_download_qr)).getDrawable());
    }
}
