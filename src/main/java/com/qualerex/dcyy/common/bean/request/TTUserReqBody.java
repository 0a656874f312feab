/*
 * Request body that adds one integer ttUserId to BaseRequestBody; the id stays 0 until setTtUserId
 * is called.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class TTUserReqBody extends BaseRequestBody{
    private int ttUserId;

    public int getTtUserId() {
        return ttUserId;
    }

    public void setTtUserId(int ttUserId) {
        this.ttUserId = ttUserId;
    }

    public TTUserReqBody(Context context) {
        super(context);
    }
}
