package com.lordalia.stvgamesdk.plugin;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class UMIdManager {

    private static final long CHECK_DURATION = 500;
    private static final String TAG = "UMIdManager";
    private Application mApplication;

    /**
     * An empty string means no ID has been fetched yet. The first non-empty result is kept for the
     * whole process.
     */
    public static String umId = "";

    private UMIdManager() {
    }

    private static final UMIdManager INSTANCE = new UMIdManager();

    public static UMIdManager getInstance() {
        return INSTANCE;
    }

    private OnFetchCallback mOnFetchCallback;
    private boolean mFetching;

    /**
     * Each call replaces the stored callback and application. The polling result is read through
     * the manager, so the result goes to whichever callback the latest call set; a call while a
     * poll runs starts no second one.
     */
    public void fetchUMId(Application application, OnFetchCallback callback) {
        mOnFetchCallback = callback;
        mApplication = application;

        // A cached ID is handed back at once on the calling thread. Nothing is posted to the
        // handler.
        if (!TextUtils.isEmpty(umId)) {
            if (mOnFetchCallback != null) {
                mOnFetchCallback.onFetch(umId);
            }
            return;
        }
        if (mFetching) {
            return;
        }
        mFetching = true;
        checkResultWithHandler(() -> {
            String umIdString = UMConfigure.getUMIDString(mApplication);
            Log.i(TAG, "UMConfigure: " + umIdString);
            return umIdString;
        }, id -> {
            umId = id;
            mFetching = false;
            if (mOnFetchCallback != null) {
                mOnFetchCallback.onFetch(id);
            }
        });
    }

    /**
     * 检查  获取UMID 的结果  如果没有结果 500毫秒后继续查询
     *
     * @param checkCondition 查询
     * @param onResult       有结果
     */
    private void checkResultWithHandler(CheckCondition checkCondition, OnResult onResult) {
        // Posting to the main looper runs both the check and the result callback on the main
        // thread, whatever thread called fetchUMId.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                String result = checkCondition.check();
                if (!TextUtils.isEmpty(result)) {
                    onResult.onResult(result);
                } else {
                    // An empty result reschedules this same Runnable every 500 ms with no limit.
                    // Polling ends only on a non-empty ID. The first check also waits 500 ms.
                    h.postDelayed(this, CHECK_DURATION);
                }
            }
        }, CHECK_DURATION);
    }

    /**
     * 声明一个获取结果的回调  有结果时  使用该回调返回结果
     */
    private interface OnResult {
        void onResult(String result);
    }

    /**
     * 声明一个检查条件的回调  查询结果  有结果就返回结果给 OnResult类型的回调
     */
    private interface CheckCondition {
        String check();
    }


    public interface OnFetchCallback {
        void onFetch(String umId);
    }
}
