/*
 * Seven string properties over BaseRequestBody, each null until set; each flow fills only the
 * fields it needs and leaves the rest null. Unlike RegisterReq, it stores the country code as
 * countryCode and has no source or country name.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 注册, 绑定手机/邮箱, 重设密码共用的请求体
 */
public class RegisterReqBody extends BaseRequestBody {
    private String phone;
    private String email;
    /**
     * One field that can hold either a phone number or an email, kept alongside the separate phone
     * and email fields.
     */
    private String phoneOrEmail;
    private String countryCode;
    private String code;
    private String password;
    /**
     * Kept separate from password, so one body can hold two passwords at once.
     */
    private String newPassword;

    public RegisterReqBody(Context context) {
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

    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
