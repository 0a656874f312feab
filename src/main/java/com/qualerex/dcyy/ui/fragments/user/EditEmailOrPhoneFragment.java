/*
 * Lets the user bind a new phone number or email address to their account in two steps. Tapping
 * the send-code text validates the typed account, asks the server whether it is already taken and,
 * if it is free, requests a verification code and starts a two-minute countdown that keeps the
 * text disabled. Tapping the submit button sends the account and the typed code as a bind request;
 * on success it updates and stores the current user and finishes the activity. The static isPhone
 * flag picks phone or email mode for the layout, title, validation and requests, and mAccount
 * carries the validated account into those requests.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.CheckAccountReqBody;
import com.qualerex.dcyy.common.bean.request.RegisterCodeReqBody;
import com.qualerex.dcyy.common.bean.request.RegisterReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.JCountDownTimer;
import com.qualerex.dcyy.common.utils.JLog;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.util.Locale;

public class EditEmailOrPhoneFragment extends BaseFragment {
    private static final String ARG_TYPE = "ARG_TYPE";

    /**
     * Static, so one value is shared by every instance. It has to hold the wanted mode before
     * onCreateView runs, since the layout, title, validation and requests all read it.
     */
    public static boolean isPhone = true;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.country_layout)
    RelativeLayout countryLayout;
    @Bind(R.id.text_code)
    TextView textCode;
    @Bind(R.id.country_name)
    TextView countryName;
    @Bind(R.id.edit_phone)
    EditText editPhone;
    @Bind(R.id.edit_email)
    EditText editEmail;
    @Bind(R.id.code_edit)
    EditText codeEdit;
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.but_send)
    Button butSend;
    @Bind(R.id.text_email)
    TextView textEmial;
    @Bind(R.id.view)
    View xian;
    /**
     * Created lazily by startTimer and reused for later sends; onDestroyView cancels it before the
     * views are unbound.
     */
    JCountDownTimer countDownTimer;

    /**
     * Packs the requested mode into a FragmentArgs under the ARG_TYPE key.
     */
    public static FragmentArgs getFragmentArgs(boolean isPhone) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add(ARG_TYPE, isPhone);
        return fragmentArgs;
    }

    public static EditEmailOrPhoneFragment newInstance() {
        EditEmailOrPhoneFragment fragment = new EditEmailOrPhoneFragment();
        return fragment;
    }

    public EditEmailOrPhoneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_email_phone_fragment, container, false);
        ButterKnife.bind(this, view);
        // Phone mode keeps the visibilities set in the layout. Email mode hides the country row,
        // the area code, the phone field and the xian view, and shows the email field and its
        // label.
        if (isPhone) {
            textView.setText(getString(R.string.editEmailOrPhoneFragment_bind_new_phone));
        } else {
            textView.setText(getString(R.string.editEmailOrPhoneFragment_bind_new_emile));
            countryLayout.setVisibility(View.GONE);
            textCode.setVisibility(View.GONE);
            editPhone.setVisibility(View.GONE);
            editEmail.setVisibility(View.VISIBLE);
            textEmial.setVisibility(View.VISIBLE);
            xian.setVisibility(View.GONE);
        }
        return view;
    }

    @OnClick(R.id.country_layout)
    void click() {
        FragmentContainerActivity.launch(this, CountryFragment.class, null);
    }

    @OnClick(R.id.but_send)
    void send() {
        sureClick();
    }

    @OnClick(R.id.send_code)
    void sendClick() {
        // Disabled at once so repeated taps cannot start overlapping checks. The failure paths in
        // veifyAccount, checkAccount and reqVerifyCode set it clickable again, while a successful
        // send leaves it disabled until the countdown's onFinish.
        sendCode.setClickable(false);
        veifyAccount();
    }

    /**
     * 启动计时器
     */
    private void startTimer() {
        if (countDownTimer == null) {
            sendCode.setClickable(false);
            // 120000 ms in total with a tick every 1000 ms. A tick with 59500 ms left shows 59
            // followed by the seconds label, because the integer division truncates.
            countDownTimer = new JCountDownTimer(2 * 60 * 1000, 1000, 6);
            countDownTimer.setCountTimerListener(new JCountDownTimer.JCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished, int countNo) {
                    // onDestroyView cancels the timer before ButterKnife.unbind sets sendCode to
                    // null.
                    if (sendCode != null) {

                        sendCode.setText(millisUntilFinished / 1000
                                + getResources().getString(R.string.bindEmailPhoneFragment_seconds));
                    }
                }

                @Override
                public void onFinish(int countNo) {
                    if (sendCode != null) {
                        sendCode.setText(R.string.bindEmailPhoneFragment_re_verifys);
                        sendCode.setClickable(true);
                    }
                }
            });
        }
        // Cancelling before starting means a second successful send restarts this same timer from
        // its full duration.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void sendVerifyCode() {
        reqVerifyCode();
    }

    private void reqVerifyCode() {
        RegisterCodeReqBody reqBody = new RegisterCodeReqBody(getActivity());
        // Only phone mode sends an area code; it is read from textCode, which setCountryText fills
        // in on resume.
        if (isPhone) {
            reqBody.setCountry_code(textCode.getText().toString());
        }
        reqBody.setPhoneOrEmail(mAccount);// 直接设置手机号
        mRequestService.createBindCodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The response can arrive after the fragment has been detached, so it returns
                // before using resources or views.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess()) {
                    showToast(getString(R.string.chatFragment_sent_success));
                    startTimer();
                } else {
                    sendCode.setClickable(true);
                    // Concatenating with an empty string always hands showToast a String; a null
                    // status message shows as the text "null".
                    showToast(response.getHeader().getStatusMsg() + "");
                }
            }

            @Override
            public void onError(JBHError error) {
                if (!isAdded() || sendCode == null) {
                    return;
                }
                sendCode.setClickable(true);
                handleError(error);
            }
        });
    }

    /**
     * Set by veifyAccount before the code request and again by verifyInput before the bind
     * request, so each request sends the field text read by the most recent of those two calls.
     */
    String mAccount;

    /**
     * 检查账号是否存在
     */
    public void veifyAccount() {
        // Reads and trims the field for the current mode, and hides the soft keyboard before
        // validating.
        if (isPhone) {
            mAccount = editPhone.getText().toString().trim();
            JBHUtils.hideSoftInputKeyboard(getActivity(), editPhone);
        } else {
            mAccount = editEmail.getText().toString().trim();
            JBHUtils.hideSoftInputKeyboard(getActivity(), editEmail);
        }

        // Empty input is rejected first, then a badly formatted one. Each rejection shows a toast
        // and makes the send-code text clickable again; only a well-formed account reaches
        // checkAccount.
        if (TextUtils.isEmpty(mAccount)) {
            if (isPhone) {
                showToast(getString(R.string.bindEmailPhoneFragment_invalid_number));
                sendCode.setClickable(true);
            } else {
                showToast(getString(R.string.bindEmailPhoneFragment_email_address));
                sendCode.setClickable(true);
            }
        } else {
            if (isPhone) {
                boolean check = JBHUtils.isMobile(mAccount);
                if (!check) {
                    showToast(getString(R.string.bindEmailPhoneFragment_phone_format_error));
                    sendCode.setClickable(true);
                    return;
                }
            } else {
                boolean check = JBHUtils.isEmail(mAccount);
                if (!check) {
                    showToast(getString(R.string.bindEmailPhoneFragment_email_format_error));
                    sendCode.setClickable(true);
                    return;
                }
            }
            checkAccount(isPhone, mAccount);
        }
    }

    /**
     * The isPhone parameter shadows the static field and is captured by the listener, so the
     * failure message follows the mode that was current when the check started.
     */
    private void checkAccount(final boolean isPhone, String account) {
        JBHResponseListener<BaseResponse> listener = new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (!isAdded() || sendCode == null) {
                    return;
                }
                // SUCCESS from the check means the account is free, so a code is requested. The
                // send-code text stays disabled, and reqVerifyCode decides when it is enabled
                // again.
                if (response.getStatusCode() == JBHStatusCode.SUCCESS) {
                    // 手机可用
                    sendVerifyCode();
                } else {
                    // The phone-registered and email-registered codes each get their own message;
                    // any other status gets the generic verification-failure message for the mode.
                    if (response.getStatusCode() == JBHStatusCode.PhoneRregistered) {
                        showToast(getResources().
                                getString(R.string.bindEmailPhoneFragment_number_has_been_registered));
                    } else if (response.getStatusCode() == JBHStatusCode.EmailRegistered) {
                        showToast(getResources().
                                getString(R.string.bindEmailPhoneFragment_email_has_been_registered));
                    } else {
                        if (isPhone) {
                            showToast(getResources().
                                    getString(R.string.bindEmailPhoneFragment_phone_failure_to_verify));
                        } else {
                            showToast(getResources().
                                    getString(R.string.bindEmailPhoneFragment_email_failure_to_verify));
                        }

                    }
                    sendCode.setClickable(true);
                }
            }

            @Override
            public void onError(JBHError error) {
                if (!isAdded() || sendCode == null) {
                    return;
                }
                sendCode.setClickable(true);
                handleError(error);
            }
        };
        checkPhone(account, isPhone, listener);
    }

    /**
     * 验证手机或者邮件是否占用
     */
    private void checkPhone(String account, boolean isPhone, JBHResponseListener<BaseResponse> listener) {
        // Only one of phone or email is set on the body, depending on the mode passed in.
        CheckAccountReqBody reqBody = new CheckAccountReqBody(getActivity());
        if (isPhone) {
            reqBody.setPhone(account);// 直接设置手机号
        } else {
            reqBody.setEmail(account);
        }
        mRequestService.createCheckAccountRequest(reqBody, listener);
    }

    @Override
    protected void setTitle() {
        // Picks the edit-phone or edit-email title from the static isPhone flag.
        setTitle((isPhone ? getResources().getString(R.string.verificationPasswordFragment_edit_phone)
                : getResources().getString(R.string.verificationPasswordFragment_edit_email)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Unbinding sets the bound view fields to null, which is why the async callbacks check
        // sendCode.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the area code and country name on every resume, which also covers coming back
        // from the CountryFragment screen that click opens.
        setCountryText();
    }


    private void setCountryText() {
        String language = JBHPreferenceUtil.getUserLanguage(getActivity());
        City city = JBHPreferenceUtil.getCountry(getActivity());
        // When no country is stored, both views keep the text from the layout.
        if (city != null) {
            // A stored city with an empty name or a null provinceId is replaced by a default: id
            // 1, the Chinese and English names of China from resources, and the register area code
            // as provinceId. The default is saved and then shown.
            if ("".equals(city.getCityName()) || city.getProvinceId() == null) {
                String chinName = getResources().getString(R.string.china_text_zh);
                String ingName = getResources().getString(R.string.china_text_en);
                JBHPreferenceUtil.saveCountry(getActivity(), 1, chinName, getString(R.string.xml_register_area_code), ingName);
                City changeCity = new City();
                changeCity.setCityId(1);
                changeCity.setCityName(chinName);
                changeCity.setCityName_EN(ingName);
                changeCity.setProvinceId(getString(R.string.xml_register_area_code));
                textCode.setText(getString(R.string.xml_register_area_code));
                // The Chinese name is shown only when the stored language equals
                // Locale.SIMPLIFIED_CHINESE's language, "zh"; any other language gets the English
                // name.
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    countryName.setText(changeCity.getCityName());
                } else {
                    countryName.setText(changeCity.getCityName_EN());
                }
            } else {
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    countryName.setText(city.getCityName());
                } else {
                    countryName.setText(city.getCityName_EN());
                }
                // provinceId is the value shown as the area code, and reqVerifyCode and sureClick
                // later read it back from textCode.
                textCode.setText(city.getProvinceId());

            }


        }
    }

    void sureClick() {
        JLog.e("menu sure click");
        // Sends nothing unless verifyInput passes. The bind request then carries the trimmed code,
        // mAccount as verifyInput just re-read it and, in phone mode, the area code shown in
        // textCode.
        if (verifyInput()) {

            RegisterReqBody reqBody = new RegisterReqBody(getActivity());
            reqBody.setCode(codeEdit.getText().toString().trim());
            if (isPhone) {
                reqBody.setCountryCode(textCode.getText().toString().trim());

                reqBody.setPhone(mAccount);// 直接设置手机号
            } else {

                reqBody.setEmail(mAccount);
            }

            mRequestService.createBindRequest(reqBody, isPhone, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    // On success the cached user gets the new email or phone and is written
                    // through mUserDao before the isAdded check. The stored user is therefore
                    // updated even when the fragment is already detached; only the toast and
                    // finish are skipped.
                    if (response.isSuccess()) {

                        if (mCurrentUser != null) {
                            if (!isPhone) {
                                mCurrentUser.setEmail(mAccount);
                            } else {
                                mCurrentUser.setPhone(mAccount);
                            }
                            mUserDao.add(mCurrentUser);
                        }
                        if (!isAdded()) {
                            return;
                        }
                        showToast(getString(R.string.editEmailOrPhoneFragment_bind_security_has_been_sucessfully_reset));
                        getActivity().finish();
                    } else {
                        showToast(response.getHeader().getStatusMsg());
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });

        }
    }

    /**
     * Re-reads mAccount from the field for the current mode. Returns true only when both the
     * account and the code field are non-empty after trimming; otherwise it shows a toast for the
     * first empty one, account before code.
     */
    private boolean verifyInput() {
        if (isPhone)
            mAccount = editPhone.getText().toString().trim();
        else
            mAccount = editEmail.getText().toString().trim();

        if (TextUtils.isEmpty(mAccount)) {
            if (isPhone) {
                showToast(getString(R.string.bindEmailPhoneFragment_invalid_number));
            } else {
                showToast(getString(R.string.bindEmailPhoneFragment_email_address));
            }
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showToast(getResources().getString(R.string.bindEmailPhoneFragment_input_verification_code));
        }
        else {
            return true;
        }
        return false;
    }
}
