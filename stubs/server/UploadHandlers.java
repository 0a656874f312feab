// Stand-in API server (part of it): uploads, in place of Qiniu's cloud. An upload token is the
// absolute URL of this server's upload endpoint (http://127.0.0.1:PORT/upload/<random>); the
// UploadManager stand-in POSTs a file's bytes there (raw body, optional query "key") and gets
// {"key": ..., "hash": ...}. GET /files/<key> serves the bytes back. Also the user/* endpoints
// that use an upload (avatar) and the nickname edit.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UploadHandlers {
    public static final String UPLOAD = "/upload/";
    public static final String FILES = "/files/";

    static void register(StandInServer s) {
        s.raw(UPLOAD, ex -> upload(s.store(), ex));
        s.raw(FILES, ex -> download(s.store(), ex));
        s.secured("user/uploadtoken/avatar", c -> avatarToken(s, c));
        s.secured("user/eidt/avatar", c -> editAvatar(s, c));
        s.secured("user/edit/nikename", UploadHandlers::editNickName);
    }

    /** A new upload token: the URL the upload stand-in POSTs to. */
    public static String newUploadToken(StandInServer s) {
        return "http://127.0.0.1:" + s.port() + UPLOAD + s.store().newUploadToken();
    }

    /** Where an uploaded file is served. */
    public static String fileUrl(StandInServer s, String key) {
        return "http://127.0.0.1:" + s.port() + FILES + key;
    }

    /** Reply (AvatarTokenResponse): header, "uptoken". */
    static JsonObject avatarToken(StandInServer s, Call c) {
        JsonObject r = c.ok();
        r.addProperty("uptoken", newUploadToken(s));
        return r;
    }

    /**
     * Body (AvatarReqBody): fileName = the key the upload returned. The user's avatar becomes the
     * URL of that file. Reply (UserInfoResponse): header, user (User).
     */
    static JsonObject editAvatar(StandInServer s, Call c) {
        String key = c.str("fileName");
        if (key == null || c.store.file(key) == null) {
            return c.fail(StandInServer.FAILED, "No such uploaded file", "文件不存在");
        }
        c.user.avatar = fileUrl(s, key);
        JsonObject r = c.ok();
        r.add("user", UserHandlers.userJson(c, c.user));
        return r;
    }

    /** Body (UserInfoReqBody): nickName. Reply (BaseResponse): header. */
    static JsonObject editNickName(Call c) {
        String nickName = c.str("nickName");
        if (nickName == null) {
            return c.fail(StandInServer.FAILED, "Please enter a nickname", "请输入昵称");
        }
        c.user.nickName = nickName;
        return c.ok();
    }

    /** POST /upload/<token>[?key=...], body = the file: stores it, replies {"key", "hash"}. */
    private static void upload(Store store, HttpExchange ex) throws IOException {
        String token = ex.getRequestURI().getPath().substring(UPLOAD.length());
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject reply = new JsonObject();
        int status;
        if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
            reply.addProperty("error", "upload with POST");
        } else if (!store.isUploadToken(token)) {
            status = 403;
            reply.addProperty("error", "invalid upload token");
        } else {
            String key = store.putFile(queryKey(ex.getRequestURI().getRawQuery()), body);
            status = 200;
            reply.addProperty("key", key);
            reply.addProperty("hash", sha1(body));
        }
        System.out.println("[stand-in server] POST " + ex.getRequestURI().getPath() + " (" + body.length
                + " bytes) -> " + status + " " + reply);
        send(ex, status, "application/json; charset=utf-8", StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /files/<key>: the uploaded bytes, or 404. */
    private static void download(Store store, HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String key = ex.getRequestURI().getPath().substring(FILES.length());
        byte[] bytes = store.file(key);
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("No file " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static String queryKey(String rawQuery) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith("key=")) {
                String key = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                return key.isEmpty() ? null : key;
            }
        }
        return null;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
