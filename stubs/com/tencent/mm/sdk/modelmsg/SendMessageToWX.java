// Stand-in for the WeChat SDK's SendMessageToWX (WeChat needs its app): share a message to a chat
// (WXSceneSession) or to Moments (WXSceneTimeline), and WeChat's answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return COMMAND_SENDMESSAGE_TO_WX;
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return BaseReq.COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
