/*
 * Carries a BalloonBean together with two flags, isNeedBreak and isDelete, both false until set.
 * It has no logic beyond plain getters and setters, so whoever reads the event must check the
 * flags themselves.
 */
package com.qualerex.dcyy.ui.event;

import com.qualerex.dcyy.common.bean.entity.BalloonBean;

/**
 * 气球通知
 */
public class BalloonEvent {
    private BalloonBean momentBean;

    private boolean isNeedBreak = false;

    private boolean isDelete = false;

    public boolean isNeedBreak() {
        return isNeedBreak;
    }

    public void setNeedBreak(boolean isNeedBreak) {
        this.isNeedBreak = isNeedBreak;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public BalloonBean getMomentBean() {
        return momentBean;
    }

    public void setMomentBean(BalloonBean momentBean) {
        this.momentBean = momentBean;
    }
}
