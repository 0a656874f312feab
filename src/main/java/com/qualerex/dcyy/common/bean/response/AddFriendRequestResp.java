/*
 * Reply holding a list of AddFriend entries beside the status header it inherits from
 * BaseResponse. When Gson finds no list key in the reply, the list is null rather than empty.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.AddFriend;

import java.util.List;

public class AddFriendRequestResp extends BaseResponse {
    private List<AddFriend> list;

    public List<AddFriend> getList() {
        return list;
    }

    public void setList(List<AddFriend> list) {
        this.list = list;
    }
}
