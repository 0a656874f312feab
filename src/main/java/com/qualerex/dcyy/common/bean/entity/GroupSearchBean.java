/*
 * One search hit: the sender's id, name and avatar, the message id, the matched text and the time,
 * with getters and setters only.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 群消息搜索的一条结果
 */
public class GroupSearchBean extends BaseBean {
    private int userId;
    /**
     * Identifies the message itself, separately from userId, which identifies the sender.
     */
    private int messageId;
    private String userName;
    private String avatar;
    private String contString;
    /**
     * A String kept exactly as received; nothing here parses or formats it.
     */
    private String time;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContString() {
        return contString;
    }

    public void setContString(String contString) {
        this.contString = contString;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
