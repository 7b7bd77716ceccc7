/*
 * Runs a task again and again on the Android main thread, once per interval in milliseconds, and
 * can pause, resume and stop. start posts updateRunnable, which runs the task once enough time has
 * passed and then posts itself again. pause and stop remove the pending post, and resume posts it
 * again. startTime and elapsedTime together track the time that has passed between runs.
 */
package com.xy51.libyolo;

import android.os.Handler;
import android.os.Looper;

public class HHTimer {
    private long interval;
    private Runnable runnable;
    private boolean isRunning = false; // 默认不运行
    private boolean isPaused = false; // 默认不暂停
    private long startTime; // 定时器开始时间
    private long elapsedTime; // 定时器流逝的时间
    private Handler handler = new Handler(Looper.getMainLooper()); // 主线程 Handler

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                // 计算距上次执行的时间
                long currentTime = System.currentTimeMillis();
                // Time since the last run. When interval is 1000 and this is 1200, the next post
                // waits 1000 - 200 = 800 ms, so interval must not be zero.
                long timeSinceLastUpdate = currentTime - startTime - elapsedTime;

                // 未暂停且已到达间隔时执行任务
                if (!isPaused && timeSinceLastUpdate >= interval) {
                    runnable.run();
                    startTime = currentTime - elapsedTime; // 记录下一个定时器开始时间
                }

                // 重新安排任务
                handler.postDelayed(this, interval - (timeSinceLastUpdate % interval));
            }
        }
    };

    public HHTimer(long interval, Runnable runnable) {
        this.interval = interval;
        this.runnable = runnable;
    }

    public void start() {
        if (!isRunning) {
            isRunning = true;
            isPaused = false;
            startTime = System.currentTimeMillis();
            elapsedTime = 0;
            // The first check happens at once but finds 0 ms passed, so the task first runs one
            // interval later.
            handler.post(updateRunnable);
        }
    }

    public void pause() {
        if (isRunning && !isPaused) {
            isPaused = true;
            long currentTime = System.currentTimeMillis();
            elapsedTime += (currentTime - startTime);
            handler.removeCallbacks(updateRunnable);
        }
    }

    public void resume() {
        if (isRunning && isPaused) {
            isPaused = false;
            // Moves startTime back by elapsedTime, so the next check finds 0 ms passed.
            startTime = System.currentTimeMillis() - elapsedTime;
            handler.post(updateRunnable);
        }
    }

    public void stop() {
        // Clearing the flag stops a check that is already running from posting itself again.
        isRunning = false;
        handler.removeCallbacks(updateRunnable);
    }
}
