/*
 * A single string property for the avatar file name on top of BaseRequestBody; it is null until
 * set.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 上传后的头像文件名
 */
public class AvatarReqBody extends BaseRequestBody {
    private String fileName;

    public AvatarReqBody(Context context) {
        super(context);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
