// Stand-in for the WeChat SDK's WXAPIFactory. The real WeChat app receives a request and answers
// by starting the app's <package>.wxapi.WXEntryActivity, whose handleIntent() hands the answer to
// onResp. Here the stand-in plays the WeChat app:
// - a share (SendMessageToWX.Req) is answered at once as WeChat does after sharing: "shared"
//   (ERR_OK), sent to WXEntryActivity in the intent extras below; nothing is posted anywhere;
// - a sign-in (SendAuth.Req) is declined (sendReq returns false): its answer is a code that
//   WXEntryActivity trades for the openId at Tencent's own server (api.weixin.qq.com), which no
//   run here may call.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                Intent answer = new Intent();
                answer.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                answer.putExtra(EXTRA_COMMAND, req.getType());
                answer.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
                answer.putExtra(EXTRA_TRANSACTION, req.transaction);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                    return false;
                }
                BaseResp resp;
                switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                    case BaseReq.COMMAND_SENDMESSAGE_TO_WX:
                        resp = new SendMessageToWX.Resp();
                        break;
                    case BaseReq.COMMAND_SENDAUTH:
                        resp = new SendAuth.Resp();
                        break;
                    default:
                        return false;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
