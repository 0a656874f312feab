/*
 * Holds either kind of request failure in one object so one callback can receive both; getters and
 * setters only.
 */
package com.qualerex.dcyy.common.bean.entity;

import com.android.volley.VolleyError;

/**
 * 请求失败: 传输错误带 VolleyError, 服务器的登录类错误带 errorCode 和 errorMsg
 */
public class JBHError {
	private VolleyError volleyError;
	/**
	 * Stays 0 when only a VolleyError has been set.
	 */
	private int errorCode;
	private String errorMsg;

	public VolleyError getVolleyError() {
		return volleyError;
	}

	public void setVolleyError(VolleyError volleyError) {
		this.volleyError = volleyError;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
