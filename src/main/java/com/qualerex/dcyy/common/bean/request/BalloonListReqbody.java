/*
 * Paged balloon list request anchored at a latitude/longitude point, with two flags that ask
 * whether each balloon should come back with its comments and its liking users. Every field is a
 * plain property holding its Java default (0, 0.0 or false) until set, and the class adds no logic
 * beyond BaseRequestBody. Unlike BalloonSearchReqBody, it has no distance, interest or total-count
 * field.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class BalloonListReqbody extends BaseRequestBody {
    /**
     * Coordinates are stored as given; nothing here checks their ranges.
     */
    private double latitude;
    private double longitude;
    private boolean returnComment;
    private boolean returnLikeUser;
    private int pageIndex;
    private int pageSize;

    public BalloonListReqbody(Context context) {
        super(context);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isReturnComment() {
        return returnComment;
    }

    public void setReturnComment(boolean returnComment) {
        this.returnComment = returnComment;
    }

    public boolean isReturnLikeUser() {
        return returnLikeUser;
    }

    public void setReturnLikeUser(boolean returnLikeUser) {
        this.returnLikeUser = returnLikeUser;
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
