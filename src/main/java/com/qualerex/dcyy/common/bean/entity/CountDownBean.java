/*
 * Plain carrier for countdown state, with a constructor that sets countDownType, status and msg
 * together.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 验证码倒计时广播里带的数据: status 1 为计时中
 */
public class CountDownBean extends BaseBean {
    /**
     * Distinguishes one countdown from another; this class does not interpret the values.
     */
    private int countDownType;
    private int status;
    /**
     * null when the no-argument constructor is used and no setter is called.
     */
    private String msg;

    public CountDownBean() {
    }

    public CountDownBean(int countDownType, int status, String msg) {
        this.countDownType = countDownType;
        this.status = status;
        this.msg = msg;
    }

    public int getCountDownType() {
        return countDownType;
    }

    public void setCountDownType(int countDownType) {
        this.countDownType = countDownType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
