/*
 * Handles registration by email in two steps: getting a verification code sent, then checking that
 * code before the password screen opens. Sending validates the email, asks the server to send a
 * code and, on success, starts RegisterCodeTimerService; that service's broadcasts reach the
 * receiver and drive the send button's enabled state and label. Registering checks that both
 * fields are filled and that the email is well formed, validates the code with the server and, on
 * success, opens RegisterPasswordV2Fragment with the email and code. The receiver is registered in
 * onCreate and removed in onDestroy, and views are bound in onCreateView and unbound in
 * onDestroyView. The mail button switches to phone registration and closes this activity.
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
import com.qualerex.dcyy.common.bean.request.SendRegisterCodeReq;
import com.qualerex.dcyy.common.bean.request.UserNamePWDActionReq;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.services.RegisterCodeTimerService;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.ProtocolFragment;

/**
 * 描述：注册界面，邮箱
 *
 */
public class RegisterEmailV2Fragment extends BaseFragment {
    /**
     * These fields are filled by ButterKnife in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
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

    public static final JBHLogger logger = JBHLogger.getLogger(RegisterEmailV2Fragment.class);


    /**
     * An empty Bundle is attached so that getArguments returns non-null, although no argument is
     * read.
     */
    public static RegisterEmailV2Fragment newInstance() {
        RegisterEmailV2Fragment fragment = new RegisterEmailV2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this no-argument constructor, so it must stay public.
     */
    public RegisterEmailV2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // The receiver is registered on the host activity so that countdown broadcasts from
        // RegisterCodeTimerService arrive while the fragment exists; onDestroy must unregister the
        // same instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("countDown_receiver_action");
        getActivity().registerReceiver(Receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_register_email, container, false);
        // Binding has to come before InitView, which reads the bound fields and would otherwise
        // see nulls.
        ButterKnife.bind(this, view);
        InitView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        button_register.setText(getString(R.string.str_register));
    }


    /**
     * The delete icons start hidden and are only shown by the text watchers below once their field
     * has text.
     */
    private void InitView() {
        iv_delete_account.setVisibility(View.GONE);
        iv_delete_pin.setVisibility(View.GONE);
        iv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the account watcher, which hides this icon again
                // because the new length is 0.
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
                // Typing "a" gives length 1 and shows the icon; deleting it gives length 0 and
                // hides it.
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

        // Only gaining focus recolors the labels: focusing the email field sets its label to
        // color_0085ff and the code label to white. Losing focus changes nothing, since the field
        // that gains focus recolors both labels.
        editText_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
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
    public void doAgree(View v) {
        FragmentContainerActivity.launch(this, ProtocolFragment.class, null);
    }

    @OnClick(R.id.text_sendPin)
    public void sendPin(View v) {
        checkPinCode();
    }

    @OnClick(R.id.button_register)
    public void submitRegister(View v) {
        checkRegister();
    }

    @OnClick(R.id.button_mail)
    public void button_mail(View v) {

        // The current activity is finished after the phone screen opens, so going back does not
        // return to the email form.
        FragmentContainerActivity.launch(this, RegisterPhoneV2Fragment.class, null);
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


    public void checkRegister() {
        if (verifyInput()) {

            String email = editText_account.getText().toString().trim();
            boolean isEmail = JBHUtils.isEmail(email);
            if (isEmail) {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                validateRegistercode();
            } else {
                showToast(getString(R.string.error_email_wrong));
            }
        }

    }


    private void reqRegister() {
        // The email is passed trimmed and the code as typed, the same values validateRegistercode
        // sent to the server.
        FragmentContainerActivity.launch(RegisterEmailV2Fragment.this, RegisterPasswordV2Fragment.class, RegisterPasswordV2Fragment.getFragmentArgs(editText_account.getText().toString().trim(), editText_pin.getText().toString(), true, false));
    }


    /**
     * Acts only on countdown data whose type is 2, the value sendVerifyCode writes to
     * RegisterCodeTimerService.countDownType. Status 1 disables the send button and any other
     * status enables it; in both cases its text becomes the broadcast message.
     */
    private BroadcastReceiver Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("countDown_receiver_action")) {
                CountDownBean datas = (CountDownBean) intent.getSerializableExtra("data");
                // A broadcast without a CountDownBean extra is ignored.
                if (datas != null) {
                    if (2 == datas.getCountDownType()) {
                        if (datas.getStatus() == 1) {
                            text_sendPin.setEnabled(false);
                        } else {
                            text_sendPin.setEnabled(true);
                        }
                        text_sendPin.setText(datas.getMsg());
                    }
                }
            }
        }

    };

    public void sendVerifyCode() {
        // The static countDownType is set before the service starts, so the broadcasts the service
        // sends carry the type this receiver filters on.
        RegisterCodeTimerService.countDownType = 2;
        Intent mIntent = new Intent(getActivity(), RegisterCodeTimerService.class);
        getActivity().startService(mIntent);
        // The button stays disabled until a broadcast with a status other than 1 enables it again.
        text_sendPin.setEnabled(false);
    }


    private void reqPinCode(String email) {
        // The dialog and the disabled button stop a second request while this one is pending;
        // every outcome dismisses the dialog.
        showProgressDialog("");
        // 加载提示框
        text_sendPin.setEnabled(false);
        SendRegisterCodeReq reqBody = new SendRegisterCodeReq(getActivity());
        reqBody.setEmail(email);
        mRequestService.createRegisterCodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // On success the button is left disabled and the countdown service takes over
                    // its state.
                    sendVerifyCode();
                    showToast(getString(R.string.chatFragment_sent_success));
                } else {
                    showToast(response.getHeader().getStatusMsg());
                    // On a failed request the button is enabled again so the user can retry at
                    // once.
                    text_sendPin.setEnabled(true);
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
     * Handles three cases: an empty trimmed email shows error_email_null, a malformed one shows
     * error_email_wrong, and a valid one hides the keyboard and requests a code.
     */
    private void checkPinCode() {
        String email = editText_account.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            boolean isEmail = JBHUtils.isEmail(email);
            if (isEmail) {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                reqPinCode(email);
            } else {
                showToast(getString(R.string.error_email_wrong));
            }
        } else {
            showToast(getString(R.string.error_email_null));
        }
    }


    /**
     * Returns true only when both fields are non-empty, and reports only the first missing field.
     * The text is not trimmed here, so whitespace counts as input and is left to the later email
     * check.
     */
    private boolean verifyInput() {
        boolean flag = false;
        if (TextUtils.isEmpty(editText_account.getText().toString())) {
            showToast(getString(R.string.error_email_null));
        } else {
            if (TextUtils.isEmpty(editText_pin.getText().toString())) {
                showToast(getString(R.string.chatFragment_enter_code));
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 验证验证码是否合理
     */
    private void validateRegistercode() {
        showProgressDialog("");
        UserNamePWDActionReq reqBody = new UserNamePWDActionReq(getActivity());
        // The account is trimmed as for the email format check; the code is sent exactly as typed.
        reqBody.setPhoneOrEmail(editText_account.getText().toString().trim());
        reqBody.setCode(editText_pin.getText().toString());
        // Only a successful validation moves on to the password screen; a rejection shows the
        // server's status message and leaves the form as it is.
        mRequestService.createValidateRegistercodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    reqRegister();
                } else {
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                // Network and service errors go to the base fragment's handleError after the
                // dialog is dismissed.
                handleError(error);
            }
        });

    }
}
