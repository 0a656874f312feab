/*
 * Sends and receives chat messages over IMSocketManager and records each one in the local database
 * through DBInterface. sendText stores a message as sending, keeps it in pending under its local
 * id and queues it; later, onSendAck or a disconnect resolves it to success or failure, and each
 * outcome posts a MessageEvent. Incoming live and offline messages go through parse and
 * buildMessage, which decrypt the content. Live messages also update the session, the unread
 * counts and EventBus, while offline ones are only stored. The receive and ack handlers run on the
 * socket read thread and sendText on the caller's thread, which is why pending is a concurrent
 * map.
 */
package com.brivazo.tt.imservice.manager;

import android.util.Log;

import com.brivazo.tt.DB.DBInterface;
import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.Security;
import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.config.MessageConstant;
import com.brivazo.tt.imservice.entity.LocationMessage;
import com.brivazo.tt.imservice.event.MessageEvent;
import com.brivazo.tt.imservice.support.SequenceNumberMaker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * 消息收发.
 * 发: {"cmd":"send","seq":本地msgId,"to":对方或群id,"msgType":1|17,"content":加密内容,"created":秒},
 * 应答 {"cmd":"sendAck","seq":..,"result":0,"msgId":服务器id}.
 * 收: {"cmd":"msg","msgId","from","to","msgType","content","created"};
 * 登录后先收到不在线时的消息 {"cmd":"offline","list":[同 msg]} (其未读数随最近会话给出).
 * 每条消息都存进本地库 (DBInterface).
 */
public class IMMessageManager {

    private static final String TAG = "IMMessageManager";
    private static final Charset UTF8 = Charset.forName("utf-8");

    private static IMMessageManager inst = new IMMessageManager();

    public static IMMessageManager instance() {
        return inst;
    }

    private IMMessageManager() {
    }

    /** 已发出、等服务器应答的消息, 以本地 msgId 为键 */
    private final Map<Integer, MessageEntity> pending = new ConcurrentHashMap<>();

    /**
     * 向会话发一条文字; 返回已存库的消息 (状态为发送中, 发不出去时为失败)
     */
    public MessageEntity sendText(String sessionKey, String text) {
        // sessionKey has the form "type_peerId": "1_42" gives sessionType 1 and peerId 42. A key
        // without '_' gives split -1, and substring throws.
        int split = sessionKey.indexOf('_');
        int sessionType = Integer.parseInt(sessionKey.substring(0, split));
        int peerId = Integer.parseInt(sessionKey.substring(split + 1));
        int now = (int) (System.currentTimeMillis() / 1000);
        MessageEntity msg = new MessageEntity();
        msg.setMsgId(SequenceNumberMaker.getInstance().makelocalUniqueMsgId());
        msg.setFromId(IMLoginManager.instance().getLoginId());
        msg.setToId(peerId);
        msg.setMsgType(sessionType == DBConstant.SESSION_TYPE_GROUP
                ? DBConstant.MSG_TYPE_GROUP_TEXT : DBConstant.MSG_TYPE_SINGLE_TEXT);
        msg.setDisplayType(DBConstant.SHOW_ORIGIN_TEXT_TYPE);
        msg.setContent(text);
        msg.setStatus(MessageConstant.MSG_SENDING);
        msg.setCreated(now);
        msg.setUpdated(now);
        // true marks the current login as the sender, the same test buildMessage applies by
        // comparing fromId with loginId.
        msg.buildSessionKey(true);
        // Stored before sending so the message exists locally even if sending fails; fail or
        // onSendAck later rewrites it with its final status.
        DBInterface.instance().insertOrUpdateMessage(msg);
        IMSessionManager.instance().updateSession(msg, peerId);

        boolean sent = false;
        // Registered before sendRequest, so an ack that arrives on the read thread right after
        // queuing still finds the message.
        pending.put(msg.getMsgId(), msg);
        try {
            JSONObject packet = new JSONObject();
            packet.put("cmd", "send");
            packet.put("seq", msg.getMsgId());
            packet.put("to", peerId);
            packet.put("msgType", msg.getMsgType());
            // The content field carries the bytes of getSendContent decoded as UTF-8; on receipt,
            // buildMessage passes the same field through Security.DecryptMsg.
            packet.put("content", new String(msg.getSendContent(), UTF8));
            packet.put("created", now);
            sent = IMSocketManager.instance().sendRequest(packet);
        } catch (JSONException e) {
            Log.e(TAG, "send packet: " + e);
        }
        // false means the socket was not connected, so the message fails at once. true only means
        // the packet was queued, not that it was written.
        if (!sent) {
            fail(msg);
        }
        return msg;
    }

    void onSendAck(JSONObject packet) throws JSONException {
        // seq is the local msgId sent in sendText. An unknown seq, or one already failed (for
        // example by a disconnect), is ignored.
        MessageEntity msg = pending.remove(packet.getInt("seq"));
        if (msg == null) {
            return;
        }
        if (packet.getInt("result") != 0) {
            fail(msg);
            return;
        }
        // The local id is replaced by the server's id; the message has already left pending, so
        // its map key is not affected.
        msg.setMsgId(packet.getInt("msgId"));
        msg.setStatus(MessageConstant.MSG_SUCCESS);
        DBInterface.instance().insertOrUpdateMessage(msg);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_OK, msg));
    }

    private void fail(MessageEntity msg) {
        // Removing here lets sendText, onSendAck and the disconnect loop all share this method.
        pending.remove(msg.getMsgId());
        msg.setStatus(MessageConstant.MSG_FAILURE);
        DBInterface.instance().insertOrUpdateMessage(msg);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, msg));
    }

    /**
     * 连接断开: 还没有应答的消息都算发送失败
     */
    void onMsgServerDisconnected() {
        // Iterates over a copy, because fail removes each message from pending.
        for (MessageEntity msg : new ArrayList<>(pending.values())) {
            fail(msg);
        }
    }

    void onRecvMessage(JSONObject packet) throws JSONException {
        MessageEntity msg = parse(packet);
        DBInterface.instance().insertOrUpdateMessage(msg);
        IMSessionManager.instance().updateSession(msg, msg.getPeerId(false));
        IMUnreadMsgManager.instance().add(msg);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.HANDLER_IM_MESSAGE_RECEIVED, msg));
    }

    void onRecvOfflineMessages(JSONObject packet) throws JSONException {
        JSONArray list = packet.getJSONArray("list");
        List<MessageEntity> messages = new ArrayList<>();
        // Every item is parsed before any is stored, so one malformed item throws a JSONException
        // and none of the list is saved.
        for (int i = 0; i < list.length(); i++) {
            messages.add(parse(list.getJSONObject(i)));
        }
        for (MessageEntity msg : messages) {
            DBInterface.instance().insertOrUpdateMessage(msg);
        }
    }

    private MessageEntity parse(JSONObject packet) throws JSONException {
        return buildMessage(packet.getInt("msgId"), packet.getInt("from"), packet.getInt("to"),
                packet.getInt("msgType"), packet.getString("content"), packet.getInt("created"));
    }

    /**
     * 由服务器给出的字段还原一条已发送成功的消息: 解密内容, 位置消息解析成 LocationMessage
     */
    MessageEntity buildMessage(int msgId, int fromId, int toId, int msgType, String encrypted, int created) {
        MessageEntity msg = new MessageEntity();
        msg.setMsgId(msgId);
        msg.setFromId(fromId);
        msg.setToId(toId);
        msg.setMsgType(msgType);
        msg.setContent(Security.getInstance().DecryptMsg(encrypted));
        msg.setDisplayType(DBConstant.SHOW_ORIGIN_TEXT_TYPE);
        msg.setStatus(MessageConstant.MSG_SUCCESS);
        msg.setCreated(created);
        msg.setUpdated(created);
        // true when the current login sent the message, for example a recent-session entry whose
        // latestFromId is the user's own id.
        msg.buildSessionKey(fromId == IMLoginManager.instance().getLoginId());
        String content = msg.getContent();
        // Content that matches both markers is parsed into a LocationMessage; if that parse fails,
        // the plain message is returned instead.
        if (content.startsWith(MessageConstant.IMAGE_MSG_START) && content.endsWith(MessageConstant.LOCATION_END)) {
            try {
                return LocationMessage.parseFromNet(msg);
            } catch (JSONException e) {
                Log.e(TAG, "bad location message " + msgId + ": " + e);
            }
        }
        return msg;
    }

    void reset() {
        // Pending sends are dropped without a failure event.
        pending.clear();
    }
}
