/*
 * Row model for the personal-centre list. The id, title, layout type and both section flags are
 * fixed when it is built, while detail and imageUrl can be changed later through their setters.
 * imageUrl is not a constructor argument and starts null.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

/**
 * 个人中心的一行. layoutType 选择行的样式 (见 UserInfoAdapter), showSection/showSection1 为行上方的分隔块
 */
public class UserInfoContact {
    private int id;
    private String title;
    private String detail;
    private String imageUrl;
    private boolean showSection;
    private int layoutType;
    private boolean showSection1;

    /**
     * The argument order is id, title, detail, showSection, layoutType, showSection1, so the two
     * booleans sit apart and are easy to swap by mistake.
     */
    public UserInfoContact(int id, String title, String detail, boolean showSection, int layoutType, boolean showSection1) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.showSection = showSection;
        this.layoutType = layoutType;
        this.showSection1 = showSection1;
    }

    public int getId() {
        return id;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShowSection() {
        return showSection;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean isShowSection1() {
        return showSection1;
    }
}
