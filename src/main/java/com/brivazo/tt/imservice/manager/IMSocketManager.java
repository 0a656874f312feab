package com.brivazo.tt.imservice.manager;

import android.util.Log;

import com.brivazo.tt.DB.sp.SystemConfigSp;
import com.brivazo.tt.imservice.event.SocketEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import de.greenrobot.event.EventBus;

/**
 * 与消息服务器的 TCP 连接. 地址取自 SystemConfigSp (imUrl 的 host:port), 在后台线程连接,
 * 状态保存在 socketStatus 并以 SocketEvent 发到 EventBus.
 * 聊天协议由后续实现; 这里只负责连接、报告状态、断开.
 */
public class IMSocketManager {

    private static final String TAG = "IMSocketManager";
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private static IMSocketManager inst = new IMSocketManager();

    public static IMSocketManager instance() {
        return inst;
    }

    private IMSocketManager() {
    }

    /** 当前连接; 换成新连接或断开后, 旧连接的线程不再报告状态 */
    private Socket socket = null;
    private volatile SocketEvent socketStatus = SocketEvent.NONE;

    public SocketEvent getSocketStatus() {
        return socketStatus;
    }

    /**
     * 关闭已有连接, 然后在后台线程连接消息服务器
     */
    public void reqConnectMsgServer() {
        final String url = SystemConfigSp.instance().getMsgServerUrl();
        final Socket newSocket = new Socket();
        synchronized (this) {
            closeSocket();
            socket = newSocket;
        }
        report(newSocket, SocketEvent.CONNECTING_MSG_SERVER);
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(newSocket, url);
            }
        }, "im-socket").start();
    }

    /**
     * 主动断开 (退出登录), 状态回到 NONE
     */
    public void disconnectMsgServer() {
        synchronized (this) {
            closeSocket();
            socket = null;
            socketStatus = SocketEvent.NONE;
        }
        EventBus.getDefault().post(SocketEvent.NONE);
    }

    private void connect(Socket s, String url) {
        try {
            URI uri = new URI(url);
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), CONNECT_TIMEOUT);
        } catch (Exception e) {
            Log.e(TAG, "connect msg server failed: " + url + " " + e);
            close(s);
            report(s, SocketEvent.CONNECT_MSG_SERVER_FAILED);
            return;
        }
        if (!report(s, SocketEvent.CONNECT_MSG_SERVER_SUCCESS)) {
            return;
        }
        // 协议尚未实现: 读到对端关闭为止, 只为发现断开
        try {
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
            }
        } catch (IOException e) {
            Log.d(TAG, "msg server connection ended: " + e);
        }
        close(s);
        report(s, SocketEvent.MSG_SERVER_DISCONNECTED);
    }

    /**
     * 只有 s 仍是当前连接时才改变状态并发出事件
     */
    private boolean report(Socket s, SocketEvent event) {
        synchronized (this) {
            if (socket != s) {
                return false;
            }
            socketStatus = event;
        }
        EventBus.getDefault().post(event);
        return true;
    }

    private void closeSocket() {
        if (socket != null) {
            close(socket);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            Log.d(TAG, "close socket: " + e);
        }
    }
}
