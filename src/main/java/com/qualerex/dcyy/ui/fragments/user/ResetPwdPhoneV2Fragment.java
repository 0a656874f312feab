/*
 * Runs the phone-number step of password reset. Views are bound in onCreateView, and on every
 * resume the saved country, or a saved China default, fills the dial-code and name labels. Send
 * pin checks the number (mainland format only for +86), asks the server for a reset code, then
 * starts a timer service. The timer's broadcasts reach a receiver registered in onCreate and
 * unregistered in onDestroy, which relabels and re-enables the send button. Submit checks both
 * inputs, has the server validate the code, and on success opens the password screen with the
 * account and code.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.CountDownBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.UserNameActionReq;
import com.qualerex.dcyy.common.bean.request.UserNamePWDActionReq;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.services.RegisterCodeTimerService;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.ProtocolFragment;

import java.util.Locale;

public class ResetPwdPhoneV2Fragment extends BaseFragment {

    /**
     * One key serves both newInstance and getFragmentArgs, so onCreate reads the flag the same way
     * whichever path created the fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    @Bind(R.id.title_input)
    TextView title_input;
    @Bind(R.id.country_name)
    TextView country_name;
    @Bind(R.id.image_select_country)
    ImageView image_select_country;
    @Bind(R.id.country_code)
    TextView country_code;
    @Bind(R.id.editText_account)
    EditText editText_account;
    @Bind(R.id.editText_pin)
    EditText editText_pin;
    @Bind(R.id.text_sendPin)
    TextView text_sendPin;
    @Bind(R.id.button_mail)
    TextView button_mail;
    @Bind(R.id.tv_serviceagreement_click)
    TextView tv_serviceagreement_click;
    @Bind(R.id.tv_serviceagreement)
    TextView tv_serviceagreement;
    @Bind(R.id.layout_country)
    RelativeLayout layout_country;
    @Bind(R.id.button_register)
    TextView button_register;
    @Bind(R.id.iv_delete_account)
    ImageView iv_delete_account;
    @Bind(R.id.iv_delete_pin)
    ImageView iv_delete_pin;
    @Bind(R.id.tv_pin)
    TextView tv_pin;
    /**
     * Reloaded from preferences, or replaced by the China default, by setCountryText on each
     * resume.
     */
    City country;
    /**
     * Stays false when the fragment is created without arguments.
     */
    private boolean isLogin;

    public static final JBHLogger logger = JBHLogger.getLogger(ResetPwdPhoneV2Fragment.class);
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ResetPwdPhoneV2Fragment.
     */

    public static ResetPwdPhoneV2Fragment newInstance(boolean isLogin) {
        ResetPwdPhoneV2Fragment fragment = new ResetPwdPhoneV2Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same flag as newInstance, packed for FragmentContainerActivity.launch instead of a Bundle.
     */
    public static FragmentArgs getFragmentArgs(boolean isLogin) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM1, isLogin);
        return args;
    }

    public ResetPwdPhoneV2Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLogin = getArguments().getBoolean(ARG_PARAM1);
        }
        // The receiver is registered here and unregistered in onDestroy, so it lives for the whole
        // fragment, not just its view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("countDown_receiver_action");
        getActivity().registerReceiver(Receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_register_phone, container, false);
        ButterKnife.bind(this, view);
        // InitView must run after bind because every widget it touches is a bound field.
        InitView();

        return view;
    }

    private void InitView() {
        // Both clear buttons start hidden; the text watchers below show each one only while its
        // field holds text.
        iv_delete_account.setVisibility(View.GONE);
        iv_delete_pin.setVisibility(View.GONE);
        iv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_account.setText("");
            }
        });
        iv_delete_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_pin.setText("");
            }
        });

        editText_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the first character makes the length 1 and shows the clear icon; deleting
                // the last character makes it 0 and hides it again.
                if (s.length() > 0) {
                    iv_delete_account.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_account.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_delete_pin.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_pin.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // Only gaining focus recolours: the account field tints the dial code blue and the
                // pin label white, and the pin field below does the reverse, so the label of the
                // focused field stays highlighted.
                if (isFocus) {
                    country_code.setTextColor(getResources().getColor(R.color.color_0085ff));
                    tv_pin.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        editText_pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    country_code.setTextColor(getResources().getColor(R.color.white));
                    tv_pin.setTextColor(getResources().getColor(R.color.color_0085ff));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The register layout is reused, so the agreement texts are hidden and the mail button is
        // relabelled to switch to email reset instead of email registration.
        tv_serviceagreement_click.setVisibility(View.GONE);
        tv_serviceagreement.setVisibility(View.GONE);
        button_mail.setText(getString(R.string.reset_pwd_by_email));
    }

    @OnClick(R.id.button_mail)
    public void doEmailRegister(View view) {
        // The host activity finishes after launching, so back from the email screen does not
        // return to this phone screen.
        FragmentContainerActivity.launch(this, ResetPwdEmailV2Fragment.class, null);
        getActivity().finish();
    }

    @OnClick(R.id.layout_country)
    public void selectCountry(View view) {
        // Nothing is passed back from the picker; onResume reruns setCountryText and shows
        // whatever country preferences hold on return.
        FragmentContainerActivity.launch(this, CountryFragment.class, null);
    }

    @OnClick(R.id.tv_serviceagreement)
    public void doAgree(View view) {
        FragmentContainerActivity.launch(this, ProtocolFragment.class, null);
    }

    @OnClick(R.id.text_sendPin)
    public void sendPin(View view) {
        checkPinCode();
    }

    @OnClick(R.id.button_register)
    public void submitRegister(View view) {
        checkReset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(Receiver);
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume refreshes the labels after the country picker closes.
        setCountryText();
    }

    private void setCountryText() {

        // User language code, compared against the language of Locale.SIMPLIFIED_CHINESE to pick
        // the Chinese or English country name.
        String witch = JBHPreferenceUtil.getUserLanguage(getActivity());
        country = JBHPreferenceUtil.getCountry(getActivity());
        String china;
        String chinaEn;
        if (country != null) {
            // A saved country counts only with a non-empty name and a non-null province id, which
            // is shown as the dial code; otherwise the China default with city id 1 is saved and
            // shown. When no country is saved at all, the labels are left unchanged and country
            // stays null.
            if (!"".equals(country.getCityName()) && country.getProvinceId() != null) {
                if (witch.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    country_name.setText(country.getCityName());
                } else {
                    country_name.setText(country.getCityName_EN());
                }
                country_code.setText(country.getProvinceId());
            } else {
                china = getResources().getString(R.string.china_text_zh);
                chinaEn = getResources().getString(R.string.china_text_en);
                JBHPreferenceUtil.saveCountry(getActivity(), 1, china, getString(R.string.xml_register_area_code), chinaEn);
                country = new City();
                country.setCityId(1);
                country.setCityName(china);
                country.setCityName_EN(chinaEn);
                country.setProvinceId(getString(R.string.xml_register_area_code));
                country_code.setText(getString(R.string.xml_register_area_code));
                if (witch.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    country_name.setText(country.getCityName());
                } else {
                    country_name.setText(country.getCityName_EN());
                }
            }
        }
        // Reset to false on every resume, whichever branch ran above.
        SearchCountryFragment.isRegister = false;
    }

    public void checkReset() {
        if (verifyInput()) {
            // Only +86 numbers are format-checked with JBHUtils.isMobile; for any other code the
            // trimmed number goes straight to server validation, e.g. "+1" with "12345".
            if (country_code.getText().toString().equals("+86")) {
                String phone = editText_account.getText().toString().trim();
                boolean isPhone = JBHUtils.isMobile(phone);
                if (isPhone) {
                    JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                    validateForgetPasswordCode();
                } else {
                    showToast(getString(R.string.java_login_and_register_format_err));
                }
            } else {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                validateForgetPasswordCode();
            }
        }
    }

    private void reqReset() {

        // Sends the trimmed account, as the code was sent for it.
        FragmentContainerActivity.launch(this, RegisterPasswordV2Fragment.class, RegisterPasswordV2Fragment.getFragmentArgs(editText_account.getText().toString().trim(), editText_pin.getText().toString(), false, true));
    }

    /**
     * countDownType is a static set to 3 before the service starts; the receiver reacts only to
     * beans of type 3.
     */
    public void sendVerifyCode() {
        RegisterCodeTimerService.countDownType = 3;
        Intent mIntent = new Intent(getActivity(), RegisterCodeTimerService.class);
        getActivity().startService(mIntent);
        // The button stays disabled until a timer broadcast arrives whose status is not 1.
        text_sendPin.setEnabled(false);
    }

    private void reqPinCode(String phone) {
        showProgressDialog("");
        // Disabled before the request so repeated taps cannot send a second one. Failure and error
        // re-enable it; on success sendVerifyCode keeps it off.
        text_sendPin.setEnabled(false);
        UserNameActionReq reqBody = new UserNameActionReq(getActivity());
        reqBody.setPhoneOrEmail(phone);
        // The code request sends the number and dial code separately, while
        // validateForgetPasswordCode sends them joined.
        reqBody.setCountry_code(country_code.getText().toString());
        mRequestService.createForgetPwdPinRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    sendVerifyCode();
                    showToast(getString(R.string.chatFragment_sent_success));
                } else {
                    text_sendPin.setEnabled(true);
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                text_sendPin.setEnabled(true);
                handleError(error);
            }
        });
    }

    private boolean verifyInput() {
        // The account is checked before the pin and only the first empty field gets a toast. The
        // account is not trimmed here, so "   " passes this check.
        if (TextUtils.isEmpty(editText_account.getText().toString())) {
            showToast(getString(R.string.java_login_and_register_phone_not_null));
        } else if (TextUtils.isEmpty(editText_pin.getText().toString())) {
            showToast(getString(R.string.chatFragment_enter_code));
        } else {
            return true;
        }
        return false;
    }

    private void checkPinCode() {
        // Trimmed first, so a field of only spaces is reported as empty.
        String phone = editText_account.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (country_code.getText().toString().equals("+86")) {
                boolean isPhone = JBHUtils.isMobile(phone);
                if (isPhone) {
                    JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                    reqPinCode(phone);
                } else {
                    showToast(getString(R.string.java_login_and_register_format_err));
                }
            } else {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                reqPinCode(phone);
            }
        } else {
            showToast(getString(R.string.java_login_and_register_phone_not_null));
        }
    }

    private void validateForgetPasswordCode() {
        showProgressDialog("");
        UserNamePWDActionReq reqBody = new UserNamePWDActionReq(getActivity());
        // Dial code and trimmed number are joined with no separator, e.g. "+86" and " 13800000000
        // " become "+8613800000000".
        reqBody.setPhoneOrEmail(country_code.getText().toString() + editText_account.getText().toString().trim());
        reqBody.setCode(editText_pin.getText().toString());
        mRequestService.createValidateForgetPasswordCodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // Only a successful validation leads on to the password screen; a failed one
                    // shows the server's status message and stays here.
                    reqReset();
                } else {
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * 计时广播接收器
     */
    private BroadcastReceiver Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores other actions and beans missing from the extra. A type-3 bean with status 1
            // keeps the send button disabled; any other status enables it. Every matching
            // broadcast replaces the button text with the bean's message.
            if (intent.getAction().equals("countDown_receiver_action")) {
                CountDownBean countDownBean = (CountDownBean) intent.getSerializableExtra("data");
                if (countDownBean == null) {
                    return;
                }
                if (3 == countDownBean.getCountDownType()) {
                    if (countDownBean.getStatus() == 1) {
                        text_sendPin.setEnabled(false);
                    } else {
                        text_sendPin.setEnabled(true);
                    }
                    text_sendPin.setText(countDownBean.getMsg());
                }
            }
        }
    };
}
