/*
 * Holds one video record as read from JSON through Gson: display text, counters, coordinates, like
 * and favorite flags, tags, and a list of VideoFile entries. Most members are plain accessors. The
 * URL and file-name getters instead forward to the first VideoFile, and getVideoUrl(int) picks an
 * entry by its type id. VideoCacheBean turns whole instances into JSON for storage and reads them
 * back, so the field names and SerializedName keys define the stored format as well as the
 * incoming one.
 */
package com.qualerex.dcyy.common.bean.entity;

import com.google.gson.annotations.SerializedName;
import com.qualerex.dcyy.ui.View.view360.Ball;

import java.util.ArrayList;

/**
 * No field has an initializer, so numbers and flags missing from the JSON stay 0 or false, and
 * objects and lists stay null; this is why every list getter checks videoList for null first.
 */
public class VideoBean extends BaseBean {

    private int id;
    private String title;
    /**
     * With a default Gson, as VideoCacheBean uses, a field without SerializedName maps to the JSON
     * key spelled exactly as the field. SubTitle, EnTitle, Img, PanoramaImg and ViewedDuration
     * therefore expect capitalized keys, and renaming one means older stored JSON no longer fills
     * it.
     */
    private String SubTitle;
    private String EnTitle;
    private int browseCount;
    private String detail;
    /**
     * The JSON key is createdTime while the field and its accessors say createTime; keep the
     * annotation if the field is renamed.
     */
    @SerializedName("createdTime")
    private String createTime;
    private int duration;
    private double latitude;
    private double longitude;
    private int likeNum;
    private int commentNum;
    private int favoriteNum;
    private String Img;
    private String PanoramaImg;
    private float direction;
    private float distance;
    private int layoutType;
    private boolean favorited;
    private boolean liked;
    private ArrayList<TagBean> tagList;
    private String location;
    private Ball ball;
    private int ViewedDuration;
    private int sharedNum;
    @SerializedName("source")
    private User source;
    /**
     * The image, thumbnail and file-name getters and the one-argument getVideoUrl read only
     * element 0 of this list, and return null when it is null or empty.
     */
    @SerializedName("videoList")
    private ArrayList<VideoFile> videoList;

    public String getEnTitle() {
        return EnTitle;
    }

    public void setEnTitle(String enTitle) {
        EnTitle = enTitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Ball getBall() {
        return ball;
    }

    public void setBall(Ball ball) {
        this.ball = ball;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getPanoramaImg() {
        return PanoramaImg;
    }

    public void setPanoramaImg(String panoramaImg) {
        PanoramaImg = panoramaImg;
    }

    /**
     * Forwards to the first VideoFile and returns null for a null or empty list; the thumbnail,
     * large-thumbnail, video URL and file-name getters below follow the same pattern.
     */
    public String getImageUrl() {
        if (videoList != null && videoList.size() > 0) {
            VideoFile file = videoList.get(0);
            return file.getImageUrl();
        } else {
            return null;
        }
    }

    public String getThumbImageUrl() {
        if (videoList != null && videoList.size() > 0) {
            VideoFile file = videoList.get(0);
            return file.getThumbImageUrl();
        } else {
            return null;
        }
    }

    /**
     * height is passed to VideoFile unchanged; nothing here checks its range.
     */
    public String getLargeThumbImageUrl(int height) {
        if (videoList != null && videoList.size() > 0) {
            VideoFile file = videoList.get(0);
            return file.getLargeThumbImageUrl(height);
        } else {
            return null;
        }
    }

    /**
     * Ignores type ids: with several files this returns the first entry's URL, which can differ
     * from what getVideoUrl(int) picks.
     */
    public String getVideoUrl() {
        if (videoList != null && videoList.size() > 0) {
            VideoFile file = videoList.get(0);
            return file.getFileUrl();
        } else {
            return null;
        }

    }


    /**
     * Chooses a URL by VideoFile type id. A single-entry list returns that entry whatever its
     * type. With more entries the first match wins, and no match gives null. Example: with files
     * of type ids 1 and 2, type 2 gives the second URL and type 3 gives null, while a lone file
     * with id 2 is still returned for type 3.
     */
    public String getVideoUrl(int type) {
        String url = null;
        if (videoList != null && videoList.size() > 0) {
            if (videoList.size() == 1) {
                VideoFile file = videoList.get(0);
                url = file.getFileUrl();
            } else {
                for (int i = 0; i < videoList.size(); i++) {
                    VideoFile file = videoList.get(i);
                    if (file.getTypeId() == type) {
                        url = videoList.get(i).getFileUrl();
                        break;
                    }
                }
            }


        }
        return url;
    }

    /**
     * Reads only the first file; VideoCacheBean derives a name from the URL when this returns
     * null.
     */
    public String getVideoFileName() {
        if (videoList != null && videoList.size() > 0) {
            VideoFile file = videoList.get(0);
            return file.getFileName();
        } else {
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<VideoFile> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoFile> videoList) {
        this.videoList = videoList;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public User getSource() {
        return source;
    }

    public void setSource(User source) {
        this.source = source;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public ArrayList<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagBean> tagList) {
        this.tagList = tagList;
    }

    public int getSharedNum() {
        return sharedNum;
    }

    public void setSharedNum(int sharedNum) {
        this.sharedNum = sharedNum;
    }



    public int getViewedDuration() {
        return ViewedDuration;
    }

    public void setViewedDuration(int viewedDuration) {
        ViewedDuration = viewedDuration;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Img, PanoramaImg, commentNum, sharedNum, location, ball and ViewedDuration are not part of
     * this text; the superclass text is appended at the end.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", SubTitle='" + SubTitle + '\'' +
                ", videoList=" + videoList +
                ", browseCount=" + browseCount +
                ", detail='" + detail + '\'' +
                ", source=" + source +
                ", createTime='" + createTime + '\'' +
                ", duration=" + duration +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", likeNum=" + likeNum +
                ", favoriteNum=" + favoriteNum +
                ", favorited=" + favorited +
                ", liked=" + liked +
                ", tagList=" + tagList +
                ", direction=" + direction +
                ", distance=" + distance +
                ", layoutType=" + layoutType +
                ", EnTitle=" + EnTitle +
                "} " + super.toString();
    }
}
