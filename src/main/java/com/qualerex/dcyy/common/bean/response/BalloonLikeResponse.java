package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.MomentBean;

public class BalloonLikeResponse extends BaseResponse{
	/**
	 * Null until set; like BalloonCommentResponse, this carries a MomentBean.
	 */
	private MomentBean balloon;

	/**
	 * @return the balloon
	 */
	public MomentBean getBalloon() {
		return balloon;
	}

	/**
	 * @param balloon the balloon to set
	 */
	public void setBalloon(MomentBean balloon) {
		this.balloon = balloon;
	}
	
	
}
