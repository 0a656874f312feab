/*
 * A width and height plus an image url. Width and height come only from the constructor, and url
 * has no setter, so it is null for objects built with either constructor here. toString prints all
 * three.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 缩略图尺寸: 请求头里告诉服务器要的宽高, 服务器返回时带上该尺寸图片的 url
 */
public class ThumbImageBean extends BaseBean {
    private int width;
    private int height;
    private String url;

    public ThumbImageBean() {
    }

    /**
     * Sets the size only; url is left null.
     */
    public ThumbImageBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ThumbImageBean{" +
                "width=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                '}';
    }
}
