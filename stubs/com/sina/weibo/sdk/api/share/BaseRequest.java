// Stand-in for the Weibo SDK's share BaseRequest (Weibo share needs the Weibo app).
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
    public String transaction;
}
