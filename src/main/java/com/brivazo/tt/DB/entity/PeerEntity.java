/*
 * Base class for chat peers. Subclasses fill the protected fields and supply getType, which
 * getSessionKey joins with peerId.
 */
package com.brivazo.tt.DB.entity;

/**
 * 会话的对方: 用户或群. 会话 key 为 "类型_peerId"
 */
public abstract class PeerEntity {

    protected int peerId;
    protected String mainName;
    protected String avatar;

    public int getPeerId() {
        return peerId;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** DBConstant.SESSION_TYPE_SINGLE 或 SESSION_TYPE_GROUP */
    public abstract int getType();

    public String getSessionKey() {
        // Example: a user with peerId 12 gives "1_12" and a group with id 3 gives "2_3". This is
        // the same format SessionEntity and MessageEntity build.
        return getType() + "_" + peerId;
    }
}
