/*
 * Request body for a password reset holding phoneOrEmail, newPassword, code and Country_code
 * strings, with a toString that hides the password.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class ResetPasswordReq extends BaseRequestBody {
    private String phoneOrEmail;
    private String newPassword;
    private String code;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    private String Country_code;


    /**
     * Leaves header null, since the parent's no-arg constructor does not build one.
     */
    public ResetPasswordReq() {
    }

    public ResetPasswordReq(Context context) {
        super(context);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry_code() {
        return Country_code;
    }

    public void setCountry_code(String country_code) {
        Country_code = country_code;
    }

    @Override
    public String toString() {
        // newPassword prints as **** whenever it is set and as null otherwise, so its value never
        // appears in the returned text; the other fields print as stored.
        return "RegisterReqBody{" +
                "phoneOrEmail='" + phoneOrEmail + '\'' +
                ", newPassword='" + (newPassword == null ? null : "****") + '\'' +
                ", code='" + code + '\'' +
                ", Country_code='" + Country_code + '\'' +
                '}';
    }


}
