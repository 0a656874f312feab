package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.User;

import java.util.ArrayList;

/**
 * Reply carrying the current friends as User entries under friendList. The list is null rather
 * than empty when the key is absent.
 */
public class FriendListResponse extends BaseResponse {
    private ArrayList<User> friendList;

    public ArrayList<User> getFriendList() {
        return friendList;
    }

    public void setFriendList(ArrayList<User> friendList) {
        this.friendList = friendList;
    }
}
