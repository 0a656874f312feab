package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.MomentBean;

import java.util.ArrayList;

public class BalloonListResponse extends BaseResponse {

	private ArrayList<MomentBean> list;

	/**
	 * @return the list
	 */
	public ArrayList<MomentBean> getList() {
		return list;
	}

	/**
	 * @param arrayList the list to set
	 */
	public void setList(ArrayList<MomentBean> arrayList) {
		this.list = arrayList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null list prints as "list=null"; BaseResponse's text follows after "} ".
		return "BalloonListResponse{" +
				"list=" + list +
				"} " + super.toString();
	}
}
