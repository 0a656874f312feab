/*
 * Describes one file of a video and picks image URLs from its thumbnail list. getThumbImageUrl
 * falls back to the cover image, while getLargeThumbImageUrl scans for the tallest thumbnail above
 * a height threshold.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.ArrayList;

/**
 * 视频的一个文件 (typeId 为清晰度类型): 文件地址, 封面图, 以及按请求头尺寸返回的缩略图
 */
public class VideoFile extends BaseBean {
    private int typeId;
    private String fileName;
    private String fileUrl;
    private String imageUrl;
    /**
     * May be null or empty; both URL helpers check for null before reading it.
     */
    private ArrayList<ThumbImageBean> thumbnailList;

    public int getTypeId() {
        return typeId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 第一个缩略图 (请求的第一个尺寸); 没有缩略图时用封面图
     */
    public String getThumbImageUrl() {
        if (thumbnailList != null && thumbnailList.size() > 0) {
            return thumbnailList.get(0).getUrl();
        }
        return imageUrl;
    }

    /**
     * 高度大于 height 的缩略图中最高的一个; 没有则返回 null
     */
    public String getLargeThumbImageUrl(int height) {
        ThumbImageBean large = null;
        if (thumbnailList != null) {
            for (ThumbImageBean thumb : thumbnailList) {
                // Both comparisons are strict, so a thumbnail exactly equal to height is skipped,
                // and when heights tie the earlier one is kept. With heights 120, 360 and 240 and
                // a height of 200, the loop keeps 360.
                if (thumb.getHeight() > height && (large == null || thumb.getHeight() > large.getHeight())) {
                    large = thumb;
                }
            }
        }
        return large == null ? null : large.getUrl();
    }

    @Override
    public String toString() {
        return "VideoFile{" +
                "typeId=" + typeId +
                ", fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumbnailList=" + thumbnailList +
                '}';
    }
}
