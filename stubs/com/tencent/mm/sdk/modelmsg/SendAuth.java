// Stand-in for the WeChat SDK's SendAuth (WeChat needs its app and Tencent's servers): a sign-in
// request and its answer (an authorisation code the app trades for an openId at Tencent's server).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return BaseReq.COMMAND_SENDAUTH;
        }
    }
}
