// Stand-in for the WeChat SDK's BaseReq (WeChat needs its app and Tencent's servers): a request
// the app hands to WeChat; getType() is one of the COMMAND_* values below.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    public String transaction;

    public abstract int getType();
}
