/*
 * Model carrying an ArrayList of SearchKeyWord entries under VideoNames; the getter returns the
 * stored list itself, which stays null until the setter or a binder assigns it.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.SearchKeyWord;

import java.util.ArrayList;

public class SearchKeyWordResponse extends BaseResponse {
	private ArrayList<SearchKeyWord> VideoNames;

	/**
	 * @return the videoNames
	 */
	public ArrayList<SearchKeyWord> getVideoNames() {
		return VideoNames;
	}

	/**
	 * @param videoNames
	 *            the videoNames to set
	 */
	public void setVideoNames(ArrayList<SearchKeyWord> videoNames) {
		VideoNames = videoNames;
	}
}
