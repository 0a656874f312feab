/*
 * Wraps one lazily created OkHttpClient for background file downloads. downloadAsyn queues a GET,
 * and OkHttp's worker thread writes the response body to disk. Each outcome, whether an HTTP
 * error, an I/O failure or success, is posted to the main looper and handed to the ResultCallback
 * there, so callers can update views directly.
 */
package com.qualerex.dcyy.ui.fragments.moments.audio;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用 OkHttp 下载文件 (气球的语音): 下载在后台进行, 结果回到主线程
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // Bound to the main looper; it moves callback calls off OkHttp's worker threads.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized, so concurrent first calls cannot create two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 结果回调, 在主线程调用
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * The file name of a url or path: the part after the last '/'.
     */
    public String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        // Without a '/' the whole string is returned, e.g. a/b/c.amr gives c.amr and c.amr stays
        // c.amr; a trailing '/' gives an empty name.
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1);
    }

    /**
     * Downloads url into destFileDir (created when missing) under the url's file name; the
     * callback gets the saved file's absolute path.
     */
    public static void downloadAsyn(String url, String destFileDir, ResultCallback<String> callback) {
        getInstance().download(url, destFileDir, callback);
    }

    private void download(final String url, final String destFileDir, final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendFailed(failed, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSuccessful()) {
                    try {
                        // The unread body is closed so its connection is released.
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                    // A non-success status becomes an IOException that carries the code, e.g. HTTP
                    // 404.
                    sendFailed(request, new IOException("HTTP " + response.code()), callback);
                    return;
                }
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Saved under the URL's last path segment, so a second download with the same name
                // overwrites the first file.
                File file = new File(dir, getFileName(url));
                byte[] buf = new byte[2048];
                int len;
                // try-with-resources closes both streams whether the copy succeeds or fails.
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    sendFailed(request, e, callback);
                    return;
                }
                // Success is posted only after both streams are closed, so the callback gets a
                // complete file.
                sendSuccess(file.getAbsolutePath(), callback);
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback<String> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private void sendSuccess(final String path, final ResultCallback<String> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(path);
                }
            }
        });
    }
}
