/*
 * Both ids default to 0, so leaving both unset gives the parameterless country-list form, and
 * setting one of them selects the province lookup or the area-name lookup.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 国家列表不带参数; 省州列表带 countryId; 查询地区名称带 userAreaId
 */
public class CountrylistReqBody extends BaseRequestBody {
    private int countryId;
    private int userAreaId;

    public CountrylistReqBody(Context context) {
        super(context);
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getUserAreaId() {
        return userAreaId;
    }

    public void setUserAreaId(int userAreaId) {
        this.userAreaId = userAreaId;
    }
}
