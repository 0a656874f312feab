/*
 * Wraps Android's CountDownTimer and forwards ticks and the finish to one optional listener. Each
 * call also passes an int type fixed at construction, so one listener can tell several timers
 * apart. The listener can be set before or after start, and callbacks are dropped while it is
 * null.
 */
package com.qualerex.dcyy.common.utils;

import android.os.CountDownTimer;

public class JCountDownTimer extends CountDownTimer {

    public interface JCountDownTimerListener {
        void onTick(long millisUntilFinished, int countDownType);

        void onFinish(int countDownType);
    }

    int countDownType;
    JCountDownTimerListener mCountTimerListener;

    public JCountDownTimer(long millisInFuture, long countDownInterval,
                           int countDownType) {
        super(millisInFuture, countDownInterval);
        this.countDownType = countDownType;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A tick that fires before setCountTimerListener is lost, not replayed.
        if (mCountTimerListener != null) {
            mCountTimerListener.onTick(millisUntilFinished, countDownType);
        }
    }

    @Override
    public void onFinish() {
        if (mCountTimerListener != null) {
            mCountTimerListener.onFinish(countDownType);
        }
    }

    public JCountDownTimerListener getCountTimerListener() {
        return mCountTimerListener;
    }

    public void setCountTimerListener(
            JCountDownTimerListener mCountTimerListener) {
        this.mCountTimerListener = mCountTimerListener;
    }
}
