/*
 * Runs the phone-number login screen. It validates the account, password and country code, then
 * sends a login request carrying the password after JBHUtils.getMD5Str. On success it stores the
 * token, user and country and opens the main screen. From the third counted failure, an image-code
 * row appears, and its code must match the one from ImageCode before another request is sent;
 * pwdErrorCount and strImageCode carry this state between clicks and callbacks. The country is
 * reread from preferences on every resume, with a default written when none is usable, and
 * getSsoTgt and getSsoSt chain two ticket requests that end in reqLogin.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MustInfo;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.request.LoginReq;
import com.qualerex.dcyy.common.bean.response.LoginResponse;
import com.qualerex.dcyy.common.bean.response.MustInfoResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.ImageCode;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHSSOUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.LoginMessage;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新版手机号登录
 */
public class LoginPhoneV2Fragment extends BaseFragment {

    public static final JBHLogger logger = JBHLogger.getLogger(LoginPhoneV2Fragment.class);

    JBHSSOUtils sso;

    /**
     * Counts failed login responses (except an unregistered phone) and failed ticket requests.
     * Once it exceeds 2, that is from the third failure on, checkLogin demands the image code.
     * Nothing in this class resets it, so the requirement lasts as long as this fragment instance.
     */
    private int pwdErrorCount = 0;
    /**
     * Holds the code of the image now shown in image_code. Every site in this class reads it from
     * mImageCode right after calling getBitmap, and that order must be kept when adding new sites.
     */
    private String strImageCode = "";
    private ImageCode mImageCode;
    /**
     * Tickets passed between callbacks of the two-step chain: getSsoSt sends tgt, and st is saved
     * before reqLogin runs.
     */
    private String tgt;
    private String st;

    @Bind(R.id.country_name)
    TextView country_name;
    @Bind(R.id.country_code)
    TextView country_code;
    @Bind(R.id.editText_account)
    EditText editText_account;
    @Bind(R.id.tv_pwd)
    TextView tv_pwd;
    @Bind(R.id.editText_pwd)
    EditText editText_pwd;
    @Bind(R.id.button_mail)
    TextView button_mail;
    @Bind(R.id.layout_country)
    RelativeLayout layout_country;
    @Bind(R.id.button_login)
    TextView button_login;
    @Bind(R.id.button_problem)
    TextView button_problem;
    @Bind(R.id.tv_pin)
    TextView tv_pin;
    @Bind(R.id.editText_image_code)
    EditText edit_pin;
    @Bind(R.id.image_code)
    ImageView image_code;
    @Bind(R.id.layout_image_code)
    RelativeLayout layout_image_code;

    @Bind(R.id.iv_delete_account)
    ImageView iv_delete_account;
    @Bind(R.id.iv_delete_pwd)
    ImageView iv_delete_pwd;
    @Bind(R.id.iv_delete_pin)
    ImageView iv_delete_pin;

    private static final String user = "+8600000000000";
    private static final String password = "PASSWORD_PLACEHOLDER";

    /**
     * The country whose code is sent with the login. setCountryText sets it on every resume, and
     * reqLogin and getSsoTgt read it.
     */
    City country;
    private LoginMessage loginMessage;

    /**
     * use this method to create instance
     */
    public static LoginPhoneV2Fragment newInstance() {
        // The arguments bundle is empty, and onCreate reads nothing from it.
        LoginPhoneV2Fragment fragment = new LoginPhoneV2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        // These helpers are created before any view exists because the click handlers and response
        // callbacks use mImageCode. onDestroy calls loginMessage.destroy, which would throw if
        // loginMessage were still null.
        sso = JBHSSOUtils.getInstence(getActivity());
        mImageCode = ImageCode.getInstance();

        loginMessage = new LoginMessage(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_phone, container, false);
        // Binding must happen before InitView, because InitView dereferences the bound views.
        ButterKnife.bind(this, view);

        InitView();
        return view;
    }

    private void InitView(){
        // Clear buttons start hidden. The text watchers below show each one only while its field
        // has text.
        iv_delete_account.setVisibility(View.GONE);
        iv_delete_pwd.setVisibility(View.GONE);
        iv_delete_pin.setVisibility(View.GONE);
        String [] userAccount = JBHPreferenceUtil.getUserAccount(getActivity());
        // Prefills the account only when the stored account type is "0", the value reqLogin saves
        // after a phone login. This setText runs before the watcher is attached, so the clear
        // button has to be shown by hand, and the cursor is moved to the end.
        if("0".equals(userAccount[1])){
            editText_account.setText(userAccount[0]);
            editText_account.setSelection(userAccount[0].length());
            iv_delete_account.setVisibility(View.VISIBLE);
        }
        iv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_account.setText("");
            }
        });
        iv_delete_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_pwd.setText("");
            }
        });
        iv_delete_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_pin.setText("");
            }
        });
        // onTextChanged sees the whole new text, so a length of 0 after deleting hides the clear
        // button and any other length shows it. The password and pin fields repeat this pattern.
        editText_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(s.length() > 0)
                    iv_delete_account.setVisibility(View.VISIBLE);
                else
                    iv_delete_account.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(s.length() > 0)
                    iv_delete_pwd.setVisibility(View.VISIBLE);
                else
                    iv_delete_pwd.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(s.length() > 0)
                    iv_delete_pin.setVisibility(View.VISIBLE);
                else
                    iv_delete_pin.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Gaining focus highlights the label beside this field and sets the other two labels to
        // white. Losing focus changes no colors.
        editText_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if(isFocus)
                {
                    country_code.setTextColor(getResources().getColor(R.color.color_0085ff));
                    tv_pwd.setTextColor(getResources().getColor(R.color.white));
                    tv_pin.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        editText_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if(isFocus)
                {
                    tv_pwd.setTextColor(getResources().getColor(R.color.color_0085ff));
                    country_code.setTextColor(getResources().getColor(R.color.white));
                    tv_pin.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        edit_pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if(isFocus)
                {
                    tv_pin.setTextColor(getResources().getColor(R.color.color_0085ff));
                    tv_pwd.setTextColor(getResources().getColor(R.color.white));
                    country_code.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * EmailLogin
     */
    @OnClick(R.id.button_mail)
    public void doEmailLogin(View v){
        // The current activity is finished after the email screen is launched, so going back does
        // not return to phone login.
        FragmentContainerActivity.launch(this, LoginEmailV2Fragment.class, null);
        getActivity().finish();
    }

    /**
     * 手机区域
     */
    @OnClick(R.id.layout_country)
    public void selectCountry(View v){
        // onResume rereads the country from preferences when this screen is shown again, which is
        // how a change made on that screen can reach the labels.
        FragmentContainerActivity.launch(this, CountryFragment.class, null);
    }

    /**
     * 验证码
     */
    @OnClick(R.id.image_code)
    public void sendPin(View v){
        // Tapping the image draws a new one and records its code, replacing the challenge the user
        // must type.
        image_code.setImageBitmap(mImageCode.getBitmap());
        strImageCode = mImageCode.getCode();
    }

    /**
     * 登录
     */
    @OnClick(R.id.button_login)
    public void submitRegister(View v) {
        checkLogin();
    }


    /**
     * 忘记密码
     */
    @OnClick(R.id.button_problem)
    public void forgetPassword(View v){
        FragmentContainerActivity.launch(this, ResetPwdPhoneV2Fragment.class, ResetPwdPhoneV2Fragment.getFragmentArgs(true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields through the generated unbind, so code that runs after
        // this point must not touch them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // loginMessage is released before the superclass runs its own teardown.
        loginMessage.destroy();
        super.onDestroy();
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that a country changed on another screen shows up when the user
        // comes back.
        setCountryText();
    }

    /**
     * If no country is saved, nothing is shown or written. A saved country with a non-empty name
     * and a non-null code is shown as saved: its Chinese name when the user language equals
     * Locale.SIMPLIFIED_CHINESE's language "zh", otherwise its English name.
     */
    private void setCountryText() {
        String language = JBHPreferenceUtil.getUserLanguage(getActivity());
        country = JBHPreferenceUtil.getCountry(getActivity());
        if (country != null) {
            if (!"".equals(country.getCityName()) && country.getProvinceId() != null) {
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    country_name.setText(country.getCityName());
                } else {
                    country_name.setText(country.getCityName_EN());
                }
                country_code.setText(country.getProvinceId());
            } else {
                // Otherwise a default country is used: id 1, names from string resources and the
                // code from xml_register_area_code. It is written to preferences and also built in
                // memory, so reqLogin sends that code right away, without waiting for the next
                // resume.
                String china = getResources().getString(R.string.china_text_zh);
                String chinaEn = getResources().getString(R.string.china_text_en);
                JBHPreferenceUtil.saveCountry(getActivity(), 1, china, getString(R.string.xml_register_area_code), chinaEn);
                country = new City();
                country.setCityId(1);
                country.setCityName(china);
                country.setCityName_EN(chinaEn);
                country.setProvinceId(getString(R.string.xml_register_area_code));
                country_code.setText(getString(R.string.xml_register_area_code));
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    country_name.setText(country.getCityName());
                } else {
                    country_name.setText(country.getCityName_EN());
                }
            }
        }
        // This flag is cleared on every resume, whichever branch ran above.
        SearchCountryFragment.isRegister = false;
    }

    /**
     * 检查账号信息
     */
    private void checkLogin() {
        // Checks run in order and stop at the first toast: empty account, empty password, then
        // mobile format. The format check applies only when the code label reads exactly "+86", so
        // other codes accept any non-empty number.
        if (TextUtils.isEmpty(editText_account.getText().toString())) {
            showToast(getString(R.string.java_login_and_register_phone_not_null));
        } else if (TextUtils.isEmpty(editText_pwd.getText().toString())) {
            showToast(getString(R.string.LoginAndRegisterFragment_enter_password));
        } else if (country_code.getText().toString().equals("+86") && !JBHUtils.isMobile(editText_account.getText().toString())) {
            showToast(getString(R.string.java_login_and_register_format_err));
        } else {
            // Example: after three counted failures the count is 3, so the image code is required.
            // An empty pin shows a toast. A wrong pin, compared ignoring case, draws a new image
            // and code before the toast. Only a matching pin reaches reqLogin.
            if (pwdErrorCount > 2) {
                if (TextUtils.isEmpty(edit_pin.getText().toString())) {
                    showToast(getString(R.string.LoginAndRegisterFragment_image_code));
                } else if (!edit_pin.getText().toString().equalsIgnoreCase(strImageCode)) {
                    image_code.setImageBitmap(mImageCode.getBitmap());
                    strImageCode = mImageCode.getCode();
                    showToast(getString(R.string.verificationPasswordFragment_imgcode_error));
                } else {
                    reqLogin();
                }
            } else {
                reqLogin();
            }
        }
    }

    //request
    private void reqLogin() {
        // The progress dialog opened here is dismissed at the start of both callbacks.
        showProgressDialog("");
        final LoginReq reqBody = new LoginReq(getActivity());
        String username = editText_account.getText().toString().trim();
        final String paswrod = editText_pwd.getText().toString().trim();
        // Email is set to null and the phone is sent without its country code. The code goes in
        // its own field, and only when a country is known.
        reqBody.setEmail(null);
        if(country != null  ){
            reqBody.setCountryCode(country.getProvinceId());
        }
        reqBody.setPhone(username);
        // Only the getMD5Str value of the trimmed password is sent. reqBody keeps that value, and
        // it is later passed to loginMessage.login.
        reqBody.setPassword(JBHUtils.getMD5Str(paswrod));

        mRequestService.createLoginRequest(reqBody, new JBHResponseListener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                dismissProgressDialog();

                if (response.isSuccess()) {
                    // The token is saved on any success. If the response has no user info, the
                    // user is not stored and the main screen is not opened from here.
                    JBHPreferenceUtil.saveUserToken(getActivity(), response.getToken());

                    //保存用户账号信息以及用户信息
                    if (response.getUserInfo() != null) {
                        User user = response.getUserInfo();
                        // Saving the account with type "0" lets InitView prefill it next time.
                        // getMustInfo then updates the stored user asynchronously, after
                        // launchMain has already been called.
                        JBHPreferenceUtil.saveUserAccount(getActivity(), editText_account.getText().toString(), "0");
                        mUserDao.add(user);
                        getMustInfo(user);
                        ActivityUtils.launchMain(getActivity());
                        loginMessage.login(user.getImName(), reqBody.getPassword());
                    }

                    if (country != null) {
                        JBHPreferenceUtil.saveCountry(getActivity(), country.getCityId(), country.getCityName(), country.getProvinceId(), country.getCityName_EN());
                    }

                    // userInfo holds the phone as sent, an empty second entry, "0", and the
                    // country code, or null when no country is known.
                    String[] userInfo = {reqBody.getPhone(), "", "0", country != null ? country.getProvinceId() : null};
                    JBHPreferenceUtil.saveUserInfo(getActivity(), userInfo);
                } else {
                    showToast(response.getHeader().getStatusMsg());
                    // An unregistered phone shows the server message but does not count toward the
                    // threshold. Any other failure increments the count, and from the third one
                    // the image-code row appears with a fresh image.
                    if (response.getHeader().getStatusCode() != JBHStatusCode.UnRegisterPhone) {
                        pwdErrorCount++;
                        if (pwdErrorCount > 2) {
                            layout_image_code.setVisibility(View.VISIBLE);
                            image_code.setImageBitmap(mImageCode.getBitmap());
                            strImageCode = mImageCode.getCode();
                        }
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    private void getSsoTgt() {
        Map<String, String> reqBody = new HashMap<>();
        String username = editText_account.getText().toString().trim();
        if (country != null  ) {
            username = country.getProvinceId() + username;
        }

        reqBody.put("username", username);
        reqBody.put("password", JBHUtils.getMD5Str(editText_pwd.getText().toString()));
        reqBody.put("service", JBHRequestService.getRootUrl(getActivity()) + "user/login");
        mRequestService.createSsoTgtRequest(reqBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole response must match, and . does not match line breaks, so a response
                // spread over several lines fails. For a simple response such as
                // action="/a/b/XYZ", the group is the text after the last slash up to the closing
                // quote, giving XYZ.
                Matcher matcher = Pattern.compile(".*action=\".*/(.*?)\".*").matcher(response);
                if (matcher.matches()) {
                    tgt = matcher.group(1);

                    Log.d("LoginSso", "tgt received");

                    // The field tgt is set before getSsoSt runs because that request reads it.
                    if (tgt != null) {
                        JBHPreferenceUtil.saveSsoTgt(getActivity(), tgt);
                        getSsoSt();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed ticket request counts as a failed attempt, with the same threshold and
                // image refresh as a rejected login.
                showToast(getString(R.string.LoginAndRegisterFragment_Logining_failed));
                pwdErrorCount++;
                if (pwdErrorCount > 2) {
                    layout_image_code.setVisibility(View.VISIBLE);
                    image_code.setImageBitmap(mImageCode.getBitmap());
                    strImageCode = mImageCode.getCode();
                }
                Log.d("LoginSso", "TGT-response-error");
            }
        });
    }

    private void getSsoSt() {
        Map<String, String> reqBody = new HashMap<>();
        reqBody.put("service", JBHRequestService.getRootUrl(getActivity()) + "user/login");

        // Sends the ticket from getSsoTgt with the same service URL. On success, the response body
        // itself is taken as the second ticket and saved, and reqLogin then sends the actual
        // login.
        mRequestService.createSsoStRequest(reqBody, tgt, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                st = response;

                Log.d("LoginSso", "st received");

                if (st != null) {
                    JBHPreferenceUtil.saveSsoSt(getActivity(), st);
                    reqLogin();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(getString(R.string.LoginAndRegisterFragment_Logining_failed));
                pwdErrorCount++;
                if (pwdErrorCount > 2) {
                    layout_image_code.setVisibility(View.VISIBLE);
                    image_code.setImageBitmap(mImageCode.getBitmap());
                    strImageCode = mImageCode.getCode();
                }
                Log.d("LoginSso", "ST-response-error");
            }
        });
    }


    /**
     * 获取必要信息
     */

    private void getMustInfo(final User user) {
        // Uses a new JBHRequestService rather than mRequestService. The user is marked as having
        // required info only when a MustInfo with a non-empty native place name comes back, and is
        // then passed to mUserDao.add again. An unsuccessful response leaves the user untouched,
        // and an error dismisses the dialog and goes to handleError.
        JBHRequestService jbhRequestService = JBHRequestService.newInstance(getActivity());
        jbhRequestService.createGetMustInfo(new BaseRequestBody(getActivity()), new JBHResponseListener<MustInfoResponse>() {
            @Override
            public void onResponse(MustInfoResponse response) {
                if (response.isSuccess()) {
                    MustInfo mustinfo = response.getMustInfo();
                    if (mustinfo != null && mustinfo.getNativePlaceName() != null && mustinfo.getNativePlaceName().length() > 0) {
                        user.setHasMustInfo(true);
                    } else {
                        user.setHasMustInfo(false);
                    }
                    mUserDao.add(user);
                }

            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }
}
