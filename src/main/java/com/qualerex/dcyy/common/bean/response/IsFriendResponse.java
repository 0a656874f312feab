package com.qualerex.dcyy.common.bean.response;

/**
 * Reply with a single flag. isFriend reads false both when the answer is no and when the reply
 * omits the key, so check isSuccess first.
 */
public class IsFriendResponse extends BaseResponse {
    private boolean isFriend;

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }
}
