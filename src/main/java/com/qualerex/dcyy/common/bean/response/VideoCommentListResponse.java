package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.CommentBean;

import java.util.ArrayList;

/**
 * Reply with a page of comments as entity.CommentBean plus a total. VideoDetailCommentResponse has
 * the same shape but holds detail.CommentBean, so the two lists cannot be swapped.
 */
public class VideoCommentListResponse extends BaseResponse {
    private int total;
    private ArrayList<CommentBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<CommentBean> getList() {
        return list;
    }

    public void setList(ArrayList<CommentBean> list) {
        this.list = list;
    }
}
