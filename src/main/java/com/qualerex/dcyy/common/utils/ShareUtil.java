/*
 * Sends a web page link to WeChat chats or Moments, and a text post to Weibo. WeChat shares go
 * straight out through IWXAPI with an optional thumbnail made from a local image. Weibo shares go
 * out directly when a stored token is valid; otherwise an SsoHandler authorization starts, is held
 * in sWeiboSsoHandler so onActivityResult can hand it the result, and the share is sent from the
 * success callback after the new token is saved. The Weibo share API object is kept in
 * SinaWeibo.mWeiboShareAPI and reused across calls.
 */
package com.qualerex.dcyy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.open.AccessTokenKeeper;
import com.qualerex.dcyy.share.ShareParams;
import com.qualerex.dcyy.share.SinaWeibo;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 分享到微信好友、微信朋友圈和新浪微博。
 * 微信的结果回到 WXEntryActivity; 微博的结果回到发起分享的 Activity (IWeiboHandler.Response)。
 * 微博分享需要授权: 没有有效的授权时先用 SsoHandler 授权, 授权结果经宿主 Activity 的
 * onActivityResult 转到 ShareUtil.onActivityResult, 授权成功后再发出分享。
 */
public class ShareUtil {

    /** 与 WXEntryActivity 中注册的 AppId 相同 */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** 与 ShareActivity 中的微博 AppKey 相同 */
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "http://www.sina.com";
    private static final String WEIBO_SCOPE = "statuses_to_me_read";

    /** 微信缩略图边长 (px), 微信要求缩略图小于 32K */
    private static final int THUMB_SIZE = 120;

    /** 正在进行的微博授权, 收到 onActivityResult 后结束 */
    private static SsoHandler sWeiboSsoHandler;

    /**
     * 分享给微信好友
     */
    public static void shareWX(Context context, ShareParams sp) {
        shareToWX(context, sp, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWXMoments(Context context, ShareParams sp) {
        shareToWX(context, sp, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareToWX(Context context, ShareParams sp, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        // Without the WeChat app the user gets a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.share_wx_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WX_APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = sp.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = sp.title;
        msg.description = sp.content;
        msg.thumbData = getThumbData(sp.imagePath);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string carries the current time so each request gets its own id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 本地图片缩成 THUMB_SIZE 见方的 JPEG 作为缩略图; 网络图片或无法读取时为 null (不带缩略图)
     */
    private static byte[] getThumbData(String imagePath) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        // Scaling ignores the aspect ratio, so non-square images are stretched to 120x120.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // createScaledBitmap can return the source itself when no scaling is needed; this check
        // keeps the same bitmap from being recycled twice.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * 分享到新浪微博。context 须为 Activity; 微博的回应由该 Activity 接收。
     */
    public static void shareWeibo(final Context context, final ShareParams sp) {
        // The cast means a non-Activity context throws ClassCastException here.
        final Activity activity = (Activity) context;
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context);
        // A valid stored token skips authorization entirely.
        if (token != null && token.isSessionValid()) {
            sendToWeibo(activity, sp);
            return;
        }
        AuthInfo authInfo = new AuthInfo(activity, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        // The handler is stored statically so the host's onActivityResult can reach it; every
        // callback below clears it so later results are not forwarded.
        sWeiboSsoHandler = new SsoHandler(activity, authInfo);
        sWeiboSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                sWeiboSsoHandler = null;
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
                if (newToken.isSessionValid()) {
                    // The token is saved before sending, so the next share skips authorization
                    // while it stays valid.
                    AccessTokenKeeper.writeAccessToken(activity, newToken);
                    sendToWeibo(activity, sp);
                } else {
                    Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                sWeiboSsoHandler = null;
                Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                // Cancelling only ends the pending authorization; no toast and no share.
                sWeiboSsoHandler = null;
            }
        });
    }

    private static void sendToWeibo(Activity activity, ShareParams sp) {
        // ShareActivity 创建并注册的接口优先, 它会接收微博的回应
        IWeiboShareAPI api = SinaWeibo.mWeiboShareAPI;
        // A newly created API is registered and stored back into the shared field so later shares
        // reuse it.
        if (api == null) {
            api = WeiboShareSDK.createWeiboAPI(activity, WEIBO_APP_KEY);
            api.registerApp();
            SinaWeibo.mWeiboShareAPI = api;
        }
        TextObject text = new TextObject();
        // Weibo receives plain text: the content, a space, then the link.
        text.text = sp.content + " " + sp.url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        api.sendRequest(activity, request);
    }

    /**
     * 宿主 Activity 的 onActivityResult 转到这里: 交给正在进行的微博授权
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a pending authorization the result is ignored.
        if (sWeiboSsoHandler != null) {
            sWeiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
