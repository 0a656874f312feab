// Stand-in for the Weibo SDK's share BaseResponse (Weibo share needs the Weibo app): the result
// the Weibo app hands back, errCode one of WBConstants.ErrorCode.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
