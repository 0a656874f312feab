/*
 * One selectable entry in a country or province list. The id and name come from the server;
 * sortLetters and selected are set locally.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 国家/省州列表的一项; sortLetters 是本地排序用的首字母
 */
public class Area extends BaseBean {
    private int id;
    private String name;
    private String sortLetters;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean selected;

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

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
