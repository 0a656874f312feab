/*
 * Request body carrying a nickname and a signature for a user-info update. It is built with a
 * Context, which passes to BaseRequestBody, and filled through setters; either string stays null
 * if its setter is never called.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class UserInfoReqBody extends BaseRequestBody {
    private String nickName;
    private String signature;

    public UserInfoReqBody(Context context) {
        super(context);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
