package com.brivazo.tt.imservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brivazo.tt.DB.sp.SystemConfigSp;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.imservice.manager.IMSocketManager;

/**
 * 聊天服务: 由 IMApplication.startIMService 启动, 由 IMServiceConnector 绑定,
 * 向界面提供各个 manager.
 */
public class IMService extends Service {

    private final IMServiceBinder binder = new IMServiceBinder();

    private IMSocketManager socketMgr = IMSocketManager.instance();
    private IMLoginManager loginMgr = IMLoginManager.instance();

    public class IMServiceBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SystemConfigSp.instance().init(getApplicationContext());
        loginMgr.onStartIMManager(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        socketMgr.disconnectMsgServer();
        super.onDestroy();
    }

    public IMLoginManager getLoginManager() {
        return loginMgr;
    }
}
