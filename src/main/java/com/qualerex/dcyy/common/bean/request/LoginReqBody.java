/*
 * Five string properties over BaseRequestBody, each null until set. A caller fills whichever group
 * its login method needs and leaves the rest null. LoginReq subclasses this class to add a country
 * code.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 登录: 手机号或邮箱加密码, 或第三方平台加 openId
 */
public class LoginReqBody extends BaseRequestBody {
    private String phone;
    private String email;
    private String password;
    private String platform;
    private String openId;

    /**
     * A no-argument constructor, unlike most request bodies here, so an instance can be built
     * without a Context; it calls the superclass's no-argument constructor implicitly.
     */
    public LoginReqBody() {
    }

    public LoginReqBody(Context context) {
        super(context);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
