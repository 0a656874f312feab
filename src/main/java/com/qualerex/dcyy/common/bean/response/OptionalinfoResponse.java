/*
 * Model wrapping one OptionalInfo object; toString prints only that object and leaves out anything
 * inherited from BaseResponse.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.OptionalInfo;

public class OptionalinfoResponse extends BaseResponse {
	/**
	 * The field shares the name of its type OptionalInfo; Java resolves each use by context.
	 */
	private OptionalInfo OptionalInfo;

	/**
	 * @return the optionalInfo
	 */
	public OptionalInfo getOptionalInfo() {
		return OptionalInfo;
	}

	/**
	 * @param optionalInfo the optionalInfo to set
	 */
	public void setOptionalInfo(OptionalInfo optionalInfo) {
		OptionalInfo = optionalInfo;
	}

	@Override
	public String toString() {
		return "OptionalinfoResponse{" +
				"OptionalInfo=" + OptionalInfo +
				'}';
	}
}
