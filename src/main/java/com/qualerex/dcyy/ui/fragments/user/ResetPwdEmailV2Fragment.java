/*
 * Runs the email branch of password recovery: the user enters an email, requests a code, then
 * submits the email and code to be checked before moving on to set a new password. Sending a code
 * goes sendPin → checkPinCode → reqPinCode and, on success, starts RegisterCodeTimerService with
 * type 4. The service's countdown broadcasts come back through Receiver, which updates the
 * send-code label and turns it on or off. Submitting goes submitRegister → checkReset →
 * verifyInput → validateForgetPasswordCode → reqReset, which opens RegisterPasswordV2Fragment.
 * Receiver is registered in onCreate and unregistered in onDestroy, so those two calls must stay
 * paired.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.CountDownBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.UserNameActionReq;
import com.qualerex.dcyy.common.bean.request.UserNamePWDActionReq;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.services.RegisterCodeTimerService;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.ProtocolFragment;

/**
 * 忘记密码
 */
public class ResetPwdEmailV2Fragment extends BaseFragment {

    @Bind(R.id.title_input)
    TextView title_input;
    @Bind(R.id.editText_account)
    EditText editText_account;
    @Bind(R.id.editText_pin)
    EditText editText_pin;
    @Bind(R.id.text_sendPin)
    TextView text_sendPin;
    @Bind(R.id.tv_serviceagreement_click)
    TextView tv_serviceagreement_click;
    @Bind(R.id.tv_serviceagreement)
    TextView tv_serviceagreement;
    @Bind(R.id.button_register)
    TextView button_register;
    @Bind(R.id.button_mail)
    TextView button_mail;
    @Bind(R.id.iv_delete_account)
    ImageView iv_delete_account;
    @Bind(R.id.iv_delete_pin)
    ImageView iv_delete_pin;
    @Bind(R.id.tv_pin)
    TextView tv_pin;
    @Bind(R.id.text_emial)
    TextView text_emial;
    public static final JBHLogger logger = JBHLogger.getLogger(ResetPwdEmailV2Fragment.class);

    /**
     * newInstance, getFragmentArgs and onCreate all use this key for the isLogin flag.
     */
    private static final String ARG_PARAM1 = "param1";
    private boolean isLogin;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ResetPwdEmailV2Fragment.
     */
    public static ResetPwdEmailV2Fragment newInstance(boolean isLogin) {
        ResetPwdEmailV2Fragment fragment = new ResetPwdEmailV2Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds launch arguments that store the flag under the same key onCreate reads back from the
     * fragment's arguments.
     */
    public static FragmentArgs getFragmentArgs(boolean param1) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add(ARG_PARAM1, param1);
        return fragmentArgs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, isLogin keeps its default value of false.
        if (getArguments() != null) {
            isLogin = getArguments().getBoolean(ARG_PARAM1);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("countDown_receiver_action");
        // The receiver is registered on the host activity, so countdown broadcasts reach it from
        // here until onDestroy. Only intents carrying this action string reach Receiver.
        getActivity().registerReceiver(Receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_register_email, container, false);
        // The fields must be bound before InitView runs, because InitView uses them at once.
        ButterKnife.bind(this, view);
        InitView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The two agreement views are hidden, so their bound doAgree handler cannot be tapped
        // while they stay GONE. button_mail is relabelled as the switch to phone reset.
        tv_serviceagreement_click.setVisibility(View.GONE);
        tv_serviceagreement.setVisibility(View.GONE);
        button_mail.setText(getString(R.string.reset_pwd_by_phone));
    }

    private void InitView() {
        // Both clear icons start hidden. The text watchers below show each icon only while its
        // field holds at least one character.
        iv_delete_account.setVisibility(View.GONE);
        iv_delete_pin.setVisibility(View.GONE);
        iv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires onTextChanged with length 0, which hides the
                // icon again.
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
                // For example, typing one character gives length 1 and shows the icon; deleting it
                // gives 0 and hides it.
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
                // Only gaining focus changes colours: the focused field's label turns color_0085ff
                // and the other label turns white. Losing focus changes nothing, so the last
                // focused field stays highlighted.
                if (isFocus) {
                    text_emial.setTextColor(getResources().getColor(R.color.color_0085ff));
                    tv_pin.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        editText_pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    text_emial.setTextColor(getResources().getColor(R.color.white));
                    tv_pin.setTextColor(getResources().getColor(R.color.color_0085ff));
                }
            }
        });
    }

    @OnClick(R.id.tv_serviceagreement)
    public void doAgree(View view) {
        FragmentContainerActivity.launch(this, ProtocolFragment.class, null);
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.text_sendPin)
    public void sendPin(View view) {
        checkPinCode();
    }

    /**
     * 提交重置
     */
    @OnClick(R.id.button_register)
    public void submitRegister(View view) {
        checkReset();
    }

    @OnClick(R.id.button_mail)
    public void button_mail(View view) {
        //手机修改密码
        FragmentContainerActivity.launch(this, ResetPwdPhoneV2Fragment.class, null);
        // The host activity finishes right after the launch, so going back from the phone screen
        // does not return to this email screen.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registerReceiver call in onCreate; without it the receiver would stay
        // registered on the activity.
        getActivity().unregisterReceiver(Receiver);
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void checkReset() {
        // verifyInput checks the untrimmed text, so an account made only of spaces passes it and
        // is then judged by JBHUtils.isEmail after trimming.
        if (verifyInput()) {
            String email = editText_account.getText().toString().trim();
            boolean isEmail = JBHUtils.isEmail(email);
            if (isEmail) {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                // The server checks the code, and only a successful check leads to reqReset.
                validateForgetPasswordCode();
            } else {
                showToast(getString(R.string.error_email_wrong));
            }
        }
    }

    private void reqReset() {
        // The account is passed trimmed, as the code was sent for it; the pin as typed.
        FragmentContainerActivity.launch(this, RegisterPasswordV2Fragment.class,
                RegisterPasswordV2Fragment.getFragmentArgs(
                        editText_account.getText().toString().trim(),
                        editText_pin.getText().toString(),
                        false, false
                ));
    }

    /*
    计时服务
     */
    private BroadcastReceiver Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the countdown action is handled, and any data whose type is not 4 is ignored,
            // since sendVerifyCode starts the service with type 4. For example, status 1 disables
            // the send-code label and any other status enables it; in both cases the label shows
            // the broadcast's message.
            if (intent.getAction().equals("countDown_receiver_action")) {
                CountDownBean data = (CountDownBean) intent.getSerializableExtra("data");
                if (data != null && 4 == data.getCountDownType()) {
                    if (data.getStatus() == 1) {
                        text_sendPin.setEnabled(false);
                    } else {
                        text_sendPin.setEnabled(true);
                    }
                    text_sendPin.setText(data.getMsg());
                }
            }
        }
    };

    public void sendVerifyCode() {
        // The type is written to a static field of the service before the service starts, so this
        // assignment must come first. Receiver reacts only to broadcasts carrying this same value.
        RegisterCodeTimerService.countDownType = 4;
        Intent mIntent = new Intent(getActivity(), RegisterCodeTimerService.class);
        getActivity().startService(mIntent);
        // The label stays disabled until a broadcast arrives with a status other than 1.
        text_sendPin.setEnabled(false);
    }

    private void reqPinCode(String email) {
        showProgressDialog("");
        // The label is disabled before the request, so another tap cannot send a second request
        // while this one is pending. Both failure paths below turn it back on; on success, the
        // countdown takes over control of it.
        text_sendPin.setEnabled(false);
        UserNameActionReq reqBody = new UserNameActionReq(getActivity());
        reqBody.setPhoneOrEmail(email);
        mRequestService.createForgetPwdPinRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    sendVerifyCode();
                    showToast(getString(R.string.chatFragment_sent_success));
                } else {
                    text_sendPin.setEnabled(true);
                    // When the server reports failure, its header's status message is shown as the
                    // toast.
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

    /**
     * 检查邮箱并获取验证码
     */
    private void checkPinCode() {
        String email = editText_account.getText().toString().trim();
        // An address that is empty after trimming gets the null-email message. A non-empty value
        // that fails JBHUtils.isEmail gets the wrong-format message, and only a valid address
        // reaches reqPinCode.
        if (TextUtils.isEmpty(email)) {
            showToast(getString(R.string.error_email_null));
        } else {
            boolean isEmail = JBHUtils.isEmail(email);
            if (isEmail) {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                reqPinCode(email);
            } else {
                showToast(getString(R.string.error_email_wrong));
            }
        }
    }

    /**
     * 邮箱和验证码是否为空
     */
    private boolean verifyInput() {
        // The account is checked first, so when both fields are empty only the email message is
        // shown.
        if (TextUtils.isEmpty(editText_account.getText().toString())) {
            showToast(getString(R.string.error_email_null));
            return false;
        }
        if (TextUtils.isEmpty(editText_pin.getText().toString())) {
            showToast(getString(R.string.chatFragment_enter_code));
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     */
    private void validateForgetPasswordCode() {
        showProgressDialog("");
        UserNamePWDActionReq reqBody = new UserNamePWDActionReq(getActivity());
        // The account is trimmed to match the address checkReset validated, while the code is sent
        // exactly as typed.
        reqBody.setPhoneOrEmail(editText_account.getText().toString().trim());
        reqBody.setCode(editText_pin.getText().toString());
        mRequestService.createValidateForgetPasswordCodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // On success the new-password screen opens. Unlike button_mail, this does not
                    // finish the host activity.
                    reqReset();
                } else {
                    // On a rejected code the server's message is shown and the user stays on this
                    // screen to correct it.
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                // Both callbacks dismiss the progress dialog before reporting, so it does not stay
                // up after the request ends.
                dismissProgressDialog();
                handleError(error);
            }
        });
    }
}
