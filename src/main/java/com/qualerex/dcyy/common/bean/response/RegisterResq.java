package com.qualerex.dcyy.common.bean.response;

/**
 * Reply to a registration, carrying only a token string beside the inherited header.
 */
public class RegisterResq extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
