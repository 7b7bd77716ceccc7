/*
 * Acts on game data callbacks that arrive as JSON from the scene-event chain. Payloads that do not
 * parse are dropped, and only type 1 does anything. For type 1 it shows the new-server tip stored
 * under "GameAccountIsNew" and then clears that value, so each stored name is shown once.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.SPUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.TipServerNameManager;

public class GameDataCallBackManager {

    private static GameDataCallBackManager instance;

    private GameDataCallBackManager() {

    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static GameDataCallBackManager getInstance() {
        if (instance == null) {
            instance = new GameDataCallBackManager();
        }
        return instance;
    }

    public void init(String json) {

        //data 就是游戏传过来的json，如果是意料之外的就直接丢掉不管了
        GameDataCallBean gameDataCallBean = GsonUtil.parseJsonToBean(json, GameDataCallBean.class);
        LOG.all("GameDataCallBean:" + json);
        if (gameDataCallBean == null) {
            return;
        }

        // A payload without gameDataType leaves the int at 0, which matches no case, so it is
        // ignored.
        switch (gameDataCallBean.getGameDataType()) {
            case 1:
                String serverName = SPUtils.getInstance().getString("GameAccountIsNew");
                if (!TextUtils.isEmpty(serverName)) {
                    new TipServerNameManager(Launcher.activity).show(serverName);
                    SPUtils.getInstance().put("GameAccountIsNew", "");
                }
                break;

        }
    }

}
