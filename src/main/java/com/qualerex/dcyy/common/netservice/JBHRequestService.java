/*
 * Builds HTTP calls to the app's backend and sends each one through a single Volley RequestQueue
 * owned by this service. Most create methods follow one path: read the base URL from the
 * SharedPreferences file named by SPF_URL, append a fixed endpoint path, usually read the stored
 * user token, wrap a request body and a response class in a JBHRequest, pass it to addQueue and
 * return it. Results reach the caller only through the listener it supplies, typed by the response
 * class. The static URL helpers work without an instance. The two SSO methods instead post form
 * parameters as plain Volley StringRequests to the mutable mSsoUrl.
 */
package com.qualerex.dcyy.common.netservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualerex.dcyy.common.bean.entity.CommentBean;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.request.AddFriendRequestReq;
import com.qualerex.dcyy.common.bean.request.AddFrientMassage;
import com.qualerex.dcyy.common.bean.request.AddressBookReqBody;
import com.qualerex.dcyy.common.bean.request.AreaEditReqBody;
import com.qualerex.dcyy.common.bean.request.AreaReqBody;
import com.qualerex.dcyy.common.bean.request.AvatarReqBody;
import com.qualerex.dcyy.common.bean.request.BalloonCommentListReqBody;
import com.qualerex.dcyy.common.bean.request.BalloonIdReqBody;
import com.qualerex.dcyy.common.bean.request.BalloonLikeReqBody;
import com.qualerex.dcyy.common.bean.request.BalloonListReqbody;
import com.qualerex.dcyy.common.bean.request.BalloonReqBody;
import com.qualerex.dcyy.common.bean.request.BalloonSearchReqBody;
import com.qualerex.dcyy.common.bean.request.BaseBalloonPunctureReqBody;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.request.ChannelListReqBody;
import com.qualerex.dcyy.common.bean.request.CheckAccountReqBody;
import com.qualerex.dcyy.common.bean.request.CommentAddReqBody;
import com.qualerex.dcyy.common.bean.request.CommentDeleteReqBody;
import com.qualerex.dcyy.common.bean.request.CommentEditReqBody;
import com.qualerex.dcyy.common.bean.request.CountrylistReqBody;
import com.qualerex.dcyy.common.bean.request.DeleteMsgRequestBody;
import com.qualerex.dcyy.common.bean.request.DeletePunctureReqBody;
import com.qualerex.dcyy.common.bean.request.EditGroupName;
import com.qualerex.dcyy.common.bean.request.EditUserInfoReqBody;
import com.qualerex.dcyy.common.bean.request.FavoriteDellistReqBody;
import com.qualerex.dcyy.common.bean.request.FeedbackReqBody;
import com.qualerex.dcyy.common.bean.request.FriendActionReq;
import com.qualerex.dcyy.common.bean.request.FriendSearchReqBody;
import com.qualerex.dcyy.common.bean.request.GuideDataReqBody;
import com.qualerex.dcyy.common.bean.request.GuideLableReqBody;
import com.qualerex.dcyy.common.bean.request.IsFriendReqBody;
import com.qualerex.dcyy.common.bean.request.LoginReq;
import com.qualerex.dcyy.common.bean.request.LoginReqBody;
import com.qualerex.dcyy.common.bean.request.MustInfoRequest;
import com.qualerex.dcyy.common.bean.request.MyBalloonReqBody;
import com.qualerex.dcyy.common.bean.request.NearbyUserRequest;
import com.qualerex.dcyy.common.bean.request.OptionalInfoRequest;
import com.qualerex.dcyy.common.bean.request.PageListReq;
import com.qualerex.dcyy.common.bean.request.RecommendVideoReqBody;
import com.qualerex.dcyy.common.bean.request.RegisterCodeReqBody;
import com.qualerex.dcyy.common.bean.request.RegisterReq;
import com.qualerex.dcyy.common.bean.request.RegisterReqBody;
import com.qualerex.dcyy.common.bean.request.RemoveblacklistReqBody;
import com.qualerex.dcyy.common.bean.request.ReportAddFeedbackReqBody;
import com.qualerex.dcyy.common.bean.request.ResetPasswordReq;
import com.qualerex.dcyy.common.bean.request.SearchKeyWordReqBody;
import com.qualerex.dcyy.common.bean.request.SearchResultReqBody;
import com.qualerex.dcyy.common.bean.request.SendRegisterCodeReq;
import com.qualerex.dcyy.common.bean.request.SubscribeReqBody;
import com.qualerex.dcyy.common.bean.request.UserInfoReqBody;
import com.qualerex.dcyy.common.bean.request.UserNameActionReq;
import com.qualerex.dcyy.common.bean.request.UserNamePWDActionReq;
import com.qualerex.dcyy.common.bean.request.VideoByChannelReqBody;
import com.qualerex.dcyy.common.bean.request.VideoCommentListReqBody;
import com.qualerex.dcyy.common.bean.request.VideoDetailCommentReqBody;
import com.qualerex.dcyy.common.bean.request.VideoDetialSendCommentReqBody;
import com.qualerex.dcyy.common.bean.request.VideoFavoriteListReqBody;
import com.qualerex.dcyy.common.bean.request.VideoFavoriteReqBody;
import com.qualerex.dcyy.common.bean.request.VideoRecommendReqBody;
import com.qualerex.dcyy.common.bean.request.VideoRecordListReqBody;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.request.VideoViewLogReqBody;
import com.qualerex.dcyy.common.bean.request.ViewLogDeleteReqBody;
import com.qualerex.dcyy.common.bean.request.ViewLogReqBody;
import com.qualerex.dcyy.common.bean.response.AddFriendRequestResp;
import com.qualerex.dcyy.common.bean.response.AreaResponse;
import com.qualerex.dcyy.common.bean.response.AvatarTokenResponse;
import com.qualerex.dcyy.common.bean.response.BalloonCommentListResponse;
import com.qualerex.dcyy.common.bean.response.BalloonCommentResponse;
import com.qualerex.dcyy.common.bean.response.BalloonLikeResponse;
import com.qualerex.dcyy.common.bean.response.BalloonListResponse;
import com.qualerex.dcyy.common.bean.response.BalloonMsgCountResponse;
import com.qualerex.dcyy.common.bean.response.BalloonResponse;
import com.qualerex.dcyy.common.bean.response.BalloonSearchResponse;
import com.qualerex.dcyy.common.bean.response.BalloonTokenResponse;
import com.qualerex.dcyy.common.bean.response.BalloonTypeResponse;
import com.qualerex.dcyy.common.bean.response.BaseBalloonAddResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.BedingverificationReqBody;
import com.qualerex.dcyy.common.bean.response.BlackListRequestResp;
import com.qualerex.dcyy.common.bean.response.ChannelListResponse;
import com.qualerex.dcyy.common.bean.response.CommentResponse;
import com.qualerex.dcyy.common.bean.response.CountryListResponse;
import com.qualerex.dcyy.common.bean.response.FriendListResponse;
import com.qualerex.dcyy.common.bean.response.FriendSearchResponse;
import com.qualerex.dcyy.common.bean.response.GetuserareaResponse;
import com.qualerex.dcyy.common.bean.response.GuideDataResponse;
import com.qualerex.dcyy.common.bean.response.GuideLableResponse;
import com.qualerex.dcyy.common.bean.response.IsFriendResponse;
import com.qualerex.dcyy.common.bean.response.LoginResponse;
import com.qualerex.dcyy.common.bean.response.MessageResponse;
import com.qualerex.dcyy.common.bean.response.MsgModel;
import com.qualerex.dcyy.common.bean.response.MustInfoResponse;
import com.qualerex.dcyy.common.bean.response.NearbyUserResponse;
import com.qualerex.dcyy.common.bean.response.NotifyResponse;
import com.qualerex.dcyy.common.bean.response.OptionalinfoResponse;
import com.qualerex.dcyy.common.bean.response.PhoneAddressBookResp;
import com.qualerex.dcyy.common.bean.response.PrivacyTypeResponse;
import com.qualerex.dcyy.common.bean.response.RecommendVideoResponse;
import com.qualerex.dcyy.common.bean.response.RegisterResq;
import com.qualerex.dcyy.common.bean.response.ResetPasswordResponse;
import com.qualerex.dcyy.common.bean.response.SearchKeyWordResponse;
import com.qualerex.dcyy.common.bean.response.SearchResultResponse;
import com.qualerex.dcyy.common.bean.response.TomimgResponse;
import com.qualerex.dcyy.common.bean.response.TriggerTypeResponse;
import com.qualerex.dcyy.common.bean.response.UserEditResponse;
import com.qualerex.dcyy.common.bean.response.UserInfoResponse;
import com.qualerex.dcyy.common.bean.response.UserstatResponse;
import com.qualerex.dcyy.common.bean.response.VersionUpdateResponse;
import com.qualerex.dcyy.common.bean.response.VideoCommentListResponse;
import com.qualerex.dcyy.common.bean.response.VideoDetailCommentResponse;
import com.qualerex.dcyy.common.bean.response.VideoDetailResponse;
import com.qualerex.dcyy.common.bean.response.VideoFavoriteListResponse;
import com.qualerex.dcyy.common.bean.response.VideoRecommendResponse;
import com.qualerex.dcyy.common.bean.response.VideoRecordListResponse;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.bean.response.VideoStatResponse;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * One instance is shared through newInstance, but the constructor is public as well. Every create
 * method enqueues its request before returning, so the object handed back refers to a request that
 * is already in the queue.
 */
public class JBHRequestService {
    /**
     * This one tag object is set on every request that passes through addQueue. Volley's
     * RequestQueue.cancelAll(Object) compares tags by identity, so only this exact instance
     * matches those requests and no other object does.
     */
    public static final Object REQUEST_TAG = new Object();
    /**
     * Stays null until the first newInstance call. It is only written inside that static
     * synchronized method, so assignment happens under the class lock.
     */
    private static JBHRequestService mRequestService = null;
    /**
     * getShareUrl chooses between this constant and SHARE_ADDRESS_en by the stored user language,
     * and falls back to this one.
     */
    public static final String SHARE_ADDRESS_zh = "http://www.videohub.example/video/share/";
    public static final String SHARE_ADDRESS_en = "http://www.videohub.example/video/share/";
    /**
     * Created once per instance in the constructor. Both addQueue overloads add to this queue, so
     * every request built here shares its dispatch threads and cache.
     */
    private RequestQueue mRequestQueue;
    /**
     * The Context given at construction. Methods that take no Context parameter read the token,
     * the root URL and body defaults through this field.
     */
    private Context context;
    public static final int NOTIFICATION_ID = 14146;
    public static final String AVATAR_URL_PREFIX ="";
    //本地保存url的信息,Key值
    public static final String SPF_URL = "spf_url";
    /**
     * 以下是用于SSO认证使用
     */
    public static String mSsoUrl = "https://192.168.1.52:8181/cas/v1/tickets";

    /**
     * Creates the shared instance lazily on the first call and returns that same object on every
     * later call. The Context passed on later calls is ignored, so the queue and the context field
     * keep whatever came first. Being static synchronized, the method locks the class, so two
     * threads racing on the first call still end up with one instance.
     */
    public synchronized static JBHRequestService newInstance(Context context) {

        // The null test and the assignment both run under the class lock, so they act as one step
        // and cannot interleave with another caller's check.
        if (mRequestService == null) {
            mRequestService = new JBHRequestService(context);
        }

        return mRequestService;
    }

    /**
     * Because this constructor is public, code can also build separate instances. Each one gets
     * its own RequestQueue, apart from the shared one returned by newInstance.
     */
    public JBHRequestService(Context context) {
        // Volley.newRequestQueue builds the queue with its network and cache dispatchers and
        // starts it. Requests added later are dispatched without any further start call.
        mRequestQueue = Volley.newRequestQueue(context);
        this.context = context;
    }

    //获取URl值
    public static String getRootUrl(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The preference file is read on every call, so a changed
        // "apiUrl" value applies to the next request built and not to requests already queued.
        SharedPreferences  sp = context.getSharedPreferences(SPF_URL, 0);
        // Callers append endpoint paths straight onto this value with no separator in between. The
        // stored root must therefore end with its own slash: a root ending in "api/" plus
        // "user/login" gives ".../api/user/login".
        String rootUrl =  sp.getString("apiUrl", "http://api.videohub.example:8080/api/");
        return rootUrl;
    }

    //获取URl值
    public static String getUpdateUrl(Context context) {
        SharedPreferences  sp = context.getSharedPreferences(SPF_URL, 0);
        // Unlike the root URL, this value is used whole as the endpoint by
        // createVersionUpdateRequest, with no path appended.
        String updateUrl =  sp.getString("updateUrl", "http://api.videohub.example:8080/service/appnewversion");
        return updateUrl;
    }

    public static String getMsgAddressUrl(Context context){
        SharedPreferences sp = context.getSharedPreferences(SPF_URL, 0);
        // Same lookup as getRootUrl, but under the key "imUrl" in the same file. The stored value
        // or the default is returned as is, with no path appended.
        String address = sp.getString("imUrl","http://im.videohub.example:11101/msg_server");
        return address;
    }

    // 获取分享链接
    public static String getShareUrl(Context context) {
        // Starting from the first share constant means that any language not matched below,
        // including a null one, keeps this default.
        String shareUrl = SHARE_ADDRESS_zh;
        String language = JBHPreferenceUtil.getUserLanguage(context);
        // Putting the constant first means a null language from preferences yields false instead
        // of throwing. Locale.SIMPLIFIED_CHINESE.getLanguage() is "zh" and
        // Locale.ENGLISH.getLanguage() is "en", so a stored "zh" takes the first branch and "en"
        // the second.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            shareUrl = SHARE_ADDRESS_zh;
        } else if (Locale.ENGLISH.getLanguage().equals(language)) {
            shareUrl = SHARE_ADDRESS_en;
        }
        return shareUrl;
    }

    public void cancelAllRequest() {
    }

    /**
     * Unwraps the Volley request held inside the JBHRequest, tags it and adds it. The tag is set
     * before add so it is already in place when the dispatch threads pick the request up.
     */
    public void addQueue(JBHRequest request) {
        request.getRequest().setTag(REQUEST_TAG);
        mRequestQueue.add(request.getRequest());
    }

    /**
     * Overload for raw Volley StringRequests, used by the SSO methods. It applies the same shared
     * tag, so those requests match the same tag as the JBHRequest ones.
     */
    public void addQueue(StringRequest request) {
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * 用户注册接口
     */
    public JBHRequest createRegisterRequest(RegisterReqBody registerReqBody, JBHResponseListener<LoginResponse> listener) {
        // No token is read here. The four-argument JBHRequest constructor without an access token
        // is used, as in the other pre-login calls such as login, the code requests and the
        // validation requests further down.
        String url = getRootUrl(context) + "user/register";
        JBHRequest<LoginResponse> request = new JBHRequest<LoginResponse>(url, registerReqBody, LoginResponse.class, listener);
        // Queued before being returned, like every other request built here. The caller gets a
        // reference to the request and does not enqueue it itself.
        addQueue(request);
        return request;
    }

    /**
     * 用户登录接口
     */
    public JBHRequest createLoginRequest(LoginReqBody loginReqBody, JBHResponseListener<LoginResponse> listener) {
        // Posts to the same path as the createLoginRequest(LoginReq) overload near the end of the
        // class. The compile-time type of the body argument decides which of the two runs.
        String url = getRootUrl(context) + "user/login";
        JBHRequest<LoginResponse> request = new JBHRequest<LoginResponse>(url, loginReqBody, LoginResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * Chooses the endpoint from the body. A phone that is neither null nor empty
     * (TextUtils.isEmpty checks both) sends to user/checkphone; anything else, for example phone
     * "" with an email set, goes to user/checkemail. The body is sent unchanged either way. A null
     * body throws here, before any request is built.
     */
    public JBHRequest createCheckAccountRequest(CheckAccountReqBody body, JBHResponseListener<BaseResponse> listener) {
        String url = getRootUrl(context);
        if(!TextUtils.isEmpty(body.getPhone())) {
            url = url+"user/checkphone";
        } else {
            url += "user/checkemail";
        }
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * describe: 绑定验证码请求的接口
     */
    public JBHRequest createBindCodeRequest(RegisterCodeReqBody body,JBHResponseListener<BaseResponse> listener){
        // Reads the stored user token and uses the token-taking constructor, unlike the register
        // and reset-password code requests next to it. The token is read at call time, so a newly
        // saved token applies to the next call.
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/sendbindcode";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url,accessToken,body,BaseResponse.class,listener);
        addQueue(request);
        return request;
    }

    /**
     * describe: 获取重设密码的验证码接口
     */
    public JBHRequest createResetPasswordCodeRequest(RegisterCodeReqBody body,JBHResponseListener<BaseResponse> listener){
        // Sent without a token. createForgetPwdPinRequest further down posts to this same path
        // with a UserNameActionReq body instead.
        String url = getRootUrl(context) + "user/sendresetpasswordcode";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url,body,BaseResponse.class,listener);
        addQueue(request);
        return request;
    }

    /**
     * One of two createRegisterCodeRequest overloads. Both post to user/sendregistercode without a
     * token; this one takes a RegisterCodeReqBody, the other a SendRegisterCodeReq, and the
     * argument's static type picks between them.
     */
    public JBHRequest createRegisterCodeRequest(RegisterCodeReqBody body, JBHResponseListener<BaseResponse> listener) {
        String url = getRootUrl(context) + "user/sendregistercode";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取忘记密码的验证码接口
     */
    public JBHRequest createForgetPasswordCodeRequest(RegisterCodeReqBody body,JBHResponseListener<BaseResponse> listener) {
        // Sent through the four-argument constructor with no token. The path string is used
        // exactly as written, including its mixed case.
        String url = getRootUrl(context) + "user/ForgetPasswordCode";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url,body,BaseResponse.class,listener);
        addQueue(request);
        return request;
    }

    /**
     * describe: 重置密码接口
     */
    public JBHRequest createResetPasswordRequest(RegisterReqBody body,JBHResponseListener<ResetPasswordResponse> listener) {
        // Same path as createResetPwdRequest below, but this variant adds the stored token, takes
        // a RegisterReqBody and parses the reply as ResetPasswordResponse rather than
        // BaseResponse.
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/resetpassword";
        JBHRequest<ResetPasswordResponse> request =new JBHRequest<ResetPasswordResponse>(url,accessToken,body,ResetPasswordResponse.class,listener);
        addQueue(request);
        return request;
    }

    public JBHRequest createForgetpwdRequest(RegisterReqBody body,JBHResponseListener<BaseResponse> listener) {
        // Reads the stored token even for this forgotten-password call, passing on whatever
        // getUserToken returns at that moment.
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/Forgetpwd";
        JBHRequest<BaseResponse> request =new JBHRequest<BaseResponse>(url,accessToken,body,BaseResponse.class,listener);
        addQueue(request);
        return request;
    }


    /**
     * Builds the body itself from the service's own Context and the single pad value, so the
     * caller supplies only that string. The request is then posted with the stored token.
     */
    public JBHRequest createBedingverification (String pad,JBHResponseListener<BaseResponse> listener){
        BedingverificationReqBody reqBody = new BedingverificationReqBody(context);
        reqBody.setPad(pad);
        String accessToken =JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/bedingverification";
        JBHRequest<BaseResponse> request =new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * isPhone picks the endpoint: true appends user/bind/phone and false appends user/bind/email.
     * The body is not inspected here, unlike createCheckAccountRequest, which decides the route
     * from the phone field.
     */
    public JBHRequest createBindRequest(RegisterReqBody body, boolean isPhone, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + (isPhone ? "user/bind/phone" : "user/bind/email");
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken,  body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取头像token
     */
    public JBHRequest createAvatarTokenRequest(Context context, JBHResponseListener<AvatarTokenResponse> listener) {
        // The Context parameter shadows the field of the same name. Here, and in every other
        // method that takes a Context, the token, the root URL and the body are read through the
        // caller's Context rather than the one stored at construction.
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // A BaseRequestBody with nothing added is sent wherever the endpoint needs no fields
        // beyond those the base body builds from the Context.
        BaseRequestBody body = new BaseRequestBody(context);
        String url = getRootUrl(context) + "user/uploadtoken/avatar";
        JBHRequest<AvatarTokenResponse> request = new JBHRequest<AvatarTokenResponse>(url, accessToken,  body, AvatarTokenResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 修改头像
     */
    public JBHRequest createAvatarEditRequest(Context context, String fileName, JBHResponseListener<UserInfoResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        AvatarReqBody body = new AvatarReqBody(context);
        // Only the file name is set on the body. The reply is parsed as UserInfoResponse rather
        // than BaseResponse, so the listener receives a user-info shaped result.
        body.setFileName(fileName);
        String url = getRootUrl(context) + "user/eidt/avatar";
        JBHRequest<UserInfoResponse> request = new JBHRequest<UserInfoResponse>(url, accessToken, body, UserInfoResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 修改昵称
     */
    public JBHRequest createNickNameRequest(UserInfoReqBody body, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The nickname, signature and gender methods all take a UserInfoReqBody and differ only in
        // the path. The caller fills the field that the chosen endpoint reads.
        String url = getRootUrl(context) + "user/edit/nikename";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 修改签名
     */
    public JBHRequest createSingatureRequest(UserInfoReqBody body, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/edit/signature";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 修改性别
     */
    public JBHRequest createGenderRequest(UserInfoReqBody body, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/edit/sex";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取登陆用户自己信息
     */
    public JBHRequest createUserInfoRequest(BaseRequestBody body, JBHResponseListener<UserInfoResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller supplies the base body. The reply is parsed as UserInfoResponse, the same
        // class used by both createGetUserInfoRequest overloads.
        String url = getRootUrl(context) + "user/info";
        JBHRequest<UserInfoResponse> request = new JBHRequest<UserInfoResponse>(url, accessToken,body , UserInfoResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 根据分类修改用户信息
     */
    public JBHRequest createEditUserInfoRequst(EditUserInfoReqBody body, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // A single edit endpoint for category-based changes; which category is changed is carried
        // entirely inside the EditUserInfoReqBody.
        String url = getRootUrl(context) + "user/edit";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取用户信息
     */
    public JBHRequest createGetUserInfoRequest(String userId, JBHResponseListener<UserInfoResponse> listener) {
        BaseRequestBody body = new BaseRequestBody(context);
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // userId is concatenated into the query as is, with no URL encoding, so it must hold only
        // characters legal in a query value. For "abc" the URL ends in "user/infoEx?userId=abc". A
        // base body is still sent alongside.
        String url = getRootUrl(context) + "user/infoEx?userId=" + userId;
        JBHRequest<UserInfoResponse> request = new JBHRequest<UserInfoResponse>(url, accessToken, body, UserInfoResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * Overload on an int id that targets user/infos with a ttUserId query parameter instead; for
     * example, 42 gives "user/infos?ttUserId=42". Which overload runs depends only on the
     * argument's static type: a String goes to the infoEx version and an int goes here.
     */
    public JBHRequest createGetUserInfoRequest(int ttUserid, JBHResponseListener<UserInfoResponse> listener) {
        BaseRequestBody body = new BaseRequestBody(context);
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/infos?ttUserId=" + ttUserid;
        JBHRequest<UserInfoResponse> request = new JBHRequest<UserInfoResponse>(url, accessToken,  body, UserInfoResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * The country, province and city list methods share CountrylistReqBody and
     * CountryListResponse. Only the path selects the level, so the caller sets whatever parent id
     * the body needs.
     */
    public JBHRequest createCountrysRequest(CountrylistReqBody countrylistReqBody, JBHResponseListener<CountryListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "area/countrylist";
        JBHRequest<CountryListResponse> request = new JBHRequest<CountryListResponse>(url, accessToken, countrylistReqBody, CountryListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * Province level of the same lookup. It uses the same body and response classes as
     * createCountrysRequest, with a different path.
     */
    public JBHRequest createProvincelistRequest(CountrylistReqBody countrylistReqBody, JBHResponseListener<CountryListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "area/provincelist";
        JBHRequest<CountryListResponse> request = new JBHRequest<CountryListResponse>(url, accessToken, countrylistReqBody, CountryListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * City level. The path segment "cityList" is written in mixed case, unlike its two neighbours,
     * and is sent exactly as written.
     */
    public JBHRequest createCityListRequest(CountrylistReqBody countrylistReqBody, JBHResponseListener<CountryListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "area/cityList";
        JBHRequest<CountryListResponse> request = new JBHRequest<CountryListResponse>(url, accessToken, countrylistReqBody, CountryListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取城市ID
     */
    public JBHRequest createGetuserareaRequest(CountrylistReqBody countrylistReqBody, JBHResponseListener<GetuserareaResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Reuses CountrylistReqBody but parses the reply as GetuserareaResponse rather than the
        // list response used by the three methods above.
        String url = getRootUrl(context) + "area/getuserarea";
        JBHRequest<GetuserareaResponse> request = new JBHRequest<GetuserareaResponse>(url, accessToken, countrylistReqBody, GetuserareaResponse.class, listener);
        addQueue(request);
        return request;
    }

    public JBHRequest createAreaRequest(AreaReqBody areaReqBody, JBHResponseListener<AreaResponse> listener) {
        // Unlike the neighbouring area calls, this one reads no token and uses the four-argument
        // constructor.
        String url = getRootUrl(context) + "area/getuserareasid";
        JBHRequest<AreaResponse> request = new JBHRequest<AreaResponse>(url, areaReqBody, AreaResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 用户修改地区（国家，洲）
     */
    public JBHRequest createAreaEditRequest(Context context, int countryId, int areaId, JBHResponseListener<UserEditResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Builds the body from the passed Context and sets both ids. The caller does not assemble
        // the body for this edit.
        AreaEditReqBody body = new AreaEditReqBody(context);
        body.setCountryId(countryId);
        body.setAreaId(areaId);

        String url = getRootUrl(context) + "user/edit/area";
        JBHRequest<UserEditResponse> request = new JBHRequest<UserEditResponse>(url, accessToken, body, UserEditResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 拉黑好友
     */
    public JBHRequest createreAddbacklistRequest(FriendActionReq reqBody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Takes a FriendActionReq, the same body type that createFriendRemoveRequest fills with a
        // friend id. Here the caller prepares it.
        String url = getRootUrl(context) + "user/friend/addbacklist";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 举报气球
     */
    public JBHRequest createrePortcommentRequest(ReportAddFeedbackReqBody reqBody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Posts the report body to the feedback route with the stored token. The reply is read
        // only as a BaseResponse.
        String url = getRootUrl(context) + "feedback/reportballoon";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取好友列表
     */
    public JBHRequest createFriendListRequest(Context context, JBHResponseListener<FriendListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // No paging fields are set, so the request carries only the base body. Any limit on list
        // size is left to the server.
        BaseRequestBody body = new BaseRequestBody(context);
        String url = getRootUrl(context) + "user/friend";
        JBHRequest<FriendListResponse> request = new JBHRequest<FriendListResponse>(url, accessToken, body, FriendListResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 根据通讯录获取好友列表
     */
    public JBHRequest createAddressBookRequest(AddressBookReqBody reqBody, JBHResponseListener<PhoneAddressBookResp> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller builds the AddressBookReqBody. The reply is parsed as PhoneAddressBookResp.
        String url = getRootUrl(context) + "user/friend/AddressBook";
        JBHRequest<PhoneAddressBookResp> request = new JBHRequest<PhoneAddressBookResp>(url, accessToken, reqBody, PhoneAddressBookResp.class,
                listener);
        addQueue(request);
        return request;
    }


    /**
     * 获取置顶气球
     */
    public JBHRequest createTomimgRequest(String userId, JBHResponseListener<TomimgResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        BaseRequestBody body = new BaseRequestBody(context);
        // userId is appended as a path segment without encoding; for example, "u1" gives
        // "balloon/topimg/u1". A null userId would append the text "null".
        String url = getRootUrl(context) + "balloon/topimg/" + userId;
        JBHRequest<TomimgResponse> request = new JBHRequest<TomimgResponse>(url, accessToken, body, TomimgResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 搜索单个用户信息
     */
    public JBHRequest createFriendSearchRequest(Context context, String name, JBHResponseListener<FriendSearchResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The search term goes in the body as the keyword, not in the URL, so no encoding is
        // needed for it here.
        FriendSearchReqBody reqBody = new FriendSearchReqBody(context);
        reqBody.setKeyword(name);
        String url = getRootUrl(context) + "user/friend/search";
        JBHRequest<FriendSearchResponse> request = new JBHRequest<FriendSearchResponse>(url, accessToken, reqBody, FriendSearchResponse.class,
                listener);
        addQueue(request);
        return request;
    }


    /**
     * 删除好友
     */
    public JBHRequest createFriendRemoveRequest(Context context, int friendId, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        FriendActionReq reqBody = new FriendActionReq(context);
        // The int friendId is set on a new FriendActionReq built from the caller's Context.
        reqBody.setFriendId(friendId);
        String url = getRootUrl(context) + "user/friend/remove";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 添加好友
     */
    public JBHRequest createFriendAddRequest(Context context, int friendId, JBHResponseListener<MsgModel> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The reply to a friend request is parsed as MsgModel rather than a response wrapper, so
        // the listener receives that model directly.
        AddFriendRequestReq reqBody = new AddFriendRequestReq(context);
        reqBody.setFriendId(friendId);
        String url = getRootUrl(context) + "user/friend/SendAddFriendRequest";
        JBHRequest<MsgModel> request = new JBHRequest<MsgModel>(url, accessToken, reqBody, MsgModel.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取待验证列表请求接口
     */
    public JBHRequest createFriendAddVerificationRequest(JBHResponseListener<AddFriendRequestResp> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "user/friend/unreadrequest";
        PageListReq reqbody = new PageListReq(context);
        // The pending-request list is always requested as page 1 with a page size of 100. Callers
        // have no parameter to page past the first 100 entries.
        reqbody.setPageIndex(1);
        reqbody.setPageSize(100);
        JBHRequest<AddFriendRequestResp> request = new JBHRequest<AddFriendRequestResp>(url, accessToken, reqbody, AddFriendRequestResp.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 附近好友列表请求接口
     */
    public JBHRequest createFriendNearbyRequest(NearbyUserRequest reqbody, JBHResponseListener<NearbyUserResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller supplies the whole NearbyUserRequest. The reply is parsed as
        // NearbyUserResponse.
        String url = getRootUrl(context) + "user/friend/nearby";
        JBHRequest<NearbyUserResponse> request = new JBHRequest<NearbyUserResponse>(url, accessToken, reqbody, NearbyUserResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 修改群组名
     */
    public JBHRequest createEditgroupnameRequest(EditGroupName reqbody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Renames a group using the EditGroupName body supplied by the caller, with the stored
        // token.
        String url = getRootUrl(context) + "group/editgroupname";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqbody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 同意添加请求
     */
    public JBHRequest createFriendAdd(AddFriendRequestReq reqbody, JBHResponseListener<AddFriendRequestResp> listener){
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The path segments "frient" and "addfrientagree" are used exactly as written. The reply
        // is parsed as AddFriendRequestResp, the same class as the pending-request list.
        String url = getRootUrl(context) + "user/frient/addfrientagree";
        JBHRequest<AddFriendRequestResp> request = new JBHRequest<AddFriendRequestResp>(url, accessToken, reqbody, AddFriendRequestResp.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 删除好友请求接口
     *
     */
    public JBHRequest createFriendDelete(AddFrientMassage reqbody, JBHResponseListener<AddFriendRequestResp> listener){
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Posts an AddFrientMassage body to the same "frient" route family as the agree call
        // above. It also parses the reply as AddFriendRequestResp.
        String url = getRootUrl(context) + "user/frient/delfrient";
        JBHRequest<AddFriendRequestResp> request = new JBHRequest<AddFriendRequestResp>(url, accessToken, reqbody, AddFriendRequestResp.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 是否好友
     */
    public JBHRequest createIsFriendRequest(IsFriendReqBody reqBody,
                                             JBHResponseListener<IsFriendResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Asks whether a given user is a friend. The caller supplies the IsFriendReqBody, and the
        // answer comes back as IsFriendResponse.
        String url = getRootUrl(context) + "user/isfriend";
        JBHRequest<IsFriendResponse> request = new JBHRequest<IsFriendResponse>(url,
                accessToken, reqBody, IsFriendResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 根据关键字搜索视频
     */
    public JBHRequest createSearchListRequest(VideoSearchReqBody videoSearchReqBody, JBHResponseListener<VideoSearchListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // createSearchListRequest, createVideoBalloonRequest and createNoRecommendListRequest
        // share VideoSearchReqBody and VideoSearchListResponse. Only the appended path differs.
        String url = getRootUrl(context) + "video/search";
        JBHRequest<VideoSearchListResponse> request = new JBHRequest<VideoSearchListResponse>(url, accessToken, videoSearchReqBody, VideoSearchListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 搜索带有气球的视频列表
     */
    public JBHRequest createVideoBalloonRequest(VideoSearchReqBody videoSearchReqBody, JBHResponseListener<VideoSearchListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Same body and response types as the keyword search. Only the endpoint changes, to
        // video/videoballoon.
        String url = getRootUrl(context) + "video/videoballoon";
        JBHRequest<VideoSearchListResponse> request = new JBHRequest<VideoSearchListResponse>(url, accessToken, videoSearchReqBody, VideoSearchListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 指南界面不推荐列表
     */
    public JBHRequest createNoRecommendListRequest(VideoSearchReqBody videoSearchReqBody, JBHResponseListener<VideoSearchListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Third user of the shared video search types, targeting video/notRecommend.
        String url = getRootUrl(context) + "video/notRecommend";
        JBHRequest<VideoSearchListResponse> request = new JBHRequest<VideoSearchListResponse>(url, accessToken, videoSearchReqBody, VideoSearchListResponse.class, listener);
        addQueue(request);
        return request;
    }
    /**
     * 视频搜索或不推荐界面，获取国家省州标签
     */
    public JBHRequest createGuideScreenRequest(GuideLableReqBody guideLableReqBody, JBHResponseListener<GuideLableResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The tag list and the recommended tag list below both parse replies as
        // GuideLableResponse. This one takes a GuideLableReqBody, the other a plain
        // BaseRequestBody.
        String url = getRootUrl(context) + "tag/list";
        JBHRequest<GuideLableResponse> request = new JBHRequest<GuideLableResponse>(url, accessToken, guideLableReqBody, GuideLableResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 指南界面获取顶部推荐标签
     */
    public JBHRequest createGuideLabelRequest(BaseRequestBody guideLableReqBody, JBHResponseListener<GuideLableResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The parameter is named like a label body but is typed as BaseRequestBody, so any base
        // body is accepted.
        String url = getRootUrl(context) + "tag/recommendlist";
        JBHRequest<GuideLableResponse> request = new JBHRequest<GuideLableResponse>(url, accessToken, guideLableReqBody, GuideLableResponse.class, listener);
        addQueue(request);
        return request;
    }
    /**
     * 获取必填信息
     */
    public JBHRequest createGetMustInfo(BaseRequestBody guideLableReqBody, JBHResponseListener<MustInfoResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The must-info and optional-info pairs each read with a BaseRequestBody and write with
        // their own request type. The write calls reply with BaseResponse only.
        String url = getRootUrl(context) + "user/mustinfo";
        JBHRequest<MustInfoResponse> request = new JBHRequest<MustInfoResponse>(url, accessToken, guideLableReqBody, MustInfoResponse.class, listener);
        addQueue(request);
        return request;
    }
    /**
     * 获取选填信息
     */
    public JBHRequest createGetOptionalinfo(BaseRequestBody guideLableReqBody, JBHResponseListener<OptionalinfoResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Reads the optional fields; the reply is parsed as OptionalinfoResponse.
        String url = getRootUrl(context) + "user/optionalinfo";
        JBHRequest<OptionalinfoResponse> request = new JBHRequest<OptionalinfoResponse>(url, accessToken, guideLableReqBody, OptionalinfoResponse.class, listener);
        addQueue(request);
        return request;
    }
    /**
     * 修改必填信息
     */
    public JBHRequest createModifyMustInfo(MustInfoRequest guideLableReqBody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Writes the must-info fields from a MustInfoRequest. Only success or failure comes back,
        // as a BaseResponse.
        String url = getRootUrl(context) + "user/modifymustinfo";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, guideLableReqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 修改选填信息
     */
    public JBHRequest createModifyOptionalInfo(OptionalInfoRequest guideLableReqBody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Writes the optional fields from an OptionalInfoRequest, mirroring the must-info write
        // above.
        String url = getRootUrl(context) + "user/modifyoptionalinfo";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, guideLableReqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取指南页面气球列表
     */
    public JBHRequest createGuideDataRequest(GuideDataReqBody guideDataReqBody, JBHResponseListener<GuideDataResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The guide page data comes from video/searchEx and is parsed as GuideDataResponse rather
        // than a search list response.
        String url = getRootUrl(context) + "video/searchEx";
        JBHRequest<GuideDataResponse> request = new JBHRequest<GuideDataResponse>(url, accessToken, guideDataReqBody, GuideDataResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取视频详情评论列表
     */
    public JBHRequest creatVideoDetailCommentRequest(VideoDetailCommentReqBody videoDetailCommentReqBody, JBHResponseListener<VideoDetailCommentResponse>
            listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Targets the same comment-list path as createVideoCommnetListRequest. This variant takes
        // a caller-built body and parses the reply as VideoDetailCommentResponse instead of
        // VideoCommentListResponse.
        String url = getRootUrl(context) + "video/comment/list";
        JBHRequest<VideoDetailCommentResponse> request = new JBHRequest<VideoDetailCommentResponse>(url, accessToken, videoDetailCommentReqBody, VideoDetailCommentResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 发表视频详情评论或回复
     */
    public JBHRequest creatVideoDetailSendCommentRequest(VideoDetialSendCommentReqBody reqBody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Same add-comment path as createCommentAddRequset. This variant takes the whole body from
        // the caller and parses the reply only as BaseResponse.
        String url = getRootUrl(context) + "video/comment/add";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取视频详情
     */
    public JBHRequest createVideoDetailRequest(Context context, long videoId, JBHResponseListener<VideoDetailResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Reuses VideoFavoriteReqBody purely to carry the video id for the detail lookup.
        VideoFavoriteReqBody reqBody = new VideoFavoriteReqBody(context);
        reqBody.setVideoId(videoId);
        String url = getRootUrl(context) + "video/detail";
        JBHRequest<VideoDetailResponse> request = new JBHRequest<VideoDetailResponse>(url, accessToken, reqBody, VideoDetailResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取推荐视频列表
     */
    public JBHRequest createVideoRecommendReqBody(VideoRecommendReqBody videoRecommendReqBody, JBHResponseListener<VideoRecommendResponse>
            listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // createVideoRecommendReqBody and createVideoRecommendReqBody2 take the same body and
        // response types. They differ only in posting to video/recommend or to video/recommendEx.
        String url = getRootUrl(context) + "video/recommend";
        JBHRequest<VideoRecommendResponse> request = new JBHRequest<VideoRecommendResponse>(url, accessToken, videoRecommendReqBody, VideoRecommendResponse.class, listener);
        addQueue(request);
        return request;
    }

    public JBHRequest createVideoRecommendReqBody2(VideoRecommendReqBody videoRecommendReqBody, JBHResponseListener<VideoRecommendResponse>
            listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "video/recommendEx";
        JBHRequest<VideoRecommendResponse> request = new JBHRequest<VideoRecommendResponse>(url, accessToken, videoRecommendReqBody, VideoRecommendResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取推荐视频列表（搜索界面）
     */
    public JBHRequest createVideoRecommendReqBody3(RecommendVideoReqBody videoRecommendReqBody, JBHResponseListener<RecommendVideoResponse>
            listener) {
        // Unlike the two methods above, this one takes a RecommendVideoReqBody and parses the
        // reply as RecommendVideoResponse.
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "/video/recommend";
        JBHRequest<RecommendVideoResponse> request = new JBHRequest<RecommendVideoResponse>(url, accessToken, videoRecommendReqBody, RecommendVideoResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取搜索界面的热门搜索关键字
     */
    public JBHRequest createSearchKeyWordRequest(SearchKeyWordReqBody searchKeyWordReqBody, JBHResponseListener<SearchKeyWordResponse> listener) {
        // Fetches popular search keywords. The caller builds the SearchKeyWordReqBody, and the
        // reply is parsed as SearchKeyWordResponse.
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "/video/SearchVideoName";
        JBHRequest<SearchKeyWordResponse> request = new JBHRequest<SearchKeyWordResponse>(url, accessToken, searchKeyWordReqBody, SearchKeyWordResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 根据关键字或标签对视频进行搜索
     */
    public JBHRequest createSearchResultRequest(SearchResultReqBody searchResultReqBody, JBHResponseListener<SearchResultResponse> listener) {
        // Another video search call. It uses SearchResultReqBody and SearchResultResponse rather
        // than the shared VideoSearch types.
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "/video/search";
        JBHRequest<SearchResultResponse> request = new JBHRequest<SearchResultResponse>(url, accessToken, searchResultReqBody, SearchResultResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 收藏视频
     *
     * @param isFavorite true： 取消收藏；false：收藏
     */
    public JBHRequest createFavoriteRequest(Context context, long videoId, boolean isFavorite, JBHResponseListener<BaseResponse>
            listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        VideoFavoriteReqBody reqBody = new VideoFavoriteReqBody(context);
        reqBody.setVideoId(videoId);
        // The cancel path is the default and is replaced only when isFavorite is false. So
        // isFavorite true sends video/favorite/cancle and false sends video/favorite/add, both
        // with the same video-id body.
        String url = getRootUrl(context) + "video/favorite/cancle";
        if (!isFavorite) {
            url = getRootUrl(context) + "video/favorite/add";
        }
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 收藏列表 删除部分
     */
    public JBHRequest createFavoriteDellistRequest(Context context, String favoriteList, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        FavoriteDellistReqBody reqBody = new FavoriteDellistReqBody(context);
        // The selection is passed as one String, exactly as the caller formatted it. Nothing here
        // splits or checks it.
        reqBody.setFavoriteList(favoriteList);
        String url = getRootUrl(context) + "video/favorite/dellist";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 收藏全部删除
     */
    public JBHRequest createFavoriteClearRequest(Context context, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Clears all favourites with a plain base body. No ids are needed because the target is
        // taken from the token.
        BaseRequestBody body = new BaseRequestBody(context);
        String url = getRootUrl(context) + "video/favorite/clear";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 收藏列表
     */
    public JBHRequest createVideoFavoriteListRequest(Context context, int pageIndex, int pageSize, ArrayList<ThumbImageBean> thumbArray,
                                                     JBHResponseListener<VideoFavoriteListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "video/favorite/list";

        VideoFavoriteListReqBody reqBody = new VideoFavoriteListReqBody(context);
        // The page index and size are set on the body, while the thumbnail size list is placed on
        // the body's header object rather than on the body itself.
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        reqBody.getHeader().setThumbnailSizeList(thumbArray);
        JBHRequest<VideoFavoriteListResponse> request = new JBHRequest<VideoFavoriteListResponse>(url, accessToken, reqBody, VideoFavoriteListResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 添加观看记录
     */
    public JBHRequest createVideoLogRequest(Context context, long videoId, JBHResponseListener<BaseResponse> listener) {
        // Built before the token is read; the order does not matter because the two steps are
        // independent. The video id is a long here.
        VideoViewLogReqBody videolog = new VideoViewLogReqBody(context);
        videolog.setVideoId(videoId);
        String accessToken = JBHPreferenceUtil.getUserToken(context);

        String url = getRootUrl(context) + "video/viewlog/add";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, videolog, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }
    /**
     * 设置视频观看时长
     */
    public JBHRequest createVieweddurationRequest(Context context, int videoId,long time, JBHResponseListener<BaseResponse> listener) {
        // ViewLogReqBody takes an int video id, unlike the long id in createVideoLogRequest. The
        // duration is passed in whatever unit the caller uses.
        ViewLogReqBody videolog = new ViewLogReqBody(context);
        videolog.setVideoId(videoId);
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        videolog.setViewedDuration(time);

        String url = getRootUrl(context) + "video/viewedduration";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, videolog, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 观看记录 删除
     */
    public JBHRequest createVideoLogDeleteRequest(Context context, ViewLogDeleteReqBody body, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller fills ViewLogDeleteReqBody with the entries to remove. Note the path segment
        // "videolog", unlike the "viewlog" add and list paths.
        String url = getRootUrl(context) + "video/videolog/delete";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取观看记录列表
     */
    public JBHRequest createVideoRecordListRequest(Context context, int pageIndex, int pageSize, ArrayList<ThumbImageBean> thumbImageBeans,
            JBHResponseListener<VideoRecordListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        VideoRecordListReqBody reqBody = new VideoRecordListReqBody(context);
        // Same paging and thumbnail-header pattern as createVideoFavoriteListRequest, applied to
        // the viewing history list.
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        reqBody.getHeader().setThumbnailSizeList(thumbImageBeans);
        String url = getRootUrl(context) + "video/viewlog/list";
        JBHRequest<VideoRecordListResponse> request = new JBHRequest<VideoRecordListResponse>(url, accessToken, reqBody, VideoRecordListResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 观看记录 全部清除
     */
    public JBHRequest createVideologClearRequest(Context context, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        BaseRequestBody body = new BaseRequestBody(context);
        // Clears the whole history with a base body, mirroring createFavoriteClearRequest.
        String url = getRootUrl(context) + "video/videolog/clear";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 点赞视频
     */
    public JBHRequest createVideoLikeRequest(Context context, long videoId, boolean isLike, JBHResponseListener<BaseResponse> listener) {
        VideoViewLogReqBody videoLike = new VideoViewLogReqBody(context);
        videoLike.setVideoId(videoId);

        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Mirrors createFavoriteRequest. isLike true sends video/like/cancle and false sends
        // video/like/add. createBalloonLikeRequest maps its flag the other way round.
        String url = getRootUrl(context) + "video/like/cancle";
        if (!isLike) {
            url = getRootUrl(context) + "video/like/add";
        }
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, videoLike, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取频道简介列表
     */

    public JBHRequest createChannelListRequest(Context context, int pageIndex, int pageSize, ArrayList<ThumbImageBean> thumb,
                                               JBHResponseListener<ChannelListResponse> listener) {

        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "channel/list";
        // Besides paging and thumbnail sizes, this request asks for the total count.
        // createUserChannelListRequest sets neither of these two extras.
        ChannelListReqBody reqBody = new ChannelListReqBody(context);
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        reqBody.setReturnTotalCount(true);
        reqBody.getHeader().setThumbnailSizeList(thumb);
        JBHRequest<ChannelListResponse> request = new JBHRequest<ChannelListResponse>(url, accessToken, reqBody, ChannelListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 频道订阅
     */
    public JBHRequest createSubscribeRequest(Context context, int channelId, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "channel/subscribe";

        // Subscribe and unsubscribe both build a SubscribeReqBody holding only the channel id, so
        // the path alone decides the action.
        SubscribeReqBody reqBody = new SubscribeReqBody(context);
        reqBody.setChannelId(channelId);

        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 频道取消订阅
     */
    public JBHRequest createUnSubscribeRequest(Context context, int channelId, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "channel/unsubscribe";

        SubscribeReqBody reqBody = new SubscribeReqBody(context);
        // Same body construction as createSubscribeRequest, posted to channel/unsubscribe.
        reqBody.setChannelId(channelId);
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 每个用户已订阅的频道列表
     */
    public JBHRequest createUserChannelListRequest(Context context, int pageIndex, int pageSize, JBHResponseListener<ChannelListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "channel/usersubscribed";
        // Only the page index and size are set. The total-count flag and thumbnail sizes keep
        // whatever defaults ChannelListReqBody has.
        ChannelListReqBody reqBody = new ChannelListReqBody(context);
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        JBHRequest<ChannelListResponse> request = new JBHRequest<ChannelListResponse>(url, accessToken, reqBody, ChannelListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 根据频道返回视频列表，分页
     */
    public JBHRequest createVideoByChannelRequest(Context context, VideoByChannelReqBody reqBody, JBHResponseListener<VideoSearchListResponse>
            listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller supplies the full VideoByChannelReqBody, including paging. The reply reuses
        // VideoSearchListResponse.
        String url = getRootUrl(context) + "video/bychannel";
        JBHRequest<VideoSearchListResponse> request = new JBHRequest<VideoSearchListResponse>(url, accessToken, reqBody,
                VideoSearchListResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 添加评论或回复请求
     */
    public JBHRequest createCommentAddRequset(Context context, int id, String replyUserId, String content, JBHResponseListener<CommentResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "video/comment/add";
        CommentAddReqBody reqBody = new CommentAddReqBody(context);
        // The int id is sent as the object id and content is set on the body. The reply id string
        // goes in as given, so a null passes through to the body unchanged.
        reqBody.setObjectId(id);
        CommentBean comment = new CommentBean();
        comment.setContent(content);
        reqBody.setContent(content);

        //添加回复id
        reqBody.setReplyUserId(replyUserId);
        JBHRequest<CommentResponse> request = new JBHRequest<CommentResponse>(url, accessToken, reqBody, CommentResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 评论删除请求
     */
    public JBHRequest createCommentDelRequest(Context context, int id, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "video/comment/delete";

        CommentDeleteReqBody reqBody = new CommentDeleteReqBody(context);
        // Deletes by int comment id. createBalloonCommentDelRequest calls the same setter with a
        // Long.
        reqBody.setCommentId(id);
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 评论编辑请求
     */
    public JBHRequest createCommentEditRequest(Context context, int id, String editContent, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "video/comment/edit";
        CommentEditReqBody reqBody = new CommentEditReqBody(context);

        // Both the id and the replacement text are set. The reply is checked only as BaseResponse.
        reqBody.setCommentId(id);
        reqBody.setContent(editContent);
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 视频评论、回复列表请求接口
     */
    public JBHRequest createVideoCommnetListRequest(Context context, int videoId, int pageIndex, int pageSize, JBHResponseListener<VideoCommentListResponse> listener) {
        //打印日志
        Log.d("reqComments", "reqComments pageIndex:" + pageIndex + " pageSize:" + pageSize);

        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "video/comment/list";

        // The page index and size are passed through unchanged; no range check is done here, so 0
        // or negative values reach the server as given.
        VideoCommentListReqBody reqBody = new VideoCommentListReqBody(context);
        reqBody.setVideoId(videoId);
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        JBHRequest<VideoCommentListResponse> request = new JBHRequest<VideoCommentListResponse>(url, accessToken, reqBody, VideoCommentListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 气球评论、回复列表请求接口
     */
    public JBHRequest createBalloonCommnetListRequest(Context context, int balloonId, int pageIndex, int pageSize, JBHResponseListener<BalloonCommentListResponse> listener) {

        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "balloon/comment/list";

        // Balloon counterpart of the video comment list: same paging fields, with a balloon id
        // instead of a video id.
        BalloonCommentListReqBody reqBody = new BalloonCommentListReqBody(context);
        reqBody.setBalloonId(balloonId);
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        JBHRequest<BalloonCommentListResponse> request = new JBHRequest<BalloonCommentListResponse>(url, accessToken, reqBody, BalloonCommentListResponse.class, listener);
        addQueue(request);
        return request;

    }

    /**
     * 获取气球隐私类型列表
     */
    public JBHRequest createPrivacyTypeRequest(Context context, JBHResponseListener<PrivacyTypeResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The privacy, balloon-type and trigger-type lookups each send a bare base body and differ
        // only in path and response class.
        BaseRequestBody reqBody = new BaseRequestBody(context);
        String url = getRootUrl(context) + "balloon/privacytype";
        JBHRequest<PrivacyTypeResponse> request = new JBHRequest<PrivacyTypeResponse>(url, accessToken, reqBody, PrivacyTypeResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取气球类型列表
     */
    public JBHRequest createBalloonTypeRequest(Context context, JBHResponseListener<BalloonTypeResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Fetches the balloon type list and parses it as BalloonTypeResponse.
        BaseRequestBody reqBody = new BaseRequestBody(context);
        String url = getRootUrl(context) + "balloon/type";
        JBHRequest<BalloonTypeResponse> request = new JBHRequest<BalloonTypeResponse>(url, accessToken, reqBody, BalloonTypeResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取气球触发类型列表
     */
    public JBHRequest createTriggerTypeRequest(Context context, JBHResponseListener<TriggerTypeResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Fetches the trigger type list and parses it as TriggerTypeResponse.
        BaseRequestBody reqBody = new BaseRequestBody(context);
        String url = getRootUrl(context) + "balloon/triggertype";
        JBHRequest<TriggerTypeResponse> request = new JBHRequest<TriggerTypeResponse>(url, accessToken, reqBody, TriggerTypeResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取上传气球的token
     */
    public JBHRequest createBallTokenRequest(Context context, JBHResponseListener<BalloonTokenResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Requests an upload token for balloon content, parallel to createAvatarTokenRequest but
        // on the balloon route.
        String url = getRootUrl(context) + "balloon/uploadtoken";
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<BalloonTokenResponse> request = new JBHRequest<BalloonTokenResponse>(url, accessToken, reqBody, BalloonTokenResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 添加气球请求
     */
    public JBHRequest createBallRequest(Context context, BalloonReqBody reqBody, JBHResponseListener<BaseBalloonAddResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller builds the whole BalloonReqBody. The reply is parsed as
        // BaseBalloonAddResponse.
        String url = getRootUrl(context) + "balloon/add";
        JBHRequest<BaseBalloonAddResponse> request = new JBHRequest<BaseBalloonAddResponse>(url, accessToken, reqBody, BaseBalloonAddResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 查询指定用户拥有的气球
     */
    public JBHRequest createBalloonListByUser(Context context, String userId, BalloonListReqbody reqbody, JBHResponseListener<BalloonListResponse>
            listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // userId is appended unencoded as the last path segment, while the filter and paging stay
        // in the caller's BalloonListReqbody.
        String url = getRootUrl(context) + "balloon/byuser/" + userId;
        JBHRequest<BalloonListResponse> request = new JBHRequest<BalloonListResponse>(url, accessToken, reqbody, BalloonListResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 通过气球id查询相应气球
     */
    public JBHRequest createBalloonByIdReq(Context context, String balloonId, JBHResponseListener<BalloonResponse> listener) {
        // The balloon id forms the whole final path segment after "balloon/"; for example, "17"
        // gives "balloon/17". It is not encoded, and a null would append the text "null".
        String url = getRootUrl(context) + "balloon/" + balloonId;
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<BalloonResponse> request = new JBHRequest<BalloonResponse>(url, accessToken, reqBody, BalloonResponse.class, listener);
        addQueue(request);
        return request;
    }
    /**
     * 通过气球id穿刺气球
     */
    public JBHRequest createBalloonPunctureReq(Context context, String balloonId, JBHResponseListener<BalloonResponse> listener) {
        String url = getRootUrl(context) + "balloon/puncture";
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Unlike createBalloonByIdReq, the String id travels in the body here, and the path stays
        // fixed.
        BaseBalloonPunctureReqBody reqBody = new BaseBalloonPunctureReqBody(context);
        reqBody.setBalloonId(balloonId);
        JBHRequest<BalloonResponse> request = new JBHRequest<BalloonResponse>(url, accessToken, reqBody, BalloonResponse.class, listener);
        addQueue(request);
        return request;
    }
    /**
     * 气球搜索
     */
    public JBHRequest createBalloonSearchReq(Context context, BalloonSearchReqBody reqbody, JBHResponseListener<BalloonSearchResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller provides the search criteria. The result is parsed as BalloonSearchResponse,
        // the same class used by the two "my" list calls.
        String url = getRootUrl(context) + "balloon/search";
        JBHRequest<BalloonSearchResponse> request = new JBHRequest<BalloonSearchResponse>(url, accessToken, reqbody, BalloonSearchResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 查询我自己发布的气球
     */
    public JBHRequest createMyBalloonSearchReq(MyBalloonReqBody reqbody, JBHResponseListener<BalloonSearchResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Lists the user's own published balloons. These calls read the field Context, since they
        // take no Context parameter.
        String url = getRootUrl(context) + "balloon/myballoons";
        JBHRequest<BalloonSearchResponse> request = new JBHRequest<BalloonSearchResponse>(url, accessToken, reqbody, BalloonSearchResponse.class,listener);
        addQueue(request);
        return request;
    }

    /**
     * 查询我已经穿刺的气球
     */
    public JBHRequest creatMyPunctureBalloonsReq(MyBalloonReqBody reqbody, JBHResponseListener<BalloonSearchResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Same body and response types as createMyBalloonSearchReq; only the path changes.
        String url = getRootUrl(context) + "balloon/mypunctureballoons";
        JBHRequest<BalloonSearchResponse> request = new JBHRequest<BalloonSearchResponse>(url, accessToken, reqbody, BalloonSearchResponse.class,listener);
        addQueue(request);
        return request;
    }

    /**
     * 删除穿刺的气球
     */
    public JBHRequest creatDeletePunctureBalloonsReq(DeletePunctureReqBody reqbody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The caller fills DeletePunctureReqBody. Only success or failure comes back, as a
        // BaseResponse.
        String url = getRootUrl(context) + "balloon/deletepuncture";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqbody, BaseResponse.class,listener);
        addQueue(request);
        return request;
    }


    /**
     * 查询自己和自己好友的气球列表
     */
    public JBHRequest createBalloonListReq(Context context, BalloonListReqbody reqBody, JBHResponseListener<BalloonListResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Returns the balloon feed for the user and their friends, using the caller's list body.
        String url = getRootUrl(context) + "balloon/friend/moments";
        JBHRequest<BalloonListResponse> request = new JBHRequest<BalloonListResponse>(url, accessToken, reqBody, BalloonListResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 添加气球评论或回复请求
     */
    public JBHRequest createBalloonCommentAddRequset(Context context, int balloonId, long repliedUserId, String content, boolean isReqDetail,
                                                     JBHResponseListener<BalloonCommentResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "balloon/comment/add";
        CommentAddReqBody reqBody = new CommentAddReqBody(context);
        reqBody.setObjectId(balloonId);
        reqBody.setContent(content);
        // isReqDetail asks the server to return the commented object's detail along with the
        // reply.
        reqBody.setReturnObjectDetail(isReqDetail);
        // A primitive long can never be null, so String.valueOf always yields digits; for example,
        // 1024L becomes "1024". A "no reply target" case is therefore whatever number the caller
        // passes, sent as text.
        String repliedUserIDString = String.valueOf(repliedUserId);
        reqBody.setReplyUserId(repliedUserIDString);
        JBHRequest<BalloonCommentResponse> request = new JBHRequest<BalloonCommentResponse>(url, accessToken, reqBody, BalloonCommentResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 删除
     */
    public JBHRequest createBalloonDelRequest(Context context, int balloonId, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "balloon/delete";
        BalloonIdReqBody reqBody = new BalloonIdReqBody(context);
        // Deletes by int balloon id, wrapped in a BalloonIdReqBody.
        reqBody.setBalloonId(balloonId);
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 删除气球评论或回复请求
     */
    public JBHRequest createBalloonCommentDelRequest(Context context, Long commentId, boolean isReqDetail, JBHResponseListener<BalloonCommentResponse>
            listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "balloon/comment/delete";
        CommentDeleteReqBody reqBody = new CommentDeleteReqBody(context);
        // commentId is a boxed Long, while createCommentDelRequest passes an int to the same
        // setter.
        reqBody.setCommentId(commentId);
        reqBody.setReturnObjectDetail(isReqDetail);
        JBHRequest<BalloonCommentResponse> request = new JBHRequest<BalloonCommentResponse>(url, accessToken, reqBody, BalloonCommentResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 点赞气球，第一个参数为气球ID
     */
    public JBHRequest createBalloonLikeRequest(Context context, long balloonId, boolean isLike,
                                               JBHResponseListener<BalloonLikeResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The add path is the default and is replaced only when isLike is false. So isLike true
        // sends balloon/like/add and false sends balloon/like/cancle, the reverse of
        // createVideoLikeRequest.
        String url = getRootUrl(context) + "balloon/like/add";
        if (!isLike) {
            url = getRootUrl(context) + "balloon/like/cancle";
        }
        BalloonLikeReqBody reqBody = new BalloonLikeReqBody(context);
        reqBody.setBalloonId(balloonId);
        JBHRequest<BalloonLikeResponse> request = new JBHRequest<BalloonLikeResponse>(url, accessToken, reqBody, BalloonLikeResponse.class,
                listener);
        addQueue(request);
        return request;
    }


    /**
     * 创建视频统计接口
     */
    public JBHRequest createVideoStatRequest(Context context, JBHResponseListener<VideoStatResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Fetches video statistics by country using a base body only.
        String url = getRootUrl(context) + "video/country/stat";
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<VideoStatResponse> request = new JBHRequest<VideoStatResponse>(url, accessToken, reqBody, VideoStatResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 创建系统消息接口
     */
    public JBHRequest createNotifyRequest(Context context, JBHResponseListener<NotifyResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // The notify, message and old-message calls all send a base body. The first is parsed as
        // NotifyResponse and the other two as MessageResponse.
        String url = getRootUrl(context) + "balloon/notify";
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<NotifyResponse> request = new JBHRequest<NotifyResponse>(url, accessToken, reqBody, NotifyResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 创建气球消息接口
     */
    public JBHRequest createMessageRequest(Context context, JBHResponseListener<MessageResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Fetches current balloon messages; the reply is parsed as MessageResponse.
        String url = getRootUrl(context) + "balloon/message";
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<MessageResponse> request = new JBHRequest<MessageResponse>(url, accessToken, reqBody, MessageResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 创建气球历史消息接口
     */
    public JBHRequest createHistoryMessageRequest(Context context, JBHResponseListener<MessageResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Fetches older messages with the same response class as createMessageRequest, on a
        // separate route.
        String url = getRootUrl(context) + "balloon/oldmsg";
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<MessageResponse> request = new JBHRequest<MessageResponse>(url, accessToken, reqBody, MessageResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 清空消息
     */
    public JBHRequest createClearMsgRequest(Context context, boolean clearType, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        String url = getRootUrl(context) + "balloon/clearmessage";
        DeleteMsgRequestBody reqBody = new DeleteMsgRequestBody(context);
        // The boolean is passed straight into the delete-messages flag. The endpoint is the same
        // for both values.
        reqBody.setDeleteMsgs(clearType);
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 获取新消息数目
     */
    public JBHRequest createMsgCountRequest(Context context, JBHResponseListener<BalloonMsgCountResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Fetches the count of new messages, parsed as BalloonMsgCountResponse.
        String url = getRootUrl(context) + "balloon/newmsgcount";
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<BalloonMsgCountResponse> request = new JBHRequest<BalloonMsgCountResponse>(url, accessToken, reqBody, BalloonMsgCountResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    /**
     * 标记消息已读
     */
    public JBHRequest createReadMessageRequest(Context context, String msgid, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // msgid is appended unencoded as the final path segment, and a base body is still sent.
        String url = getRootUrl(context) + "balloon/readmsg/" + msgid;
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class,
                listener);
        addQueue(request);
        return request;

    }

    /**
     * 检测应用版本更新请求
     */
    public JBHRequest createVersionUpdateRequest(Context context, JBHResponseListener<VersionUpdateResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Uses the update URL whole instead of the root URL plus a path, so changing "updateUrl"
        // in preferences redirects only this call.
        String url = getUpdateUrl(context);
        BaseRequestBody reqBody = new BaseRequestBody(context);
        JBHRequest<VersionUpdateResponse> request = new JBHRequest<VersionUpdateResponse>(url, accessToken, reqBody, VersionUpdateResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * 视频分享接口
     */
    public JBHRequest createShareRequest(Context context, int videoId, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);

        String url = getRootUrl(context) + "video/share";

        // Reuses VideoFavoriteReqBody to carry the int video id for the share call.
        VideoFavoriteReqBody reqbody = new VideoFavoriteReqBody(context);
        reqbody.setVideoId(videoId);
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqbody, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    //请求本人总的收藏量，点赞量
    public JBHRequest createUserstatRequest(Context context, JBHResponseListener<UserstatResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);

        String url = getRootUrl(context) + "video/userstat";

        // Requests the user's total favourite and like counts using a base body only.
        BaseRequestBody reqbody = new BaseRequestBody(context);
        JBHRequest<UserstatResponse> request = new JBHRequest<UserstatResponse>(url, accessToken, reqbody, UserstatResponse.class, listener);
        addQueue(request);
        return request;
    }


    /**
     * 封装好的反馈接口
     */
    public JBHRequest createFeedbackRequest(FeedbackReqBody reqBody, JBHResponseListener<BaseResponse> listener) {
        String accessToken = JBHPreferenceUtil.getUserToken(context);
        // Sends feedback from a caller-built body with the stored token; the reply is read as
        // BaseResponse.
        String url = getRootUrl(context) + "feedback/add";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, accessToken, reqBody, BaseResponse.class,
                listener);
        addQueue(request);
        return request;
    }

    //请求注册验证码接口
    public JBHRequest createRegisterCodeRequest(SendRegisterCodeReq reqBody, JBHResponseListener<BaseResponse> listener) {
        // Second createRegisterCodeRequest overload: same path and no token, with a
        // SendRegisterCodeReq body.
        String url = getRootUrl(context) + "user/sendregistercode";

        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, reqBody, BaseResponse.class, listener);

        addQueue(request);
        return request;
    }


    //用户注册接口
    public JBHRequest createAppRegisterRequest(RegisterReq reqBody, JBHResponseListener<RegisterResq> listener) {
        // Posts to user/appregister, a route separate from user/register, and parses the reply as
        // RegisterResq.
        String url = getRootUrl(context) + "user/appregister";

        JBHRequest<RegisterResq> request = new JBHRequest<RegisterResq>(url, reqBody, RegisterResq.class, listener);

        addQueue(request);
        return request;
    }

    /**
     * Posts to the SSO base URL as a raw StringRequest. The listener receives the response body as
     * text, and failures go to errlistener. reqBody is final so the anonymous subclass can capture
     * it.
     */
    public StringRequest createSsoTgtRequest(final Map<String,String> reqBody,Response.Listener<String> listener,Response.ErrorListener errlistener) {
        // mSsoUrl is public, static and not final, so reassigning it changes the target of every
        // later SSO call. Requests already queued are not affected.
        String url = mSsoUrl;
        StringRequest request = new StringRequest(Request.Method.POST,url, listener, errlistener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body and form-encodes the returned
                // map. A null or empty map yields no body.
                return reqBody;
            }
        };
        addQueue(request);
        return request;
    }

    /**
     * The URL is the SSO base, a slash, then tgttoken unencoded. The caller must therefore supply
     * a token value before this call; the form parameters are sent the same way as in
     * createSsoTgtRequest.
     */
    public StringRequest createSsoStRequest(final Map<String,String> reqBody, String tgttoken,Response.Listener<String> listener,Response.ErrorListener errlistener) {
        String url = mSsoUrl + "/" + tgttoken;
        StringRequest request = new StringRequest(Request.Method.POST,url, listener, errlistener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqBody;
            }
        };
        addQueue(request);
        return request;
    }

    //用户登陆接口
    public JBHRequest createLoginRequest(LoginReq body, JBHResponseListener<LoginResponse> listener) {
        // Second login overload with a LoginReq body. It uses the same path and the no-token
        // constructor as the LoginReqBody version.
        String url = getRootUrl(context) + "user/login";
        JBHRequest<LoginResponse> request = new JBHRequest<LoginResponse>(url, body, LoginResponse.class, listener);
        addQueue(request);
        return request;
    }


    //获取忘记密码短信验证码
    public JBHRequest createForgetPwdPinRequest(UserNameActionReq body , JBHResponseListener<BaseResponse> listener) {
        // Same path as createResetPasswordCodeRequest, with a UserNameActionReq body and no token.
        String url = getRootUrl(context) + "user/sendresetpasswordcode";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    //重置新密码
    public JBHRequest createResetPwdRequest(ResetPasswordReq body , JBHResponseListener<BaseResponse> listener) {
        // Same path as createResetPasswordRequest, but without a token. The reply is parsed only
        // as BaseResponse.
        String url = getRootUrl(context) + "user/resetpassword";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    //注册验证码
    public JBHRequest createValidateRegistercodeRequest(UserNamePWDActionReq body, JBHResponseListener<BaseResponse> listener) {
        // Checks a register code without a token, using a UserNamePWDActionReq body.
        String url = getRootUrl(context) + "user/validateregistercode";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * Description:检测忘记密码验证码
     */
    public JBHRequest createValidateForgetPasswordCodeRequest(UserNamePWDActionReq body, JBHResponseListener<BaseResponse> listener) {
        // Same body type as createValidateRegistercodeRequest, aimed at the forgotten-password
        // code check.
        String url = getRootUrl(context) + "user/validateForgetPasswordCode";
        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url, body, BaseResponse.class, listener);
        addQueue(request);
        return request;
    }

    /**
     * describe: 获取黑名单列表（登陆用户自身）
     */
    //获取个人黑名单
    public JBHRequest createBlacklist(JBHResponseListener<BlackListRequestResp> listener) {

        BaseRequestBody body = new BaseRequestBody(context);
        //请求网址
        String url = getRootUrl(context) + "user/blacklist";

        //获取token
        String tonken = JBHPreferenceUtil.getUserToken(context);
        // The diamond operator infers BlackListRequestResp from the declared variable type, so it
        // matches the explicit type arguments used elsewhere.
        JBHRequest<BlackListRequestResp> request = new JBHRequest<>(url,tonken,body,BlackListRequestResp.class,listener);
        addQueue(request);
        return request;
    }
    /**
     * describe: 将好友从黑名单列表删除
     */
    //将好友从黑名单列表删除
    public JBHRequest createRemoveblacklist(String FriendId,JBHResponseListener<BaseResponse> listener) {


        // The friend id is a String here, while the FriendActionReq-based friend calls use an int.
        RemoveblacklistReqBody body = new RemoveblacklistReqBody(context);
        body.setFriendId(FriendId);
        //请求网址
        String url = getRootUrl(context) + "user/removeblacklist";
        //获取token
        String tonken = JBHPreferenceUtil.getUserToken(context);

        JBHRequest<BaseResponse> request = new JBHRequest<BaseResponse>(url,tonken,body,BaseResponse.class,listener);
        addQueue(request);
        return request;
    }
}
