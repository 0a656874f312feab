/*
 * Request body holding phoneOrEmail and Country_code strings, built either with a context to get a
 * header or without one.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class UserNameActionReq extends BaseRequestBody {
    private String phoneOrEmail;
    private String Country_code;


    /**
     * The no-arg form leaves header null because the parent's no-arg constructor sets nothing.
     */
    public UserNameActionReq() {
    }

    public UserNameActionReq(Context context) {
        super(context);
    }


    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public String getCountry_code() {
        return Country_code;
    }

    public void setCountry_code(String country_code) {
        Country_code = country_code;
    }

    @Override
    public String toString() {
        // Both fields are listed with quotes around each value, and a null field prints as 'null'.
        return "RegisterCodeReqBody{" +
                "phoneOrEmail='" + phoneOrEmail + '\'' +
                ", Country_code='" + Country_code + '\'' +
                '}';
    }


}
