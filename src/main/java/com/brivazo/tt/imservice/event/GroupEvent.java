/*
 * An event object carrying its kind and, optionally, a group. The two-argument constructor
 * attaches the group; the one-argument form leaves it null, as for list loads and create failures.
 */
package com.brivazo.tt.imservice.event;

import com.brivazo.tt.DB.entity.GroupEntity;

/**
 * 群组事件: 群列表取到、群信息变化、成员变化 (含新建群), 建群失败.
 * 与群有关的事件带上那个群, 列表事件不带 (group 为 null).
 */
public class GroupEvent {

	public enum Event {
		GROUP_INFO_OK, GROUP_INFO_UPDATED, CHANGE_GROUP_MEMBER_SUCCESS, CREATE_GROUP_OK, CREATE_GROUP_FAIL
	}

	private Event event;
	private GroupEntity group;

	public GroupEvent(Event event) {
		this.event = event;
	}

	public GroupEvent(Event event, GroupEntity group) {
		this.event = event;
		this.group = group;
	}

	public Event getEvent() {
		return event;
	}

	public GroupEntity getGroup() {
		return group;
	}
}
