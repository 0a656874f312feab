/*
 * Request body holding a keyword string, null until setKeyword is called, plus the header built
 * from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class FriendSearchReqBody extends BaseRequestBody {
	private String keyword;
	public FriendSearchReqBody(Context ctx) {
		super(ctx);
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	

}
