package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.MomentBean;

public class BalloonCommentResponse extends BaseResponse{

	/**
	 * Null until set; holds a MomentBean, unlike BalloonResponse's BalloonBean.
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
