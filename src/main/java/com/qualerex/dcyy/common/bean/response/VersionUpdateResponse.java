package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.AppUpdateExtensionInfo;

public class VersionUpdateResponse extends BaseResponse {
	/**
	 * Single AppUpdateExtensionInfo object, null until set.
	 */
	private AppUpdateExtensionInfo appUpdate;

	/**
	 * @return the appUpdate
	 */
	public AppUpdateExtensionInfo getAppUpdate() {
		return appUpdate;
	}

	/**
	 * @param appUpdate
	 *            the appUpdate to set
	 */
	public void setAppUpdate(AppUpdateExtensionInfo appUpdate) {
		this.appUpdate = appUpdate;
	}
}
