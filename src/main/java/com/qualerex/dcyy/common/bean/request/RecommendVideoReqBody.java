/*
 * Request body with a Platform string and three int values, PageId, Skip and Take, plus the header
 * built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class RecommendVideoReqBody extends BaseRequestBody {
    private String Platform;

    public RecommendVideoReqBody(Context context) {
        super(context);
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    /**
     * PageId, Skip and Take have no access modifier, so other classes in this package can also
     * read and write them directly; each is 0 until set.
     */
    int PageId;

    public int getPageId() {
        return PageId;
    }

    public void setPageId(int pageId) {
        PageId = pageId;
    }

    int Skip;

    public int getSkip() {
        return Skip;
    }

    public void setSkip(int skip) {
        Skip = skip;
    }

    int Take;

    public int getTake() {
        return Take;
    }

    public void setTake(int take) {
        Take = take;
    }

}
