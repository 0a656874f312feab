/*
 * Request body holding phoneOrEmail, phone, phone_code, email and Country_code strings, each null
 * until its setter runs, with a header when built from a context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class RegisterCodeReqBody extends BaseRequestBody {
    private String phoneOrEmail;
    private String phone;
    private String phone_code;

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    private String email;
    private String Country_code;


    /**
     * The no-arg constructor skips the parent's header setup, so header stays null unless
     * setHeader is called.
     */
    public RegisterCodeReqBody() {
    }

    public RegisterCodeReqBody(Context context) {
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

    @Override
    public String toString() {
        // Only phone and email appear in the text; phoneOrEmail, phone_code, Country_code and the
        // header are left out, and a null value prints as 'null'.
        return "RegisterCodeReqBody{" +
                "phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                '}';
    }

}
