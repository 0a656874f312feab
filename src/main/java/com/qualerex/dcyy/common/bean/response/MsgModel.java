/*
 * Reply shape with code and msg at the top level instead of a header. For that reason it extends
 * BaseBean directly and has no isSuccess, so callers compare code themselves.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BaseBean;

/**
 * 只带 code 和 msg 的返回 (如发送好友请求), code 1000 为成功
 */
public class MsgModel extends BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
