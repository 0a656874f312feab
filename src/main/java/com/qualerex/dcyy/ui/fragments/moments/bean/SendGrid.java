/*
 * Mutable holder for one cell of the image grid; a new instance has type 0 and a null url until
 * the setters run.
 */
package com.qualerex.dcyy.ui.fragments.moments.bean;

/**
 * 发送动态时图片网格中的一格: type 0 添加图片, 1 已选图片 (url 为本地路径), 2 语音
 */
public class SendGrid {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
