/*
 * Holds the int id of the user to check against the friend list; it is 0 until set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class IsFriendReqBody extends BaseRequestBody {
    private int friendId;

    public IsFriendReqBody(Context context) {
        super(context);
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }
}
