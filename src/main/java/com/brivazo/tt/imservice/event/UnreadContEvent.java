/*
 * Carries two unread counts: a total and a group count. Both are set in the constructor and can be
 * overwritten through setters.
 */
package com.brivazo.tt.imservice.event;

public class UnreadContEvent {

	private int allUnreadCont;
	private int groupCont;

	public UnreadContEvent(int allUnreadCont, int groupCont) {
		this.allUnreadCont = allUnreadCont;
		this.groupCont = groupCont;
	}

	public int getAllUnreadCont() {
		return allUnreadCont;
	}

	public void setAllUnreadCont(int allUnreadCont) {
		this.allUnreadCont = allUnreadCont;
	}

	public int getGroupCont() {
		return groupCont;
	}

	public void setGroupCont(int groupCont) {
		this.groupCont = groupCont;
	}
	
}
