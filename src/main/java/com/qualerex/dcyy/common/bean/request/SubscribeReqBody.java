package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class SubscribeReqBody extends BaseRequestBody {
    /**
     * Stays 0 until setChannelId is called.
     */
    private int channelId;

    public SubscribeReqBody(Context context) {
        super(context);
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
