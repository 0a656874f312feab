/*
 * Pairs an event kind with the message it concerns. Both are fixed at construction, so a
 * subscriber checks getEvent and then reads the message.
 */
package com.brivazo.tt.imservice.event;

import com.brivazo.tt.DB.entity.MessageEntity;

/**
 * 单条消息的事件: 发送成功/失败 (服务器应答), 收到新消息; 带上那条消息
 */
public class MessageEvent {

	public enum Event {
		ACK_SEND_MESSAGE_OK, ACK_SEND_MESSAGE_FAILURE, HANDLER_IM_MESSAGE_RECEIVED
	}

	private Event event;
	private MessageEntity messageEntity;

	public MessageEvent(Event event, MessageEntity messageEntity) {
		this.event = event;
		this.messageEntity = messageEntity;
	}

	public Event getEvent() {
		return event;
	}

	public MessageEntity getMessageEntity() {
		return messageEntity;
	}
}
