/*
 * Carries the id of a comment and its new text content. The id is an int and content stays null
 * until set. The constructor only forwards the context to BaseRequestBody.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class CommentEditReqBody extends BaseRequestBody {
    private int commentId;
    private String content;

    public CommentEditReqBody(Context context) {
        super(context);
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
