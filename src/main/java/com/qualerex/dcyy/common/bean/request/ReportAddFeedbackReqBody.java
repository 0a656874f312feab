/*
 * Request body holding balloonid, CommentId, Source and FeedBackType ints plus the header built
 * from the context, with Source preset to a nonzero value.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class ReportAddFeedbackReqBody extends BaseRequestBody {
    public static final int TYPE_QIQIU = 3;
    public static final int TYPE_IM = 4;

    private int balloonid;
    private int CommentId;

    public int getBalloonid() {
        return balloonid;
    }

    public void setBalloonid(int balloonid) {
        this.balloonid = balloonid;
    }

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }

    /**
     * This field must stay declared above Source, because Java rejects an instance initializer
     * that reads a later field by its simple name; Source therefore starts at 2 until setSource
     * changes it.
     */
    private int SOURCE_VALUE = 2;
    private int Source = SOURCE_VALUE;
    private int FeedBackType;

    public ReportAddFeedbackReqBody(Context context) {
        super(context);
    }

    public int getFeedBackType() {
        return FeedBackType;
    }

    public void setFeedBackType(int feedBackType) {
        FeedBackType = feedBackType;
    }
}
