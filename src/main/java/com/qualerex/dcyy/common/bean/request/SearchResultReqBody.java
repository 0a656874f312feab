/*
 * Search request that combines a keyword with a country id, a point and radius, paging fields and
 * a total-count flag. Every field is a plain property starting at its Java default (null, 0, 0.0
 * or false). No check ties the fields together, so a caller can set the country, the point, both
 * or neither.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class SearchResultReqBody extends BaseRequestBody {
    private String keyword;
    private int countryId;
    private double latitude;
    private double longitude;
    /**
     * An int, like the distance in BalloonSearchReqBody; it is 0 when unset.
     */
    private int distance;
    /**
     * Defaults to false, so the total count is requested only when a caller turns this flag on.
     */
    private boolean returnTotalCount;
    private int pageIndex;
    private int pageSize;

    public SearchResultReqBody(Context context) {
        super(context);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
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
