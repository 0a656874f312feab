/*
 * Carries an unread event kind and the session key it applies to. Both fields are public and
 * mutable, and subscribers read them directly.
 */
package com.brivazo.tt.imservice.event;

/**
 * 未读消息变化; 未读总数另以 UnreadContEvent 发出
 */
public class UnreadEvent {

	public enum Event {
		/** 登录后从服务器取到各会话的未读数 */
		UNREAD_MSG_LIST_OK,
		/** 收到一条未读消息 */
		UNREAD_MSG_RECEIVED,
		/** 一个会话的未读消息已读 */
		SESSION_READED_UNREAD_MSG
	}

	public Event event;
	public String sessionKey;

	public UnreadEvent(Event event, String sessionKey) {
		this.event = event;
		this.sessionKey = sessionKey;
	}
}
