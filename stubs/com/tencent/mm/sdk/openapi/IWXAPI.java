// Stand-in for the WeChat SDK's IWXAPI (WeChat needs its app; see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when it was not sent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer carried by the intent and hands it to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
