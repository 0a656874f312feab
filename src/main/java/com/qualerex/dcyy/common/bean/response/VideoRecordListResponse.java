package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoViewLog;

import java.util.ArrayList;

public class VideoRecordListResponse extends BaseResponse{

	/**
	 * Defaults to 0; kept apart from list, so it can differ from list.size().
	 */
	private int Total;
	private ArrayList<VideoViewLog> list;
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
	 * @return the list
	 */
	public ArrayList<VideoViewLog> getList() {
		return list;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<VideoViewLog> list) {
		this.list = list;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints list before Total, e.g. an empty list and Total 3 give "VideoRecordListResponse{
		// list = []Total =3}" plus the base text.
		return "VideoRecordListResponse{ list = " + list + "Total =" + Total
				+ "}" + super.toString();
	}
	
}
