package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BalloonBean;

public class BaseBalloonAddResponse extends BaseResponse {

	private BalloonBean balloon;

	/**
	 * Explicit no-arg constructor; it stays available if other constructors are added.
	 */
	public BaseBalloonAddResponse() {
	}

	/**
	 * @return the balloon
	 */
	public BalloonBean getBalloon() {
		return balloon;
	}

	/**
	 * @param balloon
	 *            the balloon to set
	 */
	public void setBalloon(BalloonBean balloon) {
		this.balloon = balloon;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Leaves out super.toString(), so only the balloon is printed.
		return "BaseBalloonAddResponse{" +
				"balloon=" + balloon +
				"}";
	}
}
