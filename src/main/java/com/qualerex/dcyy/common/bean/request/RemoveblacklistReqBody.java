/*
 * Holds the friend id as a String, unlike the int friendId in IsFriendReqBody and
 * AddFriendRequestReq; it is null until set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class RemoveblacklistReqBody extends BaseRequestBody {
    private String friendId;

    public RemoveblacklistReqBody(Context context) {
        super(context);
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
