package com.qualerex.dcyy.chat;

import com.brivazo.tt.Security;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import server.ChatServer;
import server.StandInServer;

/**
 * The other user's device in a test: speaks the chat protocol straight to the stand-in chat server,
 * encrypting text as the app does (Security).
 */
final class ChatClient implements AutoCloseable {

    private final Socket socket;
    private final BufferedReader in;
    private final OutputStream out;

    /** Connects and logs in with the account's imName and the MD5 of its password. */
    ChatClient(StandInServer server, String imName, String passwordMd5) throws IOException {
        socket = new Socket("127.0.0.1", ChatServer.of(server).port());
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = socket.getOutputStream();
        JsonObject login = new JsonObject();
        login.addProperty("cmd", "login");
        login.addProperty("name", imName);
        login.addProperty("password", passwordMd5);
        send(login);
        if (read("login").get("result").getAsInt() != 0) {
            throw new IOException("log-in refused");
        }
        read("offline");
    }

    /** Sends text to a user (or, with msgType 17, to a group) and returns the server's message id. */
    int sendText(int to, int msgType, String text) throws IOException {
        return sendContent(to, msgType, new String(Security.getInstance().EncryptMsg(text), StandardCharsets.UTF_8));
    }

    /** Sends content that is already encrypted, as a message's getSendContent gives it. */
    int sendContent(int to, int msgType, String encrypted) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("cmd", "send");
        p.addProperty("seq", 1);
        p.addProperty("to", to);
        p.addProperty("msgType", msgType);
        p.addProperty("content", encrypted);
        p.addProperty("created", (int) (System.currentTimeMillis() / 1000));
        send(p);
        JsonObject ack = read("sendAck");
        if (ack.get("result").getAsInt() != 0) {
            throw new IOException("send refused");
        }
        return ack.get("msgId").getAsInt();
    }

    /** Creates a group with these members (besides this user) and returns its id. */
    int createGroup(String name, int... members) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("cmd", "createGroup");
        p.addProperty("name", name);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (int id : members) {
            ids.add(id);
        }
        p.add("members", ids);
        send(p);
        JsonObject r = read("createGroup");
        if (r.get("result").getAsInt() != 0) {
            throw new IOException("group refused");
        }
        return r.getAsJsonObject("group").get("groupId").getAsInt();
    }

    /** The next packet with that cmd (others are skipped); null when the connection closes. */
    JsonObject read(String cmd) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            JsonObject p = JsonParser.parseString(line).getAsJsonObject();
            if (cmd.equals(p.get("cmd").getAsString())) {
                return p;
            }
        }
        return null;
    }

    private void send(JsonObject p) throws IOException {
        out.write((p.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
