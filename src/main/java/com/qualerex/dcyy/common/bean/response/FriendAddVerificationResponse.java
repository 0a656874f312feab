/*
 * Response carrying a list of FriendUser entries on top of BaseResponse. toString prints the list
 * through each element's own toString and then appends BaseResponse's string; the list is null
 * until set.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.FriendUser;

import java.util.List;

public class FriendAddVerificationResponse extends BaseResponse {
    private List<FriendUser> list;

    public List<FriendUser> getList() {
        return list;
    }

    public void setList(List<FriendUser> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FriendAddVerificationResponse{" +
                "list=" + list +
                '}'+super.toString();
    }
}
