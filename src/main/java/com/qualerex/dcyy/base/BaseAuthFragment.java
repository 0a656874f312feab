/*
 * Runs one of three third-party sign-in flows and reduces each to a platform name plus an account
 * id for the subclass. QQ gives the id straight to its callback. Weibo needs the host activity to
 * pass its result through onActivityResult to the stored SsoHandler. WeChat only launches the
 * request, and its result comes back later as a broadcast. Callbacks check isAdded before using
 * resources or showing toasts, because they can run after the fragment has been detached. The
 * WeChat receiver registered here is unregistered in onDestroy.
 */
package com.qualerex.dcyy.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.open.AccessTokenKeeper;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 第三方授权 (QQ, 微信, 新浪微博) 的基类: 授权成功得到平台的 openId 后交给 onLoginPaltform。
 * 微信的结果由 WXEntryActivity 以广播 wx_receiver_action 送回, 子类在 onCreate 中 registerWXReceiver()。
 */
public abstract class BaseAuthFragment extends BaseFragment {

    /**
     * These three values are the platform names passed to onLoginPaltform.
     */
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WX = "wx";
    public static final String PLATFORM_SINA = "sina";

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "http://www.sina.com";
    /**
     * A comma-separated list of the Weibo permissions requested during authorization.
     */
    private static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
            + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Created on the first qqAuth call and reused after that.
     */
    private Tencent mTencent;
    /**
     * Non-null only while a Weibo authorization is in progress; each callback clears it, so
     * onActivityResult stops forwarding afterwards.
     */
    private SsoHandler mSsoHandler;
    /**
     * Non-null exactly while registered; it guards against registering twice and unregistering
     * twice.
     */
    private BroadcastReceiver mWXReceiver;

    /**
     * 授权成功: 平台名 (qq, wx, sina) 和该平台账号的 openId
     */
    public abstract void onLoginPaltform(String paltform, String openId);

    /**
     * 是否登录页: 只有登录页处理微信授权的广播 (广播发给所有注册的接收器)
     */
    public abstract boolean isLoginType();

    /**
     * 接收 WXEntryActivity 送回的微信授权结果
     */
    protected void registerWXReceiver() {
        // Repeated calls return here, so each fragment instance has at most one registered
        // receiver.
        if (mWXReceiver != null) {
            return;
        }
        mWXReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String openId = intent.getStringExtra(WXEntryActivity.EXTRA_OPENID);
                String type = intent.getStringExtra(WXEntryActivity.EXTRA_TYPE);
                // All three conditions must hold: type "success", a non-empty openId, and a login
                // fragment, because every registered fragment receives the same broadcast.
                if ("success".equals(type) && !TextUtils.isEmpty(openId) && isLoginType()) {
                    onLoginPaltform(PLATFORM_WX, openId);
                }
            }
        };
        // Registered on the host activity, so onDestroy unregisters it from the activity as well.
        getActivity().registerReceiver(mWXReceiver, new IntentFilter(WXEntryActivity.WX_RECEIVER_ACTION));
    }

    /**
     * QQ 授权
     */
    protected void qqAuth() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, getActivity().getApplicationContext());
        }
        mTencent.login(getActivity(), "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A non-JSON response gives null, and a missing "openid" key gives an empty string
                // from optString; both lead to the failure toast below.
                String openId = response instanceof JSONObject ? ((JSONObject) response).optString("openid") : null;
                // Checked before getString and the subclass callback, since both need an attached
                // fragment.
                if (!isAdded()) {
                    return;
                }
                if (TextUtils.isEmpty(openId)) {
                    showToast(getString(R.string.weibosdk_demo_toast_auth_failed));
                } else {
                    onLoginPaltform(PLATFORM_QQ, openId);
                }
            }

            @Override
            public void onError(UiError error) {
                if (isAdded()) {
                    showToast(getString(R.string.weibosdk_demo_toast_auth_failed));
                }
            }

            // A cancelled QQ login shows nothing and does not call onLoginPaltform.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 微信授权: 结果回到 WXEntryActivity
     */
    protected void wxAuth() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, false);
        // Without the WeChat app the request cannot be delivered, so the user gets a toast and
        // nothing is sent.
        if (!api.isWXAppInstalled()) {
            showToast(getString(R.string.share_wx_not_installed));
            return;
        }
        // The app is registered before sendReq so that WeChat accepts the request.
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fixed tag that WeChat returns with the result.
        req.state = "dcyy_wx_login";
        // false means the request was not handed to WeChat; true only means it was sent, and the
        // outcome arrives later through the broadcast.
        if (!api.sendReq(req)) {
            showToast(getString(R.string.weibosdk_demo_toast_auth_failed));
        }
    }

    /**
     * 新浪微博授权: 保存 Token, 以微博 uid 登录
     */
    protected void sinaAuth() {
        AuthInfo authInfo = new AuthInfo(getActivity(), WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        // Kept in a field because the Weibo client returns its result through the host's
        // onActivityResult, which must reach this handler.
        mSsoHandler = new SsoHandler(getActivity(), authInfo);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // Every callback clears the handler first, so a later onActivityResult does not
                // forward to a finished authorization.
                mSsoHandler = null;
                if (!isAdded()) {
                    return;
                }
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // A null or expired token counts as a failure; a valid token is saved first, and
                // then its uid is used as the openId.
                if (token != null && token.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(getActivity(), token);
                    onLoginPaltform(PLATFORM_SINA, token.getUid());
                } else {
                    showToast(getString(R.string.weibosdk_demo_toast_auth_failed));
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                mSsoHandler = null;
                if (isAdded()) {
                    showToast(getString(R.string.weibosdk_demo_toast_auth_failed));
                }
            }

            @Override
            public void onCancel() {
                mSsoHandler = null;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博客户端授权的结果经宿主 Activity 回到这里
        if (mSsoHandler != null) {
            // Every result is forwarded while a Weibo authorization is pending; the SDK handler
            // decides whether the request code is its own.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity used for registration; clearing the field lets
        // registerWXReceiver register again if it is called later.
        if (mWXReceiver != null) {
            getActivity().unregisterReceiver(mWXReceiver);
            mWXReceiver = null;
        }
        super.onDestroy();
    }
}
