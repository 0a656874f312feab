package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.MessageBean;

import java.util.ArrayList;

/**
 * Reply carrying MessageBean entries under the key list. The list is null when the key is absent,
 * so callers must handle that as well as an empty list.
 */
public class MessageResponse extends BaseResponse {
    private ArrayList<MessageBean> list;

    public ArrayList<MessageBean> getList() {
        return list;
    }

    public void setList(ArrayList<MessageBean> list) {
        this.list = list;
    }
}
