/*
 * Request body that adds a single gid string to BaseRequestBody, passing the context straight to
 * the parent constructor.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class MsgDeleteReqBody extends BaseRequestBody {
    private String gid;

    public MsgDeleteReqBody(Context context) {
        super(context);
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
