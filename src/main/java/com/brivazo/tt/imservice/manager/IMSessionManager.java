/*
 * Keeps the recent-session list in memory, keyed by session key. After login, reqRecentSessions
 * asks the server, and onRepRecentSessions replaces the whole map, hands unread counts to
 * IMUnreadMsgManager and marks the list ready. After that, IMMessageManager calls updateSession
 * for each sent or received message, and addGroupSession adds empty group sessions.
 * buildRecentList joins each session with group or contact data, unread counts and per-user
 * notification settings for the UI. Removing a session is a request and answer pair whose outcome
 * is posted as SessionEvents.
 */
package com.brivazo.tt.imservice.manager;

import android.content.Context;
import android.util.Log;

import com.brivazo.tt.DB.entity.GroupEntity;
import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.DB.entity.SessionEntity;
import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.DB.sp.ConfigurationSp;
import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.imservice.entity.RecentInfo;
import com.brivazo.tt.imservice.event.SessionEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * 最近会话. 登录后请求 {"cmd":"sessions"}, 应答的 list 每项为
 * {peerId, type, updated, unread, latestMsgId, latestFromId, latestMsgType, latestContent(加密), peerName, peerAvatar};
 * 之后随收发的消息更新. 删除会话: {"cmd":"removeSession","peerId","type"}, 应答 result 0 为成功.
 */
public class IMSessionManager {

    private static final String TAG = "IMSessionManager";

    private static IMSessionManager inst = new IMSessionManager();

    public static IMSessionManager instance() {
        return inst;
    }

    private IMSessionManager() {
    }

    /**
     * Written on the socket read thread and read on UI threads, hence the concurrent map; keys
     * take the "type_peerId" form.
     */
    private final Map<String, SessionEntity> sessionMap = new ConcurrentHashMap<>();
    /**
     * Becomes true only after a sessions answer has been applied; reset sets it back to false.
     */
    private volatile boolean sessionListReady = false;

    void reqRecentSessions() {
        try {
            JSONObject packet = new JSONObject();
            packet.put("cmd", "sessions");
            IMSocketManager.instance().sendRequest(packet);
        } catch (JSONException e) {
            Log.e(TAG, "sessions packet: " + e);
        }
    }

    void onRepRecentSessions(JSONObject packet) throws JSONException {
        JSONArray list = packet.getJSONArray("list");
        Map<String, Integer> unread = new HashMap<>();
        // The answer replaces the list rather than merging into it, so sessions created locally
        // since login disappear unless the server lists them.
        sessionMap.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            SessionEntity session = new SessionEntity(item.getInt("peerId"), item.getInt("type"));
            session.setUpdated(item.getInt("updated"));
            // A latestMsgId of 0 or a missing one means the session has no last message, and only
            // updated is set.
            if (item.optInt("latestMsgId") != 0) {
                int fromId = item.getInt("latestFromId");
                // The stored message needs a receiver. With loginId 7 and single-chat peer 42,
                // latestFromId 42 gives toId 7, and latestFromId 7 gives toId 42. For group
                // sessions toId is always the group id.
                int toId = session.getPeerType() == DBConstant.SESSION_TYPE_SINGLE && fromId == session.getPeerId()
                        ? IMLoginManager.instance().getLoginId() : session.getPeerId();
                // buildMessage decrypts latestContent and may return a location message; only its
                // display fields are copied into the session.
                MessageEntity latest = IMMessageManager.instance().buildMessage(item.getInt("latestMsgId"),
                        fromId, toId, item.getInt("latestMsgType"),
                        item.getString("latestContent"), item.getInt("updated"));
                session.setLatestMsg(latest.getMsgId(), latest.getFromId(), latest.getDisplayType(),
                        latest.getContent(), item.getInt("updated"));
            }
            // Single-chat entries that carry peerName register the peer with IMContactManager, so
            // buildRecentList can find a name for them. A JSON null becomes a Java null.
            if (session.getPeerType() == DBConstant.SESSION_TYPE_SINGLE && item.has("peerName")) {
                IMContactManager.instance().addStranger(session.getPeerId(),
                        item.isNull("peerName") ? null : item.getString("peerName"),
                        item.isNull("peerAvatar") ? null : item.getString("peerAvatar"));
            }
            sessionMap.put(session.getSessionKey(), session);
            // A missing unread field throws here, aborting the answer before sessionListReady is
            // set and before any counts are handed on.
            unread.put(session.getSessionKey(), item.getInt("unread"));
        }
        sessionListReady = true;
        // Unread counts are delivered before the success event, so listeners that rebuild the list
        // already see them.
        IMUnreadMsgManager.instance().onUnreadList(unread);
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_SUCCESS);
    }

    /**
     * 发出或收到一条消息后, 它成为所在会话的最后一条消息
     */
    void updateSession(MessageEntity msg, int peerId) {
        SessionEntity session = sessionMap.get(msg.getSessionKey());
        // A message in a session not yet in the map creates that session, using the peerId the
        // caller passes in.
        if (session == null) {
            session = new SessionEntity(peerId, msg.getSessionType());
            sessionMap.put(session.getSessionKey(), session);
        }
        session.setLatestMsg(msg.getMsgId(), msg.getFromId(), msg.getDisplayType(), msg.getContent(), msg.getUpdated());
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    /**
     * 新建的群: 加一个还没有消息的会话
     */
    void addGroupSession(GroupEntity group) {
        String key = group.getSessionKey();
        // An existing session is left untouched, so its last message and time survive; the update
        // event is posted in either case.
        if (!sessionMap.containsKey(key)) {
            SessionEntity session = new SessionEntity(group.getPeerId(), DBConstant.SESSION_TYPE_GROUP);
            session.setUpdated(group.getCreated());
            sessionMap.put(key, session);
        }
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    public boolean isSessionListReady() {
        return sessionListReady;
    }

    /**
     * 全部最近会话, 最近更新的在前
     */
    public List<RecentInfo> getRecentListInfo(Context ctx) {
        return buildRecentList(ctx, false);
    }

    /**
     * 群会话, 最近更新的在前
     */
    public List<RecentInfo> getRecentGroupListInfo(Context ctx) {
        return buildRecentList(ctx, true);
    }

    private List<RecentInfo> buildRecentList(Context ctx, boolean groupOnly) {
        List<SessionEntity> sessions = new ArrayList<>(sessionMap.values());
        Collections.sort(sessions, new Comparator<SessionEntity>() {
            @Override
            public int compare(SessionEntity a, SessionEntity b) {
                // Sorts by updated in descending order: a=100 and b=200 give 100, a positive
                // result, so b (the newer one) comes first.
                return b.getUpdated() - a.getUpdated();
            }
        });
        // Notification settings are stored per user and are read here for the current loginId.
        ConfigurationSp cfg = ConfigurationSp.instance(ctx, IMLoginManager.instance().getLoginId());
        IMContactManager contactMgr = IMContactManager.instance();
        List<RecentInfo> result = new ArrayList<>();
        for (SessionEntity session : sessions) {
            boolean isGroup = session.getPeerType() == DBConstant.SESSION_TYPE_GROUP;
            if (groupOnly && !isGroup) {
                continue;
            }
            String name = null;
            List<String> avatars = new ArrayList<>();
            int userCont = 0;
            if (isGroup) {
                GroupEntity group = IMGroupManager.instance().findGroup(session.getPeerId());
                // A group not yet loaded leaves name null, no avatars and a user count of 0.
                if (group != null) {
                    name = group.getMainName();
                    userCont = group.getUserCnt();
                    // Adds one avatar per member in the group's order; members unknown to
                    // IMContactManager get a null in their place.
                    for (Integer memberId : group.getUserList()) {
                        UserEntity member = contactMgr.findUser(memberId);
                        avatars.add(member == null ? null : member.getAvatar());
                    }
                }
            } else {
                UserEntity user = contactMgr.findUser(session.getPeerId());
                if (user != null) {
                    name = user.getMainName();
                    avatars.add(user.getAvatar());
                }
                // A single chat counts two users: the peer and the current login.
                userCont = 2;
            }
            String key = session.getSessionKey();
            result.add(new RecentInfo(session, name, avatars, userCont,
                    IMUnreadMsgManager.instance().getUnreadCount(key),
                    cfg.getCfg(key, ConfigurationSp.CfgDimension.NOTIFICATION)));
        }
        return result;
    }

    /**
     * 请服务器删除会话; 发不出去时立即报失败
     */
    public void reqRemoveSession(RecentInfo recentInfo) {
        // START_THE_REQUEST_DATA is posted first. REMOVE_SESSION_RETURN follows either here, when
        // sending fails, or when the answer arrives.
        EventBus.getDefault().post(SessionEvent.START_THE_REQUEST_DATA);
        boolean sent = false;
        try {
            JSONObject packet = new JSONObject();
            packet.put("cmd", "removeSession");
            packet.put("peerId", recentInfo.getPeerId());
            packet.put("type", recentInfo.getSessionType());
            sent = IMSocketManager.instance().sendRequest(packet);
        } catch (JSONException e) {
            Log.e(TAG, "removeSession packet: " + e);
        }
        if (!sent) {
            EventBus.getDefault().post(SessionEvent.REMOVE_SESSION_FAILURE);
            EventBus.getDefault().post(SessionEvent.REMOVE_SESSION_RETURN);
        }
    }

    void onRepRemoveSession(JSONObject packet) throws JSONException {
        if (packet.getInt("result") != 0) {
            EventBus.getDefault().post(SessionEvent.REMOVE_SESSION_FAILURE);
            EventBus.getDefault().post(SessionEvent.REMOVE_SESSION_RETURN);
            return;
        }
        // The key is rebuilt from the answer's own type and peerId (type 1 and peerId 42 give
        // "1_42"), so no record of the request is needed.
        String key = packet.getInt("type") + "_" + packet.getInt("peerId");
        sessionMap.remove(key);
        // The session's unread count is dropped along with it.
        IMUnreadMsgManager.instance().remove(key);
        EventBus.getDefault().post(SessionEvent.REMOVE_SESSION_RETURN);
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    void reset() {
        sessionMap.clear();
        sessionListReady = false;
    }
}
