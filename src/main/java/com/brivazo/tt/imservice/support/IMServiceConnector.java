/*
 * Base class for UI parts that bind to IMService. connect binds with BIND_AUTO_CREATE, the
 * ServiceConnection stores the service and calls the subclass's onIMServiceConnected, and
 * disconnect unbinds and clears the stored service. bound records whether bindService succeeded.
 */
package com.brivazo.tt.imservice.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.brivazo.tt.imservice.service.IMService;

/**
 * 绑定 IMService; 绑定成功后 getIMService() 可用, 并回调 onIMServiceConnected().
 * 用同一个 Context 调用 connect 和 disconnect.
 */
public abstract class IMServiceConnector {

    protected final Logger logger = new Logger("IMServiceConnector");

    private IMService imService = null;
    private boolean bound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 没有拿到服务时 imService 为 null, 回调方自行判断 (见 LoginMessage, FriendGroupFragment)
            imService = service instanceof IMService.IMServiceBinder
                    ? ((IMService.IMServiceBinder) service).getService() : null;
            onIMServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            imService = null;
            IMServiceConnector.this.onServiceDisconnected();
        }
    };

    public IMService getIMService() {
        return imService;
    }

    public boolean connect(Context ctx) {
        Intent intent = new Intent(ctx, IMService.class);
        // bindService returns false when the service cannot be bound, and no connection callback
        // follows.
        bound = ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public void disconnect(Context ctx) {
        if (bound) {
            // Unbinding a connection that was never bound throws, which the bound check avoids.
            ctx.unbindService(serviceConnection);
            bound = false;
        }
        // Cleared here as well, because onServiceDisconnected is not called for an explicit
        // unbind.
        imService = null;
    }

    public abstract void onIMServiceConnected();

    public abstract void onServiceDisconnected();

    /** 调试日志 */
    protected static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Log.d(tag, msg);
        }
    }
}
