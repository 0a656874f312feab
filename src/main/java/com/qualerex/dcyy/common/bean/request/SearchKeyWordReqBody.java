/*
 * Holds a single search key string over BaseRequestBody; it is null until set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class SearchKeyWordReqBody extends BaseRequestBody {
    private String key;

    public SearchKeyWordReqBody(Context context) {
        super(context);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
