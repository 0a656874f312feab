/*
 * Model holding the blacklisted User list; the getter hands back the stored list itself, not a
 * copy, so edits by callers change this object.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.User;

import java.util.List;

public class BlackListRequestResp extends BaseResponse {

	private List<User> blacklistList;

	/**
	 * @return the blacklistList
	 */
	public List<User> getBlacklistList() {
		return blacklistList;
	}

	/**
	 * @param blacklistList
	 *            the blacklistList to set
	 */
	public void setBlacklistList(List<User> blacklistList) {
		this.blacklistList = blacklistList;
	}

}
