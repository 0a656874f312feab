/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * The scene a loaded media plays in, with the media's clock. Loading reads the media (an http(s)
 * URL or a file path) on a background thread, as far as its MP4 "moov" box, for the duration in
 * its "mvhd" header, and on to the end, reporting the buffered percent. Everything the app hears
 * comes on the main looper, in this order:
 *  - MediaEvent MEDIA_LOAD_INITIATED, then MediaPlayer.MEDIA_INFO_BUFFERING_START to the info
 *    listener and buffering percents to the buffering listener;
 *  - MEDIA_INFO_BUFFERING_END, MediaEvent MEDIA_LOADED (the duration is known from here on), and,
 *    unless paused, MEDIA_INFO_VIDEO_RENDERING_START as playback starts;
 *    or, when the media can't be read or holds no MP4 header, MediaEvent MEDIA_ERROR;
 *  - while playing, the clock advances with the main looper's clock (SystemClock.uptimeMillis),
 *    a tick every 200 ms, each raising TimeChangeEvent TIME_CHANGED;
 *  - at the end the scene pauses at the duration and raises MEDIA_ENDED.
 * setTime() (a seek) raises BUFFERED_START_TIME_CHANGED and then TIME_CHANGED. The MediaPlayer
 * error and completion listeners are kept but not called: errors and the end come as events.
 * Times are in seconds.
 */
package com.im360.scene;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.im360.event.Event;
import com.im360.event.EventListener;
import com.im360.event.MediaEvent;
import com.im360.event.TimeChangeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BasicScene extends Scene {

    private static final long TICK_MS = 200;
    private static final int MAX_MOOV = 64 * 1024 * 1024;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private Runnable frameCallback;
    private String projection = "sp";
    private float duration;
    private float time;
    private boolean paused;
    private boolean held;
    private boolean loaded;
    private boolean renderingStarted;
    private long lastTick;
    private volatile boolean released;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (isPlaying()) {
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    // ---- the app's side

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Applies a video's meta JSON; "proj" chooses the projection ("pl" planar, else spherical). */
    public void buildScreenFromMeta(String meta) {
        try {
            JSONObject json = new JSONObject(meta);
            if (json.has("proj")) {
                projection = json.getString("proj");
            }
        } catch (JSONException e) {
            // not JSON: the screen stays as it is
        }
    }

    public String getProjection() {
        return projection;
    }

    public boolean getPaused() {
        return paused;
    }

    public void setPaused(boolean pause) {
        advance();
        if (!pause && loaded && time >= duration) {
            time = 0;
        }
        paused = pause;
        startClockIfPlaying();
    }

    public float getTime() {
        return time;
    }

    public float getDuration() {
        return duration;
    }

    /** Seeks, within 0..duration (before the load, the seek waits at 0..any). */
    public void setTime(float seconds) {
        advance();
        time = Math.max(0f, loaded ? Math.min(seconds, duration) : seconds);
        raise(new TimeChangeEvent(TimeChangeEvent.EventId.BUFFERED_START_TIME_CHANGED, time));
        raise(new TimeChangeEvent(TimeChangeEvent.EventId.TIME_CHANGED, time));
    }

    // ---- the player's side (stand-in only)

    /** Stand-in only, for Player: called on each clock tick, as a frame is drawn. */
    public void setFrameCallback(Runnable callback) {
        frameCallback = callback;
    }

    /** Stand-in only, for Player: holds (true) or lets go (false) playback, as the view pauses. */
    public void hold(boolean hold) {
        advance();
        held = hold;
        startClockIfPlaying();
    }

    /** Stand-in only, for Player: stops the clock and the loading; nothing is raised after. */
    public void release() {
        released = true;
        main.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    /** Stand-in only, for Player: starts loading the media at path (URL or file). */
    public void load(final String path) {
        main.post(new Runnable() {
            @Override
            public void run() {
                raise(new MediaEvent(MediaEvent.EventId.MEDIA_LOAD_INITIATED));
                info(MediaPlayer.MEDIA_INFO_BUFFERING_START);
            }
        });
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                final float seconds = readDuration(path);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seconds > 0) {
                            loaded(seconds);
                        } else {
                            raise(new MediaEvent(MediaEvent.EventId.MEDIA_ERROR));
                        }
                    }
                });
            }
        }, "im360-loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void loaded(float seconds) {
        duration = seconds;
        loaded = true;
        if (time > duration) {
            time = duration;
        }
        buffered(100);
        info(MediaPlayer.MEDIA_INFO_BUFFERING_END);
        raise(new MediaEvent(MediaEvent.EventId.MEDIA_LOADED));
        startClockIfPlaying();
    }

    // ---- the clock

    private boolean isPlaying() {
        return loaded && !paused && !held && !released && time < duration;
    }

    private void startClockIfPlaying() {
        main.removeCallbacks(tick);
        lastTick = SystemClock.uptimeMillis();
        if (isPlaying()) {
            if (!renderingStarted) {
                renderingStarted = true;
                info(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START);
            }
            main.postDelayed(tick, TICK_MS);
        }
    }

    /** Moves the time on by the main clock since the last tick, while playing. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (isPlaying()) {
            time = Math.min(duration, time + (now - lastTick) / 1000f);
            lastTick = now;
            raise(new TimeChangeEvent(TimeChangeEvent.EventId.TIME_CHANGED, time));
            if (frameCallback != null) {
                frameCallback.run();
            }
            if (time >= duration) {
                paused = true;
                raise(new MediaEvent(MediaEvent.EventId.MEDIA_ENDED));
            }
        }
        lastTick = now;
    }

    // ---- listeners

    private void raise(Event event) {
        if (released) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    private void info(int what) {
        if (!released && onInfoListener != null) {
            onInfoListener.onInfo(null, what, 0);
        }
    }

    private void buffered(int percent) {
        if (!released && onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(null, percent);
        }
    }

    // ---- reading the media (loader thread)

    /** The duration in seconds from the media's mvhd box, or 0 when it can't be had. */
    private float readDuration(String path) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            long length;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(path).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    return 0;
                }
                length = connection.getContentLengthLong();
                in = connection.getInputStream();
            } else {
                File file = new File(path.startsWith("file://") ? path.substring(7) : path);
                length = file.length();
                in = new FileInputStream(file);
            }
            return parseMp4(new DataInputStream(in), length);
        } catch (IOException e) {
            return 0;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
                // closing
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Walks the top-level boxes to the end, reading moov and skipping the rest. */
    private float parseMp4(DataInputStream in, long length) throws IOException {
        float seconds = 0;
        long read = 0;
        int lastPercent = -1;
        while (!released) {
            long size;
            String type;
            try {
                size = in.readInt() & 0xFFFFFFFFL;
            } catch (EOFException end) {
                break;
            }
            type = readType(in);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            read += header;
            long payload = size == 0 ? Long.MAX_VALUE : size - header;
            if (payload < 0) {
                return 0;
            }
            if ("moov".equals(type) && payload <= MAX_MOOV) {
                byte[] moov = new byte[(int) payload];
                in.readFully(moov);
                seconds = findMvhd(moov);
                read += payload;
            } else {
                long skipped = skipFully(in, payload);
                read += skipped;
                if (skipped < payload && size != 0) {
                    return 0;
                }
            }
            if (length > 0) {
                final int percent = (int) Math.min(99, read * 100 / length);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            buffered(percent);
                        }
                    });
                }
            }
            if (size == 0) {
                break;
            }
        }
        return seconds;
    }

    private static String readType(DataInputStream in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, "ISO-8859-1");
    }

    private static long skipFully(InputStream in, long count) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        while (done < count) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count - done));
            if (n < 0) {
                break;
            }
            done += n;
        }
        return done;
    }

    /** The mvhd box among moov's children: duration / timescale (version 0 or 1). */
    private static float findMvhd(byte[] moov) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(moov));
        int pos = 0;
        while (pos + 8 <= moov.length) {
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = readType(in);
            if (size < 8 || pos + size > moov.length) {
                return 0;
            }
            if ("mvhd".equals(type)) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xFFFFFFFFL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xFFFFFFFFL;
                    duration = in.readInt() & 0xFFFFFFFFL;
                }
                return timescale == 0 ? 0 : (float) duration / timescale;
            }
            in.skipBytes((int) size - 8);
            pos += size;
        }
        return 0;
    }
}
