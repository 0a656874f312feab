/*
 * Holds the last user with a new message, the last user tied to moments, and a count of new
 * messages, and unlike most beans here it does not extend BaseBean.
 */
package com.qualerex.dcyy.common.bean.entity;

public class Notity {
    private User lastNewMsgUserInfo;
    private User lastMomentsUserInfo;
    private int newMsgNum;

    public User getLastMomentsUserInfo() {
        return lastMomentsUserInfo;
    }

    public void setLastMomentsUserInfo(User lastMomentsUserInfo) {
        this.lastMomentsUserInfo = lastMomentsUserInfo;
    }

    public User getLastNewMsgUserInfo() {
        return lastNewMsgUserInfo;
    }

    public void setLastNewMsgUserInfo(User lastNewMsgUserInfo) {
        this.lastNewMsgUserInfo = lastNewMsgUserInfo;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }
}
