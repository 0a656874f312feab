package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoBean;

import java.util.ArrayList;

/**
 * No toString override here, so printing uses the inherited one.
 */
public class RecommendVideoResponse extends BaseResponse{

	/**
	 * Stored apart from VideoList; nothing here keeps the two in step.
	 */
	private int Total;
	private ArrayList<VideoBean> VideoList;
	/**
	 * @return the total
	 */
	public int getTotal() {
		return Total;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		Total = total;
	}
	/**
	 * @return the videoList
	 */
	public ArrayList<VideoBean> getVideoList() {
		return VideoList;
	}
	/**
	 * @param videoList the videoList to set
	 */
	public void setVideoList(ArrayList<VideoBean> videoList) {
		VideoList = videoList;
	}
	
	
}
