package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.User;

/**
 * Reply carrying one User under the key user. It is null when the key is missing, which includes
 * failed replies.
 */
public class UserInfoResponse extends BaseResponse {
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
