/*
 * Adds three plain properties to BaseRequestBody. Fields a caller leaves unset keep their
 * defaults, 0 for the ids and null for message, so whichever half of the body the current call
 * does not use stays at its default.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 发送好友请求 (friendId, message) 或同意一条请求 (addFrientMassageId)
 */
public class AddFriendRequestReq extends BaseRequestBody {
    private int friendId;
    private String message;
    /**
     * Id of the received request message being accepted; it is 0 when unset.
     */
    private int addFrientMassageId;

    public AddFriendRequestReq(Context context) {
        super(context);
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAddFrientMassageId() {
        return addFrientMassageId;
    }

    public void setAddFrientMassageId(int addFrientMassageId) {
        this.addFrientMassageId = addFrientMassageId;
    }
}
