/*
 * A debug harness whose methods each open one SDK dialog or window, or feed a sample payload into
 * the scene-event handlers, so their UI can be checked by hand. execute passes this object to the
 * inherited invokeMethod. Some windows are cached in fields and reused across calls, while others
 * are built fresh each time. The sample JSON strings follow the keyword formats that
 * OnSceneChangeEvent and its handlers parse.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QRPayTipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.login.XiaoMiBindDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.AccountCheckTipDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatRecordNumWiew;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayToastDialog;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.stvgamesdk.plugin.windows.TipServerNameManager;
import com.lordalia.stvgamesdk.plugin.windows.UserChildDialog;
import com.lordalia.stvgamesdk.plugin.windows.WebSocketWindow;

public class UnitTestWithUI extends BaseUnitTest {

    private static final String TAG = "UnitTestWithUI";

    private DebugDialog mDebugDialog;

    public UnitTestWithUI(Context context, String pkg, String cls) {
        super(context, pkg, cls);
    }

    @Override
    public void execute() {
        // Which method runs is decided by the inherited invokeMethod, using the package and class
        // given to the constructor.
        invokeMethod(this);
    }

    public void showQuestion() {
        Api.getQuestionInfo(InitInfo.getUserTk(context), new JsonCallback<Questionnaire>() {
            @Override
            public void onResponse(Questionnaire obj) {

                // A flag of "1" shows the response message as a toast instead of opening the
                // questionnaire, and errors are ignored.
                if ("1".equals(obj.getFlag())) {
                    ToastUtil.getInstance(context).makeText(obj.getMessage());
                } else {
                    QuestionnaireWindow qw = new QuestionnaireWindow(context, obj);
                    qw.setYCoin(obj.getYCount());
                    qw.show();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void showPlayerDialog() {
        PlayerDialog playerDialog = new PlayerDialog(context);
        playerDialog.show();
    }

    private void startScanner() {
        Launcher.getInstance().startScanner("");
    }

    private void debugger() {
        // The dialog is built once and reused on each later call.
        if (mDebugDialog == null) {
            mDebugDialog = new DebugDialog(context);
        }
        mDebugDialog.show();
    }

    private void showWebsocket() {
        WebSocketWindow websocketWindow = new WebSocketWindow(context);
        websocketWindow.show();
    }

    private void showLogWindow() {
        LogWindow.show(context, null);
    }

    private void certification() {
        new CertificationDialog(context, new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void ok() {
            }
        }).show();
    }

    SyncCloudGame syncCloudGame;

    private void syncCloudGameShow() {
        if (syncCloudGame == null) {
            syncCloudGame = new SyncCloudGame(context);
        }
        // Shows the window only when it is not already showing and no other dialog of its own is
        // open, so repeated calls do not stack it.
        if (!syncCloudGame.isShowing() && !syncCloudGame.hasOneOrMoreDialog()) {
            syncCloudGame.show();
        }
    }

    private void QRPayTipDialog() {
        QRPayTipDialog pay = new QRPayTipDialog(context);
        pay.show();
    }

    private void showSubPackUI() {
        // The manager is initialised before the window is built, and work model 4 is set before
        // the window is shown.
        ResUpgradeManager.getInstance().init(Launcher.activity);
        ResUpgradeWindow iw = new ResUpgradeWindow(context);
        ResUpgradeManager.getInstance().onWorkModelChanged(4);
        iw.show();
    }

    private void showUserCenterGuide() {
        UserCenterGuideWindow qw = new UserCenterGuideWindow(context);
        qw.show();
    }

    YunTianPlayerWindow yunTianPlayerWindow;

    private void showYunTian() {
        // A new window is made on each call and replaces the field, and then the package name from
        // DatConfigManager is played in it.
        yunTianPlayerWindow = new YunTianPlayerWindow(context);
        yunTianPlayerWindow.show();
        yunTianPlayerWindow.playGame(DatConfigManager.getInstance().getPkgName());
    }

    private void xiaomiBind() {
        new XiaoMiBindDialog(context).show();
    }

    private void showSceneBackEvent() {
        // Sends a showBackClick payload with value "1", an image at position 300,300 and isClick
        // "0" to the back-click tips handler.
        FloatTipsWiew.executeBackClick("{\"showBackClick\":\"1\",\"showPosX\":\"300\",\"showPosY\":\"300\",\"imageWidth\":\"240\",\"imageHeight\":\"100\",\"localImage\":\"/data/user/0/com.xy51.hzxsjbt1hf/files/tvRes/game_tips1.png\",\"isClick\":\"0\"}", "showBackClick");
    }

    private void hideSceneBackEvent() {
        // Sends the same handler showBackClick 0 with isClick 1, the hide case.
        FloatTipsWiew.executeBackClick("{\"showType\":\"tipsBackBg\",\"showBackClick\":0,\"showPosX\":100,\"showPosY\":100,\"isClick\":1}", "showBackClick");
    }

    private void showRecordEvent() {
        // showRecordNumber 1 shows the number float at 540,540 in black at size 38; the hide call
        // below sends the same payload with 0.
        FloatRecordNumWiew.tipsAnalysis("{\"showRecordNumber\":1,\"showPosX\":540,\"showPosY\":540,\"textColor\":\"#000000\",\"textSize\":38}");
    }

    private void hideRecordEvent() {
        FloatRecordNumWiew.tipsAnalysis("{\"showRecordNumber\":0,\"showPosX\":540,\"showPosY\":540,\"textColor\":\"#000000\",\"textSize\":38}");
    }

    private void AccountCheckTipEvent() {
        // Shows the account-check tip for code 6002 with an empty LoginResult and a listener that
        // does nothing.
        AccountCheckTipDialog.show(context, 6002, "账号回收期间无法正常登录游戏。", new LoginResult(), new AccountCheckTipDialog.OnLoginEventListener() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
            }
        });
    }

    private void GameAccountIsNewEvent() {
        // Shows the new-server tip directly, without the stored "GameAccountIsNew" value that
        // GameDataCallBackManager reads.
        new TipServerNameManager(context).show("最新区服【双生武魂18展】已开服");
    }

    public void addiction() {
        AddictionDialog addictionDialog = new AddictionDialog(context);
        addictionDialog.setTips("根据您的账号信息，您已被识别为未成年人，根据健康系统规则，21：00对未成年玩家进行强制下线处理。请合理安排游戏时间，劳逸结合。倒计时结束后将强制退出游戏");
        // Made non-cancelable so the underage play-time warning cannot be dismissed with back.
        addictionDialog.setCancelable(false);
        addictionDialog.show();
    }

    public void timTest() {
        String serverInfo = "{\"timAction\":\"server\",\"data\":{\"serverId\":\"123123\",\"serverName\":\"国服主宰大师   第10区\"}}";
        // Drives the "server" branch of valueOfImMsg, which sets the server name as IM self info;
        // nothing happens when the IM SDK is absent.
        OnSceneChangeEvent.valueOfImMsg(serverInfo);
    }

    public void timTestGroup() {
        String groupMessage = "{\"timAction\":\"message\",\"data\":{\"msgType\":0,\"roleName\":\"aaa\",\"msgText\":\"bbbb\"}}";
        // Drives the "message" branch, which sends "bbbb{$xy51$}aaa" to the top group when a group
        // id is known.
        OnSceneChangeEvent.valueOfImMsg(groupMessage);

    }

    public void childTips() {
        UserChildDialog userChildDialog = new UserChildDialog(context);
        userChildDialog.show();
    }

    /*
    收费提示框
     */
    private void payToastDialog() {
        PayToastDialog payToastDialog = new PayToastDialog(context);
        payToastDialog.show();
    }


    private void registerBind() {

        // The completion listener does nothing, so finishing the bind has no follow-up here.
        RegisterBindDialog registerBindDialog = new RegisterBindDialog(context, new LoginTvDialog.LoginCompleteListener() {
            @Override
            public void onComplete() {

            }
        });

        registerBindDialog.show();
    }
}
