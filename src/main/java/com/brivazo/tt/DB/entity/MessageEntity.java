/*
 * Carries one chat message between the database, the socket layer and the UI, and derives its
 * session from the message type and direction. isGroupMsg picks the session type and getPeerId
 * picks the other side. buildSessionKey joins the two into the key used by the Message table and
 * the session list. getSendContent produces the encrypted bytes that go to the server.
 */
package com.brivazo.tt.DB.entity;

import com.brivazo.tt.Security;
import com.brivazo.tt.config.DBConstant;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 一条聊天消息, 即 Message 表的一行. id 是本地库的行 id (未入库时为 null);
 * msgId 在发送成功前是本地序号, 之后是服务器给的 id. 时间以秒计.
 */
public class MessageEntity implements Serializable {

    /**
     * A Long so that null can mean not yet stored; DBInterface.insertOrUpdateMessage sets it after
     * saving.
     */
    protected Long id;
    protected int msgId;
    protected int fromId;
    protected int toId;
    protected String sessionKey;
    protected String content;
    protected int msgType;
    protected int displayType;
    protected int status;
    protected int created;
    protected int updated;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public boolean isGroupMsg() {
        // Only MSG_TYPE_GROUP_TEXT (17) counts as a group message; every other type, including
        // unknown ones, is treated as single chat.
        return msgType == DBConstant.MSG_TYPE_GROUP_TEXT;
    }

    public int getSessionType() {
        return isGroupMsg() ? DBConstant.SESSION_TYPE_GROUP : DBConstant.SESSION_TYPE_SINGLE;
    }

    /**
     * 会话对方: 群消息是群 id (toId); 单聊中自己发的是 toId, 收到的是 fromId
     */
    public int getPeerId(boolean isSend) {
        // Example: when user 7 sends to user 12, toId 12 is the peer. When 7 receives from 12,
        // fromId 12 is the peer. Either way the session is "1_12".
        if (isGroupMsg() || isSend) {
            return toId;
        }
        return fromId;
    }

    public void buildSessionKey(boolean isSend) {
        // The key is computed once and stored, so call this after msgType, fromId and toId are
        // set. A group text to group 3 gives "2_3".
        sessionKey = getSessionType() + "_" + getPeerId(isSend);
    }

    /**
     * 发往服务器的内容: 加密后的文字 (Security), UTF-8
     */
    public byte[] getSendContent() {
        // EncryptMsg already returns Base64 ASCII bytes, so decoding them as UTF-8 and encoding
        // back yields the same bytes.
        String encrypted = new String(Security.getInstance().EncryptMsg(getContent()), Charset.forName("utf-8"));
        return encrypted.getBytes(Charset.forName("utf-8"));
    }
}
