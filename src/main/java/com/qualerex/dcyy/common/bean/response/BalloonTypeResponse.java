package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BalloonType;

import java.util.ArrayList;

public class BalloonTypeResponse extends BaseResponse {

	/**
	 * Null until set; getter and setter share one list reference with callers.
	 */
	private ArrayList<BalloonType> list;

	/**
	 * @return the list
	 */
	public ArrayList<BalloonType> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(ArrayList<BalloonType> list) {
		this.list = list;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "BalloonTypeResponse{" +
				"list=" + list +
				"} " + super.toString();
	}
}
