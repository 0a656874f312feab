/*
 * Builds one display row for the session list. It copies a SessionEntity's fields at construction
 * and adds the peer's name, avatars, member count, unread count and mute flag. Later changes to
 * that SessionEntity do not reach the row; only the mute flag and the search fields can change
 * afterwards. The text getters take a Context, which they use to turn location messages and
 * unknown names into string resources.
 */
package com.brivazo.tt.imservice.entity;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.tt.DB.entity.SessionEntity;
import com.brivazo.tt.R;
import com.brivazo.tt.config.DBConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表的一行: 会话、对方的名字与头像 (群为各成员头像)、未读数、是否免打扰.
 * 搜索结果可改为显示命中的那条消息 (setIsScarchMsg / setNewScarchMsg).
 */
public class RecentInfo {

    private String sessionKey;
    private int peerId;
    private int sessionType;
    private int latestMsgId;
    private int latestMsgDisplayType;
    private String latestMsgData;
    private int updateTime;
    private int unReadCnt;
    private boolean isForbidden;
    private String name;
    /**
     * Filled by copying the constructor's list; getAvatar returns this internal list rather than a
     * copy.
     */
    private List<String> avatar = new ArrayList<>();
    private int userCont;
    private boolean isScarchMsg;
    private String newScarchMsg;

    public RecentInfo(SessionEntity session, String name, List<String> avatar, int userCont,
                      int unReadCnt, boolean isForbidden) {
        this.sessionKey = session.getSessionKey();
        this.peerId = session.getPeerId();
        // peerType becomes sessionType, which isGroup compares with SESSION_TYPE_GROUP.
        this.sessionType = session.getPeerType();
        this.latestMsgId = session.getLatestMsgId();
        this.latestMsgDisplayType = session.getLatestMsgDisplayType();
        this.latestMsgData = session.getLatestMsgData();
        this.updateTime = session.getUpdated();
        this.name = name;
        this.avatar.addAll(avatar);
        this.userCont = userCont;
        this.unReadCnt = unReadCnt;
        this.isForbidden = isForbidden;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getPeerId() {
        return peerId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public boolean isGroup() {
        return sessionType == DBConstant.SESSION_TYPE_GROUP;
    }

    public int getLatestMsgId() {
        return latestMsgId;
    }

    /**
     * 最后一条消息的显示文字: 位置消息显示为 "[Location]"; 没有消息为空串
     */
    public String getLatestMsgData(Context context) {
        // The display type is checked first, so a location message shows the resource text
        // whatever its stored data holds.
        if (latestMsgDisplayType == DBConstant.SHOW_LOCATION_TYPE) {
            return context.getString(R.string.tt_location_msg);
        }
        // null data, as in a new group session with no messages, comes back as an empty string.
        return latestMsgData == null ? "" : latestMsgData;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getUnReadCnt() {
        return unReadCnt;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean isForbidden) {
        this.isForbidden = isForbidden;
    }

    /**
     * 对方的名字; 还不知道名字时为 "User 12" / "Group 3"
     */
    public String getName(Context context) {
        // A null or empty name falls back to a resource formatted with peerId. For example, peerId
        // 12 gets the unnamed-user text in a single chat and the unnamed-group text in a group
        // chat.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return context.getString(isGroup() ? R.string.tt_unnamed_group : R.string.tt_unnamed_user, peerId);
    }

    public List<String> getAvatar() {
        return avatar;
    }

    public int getUserCont() {
        return userCont;
    }

    public boolean isScarchMsg() {
        return isScarchMsg;
    }

    public void setIsScarchMsg(boolean isScarchMsg) {
        // When set, newScarchMsg holds the matched message text to show for this row.
        this.isScarchMsg = isScarchMsg;
    }

    public String getNewScarchMsg() {
        return newScarchMsg;
    }

    public void setNewScarchMsg(String newScarchMsg) {
        this.newScarchMsg = newScarchMsg;
    }
}
