/*
 * Paging request for the channel list, with a page index, a page size and a flag for whether the
 * total count should come back. The three plain properties start at 0, 0 and false, and the
 * constructor only forwards the context to BaseRequestBody.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class ChannelListReqBody extends BaseRequestBody {
    private int pageIndex;
    private int pageSize;
    private boolean returnTotalCount;

    public ChannelListReqBody(Context context) {
        super(context);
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

    public boolean isReturnTotalCount() {
        return returnTotalCount;
    }

    public void setReturnTotalCount(boolean returnTotalCount) {
        this.returnTotalCount = returnTotalCount;
    }
}
