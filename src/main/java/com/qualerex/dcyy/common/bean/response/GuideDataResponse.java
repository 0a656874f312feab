package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoBean;

import java.util.ArrayList;

/**
 * Reply with a list of videos and a separate int total. total is read straight from the JSON, not
 * counted from videoList, so the two can differ; a missing total reads as 0.
 */
public class GuideDataResponse extends BaseResponse {
    private int total;
    private ArrayList<VideoBean> videoList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<VideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
