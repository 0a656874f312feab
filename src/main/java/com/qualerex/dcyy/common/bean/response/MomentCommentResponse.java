/*
 * Extends CommentResponse with a single MomentCommentBean, held as a plain field with a getter and
 * setter.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;

public class MomentCommentResponse extends CommentResponse {
	private MomentCommentBean comment;

	public MomentCommentBean getComment() {
		return comment;
	}

	public void setComment(MomentCommentBean comment) {
		this.comment = comment;
	}
}
