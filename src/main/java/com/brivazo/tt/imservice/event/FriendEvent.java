/*
 * Carries one of four friend-list changes, optionally with the affected User.
 */
package com.brivazo.tt.imservice.event;

import com.qualerex.dcyy.common.bean.entity.User;

public class FriendEvent {

	private Event event;
	private User friendUser;

	public enum Event {
		ADD_FRIEND, DELETE_FRIEND, ADD_BLACKLIST, CANCEL_BLACKLIST
	};

	/**
	 * friendUser stays null with this constructor, so getFriendUser returns null.
	 */
	public FriendEvent(Event event) {
		this.event = event;
	}

	public FriendEvent(Event event, User friendUser) {
		this.event = event;
		this.friendUser = friendUser;
	}

	public User getFriendUser() {
		return friendUser;
	}

	public void setFriendUser(User friendUser) {
		this.friendUser = friendUser;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
}
