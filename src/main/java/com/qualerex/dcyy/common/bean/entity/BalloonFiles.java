/*
 * Describes one attachment of a balloon, with getters and setters only; every field is 0 or null
 * until it is set.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 气球的附件: typeId 1 图片, 2 语音; 上传时填 fileKey, 服务器返回 url
 */
public class BalloonFiles extends BaseBean {
    private int typeId;
    private String fileKey;
    private String url;
    /**
     * A String kept exactly as given; this class does no parsing or unit conversion.
     */
    private String duration;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
