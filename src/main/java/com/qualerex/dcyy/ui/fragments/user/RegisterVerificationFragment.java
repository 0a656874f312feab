/*
 * Runs the code step of registration or password recovery for one phone number or email passed in
 * the arguments. The static IsRegister picks which pair of requests is used. sendCode asks the
 * server to send a code and starts the countdown service, and verify checks the typed code, then
 * opens the password page with the account and the code. A broadcast receiver, registered from
 * onCreate to onDestroy, updates the send button from the countdown broadcasts that match this
 * page's type.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.CountDownBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.SendRegisterCodeReq;
import com.qualerex.dcyy.common.bean.request.UserNameActionReq;
import com.qualerex.dcyy.common.bean.request.UserNamePWDActionReq;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.services.RegisterCodeTimerService;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

/**
 * 验证页 (旧版注册和忘记密码): 向确认过的手机号或邮箱发送验证码, 校验通过后设置密码 (RegisterPasswordV2Fragment)。
 * IsRegister 由打开方在 launch 前设置: 0 注册, 1 忘记密码
 */
public class RegisterVerificationFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_ACCOUNT = "account";
    private static final String ARG_IS_EMAIL = "isEmail";

    /** 倒计时广播的类型, 与新版页面一致: 1 手机注册, 2 邮箱注册, 3 手机找回, 4 邮箱找回 */
    private static final int[][] COUNT_DOWN_TYPES = {{1, 2}, {3, 4}};

    /**
     * Static, and read in onCreate and in every request, so it must hold the right value before
     * the fragment is created and must not change while the page is open.
     */
    public static int IsRegister = 0;

    private String account;
    private boolean isEmail;
    private int countDownType;

    private EditText editText_code;
    private TextView text_sendPin;

    public static FragmentArgs getFragmentArgs(String account, boolean isEmail) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_ACCOUNT, account);
        args.add(ARG_IS_EMAIL, isEmail);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            account = getArguments().getString(ARG_ACCOUNT);
            isEmail = getArguments().getBoolean(ARG_IS_EMAIL);
        }
        // The row comes from the mode and the column from the account kind: IsRegister 0 with a
        // phone picks [0][0] = 1, and IsRegister 1 with an email picks [1][1] = 4. Any non-zero
        // IsRegister counts as recovery.
        countDownType = COUNT_DOWN_TYPES[IsRegister == 0 ? 0 : 1][isEmail ? 1 : 0];
        // Registered before the view exists, so countdown broadcasts are followed for the
        // fragment's whole life.
        getActivity().registerReceiver(receiver, new IntentFilter(RegisterCodeTimerService.ACTION));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_verification, container, false);
        TextView tv_phoneoremail = (TextView) v.findViewById(R.id.tv_phoneoremail);
        editText_code = (EditText) v.findViewById(R.id.editText_code);
        text_sendPin = (TextView) v.findViewById(R.id.text_sendPin);
        // Phones are shown with the country code and a space in front; emails are shown as
        // entered.
        tv_phoneoremail.setText(isEmail ? account : getCountryCode() + " " + account);
        text_sendPin.setOnClickListener(this);
        v.findViewById(R.id.button_verify).setOnClickListener(this);
        return v;
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_sendPin:
                sendCode();
                break;
            case R.id.button_verify:
                verify();
                break;
        }
    }

    private String getCountryCode() {
        City country = JBHPreferenceUtil.getCountry(getActivity());
        // Falls back to the area code resource when no country is stored or its provinceId is
        // null.
        return country != null && country.getProvinceId() != null ? country.getProvinceId() : getString(R.string.xml_register_area_code);
    }

    /**
     * 发送验证码, 成功后开始倒计时
     */
    private void sendCode() {
        showProgressDialog("");
        // Stays disabled after success, where countdown broadcasts take over the button's state,
        // and is re-enabled on any failure.
        text_sendPin.setEnabled(false);
        JBHResponseListener<BaseResponse> listener = new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // Set before startService, because the Intent below carries no extras and does
                    // not pass the type itself.
                    RegisterCodeTimerService.countDownType = countDownType;
                    getActivity().startService(new Intent(getActivity(), RegisterCodeTimerService.class));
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
        };
        // Registration sends the phone and the country code as separate fields; recovery sends the
        // account in one field and adds the country code only for phones.
        if (IsRegister == 0) {
            SendRegisterCodeReq reqBody = new SendRegisterCodeReq(getActivity());
            if (isEmail) {
                reqBody.setEmail(account);
            } else {
                reqBody.setPhone(account);
                reqBody.setCountry_code(getCountryCode());
            }
            mRequestService.createRegisterCodeRequest(reqBody, listener);
        } else {
            UserNameActionReq reqBody = new UserNameActionReq(getActivity());
            reqBody.setPhoneOrEmail(account);
            if (!isEmail) {
                reqBody.setCountry_code(getCountryCode());
            }
            mRequestService.createForgetPwdPinRequest(reqBody, listener);
        }
    }

    /**
     * 校验验证码, 通过后设置密码
     */
    private void verify() {
        // Trimmed so surrounding spaces are not sent; an empty code stops here without a request.
        final String code = editText_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.chatFragment_enter_code));
            return;
        }
        showProgressDialog("");
        UserNamePWDActionReq reqBody = new UserNamePWDActionReq(getActivity());
        // Phones are sent with the country code joined directly in front, without the space used
        // in the displayed form.
        reqBody.setPhoneOrEmail(isEmail ? account : getCountryCode() + account);
        reqBody.setCode(code);
        JBHResponseListener<BaseResponse> listener = new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // The password page receives the bare account, the code just checked, whether
                    // this is registration, and whether the account is a phone.
                    FragmentContainerActivity.launch(RegisterVerificationFragment.this, RegisterPasswordV2Fragment.class,
                            RegisterPasswordV2Fragment.getFragmentArgs(account, code, IsRegister == 0, !isEmail));
                } else {
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        };
        if (IsRegister == 0) {
            mRequestService.createValidateRegistercodeRequest(reqBody, listener);
        } else {
            mRequestService.createValidateForgetPasswordCodeRequest(reqBody, listener);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CountDownBean data = (CountDownBean) intent.getSerializableExtra("data");
            // Broadcasts for other types are ignored, and the view check skips any that arrive
            // before onCreateView. Status 1 keeps the button disabled, any other status enables
            // it, and the message becomes its text.
            if (data != null && data.getCountDownType() == countDownType && text_sendPin != null) {
                text_sendPin.setEnabled(data.getStatus() != 1);
                text_sendPin.setText(data.getMsg());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // on the activity after the fragment is gone.
        getActivity().unregisterReceiver(receiver);
    }
}
