package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.User;

/**
 * Reply to a login, carrying a token string and the User it belongs to. UserDao.add can store that
 * user as the current one.
 */
public class LoginResponse extends BaseResponse {
    private String token;
    private User userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
