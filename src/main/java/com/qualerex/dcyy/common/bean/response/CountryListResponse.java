package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.Area;

import java.util.ArrayList;

/**
 * Reply carrying the available areas under the JSON key areaList. Like the other replies, check
 * isSuccess before reading it, since the list may be null.
 */
public class CountryListResponse extends BaseResponse {
    private ArrayList<Area> areaList;

    public ArrayList<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<Area> areaList) {
        this.areaList = areaList;
    }
}
