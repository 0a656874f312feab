// Stand-in for the Weibo SDK's WeiboMultiMessage (Weibo share needs the Weibo app): what a post holds.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
