// Stand-in for the Weibo SDK's WeiboAuthListener (Weibo sign-in needs the Weibo app and Sina's
// servers): the result of an authorisation.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
