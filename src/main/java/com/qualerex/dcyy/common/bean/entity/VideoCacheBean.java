/*
 * Stores one cached video as a row of the ORMLite table tbl_video, keyed by video id, with URLs,
 * file name, byte lengths, progress and status. The two static factories build a row from a
 * VideoBean: they copy text and first-file fields and keep the whole bean as JSON in videoJson.
 * The video field is not a column, so after a row is loaded, setVideoFromJson must run before
 * getVideo returns anything. fileSize, progressBar and selected are not columns either, and they
 * start at their defaults on each load.
 */
package com.qualerex.dcyy.common.bean.entity;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualerex.dcyy.common.utils.JBHDateUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;

@DatabaseTable(tableName = "tbl_video")
public class VideoCacheBean extends BaseBean {

    /**
     * Values for status, from 0 to 5; status is a plain int column, so other numbers are not
     * rejected.
     */
    public final static int VIDEO_CACHE_STATUS_PROGRESS = 0;
    public final static int VIDEO_CACHE_STATUS_FINISHED = 1;
    public final static int VIDEO_CACHE_STATUS_ERROR = 2;
    public final static int VIDEO_CACHE_STATUS_WAITING = 3;
    public final static int VIDEO_CACHE_STATUS_PAUSE = 4;
    public final static int VIDEO_CACHE_STATUS_NO_NETWORK = 5;

    /**
     * Primary key, so no two rows share a video id.
     */
    @DatabaseField(id = true)
    private long videoId;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String fileName;

    /**
     * Set only by the two-argument factory, to the type id that chose the URL; the one-argument
     * factory leaves it at 0.
     */
    @DatabaseField
    private int definitionType;

    private int fileSize;

    @DatabaseField
    private long totalLength;

    @DatabaseField
    private long currentLength;

    @DatabaseField
    private int status;

    @DatabaseField
    private int progress;

    @DatabaseField
    private String videoDetail;

    @DatabaseField
    private String videoUrl;

    @DatabaseField
    private boolean isPause;



    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String videoJson;

    @DatabaseField
    private String createDate;

    private ProgressBar progressBar;

    private VideoBean video;

    private boolean selected;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFileSize() {
        return fileSize;
    }




    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public Long getTotalLength() {
        return totalLength;
    }

    /**
     * These setters take a boxed Long and unbox it into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setTotalLength(Long totalLength) {
        this.totalLength = totalLength;
    }

    public Long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(Long currentLength) {
        this.currentLength = currentLength;
    }

    /**
     * Parses videoJson into video with a new Gson. When videoJson is null or empty, video keeps
     * its current value, which is null right after a load.
     */
    public void setVideoFromJson() {
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(videoJson)) {
            this.video = gson.fromJson(videoJson, VideoBean.class);
        }
    }

    /**
     * Builds a row for the first file's URL; videoBean must not be null. The file name is the
     * first file's name if set, otherwise it is derived from the URL, and when both are null it
     * becomes the empty string.
     */
    public static VideoCacheBean getVideoCacheBean(VideoBean videoBean) {
        VideoCacheBean videoCacheBean = new VideoCacheBean();
        videoCacheBean.setVideoId(videoBean.getId());
        videoCacheBean.setName(videoBean.getTitle());
        videoCacheBean.setVideoDetail(videoBean.getDetail());
        videoCacheBean.setImageUrl(videoBean.getImageUrl());
        String videoUrl = videoBean.getVideoUrl();
        videoCacheBean.setVideoUrl(videoUrl);
        String fileName = videoBean.getVideoFileName();
        if (fileName == null && videoUrl != null) {
            fileName = JBHUtils
                    .getVideoFileNameFromUrl(videoUrl);
        } else if (fileName == null && videoUrl == null) {
            fileName = "";
        }
        videoCacheBean.setFileName(fileName);
        videoCacheBean.setVideo(videoBean);
        Gson gson = new Gson();
        // Keeps the full bean so setVideoFromJson can restore it later.
        videoCacheBean.setVideoJson(gson.toJson(videoBean));
        // The date string is taken when the row is built, not when it is saved.
        videoCacheBean.setCreateDate(JBHDateUtils.getCurrentDateStr());
        return videoCacheBean;
    }

    /**
     * Same as the one-argument factory, except the URL comes from getVideoUrl(type) and type is
     * stored in definitionType. The file name still comes from the first file, so with two files
     * where type matches the second, the URL is the second file's and the name is the first
     * file's.
     */
    public static VideoCacheBean getVideoCacheBean(VideoBean videoBean, int type) {
        VideoCacheBean videoCacheBean = new VideoCacheBean();
        videoCacheBean.setVideoId(videoBean.getId());
        videoCacheBean.setName(videoBean.getTitle());
        videoCacheBean.setVideoDetail(videoBean.getDetail());
        videoCacheBean.setImageUrl(videoBean.getImageUrl());

        String videoUrl = videoBean.getVideoUrl(type);
        videoCacheBean.setVideoUrl(videoUrl);
        String fileName = videoBean.getVideoFileName();
        // There is no empty-string fallback here: a null URL is passed to getVideoFileNameFromUrl
        // as it is.
        if (fileName == null) {
            fileName = JBHUtils
                    .getVideoFileNameFromUrl(videoUrl);
        }
        videoCacheBean.setFileName(fileName);
        videoCacheBean.setDefinitionType(type);

        videoCacheBean.setVideo(videoBean);
        Gson gson = new Gson();
        videoCacheBean.setVideoJson(gson.toJson(videoBean));
        videoCacheBean.setCreateDate(JBHDateUtils.getCurrentDateStr());
        return videoCacheBean;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoDetail() {
        return videoDetail;
    }

    public void setVideoDetail(String videoDetail) {
        this.videoDetail = videoDetail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoJson() {
        return videoJson;
    }

    public void setVideoJson(String videoJson) {
        this.videoJson = videoJson;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setIsPause(boolean isPause) {
        this.isPause = isPause;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public int getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(int definitionType) {
        this.definitionType = definitionType;
    }



    /**
     * Status, progress and the byte lengths are left out, while the bean appears twice, as
     * videoJson and as video.
     */
    @Override
    public String toString() {
        return "VideoCacheBean{" +
                "videoId=" + videoId +
                ", name='" + name + '\'' +
                ", fileName='" + fileName + '\'' +
                ", videoDetail='" + videoDetail + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoJson='" + videoJson + '\'' +
                ", video=" + video +
                '}';
    }
}
