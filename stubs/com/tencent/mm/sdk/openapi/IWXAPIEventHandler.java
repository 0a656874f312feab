// Stand-in for the WeChat SDK's IWXAPIEventHandler (WeChat needs its app): the app's
// WXEntryActivity receives WeChat's requests and answers through it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
