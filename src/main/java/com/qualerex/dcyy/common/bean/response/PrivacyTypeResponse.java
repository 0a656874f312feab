package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.PrivacyType;

import java.util.ArrayList;

public class PrivacyTypeResponse extends BaseResponse {

	/**
	 * Null until set.
	 */
	private ArrayList<PrivacyType> list;

	/**
	 * @return the list
	 */
	public ArrayList<PrivacyType> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<PrivacyType> list) {
		this.list = list;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null list prints "list=null"; BaseResponse's text is appended after "} ".
		return "PrivacyTypeResponse{" +
				"list=" + list +
				"} " + super.toString();
	}
}
