/*
 * Request body carrying one long videoId, defaulting to 0, plus the header built from the given
 * context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class VideoFavoriteReqBody extends BaseRequestBody {
    private long videoId;

    public VideoFavoriteReqBody(Context context) {
        super(context);
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
