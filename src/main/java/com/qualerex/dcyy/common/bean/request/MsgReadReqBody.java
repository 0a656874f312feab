/*
 * Request body holding a gid string, null until set, plus the header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class MsgReadReqBody extends BaseRequestBody {
	private String gid;

	public MsgReadReqBody(Context ctx) {
		super(ctx);
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

}
