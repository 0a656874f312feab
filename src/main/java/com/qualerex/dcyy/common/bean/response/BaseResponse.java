/*
 * Base class of the reply beans. Gson fills header from the JSON, and subclasses add their payload
 * fields beside it. isSuccess compares getStatusCode with JBHStatusCode.SUCCESS, so the one check
 * covers both a bad status and a missing header.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.BaseBean;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;

/**
 * 所有接口返回的基类: {"header":{"statusCode":1000,"statusMsg":"..."}, ...}
 */
public class BaseResponse extends BaseBean {
	private ResponseHeader header;

	public ResponseHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	/**
	 * A reply without a header counts as failed.
	 */
	public int getStatusCode() {
		return header == null ? JBHStatusCode.FAILED : header.getStatusCode();
	}

	public boolean isSuccess() {
		// Check this before reading a subclass's payload. On failure those fields are usually left
		// null or 0 because the reply lacks them.
		return getStatusCode() == JBHStatusCode.SUCCESS;
	}
}
