// Stand-in for the Tencent (QQ) SDK's Tencent. The real login() opens the QQ app (or Tencent's web
// page) for the user to approve; neither can be had here, so login() approves at once for the
// stand-in QQ account of this device: the listener gets, on the main looper, the JSONObject QQ
// gives ({"ret":0,"openid":...,"access_token":...,"expires_in":...}). The openid is
// STAND_IN_OPENID, or the Java system property "stub.qq.openid".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    public static final String STAND_IN_OPENID = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /** Asks for the scope ("all"); 0 = the request was sent. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", System.getProperty("stub.qq.openid", STAND_IN_OPENID));
            result.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            result.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
        return 0;
    }
}
