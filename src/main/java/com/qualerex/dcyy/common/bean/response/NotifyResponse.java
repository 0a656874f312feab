package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.Notity;

public class NotifyResponse extends BaseResponse {

    /**
     * Null until set; the field type is Notity, spelled as shown.
     */
    private Notity notify;

    /**
     * @return the notify
     */
    public Notity getNotify() {
        return notify;
    }

    /**
     * @param notify the notify to set
     */
    public void setNotify(Notity notify) {
        this.notify = notify;
    }

}
