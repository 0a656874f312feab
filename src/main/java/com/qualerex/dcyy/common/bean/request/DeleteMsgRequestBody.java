/*
 * Request body holding one deleteMsgs boolean with the header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class DeleteMsgRequestBody extends BaseRequestBody {
	/**
	 * Defaults to false until setDeleteMsgs(true) is called.
	 */
	private boolean deleteMsgs;

	public boolean isDeleteMsgs() {
		return deleteMsgs;
	}

	public void setDeleteMsgs(boolean deleteMsgs) {
		this.deleteMsgs = deleteMsgs;
	}

	public DeleteMsgRequestBody(Context context) {
		super(context);
	}
}
