/*
 * Request body for recommended videos that pages by offset rather than by page number. skipCount
 * is how many items to pass over and takeCount is how many to fetch, so a third page of 10 is skip
 * 20, take 10.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class VideoRecommendReqBody extends BaseRequestBody {
    private int skipCount;
    private int takeCount;
    private boolean returnTotalCount;

    public VideoRecommendReqBody(Context context) {
        super(context);
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public int getTakeCount() {
        return takeCount;
    }

    public void setTakeCount(int takeCount) {
        this.takeCount = takeCount;
    }

    public boolean isReturnTotalCount() {
        return returnTotalCount;
    }

    public void setReturnTotalCount(boolean returnTotalCount) {
        this.returnTotalCount = returnTotalCount;
    }
}
