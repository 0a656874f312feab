package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoFavoriteBean;

import java.util.ArrayList;

public class VideoFavoriteListResponse extends BaseResponse{
	/**
	 * Null until set.
	 */
	private ArrayList<VideoFavoriteBean> list;

	/**
	 * @return the list
	 */
	public ArrayList<VideoFavoriteBean> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<VideoFavoriteBean> list) {
		this.list = list;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints e.g. "VideoFavoriteListResponse{ list = []}" with BaseResponse's text appended
		// directly, no space.
		return "VideoFavoriteListResponse{ list = " + list + "}"
				+ super.toString();
	}
	
	
}
