/*
 * Declares start and stop operations for playback or recording, each returning a boolean.
 */
package com.qualerex.dcyy.ui.fragments.moments.audio;

/**
 * 开始播放/录制
 */
public interface IVoiceManager {

    boolean start();


    boolean stop();

}
