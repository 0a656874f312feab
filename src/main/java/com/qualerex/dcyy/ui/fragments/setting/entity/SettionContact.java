/*
 * Plain data holder for one settings-list entry: an id, a title, an icon resource id, detail text
 * and a section-header flag. The four constructors fill different subsets of these fields. Any
 * field a constructor leaves out keeps the Java default of 0, null or false, so the
 * title/icon/detail constructor always yields a non-section entry.
 */
package com.qualerex.dcyy.ui.fragments.setting.entity;

public class SettionContact {
    private int id;
    private String title;
    private int iconResId;
    private String detail;
    /**
     * SettingAdapter uses this flag to choose view type 0 and to skip binding the row.
     */
    private boolean isSection;

    public SettionContact(int id, String title, int iconResId, String detail, boolean isSection) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.detail = detail;
        this.isSection = isSection;
    }

    public SettionContact(int id, String title, boolean isSection) {
        this.id = id;
        this.title = title;
        this.isSection = isSection;
    }

    public SettionContact(String title, boolean isSection) {
        this.title = title;
        this.isSection = isSection;
    }

    public SettionContact(String title, int iconResId, String detail) {
        this.title = title;
        this.iconResId = iconResId;
        this.detail = detail;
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

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setIsSection(boolean isSection) {
        this.isSection = isSection;
    }

}
