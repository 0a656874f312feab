/*
 * Adds no fields to BaseRequestBody; it only forwards the context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 修改群组名
 */
public class EditGroupName extends BaseRequestBody {
    public EditGroupName(Context context) {
        super(context);
    }
}
