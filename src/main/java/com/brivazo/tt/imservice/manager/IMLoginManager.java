package com.brivazo.tt.imservice.manager;

import android.content.Context;

import com.brivazo.tt.DB.sp.LoginSp;
import com.brivazo.tt.DB.sp.SpLoginIdentity;
import com.brivazo.tt.imservice.event.SocketEvent;

/**
 * 登录管理: 保存登录身份 (LoginSp), 再请 IMSocketManager 连接消息服务器.
 * loginId 由服务器的登录应答给出; 聊天协议完成之前它保持 0.
 */
public class IMLoginManager {

    private static IMLoginManager inst = new IMLoginManager();

    public static IMLoginManager instance() {
        return inst;
    }

    private IMLoginManager() {
    }

    private Context ctx;
    private SpLoginIdentity identity = null;
    private int loginId = 0;
    /** 是否因被踢下线而退出 */
    private boolean isKickout = false;

    /**
     * 由 IMService 创建时调用
     */
    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
    }

    public void login(String imName, String password) {
        identity = new SpLoginIdentity(imName, password, loginId);
        LoginSp.setLoginIdentity(ctx, identity);
        IMSocketManager.instance().reqConnectMsgServer();
    }

    /**
     * 断开消息服务器并清除本次登录
     */
    public void logOut() {
        IMSocketManager.instance().disconnectMsgServer();
        identity = null;
        loginId = 0;
    }

    public void setKickout(boolean isKickout) {
        this.isKickout = isKickout;
    }

    public int getLoginId() {
        return loginId;
    }

    /**
     * 已连上消息服务器时为本次登录的身份, 否则为 null
     */
    public SpLoginIdentity getLoginInfo() {
        if (IMSocketManager.instance().getSocketStatus() != SocketEvent.CONNECT_MSG_SERVER_SUCCESS) {
            return null;
        }
        return identity;
    }
}
