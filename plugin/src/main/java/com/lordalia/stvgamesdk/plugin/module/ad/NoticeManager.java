/*
 * Caches the server's notice answer after the first success. Failures are not cached, so the next
 * call fetches again.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The game's notices, fetched once from the SDK's server and kept.
 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    private GameNoticeResult gameNoticeResult;

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Answers on the UI thread; null when the fetch fails.
     */
    public void checkGameNoticeResult(NoticeManagerCallback callback) {
        // A cached answer comes back at once, on the caller's thread.
        if (gameNoticeResult != null) {
            callback.onFinish(gameNoticeResult);
            return;
        }
        // Calls made before the first answer arrives each start a fetch of their own.
        Api.getGameNotice(new JsonCallback<GameNoticeResult>() {
            @Override
            public void onResponse(GameNoticeResult result) {
                // A null parse result leaves the cache empty, so the next call fetches again.
                gameNoticeResult = result;
                callback.onFinish(result);
            }

            @Override
            public void onError(Exception e) {
                LOG.i("NoticeManager", "game notices failed: " + e);
                // A failure reaches the caller as a null result, not as an exception.
                callback.onFinish(null);
            }
        });
    }

    public interface NoticeManagerCallback {
        void onFinish(GameNoticeResult result);
    }
}
