/*
 * Each start cancels any running countdown and creates a new JCountDownTimer, using the
 * countDownType value at that moment. The timer's tick and finish callbacks become broadcasts
 * limited to this app. The finish callback also stops the service, and onDestroy cancels whatever
 * timer is left.
 */
package com.qualerex.dcyy.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.CountDownBean;
import com.qualerex.dcyy.common.utils.JCountDownTimer;

/**
 * 验证码重发倒计时。每次启动重新计时 60 秒，每秒发一次广播
 * "countDown_receiver_action"，extra "data" 为 CountDownBean：
 * 计时中 status 为 1、msg 为剩余秒数；结束时 status 为 0、msg 为重发文字，然后服务停止。
 * countDownType 由启动方在 startService 前设置，广播原样带回，接收方据此区分自己的倒计时。
 */
public class RegisterCodeTimerService extends Service {

    public static final String ACTION = "countDown_receiver_action";
    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    /**
     * Static and read only when onStartCommand runs, so the value set most recently before that
     * call is the one that gets echoed back.
     */
    public static int countDownType;

    private JCountDownTimer mTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling first keeps two timers from broadcasting at the same time after a restart.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new JCountDownTimer(TOTAL_TIME, INTERVAL, countDownType);
        mTimer.setCountTimerListener(new JCountDownTimer.JCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished, int type) {
                // Example: 59500 ms left gives 59 plus the seconds suffix; integer division
                // truncates.
                send(new CountDownBean(type, 1,
                        millisUntilFinished / 1000 + getString(R.string.registerCodeTimer_seconds)));
            }

            @Override
            public void onFinish(int type) {
                send(new CountDownBean(type, 0, getString(R.string.registerCodeTimer_resend)));
                // Stopping the service leads to onDestroy, which cancels the finished timer again
                // without harm.
                stopSelf();
            }
        });
        mTimer.start();
        // If the system kills the service, it is not restarted, and the countdown is lost.
        return START_NOT_STICKY;
    }

    private void send(CountDownBean bean) {
        Intent intent = new Intent(ACTION);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("data", bean);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
