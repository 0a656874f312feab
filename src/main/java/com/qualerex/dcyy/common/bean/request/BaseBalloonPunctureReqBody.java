/*
 * Request body holding a balloonId as a String, unlike the long or int ids in the sibling bodies.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class BaseBalloonPunctureReqBody extends BaseRequestBody {
	/**
	 * Null until setBalloonId is called.
	 */
	private String balloonId;

	public BaseBalloonPunctureReqBody(Context context) {
		super(context);
	}
	
	public String getBalloonId() {
		return balloonId;
	}

	public void setBalloonId(String balloonId) {
		this.balloonId = balloonId;
	}
	
	
}
