/*
 * Counts down on the main thread. start posts a tick at once, and each tick reports the remaining
 * seconds and reschedules itself one second later. With 3 seconds the sequence is onTick(3) at
 * once, then onTick(2), onTick(1), and onFinish at three seconds. Zero or fewer seconds goes
 * straight to onFinish.
 */
package com.zalrezo.elfin.counttimer;

import android.os.Handler;
import android.os.Looper;

/**
 * 秒倒计时，在主线程每秒回调一次剩余秒数，到0时回调onFinish
 */
public abstract class SecondTimer {

    private static final long ONE_SECOND = 1000;
    private final int mSeconds;
    private int mLeft;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mLeft <= 0) {
                onFinish();
                return;
            }
            onTick(mLeft--);
            mHandler.postDelayed(this, ONE_SECOND);
        }
    };

    public SecondTimer(int seconds) {
        mSeconds = seconds;
    }

    public void start() {
        // Removing any pending tick first makes a restart begin a fresh count instead of running
        // two chains at once.
        mHandler.removeCallbacks(mTick);
        mLeft = mSeconds;
        mHandler.post(mTick);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
    }

    protected abstract void onTick(int secondsLeft);

    public abstract void onFinish();
}
