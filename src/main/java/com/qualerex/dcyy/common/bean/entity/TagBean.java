/*
 * One tag held as a single name string, with a getter and a setter.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 视频标签
 */
public class TagBean extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
