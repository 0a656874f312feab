/*
 * Request body for a comment: text Content, an int objectId, a replyUserId string and a
 * returnObjectDetail flag, plus the header built from the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class CommentAddReqBody extends BaseRequestBody {
	private String Content;
	private int objectId;
	/**
	 * Null unless setReplyUserId is called, while objectId defaults to 0 and returnObjectDetail to
	 * false.
	 */
	private String replyUserId;
	private boolean returnObjectDetail;
	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}


	public CommentAddReqBody(Context context) {
		super(context);
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public boolean isReturnObjectDetail() {
		return returnObjectDetail;
	}

	public void setReturnObjectDetail(boolean returnObjectDetail) {
		this.returnObjectDetail = returnObjectDetail;
	}

}
