/*
 * Header object that Gson fills inside each BaseResponse. When it is present, statusCode is what
 * BaseResponse.getStatusCode returns, and statusMsg is the text that goes with that code.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BaseBean;

/**
 * 服务器返回的公共头: 状态码与说明
 */
public class ResponseHeader extends BaseBean {
	private int statusCode;
	private String statusMsg;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}
}
