/*
 * Request body carrying one int id on top of the header that the context-taking constructor sets
 * up.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class AddFrientMassage extends BaseRequestBody {
	public AddFrientMassage(Context ctx) {
		super(ctx);
	}

	private int AddFrientId;

	public int getAddFrientId() {
		return AddFrientId;
	}

	public void setAddFrientId(int addFrientId) {
		AddFrientId = addFrientId;
	}

}
