/*
 * Integer codes for Handler messages about recording, playback, volume, received messages, the
 * album list and the contact tab. Each value is distinct, so one Handler can switch on them.
 */
package com.brivazo.tt.config;

public class HandlerConstant {

	public static final int HANDLER_RECORD_FINISHED = 1;
	public static final int HANDLER_STOP_PLAY = 2;// 停止播放语言
	public static final int RECEIVE_MAX_VOLUME = 3;// 分贝
	public static final int RECORD_AUDIO_TOO_LONG = 4;// 录音语音

	public static final int MSG_RECEIVED_MESSAGE = 5;// 接收到消息

	public static final int 	GET_PHOTOALBUMLIST = 6;// 获取相册列表

	public static final int MICROPHONE = 8;// 麦克风

	public static final int HANDLER_CHANGE_CONTACT_TAB = 16;// 改变联系人界面的tab
}
