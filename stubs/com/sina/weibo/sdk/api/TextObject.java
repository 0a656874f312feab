// Stand-in for the Weibo SDK's TextObject (Weibo share needs the Weibo app): the text of a post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
