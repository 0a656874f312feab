// Stand-in for the Weibo SDK's SsoHandler. The real one opens the Weibo app (or Sina's web page)
// for the user to approve and hands the result back through onActivityResult; neither can be had
// here, so authorize() approves at once for the stand-in Weibo account of this device: the
// listener gets, on the main looper, the Bundle the SDK would give (uid, access_token, expires_in,
// refresh_token, phone_num). The uid is STAND_IN_UID, or the Java system property "stub.weibo.uid".
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    public static final String STAND_IN_UID = "5600000001";
    /** A token lasts 30 days, as Sina's do. */
    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", System.getProperty("stub.weibo.uid", STAND_IN_UID));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        values.putString("phone_num", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The real SDK reads the Weibo app's answer here; the stand-in answered in authorize(). */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
