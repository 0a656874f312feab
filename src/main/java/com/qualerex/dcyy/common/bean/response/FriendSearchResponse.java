/*
 * Reply listing the User entries found by a search under the key list. A missing key leaves it
 * null, so test for null as well as for size 0.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.User;

import java.util.ArrayList;

/**
 * 按账号搜索到的用户
 */
public class FriendSearchResponse extends BaseResponse {
    private ArrayList<User> list;

    public ArrayList<User> getList() {
        return list;
    }

    public void setList(ArrayList<User> list) {
        this.list = list;
    }
}
