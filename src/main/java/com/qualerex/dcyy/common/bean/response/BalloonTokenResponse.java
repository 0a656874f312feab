/*
 * Same shape as the avatar token model: Gson reads the JSON key "uptoken" into upToken, the only
 * field declared here.
 */
package com.qualerex.dcyy.common.bean.response;

import com.google.gson.annotations.SerializedName;

public class BalloonTokenResponse extends BaseResponse {

	@SerializedName("uptoken")
	private String upToken;

	public String getUpToken() {
		return upToken;
	}

	public void setUpToken(String upToken) {
		this.upToken = upToken;
	}

}
