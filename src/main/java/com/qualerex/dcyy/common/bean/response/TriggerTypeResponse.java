package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.TriggerType;

import java.util.ArrayList;

public class TriggerTypeResponse extends BaseResponse {

	/**
	 * Null until set; the setter keeps the passed list, not a copy.
	 */
	private ArrayList<TriggerType> list;

	/**
	 * @return the list
	 */
	public ArrayList<TriggerType> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<TriggerType> list) {
		this.list = list;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "TriggerTypeResponse{" +
				"list=" + list +
				"} " + super.toString();
	}
}
