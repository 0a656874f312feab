/*
 * Carries a guide tag's id, display name and owning category id, plus the ischeck flag that
 * filtering screens flip. Each field is a plain property, and ischeck starts false. Its reader is
 * named ischeck() to pair with setIscheck.
 */
package com.qualerex.dcyy.common.bean.guide;

import com.qualerex.dcyy.common.bean.entity.BaseBean;

/**
 * 指南页的标签; ischeck 只在本地筛选时使用
 */
public class LableBean extends BaseBean {
    private int id;
    private String name;
    private int categoryId;
    private boolean ischeck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
