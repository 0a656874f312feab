/*
 * Keeps one recent conversation. Its key is fixed at construction from peerType and peerId.
 * setLatestMsg replaces all of the last-message fields and the update time in one call.
 */
package com.brivazo.tt.DB.entity;

/**
 * 最近会话: 对方 (peerId, peerType), 最后一条消息 (id, 发送者, 显示类型, 文字) 与更新时间 (秒).
 * 新建的群会话还没有消息时, 最后一条消息为空.
 */
public class SessionEntity {

    private String sessionKey;
    private int peerId;
    private int peerType;
    private int latestMsgId;
    private int talkId;
    private int latestMsgDisplayType;
    private String latestMsgData;
    private int updated;

    public SessionEntity(int peerId, int peerType) {
        this.peerId = peerId;
        this.peerType = peerType;
        // Built in the same "type_peerId" form as PeerEntity.getSessionKey, so both find the same
        // session; peerType 2 with peerId 3 gives "2_3".
        this.sessionKey = peerType + "_" + peerId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getPeerId() {
        return peerId;
    }

    public int getPeerType() {
        return peerType;
    }

    public int getLatestMsgId() {
        return latestMsgId;
    }

    public int getTalkId() {
        return talkId;
    }

    public int getLatestMsgDisplayType() {
        return latestMsgDisplayType;
    }

    public String getLatestMsgData() {
        return latestMsgData;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    /**
     * Also overwrites updated; setUpdated, by contrast, changes only the time and leaves the last
     * message as it was.
     */
    public void setLatestMsg(int msgId, int talkId, int displayType, String data, int updated) {
        this.latestMsgId = msgId;
        this.talkId = talkId;
        this.latestMsgDisplayType = displayType;
        this.latestMsgData = data;
        this.updated = updated;
    }
}
