// Stand-in for the Weibo SDK's WeiboException (Weibo sign-in needs the Weibo app and Sina's servers).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
