package com.brivazo.tt.imservice.event;

/**
 * 联系人数据: USER_INFO_OK 好友列表已载入, USER_INFO_UPDATE 联系人信息有变化
 */
public enum UserInfoEvent {
	USER_INFO_OK, USER_INFO_UPDATE
}
