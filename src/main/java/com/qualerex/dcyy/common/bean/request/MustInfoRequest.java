/*
 * Request body wrapping one MustInfo object, null until setMustInfo stores it, plus the header
 * built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.MustInfo;

public class MustInfoRequest extends BaseRequestBody {
	/**
	 * The field reuses its type's name, yet the getter's return type still resolves to the class.
	 */
	private MustInfo MustInfo;

	public MustInfoRequest(Context ctx) {
		super(ctx);
	}

	public MustInfo getMustInfo() {
		return MustInfo;
	}

	public void setMustInfo(MustInfo mustInfo) {
		MustInfo = mustInfo;
	}

}
