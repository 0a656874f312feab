/*
 * Reports the outcome of a friend-request query as SUCCESS, FAIL or ERROR. With it comes either
 * the request list plus a count, or a JBHError.
 */
package com.brivazo.tt.imservice.event;

import com.qualerex.dcyy.common.bean.entity.AddFriend;
import com.qualerex.dcyy.common.bean.entity.JBHError;

import java.util.List;

public class AddFriendEvent {

	private List<AddFriend> addFriends;
	private int unCont;
	/**
	 * Public and without getter or setter, unlike the other fields; each of the three constructors
	 * sets it.
	 */
	public Event event;

	public enum Event {
		SUCCESS, FAIL, ERROR
	};

	private JBHError error;
	public AddFriendEvent(Event event, List<AddFriend> addFriends, int unCont) {
		this.addFriends = addFriends;
		this.unCont = unCont;
		this.event = event;
	}
	/**
	 * The list and error stay null and the count 0.
	 */
	public AddFriendEvent(Event event) {

		this.event = event;
	}
	/**
	 * Only the status and error are set; the list stays null and the count 0.
	 */
	public AddFriendEvent(Event event,JBHError error) {
		this.event = event;
		this.error = error;
	}

	public List<AddFriend> getAddFriends() {
		return addFriends;
	}

	public void setAddFriends(List<AddFriend> addFriends) {
		this.addFriends = addFriends;
	}

	public int getUnCont() {
		return unCont;
	}

	public void setUnCont(int unCont) {
		this.unCont = unCont;
	}

	public JBHError getError() {
		return error;
	}

	public void setError(JBHError error) {
		this.error = error;
	}
	
}
