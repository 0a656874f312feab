/*
 * Request body for a page of comments on a video. To the usual paging fields it adds an int type
 * code and a switch that asks for the total count. Each field is a primitive, so an unset one goes
 * out as 0 or false, and type is passed through exactly as set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class VideoDetailCommentReqBody extends BaseRequestBody {
    private int videoId;
    private int type;
    private boolean returnTotalCount;
    /**
     * pageIndex and pageSize go out unchanged, so the caller must use the same first-page number
     * the receiving endpoint expects. This class does not convert between 0-based and 1-based
     * paging.
     */
    private int pageIndex;
    private int pageSize;

    public VideoDetailCommentReqBody(Context context) {
        super(context);
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isReturnTotalCount() {
        return returnTotalCount;
    }

    public void setReturnTotalCount(boolean returnTotalCount) {
        this.returnTotalCount = returnTotalCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
