/*
 * Request body holding a single long videoId, 0 until setVideoId runs, plus the header built from
 * the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class VideoViewLogReqBody extends BaseRequestBody {
    private long videoId;

    public VideoViewLogReqBody(Context context) {
        super(context);
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
