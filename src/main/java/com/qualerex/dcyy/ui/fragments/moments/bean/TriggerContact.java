/*
 * Carries a trigger choice as four independent fields: a none flag, two TimeTrigger values and a
 * JPostion, each with a plain getter and setter. Nothing ties the fields together, so callers
 * decide which ones count; unset references stay null and isNone starts false.
 */
package com.qualerex.dcyy.ui.fragments.moments.bean;

import com.qualerex.dcyy.common.bean.entity.BaseBean;
import com.qualerex.dcyy.common.bean.entity.JPostion;
import com.qualerex.dcyy.common.bean.entity.TimeTrigger;

public class TriggerContact extends BaseBean {
    /**
     * The fields are package-private, so classes in this package can use them directly without the
     * accessors.
     */
    boolean isNone;
    TimeTrigger timeTrigger;
    TimeTrigger specifiedTime;
    JPostion postion;

    public boolean isNone() {
        return isNone;
    }

    public void setIsNone(boolean isNone) {
        this.isNone = isNone;
    }

    public TimeTrigger getTimeTrigger() {
        return timeTrigger;
    }

    public void setTimeTrigger(TimeTrigger timeTrigger) {
        this.timeTrigger = timeTrigger;
    }

    public TimeTrigger getSpecifiedTime() {
        return specifiedTime;
    }

    public void setSpecifiedTime(TimeTrigger specifiedTime) {
        this.specifiedTime = specifiedTime;
    }

    public JPostion getPostion() {
        return postion;
    }

    public void setPostion(JPostion postion) {
        this.postion = postion;
    }
}
