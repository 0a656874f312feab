/*
 * Request body for listing the videos of one channel, with two sort flags and a switch that asks
 * for the total count. Every field is a primitive, so one never set goes out as 0 or false.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 频道的视频; 排序字段 -1 为倒序, 0 为不按此排序
 */
public class VideoByChannelReqBody extends BaseRequestBody {
    private int channelId;
    /**
     * Under the class comment's convention, -1 means newest upload first and 0 means no ordering
     * by upload date. orderByViewCount uses the same values, so leaving both at 0 requests no sort
     * at all.
     */
    private int orderByUploadDate;
    private int orderByViewCount;
    private boolean returnTotalCount;

    public VideoByChannelReqBody(Context context) {
        super(context);
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getOrderByUploadDate() {
        return orderByUploadDate;
    }

    public void setOrderByUploadDate(int orderByUploadDate) {
        this.orderByUploadDate = orderByUploadDate;
    }

    public int getOrderByViewCount() {
        return orderByViewCount;
    }

    public void setOrderByViewCount(int orderByViewCount) {
        this.orderByViewCount = orderByViewCount;
    }

    public boolean isReturnTotalCount() {
        return returnTotalCount;
    }

    public void setReturnTotalCount(boolean returnTotalCount) {
        this.returnTotalCount = returnTotalCount;
    }
}
