/*
 * Owns the single connection to the message server. reqConnectMsgServer replaces any earlier
 * socket and starts a thread that looks up the server address over HTTP, connects, triggers the
 * login packet, and then reads one JSON packet per line, dispatching each by cmd to the login,
 * message, session and group managers. sendRequest queues writes on one writer thread, so packets
 * go out in call order. The current socket field, guarded by this object's lock, decides which
 * thread may still change socketStatus and post SocketEvents, so threads of replaced or closed
 * sockets fall silent.
 */
package com.brivazo.tt.imservice.manager;

import android.util.Log;

import com.brivazo.tt.DB.sp.SystemConfigSp;
import com.brivazo.tt.imservice.event.SocketEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * 与消息服务器的连接.
 * 1. 先 GET imUrl (SystemConfigSp), 应答 {"code":0,"priorIP":"...","port":N} 给出消息服务器的 TCP 地址;
 * 2. 连上后每个包是一行 JSON (UTF-8, 以 '\n' 结尾), 由 "cmd" 区分, 收到的包按 cmd 交给各 manager.
 * 连接在后台线程建立和读取; 发送在单独的写线程排队. 状态保存在 socketStatus 并以 SocketEvent 发到 EventBus.
 */
public class IMSocketManager {

    private static final String TAG = "IMSocketManager";
    /**
     * In milliseconds; used for the TCP connect and for both the HTTP connect and read timeouts.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final Charset UTF8 = Charset.forName("utf-8");

    private static IMSocketManager inst = new IMSocketManager();

    public static IMSocketManager instance() {
        return inst;
    }

    private IMSocketManager() {
    }

    /** 当前连接; 换成新连接或断开后, 旧连接的线程不再报告状态 */
    private Socket socket = null;
    private volatile SocketEvent socketStatus = SocketEvent.NONE;
    /**
     * A single thread for all writes keeps packets in order and keeps network I/O off the caller's
     * thread; it is shared by every socket in turn.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public SocketEvent getSocketStatus() {
        return socketStatus;
    }

    /**
     * 关闭已有连接, 然后在后台线程连接消息服务器
     */
    public void reqConnectMsgServer() {
        final String url = SystemConfigSp.instance().getMsgServerUrl();
        // Created outside the lock and made current before the thread starts, so the thread's
        // first report is accepted.
        final Socket newSocket = new Socket();
        synchronized (this) {
            // Closing the old socket makes its read loop fail, and its later reports are rejected
            // because socket no longer points to it.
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
            // Once socket is null, the read thread's final MSG_SERVER_DISCONNECTED report is
            // rejected, so IMMessageManager.onMsgServerDisconnected does not run for this socket.
            socketStatus = SocketEvent.NONE;
        }
        EventBus.getDefault().post(SocketEvent.NONE);
    }

    /**
     * 把一个包排进写线程. 没有连上时返回 false (包被丢弃)
     */
    public boolean sendRequest(JSONObject packet) {
        final Socket s;
        synchronized (this) {
            s = socket;
        }
        // Packets are refused while the socket is still connecting; the login packet is sent only
        // after CONNECT_MSG_SERVER_SUCCESS has been recorded.
        if (s == null || socketStatus != SocketEvent.CONNECT_MSG_SERVER_SUCCESS) {
            return false;
        }
        // Encoded on the caller's thread; the trailing newline ends the packet, matching the
        // one-line-per-packet framing the reader uses.
        final byte[] line = (packet.toString() + "\n").getBytes(UTF8);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(line);
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "send failed: " + e);
                    // A failed write closes that socket, which ends its read loop, and the
                    // disconnect is reported there.
                    close(s);
                }
            }
        });
        // true means queued only; a delivery failure shows up later as a disconnect.
        return true;
    }

    private void connect(Socket s, String url) {
        try {
            InetSocketAddress address = queryMsgServerAddress(url);
            s.connect(address, CONNECT_TIMEOUT);
        } catch (Exception e) {
            Log.e(TAG, "connect msg server failed: " + url + " " + e);
            close(s);
            report(s, SocketEvent.CONNECT_MSG_SERVER_FAILED);
            return;
        }
        // If this socket was replaced during the connect, the thread quits without sending the
        // login packet.
        if (!report(s, SocketEvent.CONNECT_MSG_SERVER_SUCCESS)) {
            return;
        }
        IMLoginManager.instance().onMsgServerConnected();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped. A line that is not JSON is logged and reading
                // continues, and so is a JSONException thrown by a manager while handling a
                // packet.
                if (line.isEmpty()) {
                    continue;
                }
                try {
                    dispatch(new JSONObject(line));
                } catch (JSONException e) {
                    Log.e(TAG, "bad packet: " + line);
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "msg server connection ended: " + e);
        }
        close(s);
        // Pending sends are failed only if this socket was still current, not after
        // disconnectMsgServer or a reconnect.
        if (report(s, SocketEvent.MSG_SERVER_DISCONNECTED)) {
            IMMessageManager.instance().onMsgServerDisconnected();
        }
    }

    /**
     * GET imUrl, 得到消息服务器的 TCP 地址
     */
    private static InetSocketAddress queryMsgServerAddress(String url) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(CONNECT_TIMEOUT);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), UTF8));
            // A non-zero code is turned into an IOException, so connect reports
            // CONNECT_MSG_SERVER_FAILED.
            if (json.getInt("code") != 0) {
                throw new IOException("msg server address refused: " + json);
            }
            return new InetSocketAddress(json.getString("priorIP"), json.getInt("port"));
        } finally {
            // Runs on both success and failure and releases the HTTP connection.
            conn.disconnect();
        }
    }

    /**
     * 按 cmd 把收到的包交给对应的 manager (在读线程上)
     */
    private void dispatch(JSONObject packet) throws JSONException {
        String cmd = packet.getString("cmd");
        // Runs on the read thread; each handler finishes before the next line is read, so packets
        // are handled in arrival order.
        switch (cmd) {
            case "login":
                IMLoginManager.instance().onRepLogin(packet);
                break;
            case "kickout":
                IMLoginManager.instance().onKickout();
                break;
            case "offline":
                IMMessageManager.instance().onRecvOfflineMessages(packet);
                break;
            case "msg":
                IMMessageManager.instance().onRecvMessage(packet);
                break;
            case "sendAck":
                IMMessageManager.instance().onSendAck(packet);
                break;
            case "sessions":
                IMSessionManager.instance().onRepRecentSessions(packet);
                break;
            case "removeSession":
                IMSessionManager.instance().onRepRemoveSession(packet);
                break;
            case "groups":
                IMGroupManager.instance().onRepGroupList(packet);
                break;
            case "createGroup":
                IMGroupManager.instance().onRepCreateGroup(packet);
                break;
            case "groupCreated":
                IMGroupManager.instance().onGroupCreated(packet);
                break;
            default:
                Log.d(TAG, "unknown packet: " + cmd);
                break;
        }
    }

    /**
     * 只有 s 仍是当前连接时才改变状态并发出事件
     */
    private boolean report(Socket s, SocketEvent event) {
        synchronized (this) {
            // A reference comparison: reports from a socket that is no longer current, or that
            // arrive after socket was set to null, are ignored.
            if (socket != s) {
                return false;
            }
            socketStatus = event;
        }
        // Posted outside the lock, so EventBus subscribers never run while holding it.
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
