/*
 * Process-wide singleton that holds at most one MediaPlayer, where a non-null mediaPlayer means
 * playing. startPlay stops any current playback, applies the stored audio mode to the system
 * AudioManager, picks the matching stream, and then prepares and starts synchronously. Completion,
 * errors and exceptions all end in stopPlayer, which releases the player, resets the system mode
 * to normal and notifies the single registered listener. The context comes from setAudioMode or
 * from the application on the first play.
 */
package com.brivazo.tt.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音播放: 同一时间只播一段; 播完、出错或被 stopPlayer 停下时回调 AudioListener.onStop.
 * 放音方式 (AudioManager 的 mode) 存在设置里: MODE_NORMAL(0) 用扬声器,
 * MODE_IN_CALL(2) 用听筒 (设置页的"听筒模式").
 */
public class AudioPlayerHandler {

    private static final String TAG = "AudioPlayerHandler";
    private static final String SP_NAME = "tt_audio";
    private static final String KEY_AUDIO_MODE = "audio_mode";

    public interface AudioListener {
        void onStop();
    }

    private static AudioPlayerHandler instance = null;

    public static synchronized AudioPlayerHandler getInstance() {
        if (instance == null) {
            instance = new AudioPlayerHandler();
        }
        return instance;
    }

    private AudioPlayerHandler() {
    }

    /**
     * Non-null exactly while a player is held, and cleared before stop and release.
     */
    private MediaPlayer mediaPlayer = null;
    private AudioListener audioListener = null;
    /**
     * Always an application context, set by setAudioMode or on the first startPlay.
     */
    private Context context = null;

    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /**
     * 保存的放音方式, 默认扬声器 (0)
     */
    public int getAudioMode(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_AUDIO_MODE, AudioManager.MODE_NORMAL);
    }

    /**
     * 保存放音方式; 正在播放时立即切换
     */
    public void setAudioMode(int mode, Context ctx) {
        context = ctx.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new mode is stored before it is applied.
        sp.edit().putInt(KEY_AUDIO_MODE, mode).commit();
        if (mediaPlayer != null) {
            applyAudioMode(mode);
        }
    }

    private void applyAudioMode(int mode) {
        // With no context yet, the mode is stored but not applied.
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
        // Speakerphone is on only for MODE_NORMAL; any other stored mode turns it off.
        audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_NORMAL);
    }

    /**
     * 从 startMsec 毫秒处开始播放本地文件; 正在播放的先停下
     */
    public void startPlay(String filePath, int startMsec) {
        // Stopping first fires onStop for the previous clip, so a listener sees that clip end
        // before the new one starts.
        stopPlayer();
        if (context == null) {
            context = com.qualerex.dcyy.app.JBHApplication.getAppContext();
        }
        int mode = getAudioMode(context);
        applyAudioMode(mode);
        MediaPlayer player = new MediaPlayer();
        // Assigned before preparing, so stopPlayer in the catch block can release a half-set-up
        // player.
        mediaPlayer = player;
        try {
            // The stream follows the mode: music for MODE_NORMAL and voice call for any other
            // mode.
            player.setAudioStreamType(mode == AudioManager.MODE_NORMAL
                    ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            player.setDataSource(filePath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayer();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlayer();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // A synchronous prepare blocks the calling thread until the file is ready.
            player.prepare();
            // A zero or negative start position plays from the beginning.
            if (startMsec > 0) {
                player.seekTo(startMsec);
            }
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "play " + filePath + " failed: " + e);
            stopPlayer();
        }
    }

    /**
     * 停止播放并释放; 之后回调 onStop (没有在播时什么也不做)
     */
    public void stopPlayer() {
        // Taking a local copy and clearing the field first makes a second call a no-op, for
        // example a completion callback after a manual stop.
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        mediaPlayer = null;
        try {
            // stop can throw in some player states; the error is only logged and release still
            // runs.
            player.stop();
        } catch (IllegalStateException e) {
            Log.d(TAG, "stop: " + e);
        }
        player.release();
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        }
        if (audioListener != null) {
            audioListener.onStop();
        }
    }
}
