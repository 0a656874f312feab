/*
 * Requests one page of guide data for a tag. tagId, pageIndex and pageSize are plain int
 * properties over BaseRequestBody, each 0 until set. The constructor only forwards the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class GuideDataReqBody extends BaseRequestBody {
    private int tagId;
    private int pageIndex;
    private int pageSize;

    public GuideDataReqBody(Context context) {
        super(context);
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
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
