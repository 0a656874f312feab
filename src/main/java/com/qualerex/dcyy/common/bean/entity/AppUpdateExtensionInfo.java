/*
 * The server's description of its newest release: a numeric versionCode, a display versionName, a
 * download url and release notes, with getters and setters only.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 服务器上最新版本的信息
 */
public class AppUpdateExtensionInfo extends BaseBean {
    /**
     * An int, unlike versionName, so versions can be compared as numbers.
     */
    private int versionCode;
    private String versionName;
    private String url;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
