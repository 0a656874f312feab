package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BalloonBean;

import java.util.ArrayList;

public class BalloonSearchResponse extends BaseResponse {
	/**
	 * Set separately from list; nothing here keeps it equal to list.size().
	 */
	private int TotalCount;
	private ArrayList<BalloonBean> list;

	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return TotalCount;
	}

	/**
	 * @param totalCount
	 *            the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	/**
	 * @return the list
	 */
	public ArrayList<BalloonBean> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(ArrayList<BalloonBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Unlike most responses here, this leaves out super.toString(), so base fields are not
		// printed.
		return "BalloonSearchResponse{" +
				"TotalCount=" + TotalCount +
				", list=" + list +
				'}';
	}
}
