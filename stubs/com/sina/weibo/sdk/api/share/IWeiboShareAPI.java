// Stand-in for the Weibo SDK's IWeiboShareAPI (Weibo share needs the Weibo app; see WeiboShareSDK).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    /** Registers the app with the Weibo app. */
    boolean registerApp();

    /**
     * Hands the request to the Weibo app, which answers by starting the calling activity again
     * with the result; false when the request was not sent.
     */
    boolean sendRequest(Activity activity, BaseRequest request);

    /**
     * Reads a share result the Weibo app sent back in the intent and hands it to the handler;
     * false (handler not called) when the intent carries none.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
