/*
 * Two string properties, country name and province name, layered on BaseRequestBody; each stays
 * null until its setter runs, and the constructor simply forwards the context to the superclass.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 按国家和省州名称查询地区 id
 */
public class AreaReqBody extends BaseRequestBody {
    private String countryName;
    private String provinceName;

    public AreaReqBody(Context context) {
        super(context);
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
