package com.qualerex.dcyy.common.bean.response;

public class BalloonMsgCountResponse extends BaseResponse {
	private int Count;

	/**
	 * @return the count
	 */
	public int getCount() {
		return Count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		// Field Count differs from parameter count; giving both the same name would turn this into
		// a self-assignment.
		Count = count;
	}

}
