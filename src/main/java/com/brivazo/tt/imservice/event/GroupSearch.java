/*
 * An immutable event carrying only the chosen message's id.
 */
package com.brivazo.tt.imservice.event;

/**
 * 群聊记录搜索选中了一条消息: 带消息 id
 */
public class GroupSearch {

	private int msgId;

	public GroupSearch(int msgId) {
		this.msgId = msgId;
	}

	public int getMsgId() {
		return msgId;
	}
}
