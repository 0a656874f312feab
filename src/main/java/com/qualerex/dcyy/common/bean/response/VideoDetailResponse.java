package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoBean;

/**
 * Reply carrying one VideoBean under the key video. It is null if the reply has no such key.
 */
public class VideoDetailResponse extends BaseResponse {
    private VideoBean video;

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
