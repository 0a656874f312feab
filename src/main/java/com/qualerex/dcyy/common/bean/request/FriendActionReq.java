/*
 * Request body with one int friendId, defaulting to 0, alongside the header built from the
 * context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class FriendActionReq extends BaseRequestBody {
	private int friendId;

	public FriendActionReq(Context ctx) {
		super(ctx);
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}
	
}
