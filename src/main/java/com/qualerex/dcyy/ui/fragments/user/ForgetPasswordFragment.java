/*
 * Lets the user reset a forgotten password. newInstance puts the account and a phone flag into the
 * arguments, and onCreate reads them back. onCreateView wires two buttons: one requests a
 * verification code and starts a 60-second lock on itself, and the other validates the inputs and
 * sends the reset request. On success it opens LoginActivity and finishes the host activity.
 * Failures show a toast or are passed to handleError.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.RegisterCodeReqBody;
import com.qualerex.dcyy.common.bean.request.RegisterReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.ResetPasswordResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JCountDownTimer;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

/**
 * Fragment for resetting a forgotten password.
 * Use the {@link ForgetPasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ForgetPasswordFragment extends BaseFragment {
    public static final JBHLogger logger = JBHLogger.getLogger(ForgetPasswordFragment.class);
    /**
     * Set from the Phone argument in onCreate; false when there are no arguments.
     */
    boolean isPhone;

    EditText account_number;
    Button send_identifying_code;
    EditText new_password;
    EditText confirm_password;
    Button determine;

    private static final String ARG_PARAM1 = "Account";
    private static final String ARG_PARAM2 = "Phone";
    /**
     * Sent as the phone-or-email value in both the code request and the reset request; null if no
     * arguments were given.
     */
    private String mAccount;
    /**
     * Created on the first code request, reused after that, and cancelled in onDestroy.
     */
    JCountDownTimer countDownTimer;

    public ForgetPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ForgetPasswordFragment.
     */
    public static ForgetPasswordFragment newInstance(String param1, boolean param2) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        // Values go into the argument Bundle rather than fields so they are still there when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAccount = getArguments().getString(ARG_PARAM1);
            isPhone = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_forget_password, container, false);
        account_number = (EditText) v.findViewById(R.id.account_number);
        send_identifying_code = (Button) v.findViewById(R.id.send_identifying_code);
        new_password = (EditText) v.findViewById(R.id.new_password);
        confirm_password = (EditText) v.findViewById(R.id.confirm_password);
        determine = (Button) v.findViewById(R.id.determine);
        send_identifying_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendIdentifyingCode();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                determine();
            }
        });
        return v;
    }

    /**
     * Does nothing beyond the snackbar when verifyInput fails; otherwise it shows progress and
     * sends the code and the new password.
     */
    void determine() {
        if (verifyInput()) {
            showProgressDialog("");
            RegisterReqBody reqBody = new RegisterReqBody(getActivity());
            if (isPhone)
                reqBody.setPhoneOrEmail(mAccount);
            else
                reqBody.setPhoneOrEmail(mAccount);
            // The text of account_number is sent as the verification code. Both values are
            // trimmed, matching the checks in verifyInput.
            reqBody.setCode(account_number.getText().toString().trim());
            reqBody.setNewPassword(new_password.getText().toString().trim());
            mRequestService.createResetPasswordRequest(reqBody, new JBHResponseListener<ResetPasswordResponse>() {
                @Override
                public void onResponse(ResetPasswordResponse response) {
                    if (response.isSuccess()) {
                        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        // InvalidRegisterCode and RegisterCodeValidFailed get the code-failure
                        // message; every other failed status gets the generic one.
                        if (response.getStatusCode() == JBHStatusCode.InvalidRegisterCode || response.getStatusCode() == JBHStatusCode.RegisterCodeValidFailed) {
                            showToast("验证码验证失败");
                        } else {
                            showToast("修改失败");
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onError(JBHError error) {
                    // The dialog is closed before the error goes to the base fragment's
                    // handleError.
                    dismissProgressDialog();
                    handleError(error);
                }
            });
        }
    }

    public void sendIdentifyingCode() {
        if (countDownTimer == null) {
            // 60000 ms in total with a tick every 1000 ms; the third argument comes back as type
            // in the callbacks.
            countDownTimer = new JCountDownTimer(60000, 1000, 0);
            countDownTimer.setCountTimerListener(new JCountDownTimer.JCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished, int type) {
                    send_identifying_code.setClickable(false);
                    // Integer division drops the fraction, so 59400 ms left shows as 59.
                    send_identifying_code.setText(millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish(int type) {
                    send_identifying_code.setText("重新发送");
                    send_identifying_code.setClickable(true);
                }
            });
        }
        // Cancelling before start makes a repeat call restart the countdown from 60 seconds rather
        // than run two countdowns.
        countDownTimer.cancel();
        countDownTimer.start();
        // The button is locked here too, so it is disabled no matter when the first tick runs.
        send_identifying_code.setClickable(false);
        // The request is sent after the countdown starts, so the button stays locked even if the
        // request fails; only onFinish unlocks it.
        reqVerifyCode();
    }

    private void reqVerifyCode() {
        RegisterCodeReqBody reqBody = new RegisterCodeReqBody(getActivity());
        if (isPhone)
            reqBody.setPhoneOrEmail(mAccount);
        else
            reqBody.setPhoneOrEmail(mAccount);
        mRequestService.createResetPasswordCodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Only success gives feedback; a response that is not a success shows nothing.
                if (response.isSuccess()) {
                    showToast("验证码发送成功");
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure, each showing one snackbar: code empty,
     * password empty, confirmation empty, the two differ, then trimmed length under 6. For
     * example, "abc12" typed in both fields passes the match check and fails on length.
     */
    private boolean verifyInput() {
        boolean isVerified = false;
        if (TextUtils.isEmpty(account_number.getText().toString().trim()))
            showSnackbar("请输入验证码");
        else if (TextUtils.isEmpty(new_password.getText().toString().trim()))
            showSnackbar("请输入密码");
        else if (TextUtils.isEmpty(confirm_password.getText().toString().trim()))
            showSnackbar("请确认密码");
        else if (!new_password.getText().toString().trim().equals(confirm_password.getText().toString().trim()))
            showSnackbar("两次密码不相同");
        else if (new_password.getText().toString().trim().length() < 6)
            showSnackbar("密码长度至少六位");
        else
            isVerified = true;
        return isVerified;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        // getActionView() must be non-null for action_sure in menu_sure, otherwise this call
        // throws.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown callbacks from changing the button after the fragment is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void setTitle() {
        // Passes the title text to the base fragment's setTitle(String).
        setTitle("找回密码");
    }
}
