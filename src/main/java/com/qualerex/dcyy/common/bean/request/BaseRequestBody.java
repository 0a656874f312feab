/*
 * Base that the request bodies here extend: its context constructor fills in a RequestHeader, and
 * subclasses add their own fields and accessors.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.BaseBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;

public class BaseRequestBody extends BaseBean {
	private RequestHeader header;

	public BaseRequestBody(Context context) {
		// The header is only built when JBHPreferenceUtil.isNotNull accepts the context; otherwise
		// it stays null.
		if (JBHPreferenceUtil.isNotNull(context)) {
			setHeader(RequestHeader.getRequestHeader(context));
		}
	}

	/**
	 * Leaves header null, so callers using this form must call setHeader themselves if a header is
	 * needed.
	 */
	public BaseRequestBody() {
	}

	public RequestHeader getHeader() {
		return header;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

}
