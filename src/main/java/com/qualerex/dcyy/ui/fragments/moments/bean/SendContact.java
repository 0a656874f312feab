/*
 * Holds one row of the post settings list: id, icon resource and title are fixed at construction,
 * and only detail can change afterwards, through setDetail, to show the current choice.
 */
package com.qualerex.dcyy.ui.fragments.moments.bean;

/**
 * 发送动态页中的一行设置项: 图标、标题和已选的内容
 */
public class SendContact {

    private int id;
    private int iconRes;
    private String title;
    private String detail;

    public SendContact(int id, int iconRes, String title, String detail) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
