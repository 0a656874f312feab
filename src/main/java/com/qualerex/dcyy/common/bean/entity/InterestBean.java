/*
 * Option row for a checkable list: id and title identify the option, and isCheck holds the local
 * check state, which starts false in both constructors.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 兴趣或语言选择列表的一项
 */
public class InterestBean extends BaseBean {
    private int id;
    private String title;
    /**
     * Changes only through setIsCheck; no method here toggles it.
     */
    private boolean isCheck;

    public InterestBean() {
    }

    public InterestBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
