package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.Tomimg;

import java.util.List;

public class TomimgResponse extends BaseResponse {
	private List<Tomimg> files;

	/**
	 * @return the files
	 */
	public List<Tomimg> getFiles() {
		return files;
	}

	/**
	 * @param files
	 *            the files to set
	 */
	public void setFiles(List<Tomimg> files) {
		this.files = files;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// No braces or separator: two files print as "files =[a, b]" followed directly by the base
		// text.
		return "files =" + files + super.toString();
	}
}
