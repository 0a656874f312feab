/*
 * Request body for one page of comments on a video, chosen by videoId, pageIndex and pageSize. The
 * fields are ints, so a body sent without setters asks for video 0, page 0, size 0.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class VideoCommentListReqBody extends BaseRequestBody {
    private int videoId;
    private int pageIndex;
    private int pageSize;

    public VideoCommentListReqBody(Context context) {
        super(context);
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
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
