/*
 * Stand-in for AigeStudio's MultiThreadDownloader (cn.aigestudio.downloader), which no registry
 * serves: only what the app uses. Downloads over HTTP into a folder, two tasks at a time (more
 * wait, told onPrepare), one thread each. A file already partly there is asked for from where it
 * stops (Range); a server that answers the whole file (200) starts it again, and one that answers
 * 416 means the file is complete. Every IDListener callback comes on the main looper.
 */
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.aigestudio.downloader.interfaces.IDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DLManager {

    private static final int MAX_TASK = 2;
    private static final long PROGRESS_EVERY_MS = 100;
    private static DLManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private int running;

    private DLManager() {
    }

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager();
        }
        return instance;
    }

    /** Downloads url into dirPath/fileName (the URL's last segment when fileName is empty). */
    public synchronized void dlStart(String url, String dirPath, String fileName, final IDListener listener) {
        if (tasks.containsKey(url)) {
            return;
        }
        String name = TextUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf('/') + 1) : fileName;
        tasks.put(url, new Task(url, new File(dirPath, name), listener));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepare();
            }
        });
        startWaiting();
    }

    /** Stops the download of url, keeping what is on disk (onStop). */
    public synchronized void dlStop(String url) {
        Task task = tasks.get(url);
        if (task == null) {
            return;
        }
        task.stop = true;
        if (!task.started) {
            tasks.remove(url);
            final Task stopped = task;
            main.post(new Runnable() {
                @Override
                public void run() {
                    stopped.listener.onStop((int) stopped.file.length());
                }
            });
        }
    }

    /** Stops the download of url and deletes its file; nothing more is told. */
    public synchronized void dlCancel(String url) {
        Task task = tasks.remove(url);
        if (task == null) {
            return;
        }
        task.cancel = true;
        task.stop = true;
        if (!task.started) {
            task.file.delete();
        }
    }

    private synchronized void startWaiting() {
        for (Task task : tasks.values()) {
            if (running >= MAX_TASK) {
                break;
            }
            if (!task.started) {
                task.started = true;
                running++;
                Thread thread = new Thread(task, "DLManager " + task.file.getName());
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    private synchronized void done(Task task) {
        if (tasks.get(task.url) == task) {
            tasks.remove(task.url);
        }
        running--;
        startWaiting();
    }

    private class Task implements Runnable {
        final String url;
        final File file;
        final IDListener listener;
        boolean started;
        volatile boolean stop;
        volatile boolean cancel;

        Task(String url, File file, IDListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                download();
            } catch (final IOException e) {
                if (cancel) {
                    file.delete();
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(-1, e.toString());
                        }
                    });
                }
            } finally {
                done(this);
            }
        }

        private void download() throws IOException {
            file.getParentFile().mkdirs();
            long have = file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                final int code = connection.getResponseCode();
                if (code == 416 && have > 0) {
                    finished();
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    final String message = code + " " + connection.getResponseMessage();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(code, message);
                        }
                    });
                    return;
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    have = 0;
                }
                long length = connection.getContentLengthLong();
                final int total = length < 0 ? -1 : (int) (have + length);
                final String realUrl = connection.getURL().toString();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(file.getName(), realUrl, total);
                    }
                });
                long lastProgress = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while (!stop && (n = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, n);
                        have += n;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastProgress >= PROGRESS_EVERY_MS) {
                            lastProgress = now;
                            progress(have);
                        }
                    }
                }
                if (cancel) {
                    file.delete();
                } else if (stop) {
                    final int kept = (int) have;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop(kept);
                        }
                    });
                } else {
                    progress(have);
                    finished();
                }
            } finally {
                connection.disconnect();
            }
        }

        private void progress(long bytes) {
            final int done = (int) bytes;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(done);
                }
            });
        }

        private void finished() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(file);
                }
            });
        }

        private void post(Runnable callback) {
            if (!cancel) {
                main.post(callback);
            }
        }
    }
}
