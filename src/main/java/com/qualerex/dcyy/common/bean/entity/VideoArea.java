/*
 * Holds one country's video count, its name in two forms and its map coordinates, plus a list of
 * VideoBean entries attached on the client. Only childList has a setter, and it replaces the list
 * whole. toString prints every field except that list.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.ArrayList;

/**
 * 一个国家的视频统计: 视频数和地图上的位置; childList 是该国已加载的视频 (本地使用)
 */
public class VideoArea extends BaseBean {
    private int countryId;
    private String countryName;
    private String countryEngName;
    private int videoNum;
    private double latitude;
    private double longitude;
    /**
     * Starts as an empty list, so getChildList returns null only after setChildList is passed
     * null. The getter hands out the live list, so callers can add to it in place.
     */
    private ArrayList<VideoBean> childList = new ArrayList<VideoBean>();

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryEngName() {
        return countryEngName;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<VideoBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<VideoBean> childList) {
        this.childList = childList;
    }

    @Override
    public String toString() {
        return "VideoArea{" +
                "countryId=" + countryId +
                ", countryName='" + countryName + '\'' +
                ", countryEngName='" + countryEngName + '\'' +
                ", videoNum=" + videoNum +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
