/*
 * Constants for message send state, audio read state and image download state, plus fixed marker
 * strings. The numeric groups reuse the same small numbers, so a value means something only within
 * its group: 1 is sending, unread or not downloaded.
 */
package com.brivazo.tt.config;

/**
 * @Description 消息的状态
 */
public interface MessageConstant {
    public static final String LOCATION_END = "!@#$~location~#$@!";
    //消息的发送状态
    public static final int MSG_SENDING = 1;// 发送中
    public static final int MSG_FAILURE = 2;// 失败
    public static final int MSG_SUCCESS = 3;// 成功
    //=============================================音频读取状态
    public static final int AUDIO_UNREAD = 1;// 未读
    public static final int AUDIO_READED = 2;// 已读
    //==============================================图片下载状态
    public static final int IMAGE_UNLOAD = 1;// 未下载
    public static final int IMAGE_LOADING = 2;// 加载中
    public static final int IMAGE_LOADED_SUCCESS = 3;// 下载成功
    public static final int IMAGE_LOADED_FAILURE = 4;// 下载失败
    public static final String IMAGE_MSG_START = "&$#@~^@[{:";
    public static final String IMAGE_MSG_END = ":}]&$~@#@";

}
