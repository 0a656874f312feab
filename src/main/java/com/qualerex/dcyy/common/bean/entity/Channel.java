/*
 * Describes one video channel: id, name, image url, a subscription flag and a nested VideoBean,
 * with getters and setters only.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 视频频道, video 是频道的封面视频
 */
public class Channel extends BaseBean {
    private int id;
    private String name;
    private String imgUrl;
    /**
     * Defaults to false until it is set.
     */
    private boolean subscribed;
    /**
     * null until setVideo is called, so callers of getVideo must handle null.
     */
    private VideoBean video;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
