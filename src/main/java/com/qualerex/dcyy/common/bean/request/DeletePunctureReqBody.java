/*
 * Request body with a single long balloonId, which defaults to 0, plus the header built from the
 * context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class DeletePunctureReqBody extends BaseRequestBody {
	private long balloonId;

	public DeletePunctureReqBody(Context context) {
		super(context);
	}
	
	public long getBalloonId() {
		return balloonId;
	}

	public void setBalloonId(long balloonId) {
		this.balloonId = balloonId;
	}
	
	
}
