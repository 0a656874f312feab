/*
 * Carries a country id and an area id on top of BaseRequestBody; both are int properties that stay
 * 0 until set, and the constructor only passes the context up.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class AreaEditReqBody extends BaseRequestBody {
    private int countryId;
    private int areaId;

    public AreaEditReqBody(Context context) {
        super(context);
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
