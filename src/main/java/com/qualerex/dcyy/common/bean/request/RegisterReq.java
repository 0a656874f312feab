/*
 * Registration body with seven plain properties over BaseRequestBody: the contact, the phone's
 * country code and country name, a verification code, a password and an int source. The strings
 * are null and source is 0 until set. RegisterReqBody is a separate class with a different set of
 * fields.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 新版注册: 手机号 (带区号和国家名) 或邮箱, 验证码, 密码
 */
public class RegisterReq extends BaseRequestBody {
    private String phone;
    private String email;
    /**
     * These capitalised underscore names match CheckAccountReqBody. Each setter assigns its field
     * directly, because the parameter name differs from it only in case.
     */
    private String Country_code;
    private String Country_name;
    private String code;
    private String password;
    private int source;

    public RegisterReq(Context context) {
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

    public String getCountry_code() {
        return Country_code;
    }

    public void setCountry_code(String country_code) {
        Country_code = country_code;
    }

    public String getCountry_name() {
        return Country_name;
    }

    public void setCountry_name(String country_name) {
        Country_name = country_name;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
