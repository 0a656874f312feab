package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.Channel;

import java.util.ArrayList;

/**
 * Reply carrying a list of Channel entries. The list is null, not empty, when the reply has no
 * list key.
 */
public class ChannelListResponse extends BaseResponse {
    private ArrayList<Channel> list;

    public ArrayList<Channel> getList() {
        return list;
    }

    public void setList(ArrayList<Channel> list) {
        this.list = list;
    }
}
