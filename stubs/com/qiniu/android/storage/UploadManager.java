// Stand-in for the Qiniu Android SDK's UploadManager (Qiniu's cloud can't be had here). The
// upload token the stand-in API server issues is the absolute URL of its upload endpoint
// (http://127.0.0.1:PORT/upload/<random>): put POSTs the file's bytes there as the raw body
// (the key, when given, as the query parameter "key") on a background thread, and hands the
// server's JSON reply {"key": ..., "hash": ...} to the handler on the main looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uploads the file at filePath with the token; options are not used by this stand-in (the
     * app passes null).
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler complete, Object options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                try {
                    HttpURLConnection conn = upload(new File(filePath), key, token);
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String body = in == null ? "" : new String(readAll(in), "UTF-8");
                    conn.disconnect();
                    JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                    if (status == 200) {
                        info = new ResponseInfo(status, null);
                        response = json;
                    } else {
                        info = new ResponseInfo(status, json.optString("error", "HTTP " + status));
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo finalInfo = info;
                final JSONObject finalResponse = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        complete.complete(key, finalInfo, finalResponse);
                    }
                });
            }
        }, "UploadManager").start();
    }

    private static HttpURLConnection upload(File file, String key, String token) throws IOException {
        String url = key == null ? token : token + "?key=" + URLEncoder.encode(key, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        conn.setFixedLengthStreamingMode((int) file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return conn;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
