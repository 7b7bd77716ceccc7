/*
 * Dispatches a scene-change message from the game. The payload is decoded to a string and tested
 * against a fixed chain of keywords, and the first match hands it to one handler: touch injection,
 * the exit prompt, engine init, floating tips, pointer, FPS check, scene stats, resource path,
 * agreement dialogs or IM. Anything unmatched goes to the launcher's onSceneChange. valueOfImMsg
 * handles the IM branch and is public, so debug code can feed it JSON directly. The enterMainScene
 * flag is shared by all instances.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.Agreement;
import com.lordalia.stvgamesdk.plugin.bean.FpsBean;
import com.lordalia.stvgamesdk.plugin.bean.IMGameGroupMessage;
import com.lordalia.stvgamesdk.plugin.bean.IMUserServer;
import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;
import com.lordalia.stvgamesdk.plugin.bean.ScreenName;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.windows.FloatRecordNumWiew;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OnSceneChangeEvent extends ObservableEvent {

    public static final String NAME = "OnSceneChangeEvent";
    /**
     * Static, so it outlives each event object; once set it stays true for the process, which
     * limits the machine-type log below to a single send.
     */
    private static boolean enterMainScene;//是否进入mainScene

    @Override
    public void run() {
        // The raw payload is itself a JSON string literal, so parsing it as String unwraps it. If
        // parsing fails, data is null, every keyword test fails, and null falls through to
        // onSceneChange.
        String data = GsonUtil.parseJsonToBean(getData(), String.class);
        Logger.i("data: " + data);
        LOG.i("OnSceneChangeEvent", "run() data = " + data);

        //触摸事件
        if (!TextUtils.isEmpty(data) && data.contains("touchEvent")) {
            // Matching uses contains, so a keyword anywhere in the text, even inside a value,
            // selects a branch. The order of this chain decides which handler wins when several
            // keywords appear; for example, a payload with both showTips and showBackClick goes to
            // the tips handler only.
            InstrumentationHelper.getInstance().sendTouchByMessage(data);
        }
        //appId 1009 的游戏特殊处理：点击弹框位置
        else if (Launcher.mAppId == 1009 && "custom_msgBox".equalsIgnoreCase(data)) {

            // For app id 1009 only, a "custom_msgBox" message, in any case, taps the horizontal
            // centre of the screen at the y that int4scalY gives for 620.
            float clickX = DisplayHelper.displayWidth / 2;
            float clickY = DisplayHelper.int4scalY(620);
            LOG.i("OnSceneChangeEvent", "x=" + clickX + ",y=" + clickY);
            InstrumentationHelper.getInstance().sendTouchClick(clickX, clickY);
        } else if (!TextUtils.isEmpty(data) && data.equalsIgnoreCase("rqexitui")) {//触发退出弹窗
            // This is an exact, case-insensitive match on "rqexitui"; a longer payload that merely
            // contains it does not trigger the exit prompt.
            LOG.i("OnSceneChangeEvent", "onShowExit:" + data);
            Launcher.getInstance().onShowExit(0);
        } else if (!TextUtils.isEmpty(data) && data.contains("gameObjectName")) {
            GameEngine.getInstance().init(data);
        }
        // 在需要显示tips的地方展示
        else if (!TextUtils.isEmpty(data) && data.contains("showTips")) {
            FloatTipsWiew.tipsAnalysis(data);
        }
        // 显示编号浮窗
        else if (!TextUtils.isEmpty(data) && data.contains("showRecordNumber")) {
            FloatRecordNumWiew.tipsAnalysis(data);
        }
        // 点击tips返回
        else if (!TextUtils.isEmpty(data) && data.contains("showBackClick")) {
            FloatTipsWiew.executeBackClick(data, "showBackClick");
        }
        //游戏数据回调
        else if (!TextUtils.isEmpty(data) && data.contains("gameDataType")) {
            // The handler here acts only on gameDataType 1, so other types pass through this
            // branch with no effect.
            GameDataCallBackManager.getInstance().init(data);
        }
        // 是否执行touch触屏
        else if (!TextUtils.isEmpty(data) && data.contains("executeTouch")) {
            FloatTipsWiew.setExecuteTouch(data);
        }
        //指针显示
        else if (!TextUtils.isEmpty(data) && data.contains("showPointer")) {
            Pointer.getInstance().pointerAnalysis(data);
        }
        //fps 监听
        else if (!TextUtils.isEmpty(data) && data.contains("currentFPS")) {
            // FPS is checked only when the cloud property is "sub_pack_stream". The cast
            // truncates, so 29.9 is passed as 29.
            FpsBean fpsBean = GsonUtil.parseJsonToBean(data, FpsBean.class);
            if (fpsBean != null && "sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
                FpsCheckManager.getInstance().isLowFPS((int) fpsBean.getCurrentFPS());
            }
        }
        //统计进入mainScene机型激活情况
        else if (!TextUtils.isEmpty(data) && data.contains("sceneName")) {


            // Only the first scene named "main", in any case, sends the machine-type log with "1".
            // Later scenes, and payloads that fail to parse, send nothing.
            ScreenName screenName = GsonUtil.parseJsonToBean(data, ScreenName.class);
            if (!enterMainScene && screenName != null) {
                if ("main".equalsIgnoreCase(screenName.getSceneName())) {
                    enterMainScene = true;
                    Api.mathineTypeLog(Launcher.activity, "1");

                }
            }

            //资源根路径
        } else if (!TextUtils.isEmpty(data) && data.contains("apkSplitEvent")) {
            ResRootPath resRootPath = GsonUtil.parseJsonToBean(data, ResRootPath.class);
            // A payload that fails to parse gives a null bean, and it is passed on as is.
            ResUpgradeManager.getInstance().setResRootPath(resRootPath);

            //弹出隐私政策或用户协议
        } else if (!TextUtils.isEmpty(data) && data.contains("showAgreement")) {

            Agreement agreement = GsonUtil.parseJsonToBean(data, Agreement.class);
            // showAgreement 0 opens the privacy dialog. Any other value opens the user agreement;
            // a payload that does not parse opens neither.
            if (agreement == null) {
                LOG.i("OnSceneChangeEvent", "agreement: is null");
            } else if (agreement.getShowAgreement() == 0) {
                new UserPrivacyDialog(Launcher.activity).show();
            } else {
                new UserAgreementDialog(Launcher.activity).show();
            }

            //服务器名字和组管理MSG
        } else if (!TextUtils.isEmpty(data) && data.contains("timAction")) {
            valueOfImMsg(data);
        } else {
            // Any payload that matches no keyword, including a null one, ends here.
            LOG.i("OnSceneChangeEvent", "onSceneChange:" + data);
            Launcher.getInstance().onSceneChange(data);
        }

    }


    /**
     * This does nothing when the IM SDK is absent. It expects {"timAction": ..., "data": {...}};
     * without a data object the bean is null and nothing is done.
     * Actions other than "server" and "message" are ignored, and a JSONException is only printed.
     */
    public static void valueOfImMsg(String data) {
        if (!XYTIMManager.imSDKExist()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives "" when timAction is missing, so neither action branch runs.
            String timAction = jsonObject.optString("timAction");
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if ("server".equals(timAction)) {
                IMUserServer userServer = GsonUtil.parseJsonToBean(String.valueOf(jsonObjectData), IMUserServer.class);
                if (userServer == null) {
                    LOG.i("OnSceneChangeEvent", "userServer: is null");
                    return;
                }
                LOG.i("OnSceneChangeEvent", "userServer:" + userServer);
                String serverName = userServer.getServerName();
                if (!TextUtils.isEmpty(serverName)) {
                    Bundle bundle = new Bundle();
                    // An empty bundle goes to setGroupMemberTop, and then the server name is set
                    // as self info under the "serverInfo" key.
                    XYTIMManager.getInstance().setGroupMemberTop(bundle);

                    Bundle selfInfo = new Bundle();//设置区服
                    selfInfo.putString("serverInfo", serverName);
                    XYTIMManager.getInstance().setSelfInfo(selfInfo);
                } else {
                    LOG.i("OnSceneChangeEvent", "serverName is empty");
                }
            } else if ("message".equals(timAction)) {
                IMGameGroupMessage gameGroupMessage = GsonUtil.parseJsonToBean(String.valueOf(jsonObjectData), IMGameGroupMessage.class);
                if (gameGroupMessage == null) {
                    LOG.i("OnSceneChangeEvent", "gameGroupMessage: is null");
                    return;
                }
                LOG.i("OnSceneChangeEvent", "gameGroupMessage:" + gameGroupMessage);
                String msgText = gameGroupMessage.getMsgText();
                if (TextUtils.isEmpty(msgText)) {
                    LOG.i("OnSceneChangeEvent", "msgText is empty");
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(msgText);
                if (!TextUtils.isEmpty(gameGroupMessage.getRoleName())) {
                    // The role name follows the marker, so msgText "bbbb" with roleName "aaa" is
                    // sent as "bbbb{$xy51$}aaa". Without a role name the text goes alone.
                    stringBuilder.append("{$xy51$}").append(gameGroupMessage.getRoleName());
                }
                // The target group comes from the IM manager's top-group info; an empty id stops
                // the send.
                String groupId = XYTIMManager.getInstance().getGroupTopInfo().getGroupId();
                if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(stringBuilder)) {
                    LOG.i("OnSceneChangeEvent", "gameGroupMessage: send failed msg or groupId is empty");
                    return;
                }
                XYTIMManager.getInstance().sendGroupTextMessage(stringBuilder.toString(), groupId);
            }

        } catch (JSONException e) {
            // JSON errors are only printed; nothing is sent and no error reaches the caller.
            e.printStackTrace();
        }
    }
}
