package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.AreasExtensionInfo;

public class GetuserareaResponse extends BaseResponse {
	/**
	 * Named areaList but holds a single AreasExtensionInfo, not a list.
	 */
	private AreasExtensionInfo areaList;

	/**
	 * @return the areaList
	 */
	public AreasExtensionInfo getAreaList() {
		return areaList;
	}

	/**
	 * @param areaList
	 *            the areaList to set
	 */
	public void setAreaList(AreasExtensionInfo areaList) {
		this.areaList = areaList;
	}
}
