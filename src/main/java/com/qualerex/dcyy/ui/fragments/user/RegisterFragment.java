/*
 * Lets a user finish signing up for an account, which arrives in the arguments as a phone number
 * or an email. sendVerifyCode starts a 60 second countdown that locks the send button, then asks
 * the request service to send a code. register runs verifyInput, submits the code and password,
 * and on success stores the token and credentials. It then logs in through LoginMessage, replaces
 * the stored user and opens the nickname screen. View fields exist only between onCreateView and
 * onDestroyView, which is why the timer callbacks check the button for null. onDestroy stops the
 * timer and releases LoginMessage.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.RegisterCodeReqBody;
import com.qualerex.dcyy.common.bean.request.RegisterReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.LoginResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.JCountDownTimer;
import com.qualerex.dcyy.common.utils.LoginMessage;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public class RegisterFragment extends BaseFragment {
    public static final JBHLogger logger = JBHLogger.getLogger(RegisterFragment.class);

    private static final String ARG_PARAM1 = "Account";
    /**
     * Despite its text, this key holds a boolean flag, not a phone number.
     */
    private static final String ARG_PARAM2 = "Phone";
    @Bind(R.id.editText_code)
    EditText mCodeEdit;
    @Bind(R.id.editText_pwd)
    EditText mPwdEdit;
    @Bind(R.id.editText_sure_pwd)
    EditText mSurePwdEdit;
    @Bind(R.id.button_send)
    Button mSendCodeButton;
    /**
     * Created on the first send and reused for every later send.
     */
    JCountDownTimer countDownTimer;
    private String mAccount;
    private LoginMessage loginMessage = null;
    /**
     * When true, the account goes into the phone field of each request; otherwise it goes into the
     * email field.
     */
    boolean isPhone;

    public static RegisterFragment newInstance(String account, boolean isPhone) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, account);
        args.putBoolean(ARG_PARAM2, isPhone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mAccount stays null and isPhone stays false, so requests are built as
        // email with a null account.
        if (getArguments() != null) {
            mAccount = getArguments().getString(ARG_PARAM1);
            isPhone = getArguments().getBoolean(ARG_PARAM2);
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Created here and destroyed in onDestroy; register uses it to log in after a successful
        // sign-up.
        loginMessage = new LoginMessage(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    protected void setTitle() {

    }

    @OnClick(R.id.button_send)
    void sendVerifyCode() {
        if (countDownTimer == null) {
            // Runs 60000 ms with 1000 ms ticks; each tick shows whole remaining seconds, so 59999
            // ms displays "59秒".
            countDownTimer = new JCountDownTimer(60 * 1000, 1000, 0);
            countDownTimer.setCountTimerListener(new JCountDownTimer.JCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished, int type) {
                    // The timer can outlive the fragment's view, and unbind sets this field to
                    // null.
                    if (mSendCodeButton != null) {
                        mSendCodeButton.setClickable(false);
                        mSendCodeButton.setText(millisUntilFinished / 1000 + "秒");
                    }
                }

                @Override
                public void onFinish(int type) {
                    if (mSendCodeButton != null) {
                        mSendCodeButton.setText("重新发送");
                        mSendCodeButton.setClickable(true);
                    }
                }
            });
        }
        // Cancelling first makes every send restart the countdown from the full 60 seconds.
        countDownTimer.cancel();
        countDownTimer.start();
        // Locks the button at once rather than waiting for the first tick.
        mSendCodeButton.setClickable(false);
        reqVerifyCode();
    }

    private void reqVerifyCode() {
        RegisterCodeReqBody reqBody = new RegisterCodeReqBody(getActivity());
        if (isPhone)
            reqBody.setPhone(mAccount);
        else
            reqBody.setEmail(mAccount);

        mRequestService.createRegisterCodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    showToast("验证码发送成功");
                } else {
                    // This status gets its own invalid-number message; any other failure gets the
                    // generic send-failed message.
                    if(response.getStatusCode()==JBHStatusCode.RegisterCodeValidFailed){
                        showToast("无效的手机号");
                    }else
                        showToast("验证码发送失败");
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });

    }

    @OnClick(R.id.button_verify)
    void register() {
        // Nothing is sent when validation fails; verifyInput has already shown the reason.
        if (verifyInput()) {
            showProgressDialog("");
            final RegisterReqBody reqBody = new RegisterReqBody(getActivity());
            if (isPhone)
                reqBody.setPhone(mAccount);
            else
                reqBody.setEmail(mAccount);
            // Kept final so the callback can store the same trimmed password that was submitted.
            final String pwdstr = mPwdEdit.getText().toString().trim();
            reqBody.setCode(mCodeEdit.getText().toString().trim());
            reqBody.setPassword(pwdstr);
            mRequestService.createRegisterRequest(reqBody, new JBHResponseListener<LoginResponse>() {
                @Override
                public void onResponse(LoginResponse response) {
                    // The dialog is dismissed on both the response path and the error path.
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        JBHPreferenceUtil.saveUserToken(getActivity(), response.getToken());
                        // Stored as account, plain password, "0" for phone or "1" for email, and
                        // an empty fourth entry.
                        String[] userInfo = {mAccount, pwdstr, isPhone ? "0" : "1", ""};
                        JBHPreferenceUtil.saveUserInfo(getActivity(), userInfo);

                        // LoginMessage receives the MD5 string of the password, not the plain
                        // text.
                        loginMessage.login(userInfo[0], JBHUtils.getMD5Str(userInfo[1]));

                        // The local user table is wiped and refilled only when the response
                        // carries user info.
                        if (response.getUserInfo() != null) {
                            mUserDao.deleteAll();
                            mUserDao.add(response.getUserInfo());
                        }

                        FragmentContainerActivity.launch(getActivity(), NickNameFragment.class,
                                NickNameFragment.getFragmentArgs(new User(), 1));
                    } else {
                        // Both code-related statuses map to the same verification-failed message;
                        // other failures append the server's status text.
                        if (response.getStatusCode() == JBHStatusCode.InvalidRegisterCode || response.getStatusCode() == JBHStatusCode.RegisterCodeValidFailed) {
                            showToast("验证码验证失败");
                        } else
                            showToast("注册失败 " + response.getHeader().getStatusMsg());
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

    /**
     * Checks run in order and stop at the first failure, showing one snackbar. All checks use
     * trimmed text, so " 123456 " entered twice passes, while "abc12" entered twice fails the
     * six-character minimum.
     */
    private boolean verifyInput() {
        boolean result = false;
        if (TextUtils.isEmpty(mCodeEdit.getText().toString().trim())) {
            showSnackbar("请输入验证码");
        } else {
            if (TextUtils.isEmpty(mPwdEdit.getText().toString().trim())) {
                showSnackbar("请输入密码");
            } else {
                if (TextUtils.isEmpty(mSurePwdEdit.getText().toString().trim())) {
                    showSnackbar("请确认密码");
                } else if (!mPwdEdit.getText().toString().trim().equals(mSurePwdEdit.getText().toString().trim())) {
                    showSnackbar("两次密码不相同");
                } else if (mPwdEdit.getText().toString().trim().length() < 6) {
                    showSnackbar("密码长度至少六位");
                } else
                    result = true;
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if the send button was pressed at least once.
        if (countDownTimer != null)
            countDownTimer.cancel();

        loginMessage.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
