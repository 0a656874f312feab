/*
 * Request body pairing a long balloonId with a returnBalloonDetail flag, on top of the header set
 * up from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class BalloonLikeReqBody extends BaseRequestBody {
	/**
	 * Defaults to false, and balloonId to 0, until the setters are called.
	 */
	private boolean returnBalloonDetail;
	private long balloonId;

	public BalloonLikeReqBody(Context context) {
		super(context);
	}
	
	public boolean isReturnBalloonDetail() {
		return returnBalloonDetail;
	}

	public void setReturnBalloonDetail(boolean returnBalloonDetail) {
		this.returnBalloonDetail = returnBalloonDetail;
	}

	public long getBalloonId() {
		return balloonId;
	}

	public void setBalloonId(long balloonId) {
		this.balloonId = balloonId;
	}
	
	

}
