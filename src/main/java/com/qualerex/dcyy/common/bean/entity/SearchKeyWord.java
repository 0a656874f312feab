/*
 * One keyword held as a single name string, with a getter and a setter.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 热门搜索词
 */
public class SearchKeyWord extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
