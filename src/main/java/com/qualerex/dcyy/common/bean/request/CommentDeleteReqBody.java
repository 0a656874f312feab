/*
 * Deletion request with a long commentId and a returnObjectDetail flag; both are plain properties
 * over BaseRequestBody, starting at 0 and false.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class CommentDeleteReqBody extends BaseRequestBody {
    /**
     * A long here, while CommentEditReqBody holds its comment id as an int.
     */
    private long commentId;
    private boolean returnObjectDetail;

    public CommentDeleteReqBody(Context context) {
        super(context);
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public boolean isReturnObjectDetail() {
        return returnObjectDetail;
    }

    public void setReturnObjectDetail(boolean returnObjectDetail) {
        this.returnObjectDetail = returnObjectDetail;
    }
}
