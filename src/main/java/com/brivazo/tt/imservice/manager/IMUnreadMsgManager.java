package com.brivazo.tt.imservice.manager;

import android.content.Context;
import android.util.Log;

import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.DB.sp.ConfigurationSp;
import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.imservice.event.UnreadContEvent;
import com.brivazo.tt.imservice.event.UnreadEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * 各会话的未读数. 登录后由最近会话应答给出 (服务器记着每个会话的未读), 之后收到消息加一,
 * 读过 (readUnreadSession) 清零并告诉服务器 {"cmd":"read","peerId":..,"type":..}.
 * 正在聊天的会话 (setChattingSessionKey) 收到的消息直接算已读.
 * 每次变化都发 UnreadEvent 和 UnreadContEvent (全部未读, 群未读; 都不计免打扰的会话).
 */
public class IMUnreadMsgManager {

    private static final String TAG = "IMUnreadMsgManager";

    private static IMUnreadMsgManager inst = new IMUnreadMsgManager();

    public static IMUnreadMsgManager instance() {
        return inst;
    }

    private IMUnreadMsgManager() {
    }

    private final Map<String, Integer> unreadMap = new ConcurrentHashMap<>();
    private volatile String chattingSessionKey = null;

    /**
     * 聊天界面打开一个会话时设为它的 key, 离开时设为 null
     */
    public void setChattingSessionKey(String sessionKey) {
        this.chattingSessionKey = sessionKey;
    }

    void onUnreadList(Map<String, Integer> unread) {
        unreadMap.clear();
        for (Map.Entry<String, Integer> e : unread.entrySet()) {
            if (e.getValue() > 0) {
                unreadMap.put(e.getKey(), e.getValue());
            }
        }
        EventBus.getDefault().post(new UnreadEvent(UnreadEvent.Event.UNREAD_MSG_LIST_OK, null));
        postTotal();
    }

    /**
     * 收到一条别人发来的消息
     */
    void add(MessageEntity msg) {
        String key = msg.getSessionKey();
        if (key.equals(chattingSessionKey)) {
            sendRead(key);
            return;
        }
        Integer count = unreadMap.get(key);
        unreadMap.put(key, count == null ? 1 : count + 1);
        EventBus.getDefault().post(new UnreadEvent(UnreadEvent.Event.UNREAD_MSG_RECEIVED, key));
        postTotal();
    }

    /**
     * 会话的未读消息已读: 清零, 告诉服务器
     */
    public void readUnreadSession(String sessionKey) {
        unreadMap.remove(sessionKey);
        sendRead(sessionKey);
        EventBus.getDefault().post(new UnreadEvent(UnreadEvent.Event.SESSION_READED_UNREAD_MSG, sessionKey));
        postTotal();
    }

    /**
     * 会话被删除: 服务器已清掉它的未读
     */
    void remove(String sessionKey) {
        if (unreadMap.remove(sessionKey) != null) {
            postTotal();
        }
    }

    private void sendRead(String sessionKey) {
        int split = sessionKey.indexOf('_');
        try {
            JSONObject packet = new JSONObject();
            packet.put("cmd", "read");
            packet.put("type", Integer.parseInt(sessionKey.substring(0, split)));
            packet.put("peerId", Integer.parseInt(sessionKey.substring(split + 1)));
            IMSocketManager.instance().sendRequest(packet);
        } catch (JSONException e) {
            Log.e(TAG, "read packet: " + e);
        }
    }

    public int getUnreadCount(String sessionKey) {
        Integer count = unreadMap.get(sessionKey);
        return count == null ? 0 : count;
    }

    /**
     * {全部会话的未读数, 其中群会话的未读数}, 免打扰的会话不计
     */
    public int[] getTotalUnreadCount() {
        int total = 0;
        int group = 0;
        Context ctx = IMLoginManager.instance().getContext();
        int loginId = IMLoginManager.instance().getLoginId();
        for (Map.Entry<String, Integer> e : unreadMap.entrySet()) {
            String key = e.getKey();
            if (ctx != null && ConfigurationSp.instance(ctx, loginId).getCfg(key, ConfigurationSp.CfgDimension.NOTIFICATION)) {
                continue;
            }
            total += e.getValue();
            if (key.startsWith(DBConstant.SESSION_TYPE_GROUP + "_")) {
                group += e.getValue();
            }
        }
        return new int[]{total, group};
    }

    /**
     * 重发未读总数 (如会话的免打扰设置变了)
     */
    public void postTotal() {
        int[] count = getTotalUnreadCount();
        EventBus.getDefault().post(new UnreadContEvent(count[0], count[1]));
    }

    void reset() {
        unreadMap.clear();
        chattingSessionKey = null;
        postTotal();
    }
}
