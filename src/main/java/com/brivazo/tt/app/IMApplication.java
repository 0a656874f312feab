/*
 * Lazily created singleton that starts the IM background service and reports login state. The
 * login state is derived from the socket manager's current status rather than from anything stored
 * here.
 */
package com.brivazo.tt.app;

import android.content.Context;
import android.content.Intent;

import com.brivazo.tt.DB.sp.SystemConfigSp;
import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.brivazo.tt.imservice.service.IMService;

/**
 * app配置模块
 */
public class IMApplication {

    public static IMApplication im;

    public static boolean gifRunning = true;

    public static IMApplication getInstance() {
        if (im == null) {
            im = new IMApplication();
        }
        return im;
    }

    public void startIMService(Context context) {

        // System config is initialised with the same context before the service start is
        // requested.
        SystemConfigSp.instance().init(context);
        Intent intent = new Intent();
        intent.setClass(context, IMService.class);
        context.startService(intent);
    }

    public boolean isLoging() {
        SocketEvent socketEvent = IMSocketManager.instance().getSocketStatus();
        // Counts as logged in both when the message server is connected and after it has
        // disconnected; every other socket status returns false.
        return socketEvent.equals(SocketEvent.CONNECT_MSG_SERVER_SUCCESS) || socketEvent.equals(SocketEvent.MSG_SERVER_DISCONNECTED);
    }


}
