/*
 * Mutable request body for asking that a registration code be sent, either to a phone number with
 * its country code or to an email address. It is built with a Context, which goes to
 * BaseRequestBody, and is then filled through setters; any field not set stays null.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 发送注册验证码: 手机号 (带区号) 或邮箱
 */
public class SendRegisterCodeReq extends BaseRequestBody {
    private String phone;
    private String email;
    /**
     * When this object is serialized with Gson, as GsonRequest does with its body, the JSON key
     * comes from the field name. The capital C is therefore part of what is sent.
     */
    private String Country_code;

    public SendRegisterCodeReq(Context context) {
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
}
