/*
 * Request body with no fields of its own; it only forwards the context to BaseRequestBody.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

public class UserstatBody extends BaseRequestBody {
    public UserstatBody(Context context) {
        super(context);
    }

}
