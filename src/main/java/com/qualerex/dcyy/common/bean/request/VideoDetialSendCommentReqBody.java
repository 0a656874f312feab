/*
 * Request body for posting a comment. content is the text, while objectId and type are int codes
 * passed through unchanged; both ints default to 0 and content to null when their setters are not
 * called.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class VideoDetialSendCommentReqBody extends BaseRequestBody {
    private int objectId;
    private String content;
    private int type;

    public VideoDetialSendCommentReqBody(Context context) {
        super(context);
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
