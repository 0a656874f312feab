/*
 * Serializable holder for a location to send: the paths of a map image and its thumbnail, the
 * latitude, the field named log, and description text, all as strings. Values are set once in the
 * constructor and only read afterward, and no field is checked or parsed.
 */
package com.brivazo.tt.ui.adapter.album;

import java.io.Serializable;

/**
 * 要发送的位置: 地图截图 (原图与缩略图路径), 经纬度与地点文字
 */
public class LocationBean implements Serializable {

    private String imagePath;
    private String thumbnailPath;
    private String lat;
    private String log;
    private String text;

    public LocationBean(String imagePath, String thumbnailPath, String lat, String log, String text) {
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.lat = lat;
        this.log = log;
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getText() {
        return text;
    }
}
