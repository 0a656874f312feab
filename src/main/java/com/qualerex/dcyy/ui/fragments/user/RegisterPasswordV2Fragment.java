/*
 * Collects a new password twice and, depending on the isRegister argument, either registers a new
 * account or resets the password of an existing one. Arguments arrive through a Bundle built by
 * newInstance or through getFragmentArgs, and onCreate reads them. onCreateView wires the fields
 * and icons, and onActivityCreated sets the labels. A tap on the submit button runs verifyInput
 * and then either register or determine. Registration stores the returned token and the user
 * locally, then opens RegisterNickNameragment; a reset returns the user to LoginActivity.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.RegisterReq;
import com.qualerex.dcyy.common.bean.request.ResetPasswordReq;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.RegisterResq;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.util.Locale;

public class RegisterPasswordV2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys shared by newInstance, getFragmentArgs and onCreate: param1 holds the account, param2
     * the pin, param3 isRegister and param4 isPhone.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Sent as the request source by register only; determine never sets it.
     */
    private static final int source = 3;
    public static final JBHLogger log = JBHLogger.getLogger(RegisterPasswordV2Fragment.class);
    ImageView iv_delete_cpwd;
    ImageView iv_delete_pwd;
    /**
     * Holds a phone number when isPhone is true and an email otherwise; pin is sent as the code
     * field in both requests.
     */
    private String account;
    private String pin;
    private boolean isRegister;
    private boolean isPhone;
    EditText mPwdEdit;
    EditText mSurePwdEdit;
    TextView mSureButton;
    TextView tv_pwd;
    TextView tv_confirm_pwd;


    /**
     * The flags arrive as strings and go through Boolean.parseBoolean, so only "true" in any
     * letter case gives true, while null or any other text gives false; for example "yes" gives
     * false.
     */
    public static RegisterPasswordV2Fragment newInstance(String account, String pin, String isRegister, String isPhone) {
        RegisterPasswordV2Fragment fragment = new RegisterPasswordV2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, account);
        args.putString(ARG_PARAM2, pin);
        args.putBoolean(ARG_PARAM3, Boolean.parseBoolean(isRegister));
        args.putBoolean(ARG_PARAM4, Boolean.parseBoolean(isPhone));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same four keys as newInstance, but stores the flags as booleans directly instead of
     * parsing text.
     */
    public static FragmentArgs getFragmentArgs(String account, String pin, boolean isRegister, boolean isPhone) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM1, account);
        args.add(ARG_PARAM2, pin);
        args.add(ARG_PARAM3, isRegister);
        args.add(ARG_PARAM4, isPhone);
        return args;
    }

    /**
     * Android rebuilds fragments through this no-argument constructor, so all state has to come
     * from the arguments Bundle.
     */
    public RegisterPasswordV2Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: account and pin stay null and both
        // flags stay false, so a submit runs the email-based reset path.
        if (getArguments() != null) {
            account = getArguments().getString(ARG_PARAM1);
            pin = getArguments().getString(ARG_PARAM2);
            isRegister = getArguments().getBoolean(ARG_PARAM3);
            isPhone = getArguments().getBoolean(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_password_confirm, container, false);
        mPwdEdit = (EditText) v.findViewById(R.id.editText_pwd);
        mSurePwdEdit = (EditText) v.findViewById(R.id.editText_pwd_confirm);
        mSureButton = (TextView) v.findViewById(R.id.button_register);
        tv_pwd = (TextView) v.findViewById(R.id.tv_pwd);
        tv_confirm_pwd = (TextView) v.findViewById(R.id.tv_confirm_pwd);
        iv_delete_cpwd = (ImageView) v.findViewById(R.id.iv_delete_cpwd);
        iv_delete_pwd = (ImageView) v.findViewById(R.id.iv_delete_pwd);
        mSureButton.setOnClickListener(this);
        // The clear icons start hidden, and the text watchers below show each one once its field
        // holds at least one character.
        iv_delete_pwd.setVisibility(View.GONE);
        iv_delete_cpwd.setVisibility(View.GONE);
        iv_delete_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEdit.setText("");
            }
        });
        iv_delete_cpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSurePwdEdit.setText("");
            }
        });
        // The icon is toggled in onTextChanged; clearing through the icon calls setText(""), which
        // fires this watcher with length 0 and hides the icon again.
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_delete_pwd.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_pwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSurePwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_delete_cpwd.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_cpwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each field's focus gain turns its own label to the highlight colour and the other label
        // white, so a focus loss needs no handling here.
        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    tv_pwd.setTextColor(getResources().getColor(R.color.color_0085ff));
                    tv_confirm_pwd.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        mSurePwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    tv_pwd.setTextColor(getResources().getColor(R.color.white));
                    tv_confirm_pwd.setTextColor(getResources().getColor(R.color.color_0085ff));
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both branches give the button the same text; only the password label differs between
        // registration and reset.
        if (isRegister) {
            mSureButton.setText(getString(R.string.button_submit));
            tv_pwd.setText(getString(R.string.str_pwd));
        } else {
            mSureButton.setText(getString(R.string.button_submit));
            tv_pwd.setText(getString(R.string.java_reset_password));
        }
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    /**
     * Runs the checks in order, and the first failure shows its toast and returns false. The empty
     * check on the first field does not trim, so a field of only spaces passes it and is then
     * caught by the space check, which also looks at the untrimmed text. The match and length
     * checks compare trimmed text. Example: "abc12" typed in both fields passes the first four
     * checks and then fails because its length is 5, which is below 6.
     */
    private boolean verifyInput() {
        boolean flag = false;
        if (TextUtils.isEmpty(mPwdEdit.getText().toString()))
            showToast(getString(R.string.java_setting_pwd));
        else if (TextUtils.isEmpty(mSurePwdEdit.getText().toString().trim()))
            showToast(getString(R.string.chatFragment_confirm_password));
        else if (mPwdEdit.getText().toString().indexOf(' ') != -1)
            showToast(getString(R.string.chatFragment_password_must));
        else if (!mPwdEdit.getText().toString().trim().equals(mSurePwdEdit.getText().toString().trim()))
            showToast(getString(R.string.chatFragment_not_match));
        else if (mPwdEdit.getText().toString().trim().length() < 6)
            showToast(getString(R.string.chatFragment_password_must));
        else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; the clear icons have their own listeners.
        switch (v.getId()) {
            case R.id.button_register:
                if (isRegister) {
                    register();
                } else {
                    determine();
                }
                break;
        }
    }

    /**
     * Fills a RegisterReq with the phone and country or with the email, the pin, the hashed
     * password and source, and sends it through mRequestService. A progress dialog stays up until
     * the listener answers.
     */
    private void register() {
        if (verifyInput()) {
            showProgressDialog("");
            final RegisterReq reqBody = new RegisterReq(getActivity());
            if (isPhone) {
                reqBody.setPhone(account);
                // Country fields are set only when a country has been saved; otherwise the request
                // carries the phone number with no country.
                if (getCountry() != null) {
                    String language = JBHPreferenceUtil.getUserLanguage(getActivity());
                    // The Chinese city name is sent when the saved user language equals the
                    // language code of Locale.SIMPLIFIED_CHINESE, and the English name is sent in
                    // every other case.
                    if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                        reqBody.setCountry_name(getCountry().getCityName());
                    } else {
                        reqBody.setCountry_name(getCountry().getCityName_EN());
                    }
                    reqBody.setCountry_code(getCountry().getProvinceId());
                }
            } else {
                reqBody.setEmail(account);
            }
            reqBody.setCode(pin);
            // The trimmed plain text is kept for userInfo below, while the request carries only
            // the JBHUtils.getMD5Str result.
            final String password = mPwdEdit.getText().toString().trim();
            reqBody.setPassword(JBHUtils.getMD5Str(password));
            reqBody.setSource(source);
            mRequestService.createAppRegisterRequest(reqBody, new JBHResponseListener<RegisterResq>() {
                @Override
                public void onResponse(RegisterResq response) {
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        // On success the token is saved first, then the stored user is replaced
                        // and the nickname screen is opened.
                        JBHPreferenceUtil.saveUserToken(getActivity(), response.getToken());

                        User user = new User();
                        if (isPhone) {
                            user.setCountryCode(reqBody.getCountry_code());
                            user.setPhone(reqBody.getPhone());
                        } else {
                            user.setEmail(reqBody.getEmail());
                        }
                        user.setPassword(reqBody.getPassword());
                        // Existing users are removed before the new one is added.
                        mUserDao.deleteAll();
                        mUserDao.add(user);
                        // userInfo holds, in order, the phone or email, the plain password, "0"
                        // for phone or "1" for email, and the country code or an empty string.
                        String[] userInfo;
                        if (isPhone) {
                            userInfo = new String[]{reqBody.getPhone(), password, "0", reqBody.getCountry_code()};
                        } else {
                            userInfo = new String[]{reqBody.getEmail(), password, "1", ""};
                        }
                        JBHPreferenceUtil.saveUserInfo(getActivity(), userInfo);
                        FragmentContainerActivity.launch(getActivity(), RegisterNickNameragment.class, null);
                    } else {
                        // On failure the server's status message is shown and the user stays on
                        // this screen.
                        showToast(response.getHeader().getStatusMsg());
                    }
                }

                @Override
                public void onError(JBHError error) {
                    // The dialog is dismissed before handleError, so a network error does not
                    // leave it showing.
                    dismissProgressDialog();
                    handleError(error);
                }
            });
        }
    }

    /**
     * Runs the reset path: it sends the account, the pin and the hashed new password, and on
     * success it goes back to login.
     */
    void determine() {
        if (verifyInput()) {
            showProgressDialog("");
            ResetPasswordReq reqBody = new ResetPasswordReq(getActivity());
            // The country code is added only for a phone account with a saved country; the account
            // is sent as phoneOrEmail in either case.
            if (isPhone) {//手机
                if (getCountry() != null)
                    reqBody.setCountry_code(getCountry().getProvinceId());
            }
            reqBody.setPhoneOrEmail(account);
            reqBody.setNewPassword(JBHUtils.getMD5Str(mPwdEdit.getText().toString().trim()));
            reqBody.setCode(pin);
            mRequestService.createResetPwdRequest(reqBody, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    // On success a toast is shown, LoginActivity is started, and the hosting
                    // activity is finished so the reset flow is closed.
                    if (response.isSuccess()) {
                        Toast.makeText(getActivity(), getString(R.string.chatFragment_success_modified), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        showToast(response.getHeader().getStatusMsg());
                    }
                    // This dismissal runs after both the success and the failure branch.
                    dismissProgressDialog();
                }

                @Override
                public void onError(JBHError error) {
                    dismissProgressDialog();
                    handleError(error);
                }
            });
        }
    }

    /**
     * Returns the country saved in preferences, or null when none is saved; every call reads the
     * preferences again, and register calls it up to four times.
     */
    public City getCountry() {
        City city = JBHPreferenceUtil.getCountry(getActivity());
        if (city == null) {
            city = null;
        }
        return city;
    }
}
