package com.brivazo.tt.config;

/**
 * 会话类型、消息类型、显示类型的取值, 以及会话 key 的格式 ("会话类型_对方id", 如 "1_12")
 */
public interface DBConstant {

    /** 会话类型: 单聊, 群聊 */
    int SESSION_TYPE_SINGLE = 1;
    int SESSION_TYPE_GROUP = 2;

    /** 消息类型 (协议里的 msgType): 单聊文字, 群聊文字 */
    int MSG_TYPE_SINGLE_TEXT = 1;
    int MSG_TYPE_GROUP_TEXT = 17;

    /** 显示类型: 文字, 位置 */
    int SHOW_ORIGIN_TEXT_TYPE = 1;
    int SHOW_LOCATION_TYPE = 6;
}
