/*
 * Request body, despite being kept in the response package, that sends the login password in the
 * pad field before a binding is changed. It is built with a Context like the other request bodies.
 */
package com.qualerex.dcyy.common.bean.response;

import android.content.Context;

import com.qualerex.dcyy.common.bean.request.BaseRequestBody;

/**
 * 验证登录密码 (修改绑定前)
 */
public class BedingverificationReqBody extends BaseRequestBody {
    private String pad;

    public BedingverificationReqBody(Context context) {
        super(context);
    }

    public String getPad() {
        return pad;
    }

    public void setPad(String pad) {
        this.pad = pad;
    }
}
