/*
 * Maps an area id to its country and province names, and keeps countryId so the country can be
 * identified without comparing names; getters and setters only.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 一个地区 id 对应的国家和省州
 */
public class AreasExtensionInfo extends BaseBean {
    /**
     * The id of the area this record describes, not the country's id.
     */
    private int id;
    private int countryId;
    private String countryName;
    private String provinceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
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
