/*
 * Request body holding only a page index and a page size for the record list. Both default to 0
 * when left unset.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class VideoRecordListReqBody extends BaseRequestBody {
    private int pageIndex;
    private int pageSize;

    public VideoRecordListReqBody(Context context) {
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
}
