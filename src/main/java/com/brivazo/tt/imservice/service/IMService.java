/*
 * An Android service that hosts the IM managers and hands them to bound clients through
 * IMServiceBinder. onCreate initialises the system configuration and gives IMLoginManager the
 * application context. onStartCommand starts an automatic login from the identity saved in LoginSp
 * when no login is active, and onDestroy closes the message server connection. The manager fields
 * point to process-wide singletons, so the service holds no state of its own beyond the binder.
 */
package com.brivazo.tt.imservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brivazo.tt.DB.sp.LoginSp;
import com.brivazo.tt.DB.sp.SpLoginIdentity;
import com.brivazo.tt.DB.sp.SystemConfigSp;
import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.imservice.manager.IMContactManager;
import com.brivazo.tt.imservice.manager.IMGroupManager;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.imservice.manager.IMMessageManager;
import com.brivazo.tt.imservice.manager.IMSessionManager;
import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.brivazo.tt.imservice.manager.IMUnreadMsgManager;

/**
 * 聊天服务: 由 IMApplication.startIMService 启动, 由 IMServiceConnector 绑定,
 * 向界面提供各个 manager.
 */
public class IMService extends Service {

    private final IMServiceBinder binder = new IMServiceBinder();

    private IMSocketManager socketMgr = IMSocketManager.instance();
    private IMLoginManager loginMgr = IMLoginManager.instance();
    private IMContactManager contactMgr = IMContactManager.instance();
    private IMSessionManager sessionMgr = IMSessionManager.instance();
    private IMGroupManager groupMgr = IMGroupManager.instance();
    private IMMessageManager messageMgr = IMMessageManager.instance();
    private IMUnreadMsgManager unReadMsgMgr = IMUnreadMsgManager.instance();

    /**
     * Clients cast the binder to this class and call getService to reach the service object
     * directly.
     */
    public class IMServiceBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any login, because reqConnectMsgServer reads the message server URL
        // from SystemConfigSp. onCreate runs before onStartCommand, so the automatic login below
        // finds it ready.
        SystemConfigSp.instance().init(getApplicationContext());
        loginMgr.onStartIMManager(getApplicationContext());
    }

    /**
     * 应用启动时 (IMApplication.startIMService): 上次登录过且没有退出时, 用保存的身份 (LoginSp) 重新登录
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SpLoginIdentity identity = LoginSp.getLoginIdentity(getApplicationContext());
        // Prevents a second login when the service is started again: it is skipped if already
        // logged in, kicked out, or in the middle of a connection attempt.
        if (identity != null && loginMgr.getLoginId() == 0 && !loginMgr.isKickout()
                && socketMgr.getSocketStatus() != SocketEvent.CONNECTING_MSG_SERVER) {
            loginMgr.login(identity.getLoginName(), identity.getPwd());
        }
        // With START_STICKY the system recreates the service after killing it; the intent is never
        // read, so a null one does no harm.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Only the socket is closed and its status returns to NONE; the managers keep their data.
        socketMgr.disconnectMsgServer();
        super.onDestroy();
    }

    public IMLoginManager getLoginManager() {
        return loginMgr;
    }

    public IMContactManager getContactManager() {
        return contactMgr;
    }

    public IMSessionManager getSessionManager() {
        return sessionMgr;
    }

    public IMGroupManager getGroupManager() {
        return groupMgr;
    }

    public IMMessageManager getMessageManager() {
        return messageMgr;
    }

    public IMUnreadMsgManager getUnReadMsgManager() {
        return unReadMsgMgr;
    }
}
