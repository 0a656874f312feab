package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;

import java.util.ArrayList;

public class BalloonCommentListResponse extends BaseResponse {

	/**
	 * Null until set; the setter keeps the caller's list itself, not a copy.
	 */
	private ArrayList<MomentCommentBean> list;

	/**
	 * @return the list
	 */
	public ArrayList<MomentCommentBean> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<MomentCommentBean> list) {
		this.list = list;
	}

}
