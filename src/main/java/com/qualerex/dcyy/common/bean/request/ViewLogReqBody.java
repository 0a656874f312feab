/*
 * Request body pairing an int videoId with a long viewedDuration, both zero until set, plus the
 * header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class ViewLogReqBody extends BaseRequestBody {
	/**
	 * This videoId is an int while the sibling video bodies use long, so a caller holding a long
	 * id must cast it down.
	 */
	private int videoId;
	private long viewedDuration;

	public ViewLogReqBody(Context context) {
		super(context);
	}
	
	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public long getViewedDuration() {
		return viewedDuration;
	}

	public void setViewedDuration(long viewedDuration) {
		this.viewedDuration = viewedDuration;
	}
	
	

}
