/*
 * Request body with one int TypeId, defaulting to 0, on top of the header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class GuideLableReqBody extends BaseRequestBody {
	private int TypeId;
	public GuideLableReqBody(Context ctx) {
		super(ctx);
	}
	public int getTypeId() {
		return TypeId;
	}
	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

}
