/*
 * Extends the balloon query with a search radius, an interest filter and a total-count flag. It
 * keeps the comment and liking-user flags and the paging fields it shares with BalloonListReqbody.
 * It is a plain holder: each field keeps its Java default until its setter runs.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 附近的气球: 以经纬度为中心, distance 米以内, 可按兴趣过滤
 */
public class BalloonSearchReqBody extends BaseRequestBody {
    private double latitude;
    private double longitude;
    /**
     * Stored as an int, so a fractional distance cannot be expressed; it is 0 when unset.
     */
    private int distance;
    /**
     * Null until set.
     */
    private String interest;
    /**
     * The two return flags and returnTotalCount all default to false, so a body built without
     * setting them asks for none of the extras.
     */
    private boolean returnComment;
    private boolean returnLikeUser;
    private boolean returnTotalCount;
    /**
     * pageIndex and pageSize default to 0; nothing here validates them.
     */
    private int pageIndex;
    private int pageSize;

    public BalloonSearchReqBody(Context context) {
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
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
