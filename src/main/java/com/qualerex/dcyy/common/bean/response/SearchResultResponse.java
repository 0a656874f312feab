package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoBean;

import java.util.ArrayList;

/**
 * Reply with a page of VideoBean entries and an int totalCount. The count comes from the JSON
 * rather than from list.size(), so a page of 10 can come with a totalCount of 57.
 */
public class SearchResultResponse extends BaseResponse {
    private int totalCount;
    private ArrayList<VideoBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<VideoBean> getList() {
        return list;
    }

    public void setList(ArrayList<VideoBean> list) {
        this.list = list;
    }
}
