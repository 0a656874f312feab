// Stand-in chat (message) server for the app's chat module, in place of the real one. Started with
// the API server. GET <root>/msg_server (the app's spf_url/imUrl) answers
// {"code":0,"priorIP":"127.0.0.1","port":N}; the app then opens a TCP connection to that port.
// Protocol of this project: one JSON object per line (UTF-8, '\n'), told apart by "cmd".
//   login {name, password(MD5 hex)}          -> login {result 0, userId} | {result 1, msg}; then offline {list}
//   sessions                                  -> sessions {list:[{peerId,type,updated,unread,latestMsgId,
//                                                latestFromId,latestMsgType,latestContent,peerName,peerAvatar}]}
//   groups                                    -> groups {list:[group]}
//   createGroup {name, members:[ids]}         -> createGroup {result, group}; other members get groupCreated {group}
//   send {seq, to, msgType(1 one-to-one, 17 group), content, created} -> sendAck {seq, result, msgId};
//                                                (result 1 when `to` has blocked the sender: user/friend/addbacklist)
//                                                recipients get msg {msgId,from,to,msgType,content,created}
//   read {type, peerId}                       -> (no answer) the session's unread count becomes 0
//   removeSession {type, peerId}              -> removeSession {result, type, peerId}
// group = {groupId, name, creatorId, created, members:[{id,name,avatar}]}. A second log-in of the same
// account gets the first connection "kickout" and closes it. Messages for users who are not connected
// are kept and sent in the "offline" list at their next log-in. The content is the app's encrypted
// text and is relayed as it came.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a line-based JSON relay on a loopback port picked by the system, with one daemon thread
 * accepting sockets and one daemon thread reading each connection, which ignores blank or
 * non-object lines and every command except login until that connection has logged in. The online,
 * offline, session, group and message stores are shared by all connection threads and are changed
 * under this object's monitor, while packets are written outside it, through each connection's own
 * lock. Each user's sessions are keyed by type and peer id joined by "_", where the peer of a
 * group session is the group id. A message whose write fails or whose recipient is not online is
 * queued for that user's next log-in.
 */
public class ChatServer {
    public static final int SESSION_SINGLE = 1;
    public static final int SESSION_GROUP = 2;
    public static final int MSG_SINGLE_TEXT = 1;
    public static final int MSG_GROUP_TEXT = 17;

    private static final Map<StandInServer, ChatServer> RUNNING = new ConcurrentHashMap<>();

    /** Starts the chat server of an API server and answers its msg_server address. */
    static void register(StandInServer s) {
        ChatServer chat;
        try {
            chat = new ChatServer(s.store(), ProfileHandlers.profiles(s));
        } catch (IOException e) {
            throw new IllegalStateException("chat server could not start", e);
        }
        RUNNING.put(s, chat);
        s.raw("/msg_server", chat::serveAddress);
    }

    /** Stops the chat server of an API server (its connections close). */
    static void stop(StandInServer s) {
        ChatServer chat = RUNNING.remove(s);
        if (chat != null) chat.close();
    }

    /** The chat server of a running API server: for tests. */
    public static ChatServer of(StandInServer s) {
        return RUNNING.get(s);
    }

    /** One one-to-one or group conversation as one user sees it. */
    static class Session {
        final int peerId;
        final int type;
        int updated;
        int unread;
        JsonObject latest;

        Session(int peerId, int type) {
            this.peerId = peerId;
            this.type = type;
        }
    }

    static class Group {
        int id;
        String name;
        int creatorId;
        int created;
        final List<Integer> members = new ArrayList<>();
    }

    /** One client connection; userId is 0 until it has logged in. */
    private class Connection {
        final Socket socket;
        volatile int userId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        /** Writes one packet; false if the connection is gone. */
        synchronized boolean send(JsonObject packet) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((StandInServer.GSON.toJson(packet) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Store store;
    private final ProfileHandlers.Profiles profiles;
    private final ServerSocket serverSocket;
    private final Map<Integer, Connection> online = new HashMap<>();
    private final Map<Integer, List<JsonObject>> offline = new HashMap<>();
    private final Map<Integer, Map<String, Session>> sessions = new HashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private int nextMsgId = 1;
    private int nextGroupId = 1;

    private ChatServer(Store store, ProfileHandlers.Profiles profiles) throws IOException {
        this.store = store;
        this.profiles = profiles;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "chat-server");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Connection c : online.values()) c.close();
            online.clear();
        }
    }

    private void serveAddress(HttpExchange ex) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("priorIP", "127.0.0.1");
        r.addProperty("port", port());
        byte[] out = StandInServer.GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Connection c = new Connection(socket);
            Thread t = new Thread(() -> serve(c), "chat-connection");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Connection c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                JsonObject packet;
                try {
                    JsonElement e = JsonParser.parseString(line);
                    if (!e.isJsonObject()) continue;
                    packet = e.getAsJsonObject();
                } catch (RuntimeException bad) {
                    continue;
                }
                System.out.println("[stand-in chat] " + c.userId + " " + str(packet, "cmd"));
                handle(c, packet);
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (this) {
                if (c.userId != 0 && online.get(c.userId) == c) online.remove(c.userId);
            }
            c.close();
        }
    }

    private void handle(Connection c, JsonObject p) {
        String cmd = str(p, "cmd");
        if ("login".equals(cmd)) {
            login(c, p);
            return;
        }
        if (c.userId == 0 || cmd == null) return;
        switch (cmd) {
            case "sessions": c.send(sessionList(c.userId)); break;
            case "groups": c.send(groupList(c.userId)); break;
            case "createGroup": createGroup(c, p); break;
            case "send": send(c, p); break;
            case "read": read(c.userId, p); break;
            case "removeSession": removeSession(c, p); break;
            default: break;
        }
    }

    private void login(Connection c, JsonObject p) {
        Account a = store.accountByImName(str(p, "name"));
        JsonObject r = packet("login");
        if (a == null || !a.passwordMatches(str(p, "password"))) {
            r.addProperty("result", 1);
            r.addProperty("msg", "Wrong user name or password");
            c.send(r);
            return;
        }
        Connection old;
        // The log-in answer and the kept messages go out before anything delivered to the new connection.
        synchronized (c) {
            List<JsonObject> kept;
            synchronized (this) {
                old = online.put(a.id, c);
                c.userId = a.id;
                kept = offline.remove(a.id);
            }
            r.addProperty("result", 0);
            r.addProperty("userId", a.id);
            c.send(r);
            JsonObject off = packet("offline");
            JsonArray list = new JsonArray();
            if (kept != null) for (JsonObject m : kept) list.add(m);
            off.add("list", list);
            c.send(off);
        }
        if (old != null && old != c) {
            old.send(packet("kickout"));
            old.close();
        }
    }

    private synchronized JsonObject sessionList(int userId) {
        JsonArray list = new JsonArray();
        for (Session s : sessionsOf(userId).values()) {
            JsonObject o = new JsonObject();
            o.addProperty("peerId", s.peerId);
            o.addProperty("type", s.type);
            o.addProperty("updated", s.updated);
            o.addProperty("unread", s.unread);
            if (s.latest != null) {
                o.addProperty("latestMsgId", s.latest.get("msgId").getAsInt());
                o.addProperty("latestFromId", s.latest.get("from").getAsInt());
                o.addProperty("latestMsgType", s.latest.get("msgType").getAsInt());
                o.addProperty("latestContent", s.latest.get("content").getAsString());
            }
            if (s.type == SESSION_SINGLE) {
                Account peer = store.accountById(s.peerId);
                o.addProperty("peerName", peer == null ? null : peer.nickName);
                o.addProperty("peerAvatar", peer == null ? null : peer.avatar);
            }
            list.add(o);
        }
        JsonObject r = packet("sessions");
        r.add("list", list);
        return r;
    }

    private synchronized JsonObject groupList(int userId) {
        JsonArray list = new JsonArray();
        for (Group g : groups.values()) {
            if (g.members.contains(userId)) list.add(groupJson(g));
        }
        JsonObject r = packet("groups");
        r.add("list", list);
        return r;
    }

    /** The creator and every named member that is a user; at least one other than the creator. */
    private void createGroup(Connection c, JsonObject p) {
        String name = str(p, "name");
        Set<Integer> members = new LinkedHashSet<>();
        members.add(c.userId);
        if (p.has("members") && p.get("members").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("members")) {
                int id = e.getAsInt();
                if (store.accountById(id) != null) members.add(id);
            }
        }
        JsonObject r = packet("createGroup");
        if (name == null || members.size() < 2) {
            r.addProperty("result", 1);
            c.send(r);
            return;
        }
        JsonObject group;
        List<Integer> others = new ArrayList<>();
        synchronized (this) {
            Group g = new Group();
            g.id = nextGroupId++;
            g.name = name;
            g.creatorId = c.userId;
            g.created = now();
            g.members.addAll(members);
            groups.put(g.id, g);
            for (int member : g.members) {
                Session s = session(member, g.id, SESSION_GROUP);
                s.updated = g.created;
                if (member != c.userId) others.add(member);
            }
            group = groupJson(g);
        }
        r.addProperty("result", 0);
        r.add("group", group);
        c.send(r);
        JsonObject push = packet("groupCreated");
        push.add("group", group);
        for (int member : others) {
            Connection mc;
            synchronized (this) {
                mc = online.get(member);
            }
            if (mc != null) mc.send(push);
        }
    }

    private void send(Connection c, JsonObject p) {
        int to = p.get("to").getAsInt();
        int msgType = p.get("msgType").getAsInt();
        JsonObject ack = packet("sendAck");
        ack.add("seq", p.get("seq"));
        JsonObject msg = new JsonObject();
        List<Integer> recipients = new ArrayList<>();
        synchronized (this) {
            if (msgType == MSG_GROUP_TEXT) {
                Group g = groups.get(to);
                if (g == null || !g.members.contains(c.userId)) {
                    ack.addProperty("result", 1);
                    c.send(ack);
                    return;
                }
                for (int member : g.members) if (member != c.userId) recipients.add(member);
            } else {
                if (store.accountById(to) == null || profiles.hasBlocked(to, c.userId)) {
                    ack.addProperty("result", 1);
                    c.send(ack);
                    return;
                }
                recipients.add(to);
            }
            int msgId = nextMsgId++;
            int created = p.has("created") ? p.get("created").getAsInt() : now();
            msg.addProperty("cmd", "msg");
            msg.addProperty("msgId", msgId);
            msg.addProperty("from", c.userId);
            msg.addProperty("to", to);
            msg.addProperty("msgType", msgType);
            msg.addProperty("content", str(p, "content"));
            msg.addProperty("created", created);
            messages.add(msg);
            int type = msgType == MSG_GROUP_TEXT ? SESSION_GROUP : SESSION_SINGLE;
            touch(session(c.userId, to, type), msg);
            for (int r : recipients) {
                Session s = session(r, type == SESSION_GROUP ? to : c.userId, type);
                touch(s, msg);
                s.unread++;
            }
            ack.addProperty("result", 0);
            ack.addProperty("msgId", msgId);
        }
        c.send(ack);
        for (int r : recipients) deliver(r, msg);
    }

    /** Sends to a connected user, or keeps the message for the next log-in. */
    private void deliver(int userId, JsonObject msg) {
        Connection rc;
        synchronized (this) {
            rc = online.get(userId);
        }
        if (rc != null && rc.send(msg)) return;
        synchronized (this) {
            offline.computeIfAbsent(userId, k -> new ArrayList<>()).add(msg);
        }
    }

    private synchronized void read(int userId, JsonObject p) {
        Session s = sessionsOf(userId).get(p.get("type").getAsInt() + "_" + p.get("peerId").getAsInt());
        if (s != null) s.unread = 0;
    }

    private void removeSession(Connection c, JsonObject p) {
        int type = p.get("type").getAsInt();
        int peerId = p.get("peerId").getAsInt();
        boolean removed;
        synchronized (this) {
            removed = sessionsOf(c.userId).remove(type + "_" + peerId) != null;
        }
        JsonObject r = packet("removeSession");
        r.addProperty("result", removed ? 0 : 1);
        r.addProperty("type", type);
        r.addProperty("peerId", peerId);
        c.send(r);
    }

    private Map<String, Session> sessionsOf(int userId) {
        return sessions.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private Session session(int userId, int peerId, int type) {
        return sessionsOf(userId).computeIfAbsent(type + "_" + peerId, k -> new Session(peerId, type));
    }

    private static void touch(Session s, JsonObject msg) {
        s.latest = msg;
        s.updated = msg.get("created").getAsInt();
    }

    private JsonObject groupJson(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.id);
        o.addProperty("name", g.name);
        o.addProperty("creatorId", g.creatorId);
        o.addProperty("created", g.created);
        JsonArray members = new JsonArray();
        for (int id : g.members) {
            Account a = store.accountById(id);
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("name", a == null ? null : a.nickName);
            m.addProperty("avatar", a == null ? null : a.avatar);
            members.add(m);
        }
        o.add("members", members);
        return o;
    }

    // ---- for tests: what the server holds

    /** Every relayed message, oldest first (copies). */
    public synchronized List<JsonObject> messages() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject m : messages) copy.add(m.deepCopy());
        return copy;
    }

    /** The unread count of a user's session, or -1 when the user has no such session. */
    public synchronized int unread(int userId, int type, int peerId) {
        Session s = sessionsOf(userId).get(type + "_" + peerId);
        return s == null ? -1 : s.unread;
    }

    /** Whether a user is connected and logged in. */
    public synchronized boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    private static JsonObject packet(String cmd) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
