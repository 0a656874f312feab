/*
 * Adds a countryCode string to all the LoginReqBody fields. It has only the context constructor,
 * not the no-argument one of its parent.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 新版登录请求: 在 LoginReqBody 的基础上带手机号的国家区号
 */
public class LoginReq extends LoginReqBody {
    private String countryCode;

    public LoginReq(Context context) {
        super(context);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
