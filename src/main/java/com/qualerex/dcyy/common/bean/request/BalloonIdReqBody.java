/*
 * Request body holding a single int balloonId alongside the header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class BalloonIdReqBody extends BaseRequestBody {
	/**
	 * Defaults to 0 if setBalloonId is never called.
	 */
	private int balloonId;

	public BalloonIdReqBody(Context context) {
		super(context);
	}
	
	public int getBalloonId() {
		return balloonId;
	}

	public void setBalloonId(int balloonId) {
		this.balloonId = balloonId;
	}
	
	

}
