/*
 * Holds one download status report that is carried in a broadcast Intent; it is Serializable so it
 * can go in an extra. All fields are set once in the constructor and only read through getters.
 */
package com.qualerex.dcyy.services;

import java.io.Serializable;

/**
 * 下载进度广播 (download_receiver_action) 携带的数据: 视频 id, 状态 (与 VideoCacheBean 的状态值相同),
 * 百分比进度, 文件总长度和已下载长度
 */
public class DownloadData implements Serializable {

    private long downloadId;
    private int status;
    /**
     * A percentage from 0 to 100 as worked out by DownloadHelper; the two lengths that follow are
     * byte counts.
     */
    private int progress;
    private long totalLength;
    private long currentLength;

    public DownloadData(long downloadId, int status, int progress, long totalLength, long currentLength) {
        this.downloadId = downloadId;
        this.status = status;
        this.progress = progress;
        this.totalLength = totalLength;
        this.currentLength = currentLength;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }
}
