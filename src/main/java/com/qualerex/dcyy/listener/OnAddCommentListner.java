/*
 * Callbacks for adding a new comment, liking, and cancelling a like.
 */
package com.qualerex.dcyy.listener;

public interface OnAddCommentListner {
    public void onAddNewComment();
    public void like();
    public void cancelLike();
}
