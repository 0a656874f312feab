/*
 * Model wrapping a single MustInfo object, with toString printing just that object.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.MustInfo;

public class MustInfoResponse extends BaseResponse{
	/**
	 * The field and its type share the name MustInfo; Java resolves each use by context, so the
	 * getter's return type still names the class.
	 */
	private MustInfo MustInfo;

	/**
	 * @return the mustInfo
	 */
	public MustInfo getMustInfo() {
		return MustInfo;
	}

	/**
	 * @param mustInfo the mustInfo to set
	 */
	public void setMustInfo(MustInfo mustInfo) {
		MustInfo = mustInfo;
	}

	@Override
	public String toString() {
		return "MustInfoResponse{" +
				"MustInfo=" + MustInfo +
				'}';
	}
}
