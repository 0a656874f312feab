package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BalloonBean;

public class BalloonResponse extends BaseResponse {

	private BalloonBean balloon;

	/**
	 * @return the balloon
	 */
	public BalloonBean getBalloon() {
		return balloon;
	}

	/**
	 * @param balloon the balloon to set
	 */
	public void setBalloon(BalloonBean balloon) {
		this.balloon = balloon;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// With no balloon this prints "BalloonResponse{balloon=null} ", then BaseResponse's own
		// text.
		return "BalloonResponse{" +
				"balloon=" + balloon +
				"} " + super.toString();
	}
}
