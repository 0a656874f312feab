/*
 * Asks for one page of comments on a balloon: balloonId picks the balloon, and pageIndex and
 * pageSize pick the page. All three are plain int properties that are 0 until set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class BalloonCommentListReqBody extends BaseRequestBody {
    private int balloonId;
    private int pageIndex;
    private int pageSize;

    public BalloonCommentListReqBody(Context context) {
        super(context);
    }

    public int getBalloonId() {
        return balloonId;
    }

    public void setBalloonId(int balloonId) {
        this.balloonId = balloonId;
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
