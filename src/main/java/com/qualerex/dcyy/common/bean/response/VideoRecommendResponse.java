package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoBean;

import java.util.ArrayList;

public class VideoRecommendResponse extends BaseResponse {
	/**
	 * Defaults to 0 and is set apart from list; it need not match list.size().
	 */
	private int totalCount;
	private ArrayList<VideoBean> list;

	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the list
	 */
	public ArrayList<VideoBean> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(ArrayList<VideoBean> list) {
		this.list = list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Example: totalCount 0 and an empty list print "VideoRecommendResponse{ totalCount =
		// 0,list =[]}", then the base text.
		return "VideoRecommendResponse{ totalCount = " + totalCount + ",list ="
				+ list + "}" + super.toString();
	}

}
