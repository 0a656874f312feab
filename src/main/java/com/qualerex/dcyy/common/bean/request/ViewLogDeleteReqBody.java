/*
 * Request body holding ids as a single String, null until setIds is called, plus the header built
 * from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class ViewLogDeleteReqBody extends BaseRequestBody {
	private String ids;

	public ViewLogDeleteReqBody(Context context) {
		super(context);
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}
