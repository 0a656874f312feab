/*
 * Request body for checking a verification code against the phone number or email it was sent to.
 * Both values are plain strings that the caller sets, and neither is checked or normalised here.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 校验发到手机或邮箱的验证码
 */
public class UserNamePWDActionReq extends BaseRequestBody {
    private String phoneOrEmail;
    private String code;

    public UserNamePWDActionReq(Context context) {
        super(context);
    }

    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
