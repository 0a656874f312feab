/*
 * Request body wrapping one BalloonBean, with a toString that prints the bean and then the
 * parent's text.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.BalloonBean;

public class BalloonReqBody extends BaseRequestBody {

	private BalloonBean balloon;

	public BalloonReqBody(Context context) {
		super(context);
	}
	
	public BalloonBean getBalloon() {
		return balloon;
	}

	public void setBalloon(BalloonBean balloon) {
		this.balloon = balloon;
	}

	@Override
	public String toString() {
		// String concatenation turns a null balloon into the text "null" instead of throwing.
		return "BalloonReqBody{" +
				"balloon=" + balloon +
				"} " + super.toString();
	}
}
