/*
 * Holds one row of a message list: a MessageBean with a title, a layout type, a color and a
 * new-message flag, each with a getter and setter. Each constructor fills a different subset of
 * these fields. A field a constructor skips keeps its Java default, so color stays 0 and isNewMsg
 * stays false until a setter is called.
 */
package com.qualerex.dcyy.ui.fragments.moments.bean;

import com.qualerex.dcyy.common.bean.entity.BaseBean;
import com.qualerex.dcyy.common.bean.entity.MessageBean;

public class MsgContact extends BaseBean {
    private MessageBean msg;
    private boolean isNewMsg;
    private String title;
    private int layoutType;
    private int color;

    public boolean isNewMsg() {
        return isNewMsg;
    }

    public void setIsNewMsg(boolean isNewMsg) {
        this.isNewMsg = isNewMsg;
    }

    public MsgContact(int color, MessageBean msg, String title, int layoutType) {
        this.color = color;
        this.msg = msg;
        this.title = title;
        this.layoutType = layoutType;
    }

    /**
     * Leaves color at 0 and isNewMsg false.
     */
    public MsgContact(MessageBean msg, String title, int layoutType) {
        this.msg = msg;
        this.title = title;
        this.layoutType = layoutType;
    }

    /**
     * The fourth argument is stored as isNewMsg, so isNewMsg() later returns the value passed here
     * as isSystemMsg.
     */
    public MsgContact(MessageBean bean, String title, int resource, boolean isSystemMsg) {
        this.msg = bean;
        this.layoutType = resource;
        this.title = title;
        this.isNewMsg = isSystemMsg;
    }

    public MessageBean getMsg() {
        return msg;
    }

    public void setMsg(MessageBean msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
