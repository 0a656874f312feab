/*
 * Holds a phone number with its country code, or an email address, as three string properties on
 * BaseRequestBody; all three are null until set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 检查手机号或邮箱是否已注册
 */
public class CheckAccountReqBody extends BaseRequestBody {
    private String phone;
    private String email;
    /**
     * The setter assigns through the capitalised field name without this, since its parameter
     * country_code differs from the field in case.
     */
    private String Country_code;

    public CheckAccountReqBody(Context context) {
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
