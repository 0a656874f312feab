// Stand-in for the Weibo SDK's WeiboShareSDK. The real Weibo app posts what sendRequest gives it
// and answers by starting the calling activity again (SINGLE_TOP, so a live one gets onNewIntent)
// with the result in the intent. There is no Weibo app here, so the stand-in answers at once as
// the app does after a post: "shared" (ERR_OK), in the extras EXTRA_ERRCODE / EXTRA_ERRSTR that
// handleWeiboResponse reads. Nothing is posted anywhere.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return appKey != null;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (activity == null || request == null) {
                    return false;
                }
                Intent answer = new Intent(activity, activity.getClass());
                answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                answer.putExtra(EXTRA_ERRCODE, WBConstants.ErrorCode.ERR_OK);
                answer.putExtra(EXTRA_TRANSACTION, request.transaction);
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
                resp.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(resp);
                return true;
            }
        };
    }
}
