/*
 * Runs the login screen, where the user can sign in with account and password, enter a guest
 * experience mode, open registration, or sign in through QQ, WeChat or Weibo. Account logins that
 * pass validation, and QQ and Weibo authorizations that succeed, go through loginReq. loginReq
 * cancels any request still held, posts a LoginReqBody through mRequestService, and on success
 * saves the returned token and opens the main screen. The Weibo flow depends on onActivityResult
 * passing results to the SsoHandler made by loginSina. The view fields are only valid between
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.LoginReqBody;
import com.qualerex.dcyy.common.bean.response.LoginResponse;
import com.qualerex.dcyy.common.netservice.JBHRequest;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.open.AccessTokenKeeper;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final JBHLogger logger = JBHLogger.getLogger(LoginFragment.class);
    private String mParam1;
    private String mParam2;
    @Bind(R.id.editText_account)
    EditText mAccountEdit;
    @Bind(R.id.input_account)
    TextInputLayout mAcocuntInput;
    @Bind(R.id.editText_pwd)
    EditText mPwdEdit;
    @Bind(R.id.input_pwd)
    TextInputLayout mPwdInput;

    /*qq*/
    private Tencent mTencent;
    /**
     * Static, so the QQ app id is shared by every instance and rewritten on each QQ tap.
     */
    public static String mQQAppid;
    public static QQAuth mQQAuth;
    public static String openidString;
    /*微信*/
    private IWXAPI mWeixinAPI;
    /*微博*/
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    /**
     * Created anew on each Weibo tap and null until the first one, which is what onActivityResult
     * checks before forwarding.
     */
    private SsoHandler mSsoHandler;
    /**
     * The last login request created; loginReq cancels an earlier one still held here before
     * replacing it.
     */
    private JBHRequest<LoginResponse> loginRequest;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The two strings travel in the arguments Bundle so onCreate can read them back, including
        // after the system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment is made with the bare constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills the @Bind fields from the inflated view and attaches the click handlers; the
        // fields are unusable before this call and after unbind in onDestroyView.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void setTitle() {

    }

    /**
     * Opens the main screen without logging in and records experience mode in preferences.
     */
    @OnClick(R.id.button_experience)
    protected void experience() {
        toMain();
        JBHPreferenceUtil.saveExperienceMode(getActivity(), true);
    }

    @OnClick(R.id.button_login)
    protected void login() {
        LoginReqBody reqBody = new LoginReqBody(getActivity());
        String user = mAccountEdit.getText().toString().trim();
        if(JBHUtils.isMobile(user)) {
            reqBody.setPhone(user);
        } else {
            reqBody.setEmail(user);
        }
        reqBody.setPassword(mPwdEdit.getText().toString().trim());
        if(TextUtils.isEmpty(user)) {
            mAcocuntInput.setError("请输入用户名");
        } else if(TextUtils.isEmpty(reqBody.getPassword())) {
            mPwdInput.setError("请输入密码");
        } else {
            loginReq(reqBody);
        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. Only a successful response saves the
     * token and opens the main screen; an unsuccessful response just closes the dialog, and errors
     * go to handleError.
     */
    private void loginReq(LoginReqBody reqBody) {
        showProgressDialog("");
        if(loginRequest!=null) {
            loginRequest.cancel();
        }
        loginRequest = mRequestService.createLoginRequest(reqBody, new JBHResponseListener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                dismissProgressDialog();
                if(response.isSuccess()) {
                    JBHPreferenceUtil.saveUserToken(getActivity(), response.getToken());
                    ActivityUtils.launchMain(getActivity());
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    @OnClick(R.id.button_res)
    protected void toRegister() {
        FragmentContainerActivity.launch(getActivity(), RegisterFragment.class, null);
    }




    /**
     * Third-party sign-in sends only the platform name and the id it returned, e.g. "qq" with the
     * QQ openid or "sina" with the Weibo uid, using the LoginReqBody constructor that takes no
     * Activity.
     */
    public void loginPaltform(String platfrom, String openId) {
        LoginReqBody reqBody = new LoginReqBody();
        reqBody.setPlatform(platfrom);
        reqBody.setOpenId(openId);
        loginReq(reqBody);
    }

    @OnClick(R.id.button_login_qq)
    protected void loginQQ(){
        mQQAppid = "YOUR_QQ_APP_ID";
        // A new Tencent instance is built on the application context at each tap, and
        // BaseUiListener receives the result.
        mTencent = Tencent.createInstance(mQQAppid ,this.getActivity().getApplicationContext());
        mTencent.login(this.getActivity(), "all", new BaseUiListener());
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @OnClick(R.id.button_login_wx)
    protected void loginWX(){
        // The WeChat API object is created once and reused on later taps.
        if(mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",false);
        }
        // Without the WeChat app installed, the tap does nothing and shows no message.
        if(!mWeixinAPI.isWXAppInstalled()){
            return;
        }

        // The app id is registered before sendReq; the request asks for the snsapi_userinfo scope
        // and carries a fixed state string.
        mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dcyy_wx_login";
        mWeixinAPI.sendReq(req);
    }

    @OnClick(R.id.button_login_sina)
    protected void loginSina(){
        // AuthInfo and SsoHandler are rebuilt on every tap with the same key, redirect address and
        // scope list, and the handler reports to AuthListener.
        mAuthInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Weibo SSO returns through the activity result, so this forwarding is what lets
        // AuthListener run; before any Weibo tap the handler is null and the result is not passed
        // on.
        if(mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            // A valid session is saved, shown in a toast with the uid and used for loginPaltform;
            // otherwise the failure toast adds any "code" value found in the Bundle.
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(getActivity(), mAccessToken);
                Toast.makeText(getActivity(),
                        "授权成功 " + mAccessToken.getUid(), Toast.LENGTH_SHORT).show();
                loginPaltform("sina",mAccessToken.getUid());
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(getActivity(),
                    "授权取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(getActivity(),
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the QQ login result, which onComplete treats as a JSONObject holding an openid.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The success toast shows before the openid is read, so it still appears when parsing
            // fails; in that case the exception is only printed and no login request is made.
            Toast.makeText(getActivity().getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
            try {
                String openidString = ((JSONObject)o).getString("openid");
                loginPaltform("qq", openidString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(getActivity().getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel() {
            Toast.makeText(getActivity().getApplicationContext(), "授权取消", Toast.LENGTH_LONG).show();

        }
    };
}
