/*
 * Model holding a list of LableBean tags; the field name keeps its capital T as declared, and
 * toString prints only that list, without calling super.toString().
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.guide.LableBean;

import java.util.ArrayList;

public class GuideLableResponse extends BaseResponse {
	private ArrayList<LableBean> Tags;

	/**
	 * @return the tags
	 */
	public ArrayList<LableBean> getTags() {
		return Tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(ArrayList<LableBean> tags) {
		Tags = tags;
	}

	@Override
	public String toString() {
		return "GuideLableResponse{" +
				"Tags=" + Tags +
				'}';
	}
}
