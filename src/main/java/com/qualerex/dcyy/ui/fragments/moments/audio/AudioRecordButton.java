/*
 * Press-and-hold recording button run by a three-state machine. A long press starts the recorder
 * and, only if that succeeds, enters the recording state. Touch moves switch between recording and
 * want-to-cancel depending on whether the finger is inside the button's area, with a vertical
 * margin. Lifting the finger either stops and reports the elapsed seconds and file path, or stops
 * and deletes the file. Every state change updates the button text. Touches in the normal state go
 * to Button's default handling.
 */
package com.qualerex.dcyy.ui.fragments.moments.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.qualerex.dcyy.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 按住说话的按钮: 长按开始录音 (AMR 文件), 松开结束并回调时长和文件;
 * 按住时手指上滑到按钮外再松开则取消 (删除文件, 不回调)
 */
public class AudioRecordButton extends Button implements IVoiceManager {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /** How far above the button (px) a finger must move to cancel. */
    private static final int DISTANCE_Y_CANCEL = 50;

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String FilePath);
    }

    private AudioFinishRecorderListener mListener;
    /**
     * Leaves STATE_NORMAL only after a successful start, so move and lift handling always has a
     * recorder and file to act on.
     */
    private int mState = STATE_NORMAL;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.audio_record_normal);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (start()) {
                    changeState(STATE_RECORDING);
                }
                // The long press is consumed even when start fails, so no ordinary click follows
                // it.
                return true;
            }
        });
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mState != STATE_NORMAL) {
                    // Moving back inside the area returns to recording, so cancel is decided only
                    // when the finger lifts.
                    changeState(wantToCancel((int) event.getX(), (int) event.getY()) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mState == STATE_RECORDING) {
                    // Measured before stop, so the time stop takes is not counted; e.g. a lift
                    // 2500 ms after start gives 2.5.
                    float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
                    stop();
                    changeState(STATE_NORMAL);
                    if (mListener != null) {
                        // mFile is still the file from the last start, because stop does not clear
                        // it.
                        mListener.onFinished(seconds, mFile.getAbsolutePath());
                    }
                    return true;
                } else if (mState == STATE_WANT_TO_CANCEL) {
                    cancel();
                    changeState(STATE_NORMAL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as a parent taking over the touch, discards the
                // recording the same way a lift outside the area does.
                if (mState != STATE_NORMAL) {
                    cancel();
                    changeState(STATE_NORMAL);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean wantToCancel(int x, int y) {
        // Cancels when x is outside 0..width, or when y is more than 50 px above the top or below
        // the bottom, e.g. y = -60 cancels and y = -40 does not.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Repeated moves in the same state skip setting the text again.
        if (mState == state) {
            return;
        }
        mState = state;
        switch (state) {
            case STATE_NORMAL:
                setText(R.string.audio_record_normal);
                break;
            case STATE_RECORDING:
                setText(R.string.audio_record_recording);
                break;
            case STATE_WANT_TO_CANCEL:
                setText(R.string.audio_record_want_cancel);
                break;
        }
    }

    /**
     * Starts recording into a new .amr file in the app's audio folder. False when the recorder
     * could not start.
     */
    @Override
    public boolean start() {
        // Each recording gets a new random file name under cacheDir/audio.
        File dir = new File(getContext().getCacheDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFile = new File(dir, UUID.randomUUID().toString() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mFile.createNewFile();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Any failure while setting up or starting releases the recorder, and the field is
            // cleared so stop later reports that nothing is recording.
            mRecorder.release();
            mRecorder = null;
            return false;
        }
        mStartTime = SystemClock.elapsedRealtime();
        return true;
    }

    @Override
    public boolean stop() {
        // Returns false when nothing is recording, so a second stop does nothing.
        if (mRecorder == null) {
            return false;
        }
        try {
            // An exception from stop is swallowed, and the recorder is still released below.
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data; the file is still handed on.
        }
        mRecorder.release();
        mRecorder = null;
        return true;
    }

    private void cancel() {
        // Stops first, so the recorder lets go of the file before it is deleted.
        stop();
        if (mFile != null) {
            mFile.delete();
        }
    }
}
