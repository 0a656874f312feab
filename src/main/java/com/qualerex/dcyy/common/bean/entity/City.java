/*
 * One entry of the country list that CityPullParse builds. Despite the field names, the parser
 * stores a country id, the Chinese and English names, and the dialing code. toString prints the
 * first four fields and leaves out sortLetters.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 国家 (或城市) 一项: cityId, 中英文名称, provinceId 存的是电话区号;
 * sortLetters 是本地排序用的首字母
 */
public class City extends BaseBean {
    private int cityId;
    private String cityName;
    private String cityName_EN;
    /**
     * A String rather than a number because it holds the dialing code with its plus sign, such as
     * "+86".
     */
    private String provinceId;
    /**
     * CityPullParse never sets this field, so it stays null until it is filled in separately.
     */
    private String sortLetters;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName_EN() {
        return cityName_EN;
    }

    public void setCityName_EN(String cityName_EN) {
        this.cityName_EN = cityName_EN;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return "City{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", cityName_EN='" + cityName_EN + '\'' +
                ", provinceId='" + provinceId + '\'' +
                '}';
    }
}
