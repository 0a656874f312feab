/*
 * Request body for a paged video search by keyword, by country, or by a position and a distance.
 * All the criteria live in one object, and the caller sets only the ones it uses; the rest go out
 * as null, 0 or false.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 视频搜索: 关键字, 国家, 或经纬度加距离
 */
public class VideoSearchReqBody extends BaseRequestBody {
    private String keyword;
    /**
     * An unset countryId is 0, so a body built for a keyword search still carries countryId 0.
     * Whatever 0 means to the receiver applies to it as well.
     */
    private int countryId;
    /**
     * Coordinates left unset stay 0.0, which is a real point on the map. A position search
     * therefore needs both setLatitude and setLongitude, not just one of them.
     */
    private double latitude;
    private double longitude;
    /**
     * distance is a float while the coordinates are doubles, so it keeps fewer significant digits.
     * This class does not fix its unit.
     */
    private float distance;
    private boolean returnTotalCount;
    private int pageIndex;
    private int pageSize;

    public VideoSearchReqBody(Context context) {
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

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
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
