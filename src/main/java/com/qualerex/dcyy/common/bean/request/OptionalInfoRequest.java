/*
 * Request body wrapping one OptionalInfo object, null until setOptionalInfo is called, plus the
 * header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.OptionalInfo;

public class OptionalInfoRequest extends BaseRequestBody {
	/**
	 * The field name matches its type name; the getter's return type still resolves to the class.
	 */
	private OptionalInfo OptionalInfo;

	public OptionalInfoRequest(Context ctx) {
		super(ctx);
	}

	public OptionalInfo getOptionalInfo() {
		return OptionalInfo;
	}

	public void setOptionalInfo(OptionalInfo optionalInfo) {
		OptionalInfo = optionalInfo;
	}

}
