/*
 * Describes one file attached to a moment: a name, a description, a file name and URL, and a
 * thumbnail name and URL. Gson's SerializedName annotations map the capitalized JSON keys such as
 * FileUrl and ThumUrl onto the lower-case fields, so renaming a Java field does not change its
 * JSON key.
 */
package com.qualerex.dcyy.common.bean.entity;

import com.google.gson.annotations.SerializedName;

public class MomentFile extends BaseBean {
    @SerializedName("Name")
    private String name;
    @SerializedName("Desc")
    private String desc;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("FileUrl")
    private String fileUrl;
    /**
     * The thumbnail pair is separate from the file pair, and MomentBean.getImageUrl reads thumUrl
     * of the first file.
     */
    @SerializedName("ThumName")
    private String thumName;
    @SerializedName("ThumUrl")
    private String thumUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getThumName() {
        return thumName;
    }

    public void setThumName(String thumName) {
        this.thumName = thumName;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    /**
     * Appends super.toString() after all six fields.
     */
    @Override
    public String toString() {
        return "MomentFile{" +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", thumName='" + thumName + '\'' +
                ", thumUrl='" + thumUrl + '\'' +
                "} " + super.toString();
    }
}
