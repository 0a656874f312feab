/*
 * Pairs a view-history record id with the watched VideoBean and a selected flag for multi-select
 * editing; all three are plain get/set properties, and selected defaults to false.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 观看记录; selected 只在本地编辑时使用
 */
public class VideoViewLog extends BaseBean {
    private int id;
    private VideoBean video;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
