/*
 * Wraps a single FeedBackExtensionInfo object. The setter stores the reference as given, and the
 * getter returns that same reference, which is null until set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.FeedBackExtensionInfo;

public class FeedbackReqBody extends BaseRequestBody {
    private FeedBackExtensionInfo feedBackInfo;

    public FeedbackReqBody(Context context) {
        super(context);
    }

    public FeedBackExtensionInfo getFeedBackInfo() {
        return feedBackInfo;
    }

    public void setFeedBackInfo(FeedBackExtensionInfo feedBackInfo) {
        this.feedBackInfo = feedBackInfo;
    }
}
