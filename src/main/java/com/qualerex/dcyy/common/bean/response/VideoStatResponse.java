/*
 * Model holding per-area VideoArea entries in areaVideoStat; toString appends super.toString()
 * after the closing brace, so its output also shows whatever BaseResponse prints.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.VideoArea;

import java.util.ArrayList;

public class VideoStatResponse extends BaseResponse {
	private ArrayList<VideoArea> areaVideoStat;

	/**
	 * @return the areaVideoStat
	 */
	public ArrayList<VideoArea> getAreaVideoStat() {
		return areaVideoStat;
	}

	/**
	 * @param areaVideoStat
	 *            the areaVideoStat to set
	 */
	public void setAreaVideoStat(ArrayList<VideoArea> areaVideoStat) {
		this.areaVideoStat = areaVideoStat;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// For one entry, the output reads VideoStatResponse{areaVideoStat=[...]} followed by a
		// space and the base class text.
		return "VideoStatResponse{" +
				"areaVideoStat=" + areaVideoStat +
				"} " + super.toString();
	}
}
