/*
 * Drives one login session. login clears the other managers' per-login state and asks
 * IMSocketManager to connect. Once connected, the socket read thread calls onMsgServerConnected to
 * send the login packet, and onRepLogin turns the server's userId into loginId, opens that user's
 * database and requests sessions and groups. identity and loginId are volatile because the
 * caller's thread and the socket read thread both write them. logOut undoes all of this, and
 * getLoginInfo reports an identity only while loginId is set and the socket is in the connected
 * state.
 */
package com.brivazo.tt.imservice.manager;

import android.content.Context;
import android.util.Log;

import com.brivazo.tt.DB.DBInterface;
import com.brivazo.tt.DB.sp.LoginSp;
import com.brivazo.tt.DB.sp.SpLoginIdentity;
import com.brivazo.tt.imservice.event.SocketEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录管理: login 保存登录名和密码的 MD5 (与 user/login 所发的相同, LoginSp 也只存它), 请 IMSocketManager 连接; 连上后发登录包
 * {"cmd":"login","name":imName,"password":MD5(密码)}. 服务器应答 {"cmd":"login","result":0,"userId":N}
 * 后 loginId 即 N: 打开本用户的聊天库, 再取最近会话和群列表.
 * 同一账号在别处登录时服务器发 {"cmd":"kickout"} 并断开, 此时 isKickout 为 true.
 */
public class IMLoginManager {

    private static final String TAG = "IMLoginManager";

    private static IMLoginManager inst = new IMLoginManager();

    public static IMLoginManager instance() {
        return inst;
    }

    private IMLoginManager() {
    }

    private Context ctx;
    /**
     * Holds userId 0 until the server accepts the login; on success it is replaced by a new
     * object, not changed in place.
     */
    private volatile SpLoginIdentity identity = null;
    /**
     * 0 means not logged in; IMService treats 0 as one of its conditions for starting an automatic
     * login.
     */
    private volatile int loginId = 0;
    /** 是否因被踢下线而退出 */
    private volatile boolean isKickout = false;

    /**
     * 由 IMService 创建时调用
     */
    public void onStartIMManager(Context ctx) {
        // Keeps the application context, which onRepLogin and logOut pass to LoginSp and the
        // database.
        this.ctx = ctx.getApplicationContext();
    }

    public Context getContext() {
        return ctx;
    }

    public void login(String imName, String password) {
        identity = new SpLoginIdentity(imName, password, 0);
        // Clearing loginId first makes getLoginInfo return null until the new login is answered.
        loginId = 0;
        isKickout = false;
        // 会话、群、未读和待确认的消息属于上一次登录
        IMMessageManager.instance().reset();
        IMSessionManager.instance().reset();
        IMGroupManager.instance().reset();
        IMUnreadMsgManager.instance().reset();
        // Connecting comes last, so the resets above finish before the connection thread starts
        // and any packet can arrive.
        IMSocketManager.instance().reqConnectMsgServer();
    }

    /**
     * 连上消息服务器后 (读线程) 发登录包
     */
    void onMsgServerConnected() {
        // Read once into a local, so a concurrent logOut setting identity to null cannot change it
        // halfway through this method.
        SpLoginIdentity id = identity;
        if (id == null) {
            return;
        }
        try {
            JSONObject packet = new JSONObject();
            packet.put("cmd", "login");
            packet.put("name", id.getLoginName());
            packet.put("password", id.getPwd());
            IMSocketManager.instance().sendRequest(packet);
        } catch (JSONException e) {
            Log.e(TAG, "login packet: " + e);
        }
    }

    void onRepLogin(JSONObject packet) throws JSONException {
        SpLoginIdentity id = identity;
        if (id == null) {
            return;
        }
        if (packet.getInt("result") != 0) {
            Log.e(TAG, "login refused: " + packet.optString("msg"));
            // A refused login closes the connection, and the socket status goes back to NONE.
            IMSocketManager.instance().disconnectMsgServer();
            return;
        }
        int userId = packet.getInt("userId");
        // Same name and password hash, now carrying userId; this is the identity LoginSp stores
        // and IMService later reads for automatic login.
        identity = new SpLoginIdentity(id.getLoginName(), id.getPwd(), userId);
        LoginSp.setLoginIdentity(ctx, identity);
        DBInterface.instance().initDbHelp(ctx, userId);
        // loginId is published only after the per-user database is opened, so a non-zero loginId
        // implies initDbHelp has run.
        loginId = userId;
        IMSessionManager.instance().reqRecentSessions();
        IMGroupManager.instance().reqGroupList();
    }

    void onKickout() {
        Log.d(TAG, "kicked out: the account logged in elsewhere");
        // Only the flag is set here. The server's own disconnect ends the read loop, and IMService
        // checks this flag to skip automatic login.
        isKickout = true;
    }

    /**
     * 断开消息服务器并清除本次登录和各 manager 的数据
     */
    public void logOut() {
        IMSocketManager.instance().disconnectMsgServer();
        SpLoginIdentity saved = ctx == null ? null : LoginSp.getLoginIdentity(ctx);
        if (saved != null) {
            // loginId 0: LoginSp 不再给出这个身份, 下次启动不会自动登录
            LoginSp.setLoginIdentity(ctx, new SpLoginIdentity(saved.getLoginName(), null, 0));
        }
        identity = null;
        loginId = 0;
        IMMessageManager.instance().reset();
        IMSessionManager.instance().reset();
        IMGroupManager.instance().reset();
        IMUnreadMsgManager.instance().reset();
        IMContactManager.instance().reset();
        DBInterface.instance().close();
    }

    public void setKickout(boolean isKickout) {
        this.isKickout = isKickout;
    }

    public boolean isKickout() {
        return isKickout;
    }

    public int getLoginId() {
        return loginId;
    }

    /**
     * 已登录且连接未断时为本次登录的身份, 否则为 null
     */
    public SpLoginIdentity getLoginInfo() {
        if (loginId == 0 || IMSocketManager.instance().getSocketStatus() != SocketEvent.CONNECT_MSG_SERVER_SUCCESS) {
            return null;
        }
        return identity;
    }
}
