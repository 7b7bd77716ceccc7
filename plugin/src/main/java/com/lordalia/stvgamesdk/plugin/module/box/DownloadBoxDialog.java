/*
 * Shows a dialog that directs the user to a separate game box app, either by launching it or by
 * offering a download link and QR code. The static show methods differ only in the subtitle they
 * pass to the constructor. On each show, the dialog asks NoticeManager for the notice result; a QR
 * address in it is stored in drainageUrl and drawn into the QR image, so the download button has a
 * target only after that callback has run. Also on show, phones get a launch or download button
 * depending on install state, while other devices see only the scan prompt.
 */
package com.lordalia.stvgamesdk.plugin.module.box;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeBox;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.IntentUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.net.URLDecoder;

public class DownloadBoxDialog extends BaseDialog {
    private static final String TAG = "DownloadBoxDialog";
    /**
     * Package that is checked for installation and launched by the button and by the static
     * helpers at the end of the class.
     */
    public static final String GAME_BOX_PACKAGE = "com.xy51.xygamebox";

    String title;
    private PercentRelativeLayout pr_qr_box;
    private TextView tv_ok, titleContent, tvTitle;

    DownloadBoxViewModel downloadBoxViewModel;

    private ImageView iv_download_qr;

    /**
     * titleContent must already be bound by initView when super returns; a null or empty title
     * keeps the layout's own text.
     */
    public DownloadBoxDialog(@NonNull Context context, String title) {
        super(context);
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            titleContent.setText(title);
        }


    }

    public static void showDownloadBox(Context context) {
        showDownloadBox(context, "获取更多游戏内容");
    }

    public static void showDownloadBoxIM(Context context) {
        showDownloadBox(context, "获得更好群聊体验");
    }

    public static void showDownloadGift(Context context) {
        showDownloadBox(context, "领取更多礼包");
    }

    public static void showDownloadMore(Context context) {
        showDownloadBox(context, "体验更多功能");
    }

    /**
     * Each call creates and shows a new dialog; nothing tracks one that is already on screen.
     */
    public static void showDownloadBox(Context context, String title) {
        DownloadBoxDialog dialog = new DownloadBoxDialog(context, title);
        dialog.show();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_download_box;
    }


    @Override
    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        titleContent = view.findViewById(R.id.titleContent);
        pr_qr_box = view.findViewById(R.id.pr_qr_box);
        tv_ok = view.findViewById(R.id.tv_ok);
        iv_download_qr = view.findViewById(R.id.iv_download_qr);
        downloadBoxViewModel = new ViewModelProvider(this).get(DownloadBoxViewModel.class);
        int corner = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(12);
        pr_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(corner, Color.parseColor("#FFFFFF")));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The callback may arrive after the dialog is visible. Only a non-empty drainage2
                // QR URL updates drainageUrl and the image, so a null result or a missing URL
                // leaves both unchanged.
                NoticeManager.getInstance().checkGameNoticeResult(new NoticeManager.NoticeManagerCallback() {
                    @Override
                    public void onFinish(GameNoticeResult result) {
                        if (result != null) {
                            GameNoticeBox qrBoxNotice2 = result.getDrainage2();
                            if (qrBoxNotice2 != null && !TextUtils.isEmpty(qrBoxNotice2.getQrCodeUrl())) {
                                drainageUrl = QrViewManager.getInstance().getShowQr(qrBoxNotice2.getQrCodeUrl());
                                setQrView(drainageUrl);
                            }
                        }
                    }
                });

                // On phones, the heading and button label follow the install state checked at show
                // time. On other devices, the button is hidden because the QR code is the only way
                // forward.
                if (DensityUtil.isPhone(mContext)) {
                    tvTitle.setText("请下载安装小y游戏盒");
                    boolean isInstall = PackageUtil.isAppInstalled(getContext(), GAME_BOX_PACKAGE);
                    if (isInstall) {
                        tvTitle.setText("请启动小y游戏盒");
                        tv_ok.setText("启动");
                    } else {
                        tv_ok.setText("安卓下载");
                    }
                    tv_ok.setVisibility(View.VISIBLE);
                    tv_ok.setFocusableInTouchMode(false);
                } else {
                    tvTitle.setText("请扫码下载小y游戏盒");
                    tv_ok.setVisibility(View.GONE);
                }


            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Read once while the view is built and captured by the click listener, so the click
        // action follows this snapshot, not the check repeated in onShow.
        boolean isInstall = PackageUtil.isAppInstalled(getContext(), GAME_BOX_PACKAGE);


        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launching takes priority over the link, and both successful branches fall
                // through to close the dialog.
                if (isInstall) {
                    IntentUtil.startApp(getContext(), GAME_BOX_PACKAGE);
                } else if (TextUtils.isEmpty(drainageUrl)) {
                    // No address yet: the dialog stays open.
                    return;
                } else {
                    openWebPage(URLDecoder.decode(drainageUrl));
                }
                closeDialog();
            }
        });


    }

    // 方法用于打开网页
    void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        mContext.startActivity(intent);
    }


    /**
     * Empty until the notice result supplies a QR URL, which stays encoded here; the button opens
     * it decoded at click time.
     */
    private String drainageUrl = "";

    /**
     * Turns the encoded QR address into an image: it decodes the address, renders an 800 by 800
     * code with the subject's centre logo into a temporary JPEG, reads it back as a bitmap, shows
     * it and deletes the file. If rendering reports failure, nothing is shown and any earlier
     * image stays.
     */
    private void setQrView(String qrUrl) {


        if (TextUtils.isEmpty(qrUrl)) {
            LOG.i("Launcher", "二维码地址为空");
            return;
        }
        final String qrCodeUrl = URLDecoder.decode(qrUrl);
        LOG.i("notice qrCodeUrl", qrCodeUrl);
        // 保存二维码图片到本地
        final String savePath = getContext().getFilesDir() + File.separator  + "qr_" + System.currentTimeMillis() + ".jpg";
        // 中间Bitmap
        LOG.i("showQrCodePic", "获取二维码中间图片");
        Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        boolean ret = QRCodeUtil.createQRImage(qrCodeUrl, 800, 800, logo, savePath);
        LOG.i("生成二维码图片", "end");
        if (ret) {
            Bitmap bitmap = BitmapFactory.decodeFile(savePath);
            showQrView(bitmap);
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }

        }
    }

    private void showQrView(Bitmap qrBitmap) {
        iv_download_qr.setImageBitmap(qrBitmap);


    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    /**
     * The isShowing check means that repeated closes, such as a click followed by back, do nothing
     * after the first.
     */
    private void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * These static helpers let other code launch or check for the game box without creating the
     * dialog.
     */
    public static void startBoxApp(Context context) {
        IntentUtil.startApp(context, GAME_BOX_PACKAGE);
    }

    public static boolean isAppBoxInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, GAME_BOX_PACKAGE);
    }
}
