/*
 * Shows a dialog, built from the dialog_audio layout, that holds an AudioRecordButton and passes
 * each finished recording's length and file path to an OnAudioRecord callback. The button's finish
 * listener first dismisses the dialog. It then reports the recording only if it lasted from 1 to
 * 59 seconds.
 */
package com.qualerex.dcyy.ui.fragments.moments.audio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.qualerex.dcyy.R;

public class AudioDialog extends Dialog{


    private Context context;
    private OnAudioRecord mOnAudioRecord;
    AudioRecordButton audioImg;


    public void setOnAudioRecord(OnAudioRecord mOnAudioRecord) {
        this.mOnAudioRecord = mOnAudioRecord;
    }

    public interface OnAudioRecord{
         void onAudioRecordSuccess(float length,String returnValue);
    }


    public AudioDialog(Context context,int themeResId) {
        super(context,themeResId);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio,null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        initView(view);
    }

    private void initView(View view){
        audioImg = (AudioRecordButton) view.findViewById(R.id.audioImg);
        audioImg.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String FilePath) {
                // Every finished recording closes the dialog. A 0.5 s or 60 s recording closes it
                // without a callback. mOnAudioRecord is called with no null check, so
                // setOnAudioRecord must be called before a recording can finish.
                dismiss();
                if (seconds>=1 && seconds<=59)
                    mOnAudioRecord.onAudioRecordSuccess(seconds,FilePath);
            }
        });
    }
}
