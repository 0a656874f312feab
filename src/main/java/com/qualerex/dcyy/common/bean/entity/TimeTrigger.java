/*
 * A start time and an end time held as strings exactly as given, with no parsing and no check that
 * the start comes before the end.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 气球的时间触发: 开始和结束时间
 */
public class TimeTrigger extends BaseBean {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
