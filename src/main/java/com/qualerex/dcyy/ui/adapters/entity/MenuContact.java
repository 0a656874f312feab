/*
 * Holds one side-menu row: an id, an icon resource id and a title, all set only in the
 * constructor.
 */
package com.qualerex.dcyy.ui.adapters.entity;

/**
 * 侧边菜单的一行: 编号, 图标资源, 标题
 */
public class MenuContact {
    private int id;
    private int iconRes;
    private String title;

    public MenuContact(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
