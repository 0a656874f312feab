/*
 * One row of display data: a flag, a title and a detail text, with getters and setters only.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 选填信息列表的一行
 */
public class OptionalInformationBean extends BaseBean {
    /**
     * Defaults to false; this class only stores the value.
     */
    private boolean showSection;
    private String title;
    private String detail;

    public boolean isShowSection() {
        return showSection;
    }

    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
