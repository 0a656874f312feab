/*
 * Model holding a list of NearyFriend entries; the getter and setter pass the same list reference
 * through and never copy it.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.NearyFriend;

import java.util.List;

public class NearbyUserResponse extends BaseResponse {

	/**
	 * The capitalized name is kept as declared, so a name-based JSON binder would match the key
	 * "NearyFriends".
	 */
	private List<NearyFriend> NearyFriends;

	/**
	 * @return the nearyFriends
	 */
	public List<NearyFriend> getNearyFriends() {
		return NearyFriends;
	}

	/**
	 * @param nearyFriends
	 *            the nearyFriends to set
	 */
	public void setNearyFriends(List<NearyFriend> nearyFriends) {
		NearyFriends = nearyFriends;
	}
}
