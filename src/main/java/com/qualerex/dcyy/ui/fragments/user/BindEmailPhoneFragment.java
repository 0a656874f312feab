/*
 * Lets the current user attach a phone number or an email address to the account through a
 * two-step code exchange. The type argument picks the mode, and onCreateView hides the inputs of
 * the other mode. Tapping send-code validates the field, asks the server whether the account is
 * free, then requests a code and starts a 120-second countdown that keeps send-code disabled.
 * Tapping the send button checks the account and code fields and posts the bind request. On
 * success the cached user is updated, stored through mUserDao, and the hosting activity is
 * finished. Most response callbacks check isAdded before touching views, since the answer can
 * arrive after the fragment has left its activity.
 */
package com.qualerex.dcyy.ui.fragments.user;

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

/**
 * 绑定手机或邮箱
 * Use the {@link BindEmailPhoneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BindEmailPhoneFragment extends BaseFragment {

    /**
     * Argument key read in onCreate; getFragmentArgs is the way callers fill it.
     */
    private static final String ARG_TYPE = "ARG_TYPE";
    public static final int TYPE_PHONE = 1;//手机
    public static final int TYPE_EMAIL = 2;//邮箱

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
    @Bind(R.id.text_email)
    TextView textEmial;

    @Bind(R.id.view)
    View xian;
    @Bind(R.id.but_send)
    Button butSend;

    /**
     * Read in onCreate; everything else derives the mode through isPhone.
     */
    private int mType;

    /**
     * Trimmed account text last read by veifyAccount or verifyInput; the code request and the bind
     * request send whatever value it holds at that time, and a successful bind writes it onto
     * mCurrentUser.
     */
    String mAccount;



    /**
     * Example: getFragmentArgs(TYPE_PHONE) stores 1 under ARG_TYPE, which onCreate reads back so
     * the phone layout is used.
     */
    public static FragmentArgs getFragmentArgs(int type) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_TYPE, type);
        return args;
    }

    public static BindEmailPhoneFragment newInstance() {
        BindEmailPhoneFragment fragment = new BindEmailPhoneFragment();
        return fragment;
    }

    /**
     * Created lazily by startTimer and reused for later countdowns; cancelled in onDestroyView.
     */
    JCountDownTimer countDownTimer;

    public BindEmailPhoneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE, 0);
        }
        // setTitle needs mType, so it runs only after the argument has been read.
        setHasOptionsMenu(true);
        setTitle();
    }

    @Override
    protected void setTitle() {
        setTitle(isPhone() ? getResources().getString(R.string.bindEmailPhoneFragment_bind_phone): getResources().getString(R.string.bindEmailPhoneFragment_bind_email));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_email, container, false);
        ButterKnife.bind(this, view);
        // Only email mode changes visibility, swapping in the email field and its label and hiding
        // the country row, the code text and xian; phone mode keeps the layout as inflated.
        if (!isPhone()) {
            countryLayout.setVisibility(View.GONE);
            textCode.setVisibility(View.GONE);
            editPhone.setVisibility(View.GONE);

            editEmail.setVisibility(View.VISIBLE);
            textEmial.setVisibility(View.VISIBLE);
            xian.setVisibility(View.GONE);
        }
        return view;
    }

    public boolean isPhone() {
        // Only TYPE_PHONE means phone, so a missing argument, read as 0, behaves as email mode.
        return mType == TYPE_PHONE;
    }


    @OnClick(R.id.country_layout)
    void click() {
        // Opens the country picker; CountryFragment saves the choice and finishes, and onResume
        // here reloads it into textCode and countryName.
        FragmentContainerActivity.launch(this, CountryFragment.class, null);
    }

    @OnClick(R.id.but_send)
    void send() {
        sureClick();
    }

    @OnClick(R.id.send_code)
    void sendClick() {
        // Disabled before validation so repeated taps cannot start parallel checks; every failure
        // path below re-enables it, and on success it stays disabled until the countdown's
        // onFinish.
        sendCode.setClickable(false);
        veifyAccount();
    }


    /**
     * Builds the timer and its listener once, then restarts it: cancel followed by start resets
     * the count to the full 120 seconds even if an earlier countdown is still running.
     */
    private void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new JCountDownTimer(120 * 1000, 1000, 5);
            countDownTimer.setCountTimerListener(new JCountDownTimer.JCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished, int percent) {
                    // onDestroyView cancels the timer before it unbinds and nulls sendCode.
                    if (sendCode != null) {
                        // Shows whole seconds left, e.g. 95400 ms gives 95 followed by the seconds
                        // label.
                        sendCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.bindEmailPhoneFragment_seconds));
                    }
                }

                @Override
                public void onFinish(int userTag) {
                    if (sendCode != null) {
                        sendCode.setClickable(true);
                        sendCode.setText(R.string.bindEmailPhoneFragment_re_verifys);
                    }
                }
            });
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void sendVerifyCode() {
        reqVerifyCode();
    }

    /**
     * Step one of sending a code: reads and trims the field for the current mode into mAccount and
     * hides the keyboard. An empty value, or one failing JBHUtils.isMobile or isEmail, gets a
     * toast and a re-enabled send-code; a value that passes goes to checkAccount.
     */
    public void veifyAccount() {
        if (isPhone()) {
            mAccount = editPhone.getText().toString().trim();
            JBHUtils.hideSoftInputKeyboard(getActivity(), editPhone);
        } else {
            mAccount = editEmail.getText().toString().trim();
            JBHUtils.hideSoftInputKeyboard(getActivity(), editEmail);
        }
        if (TextUtils.isEmpty(mAccount)) {
            if (isPhone()) {
                showToast(getString(R.string.bindEmailPhoneFragment_invalid_number));
                sendCode.setClickable(true);
            } else {
                showToast(getString(R.string.bindEmailPhoneFragment_email_address));
                sendCode.setClickable(true);
            }
        } else {
            if (isPhone()) {
                if (!JBHUtils.isMobile(mAccount)) {
                    showToast(getString(R.string.bindEmailPhoneFragment_phone_format_error));
                    sendCode.setClickable(true);
                    return;
                }
            } else {
                if (!JBHUtils.isEmail(mAccount)) {
                    showToast(getString(R.string.bindEmailPhoneFragment_email_format_error));
                    sendCode.setClickable(true);
                    return;
                }
            }
            checkAccount(isPhone(), mAccount);
        }
    }

    private void checkAccount(final boolean isPhone, String account) {
        // Status SUCCESS means the account may be bound, so a code is requested; PhoneRregistered
        // and EmailRegistered get their own messages and any other status a mode-specific failure
        // message, all re-enabling send-code.
        JBHResponseListener<BaseResponse> listener = new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // isAdded guards against the reply arriving after the fragment has been detached,
                // when getResources would throw.
                if (isAdded()) {
                    if (response.getStatusCode() == JBHStatusCode.SUCCESS) {
                        sendVerifyCode();
                    } else {
                        if (response.getStatusCode() == JBHStatusCode.PhoneRregistered) {
                            showToast(getResources().getString(R.string.bindEmailPhoneFragment_number_has_been_registered));
                        } else if (response.getStatusCode() == JBHStatusCode.EmailRegistered) {
                            showToast(getResources().getString(R.string.bindEmailPhoneFragment_email_has_been_registered));
                        } else {
                            if (isPhone) {
                                showToast(getResources().getString(R.string.bindEmailPhoneFragment_phone_failure_to_verify));
                            } else {
                                showToast(getResources().getString(R.string.bindEmailPhoneFragment_email_failure_to_verify));
                            }
                        }
                        sendCode.setClickable(true);
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                if (isAdded()) {
                    sendCode.setClickable(true);
                    handleError(error);
                }
            }
        };
        // checkPhone handles email accounts too; the boolean chooses which field of the request
        // body is filled.
        checkPhone(account, isPhone, listener);
    }

    private void checkPhone(String account, boolean isPhone, JBHResponseListener<BaseResponse> listener) {
        CheckAccountReqBody reqBody = new CheckAccountReqBody(getActivity());
        if (isPhone) {
            reqBody.setPhone(account);
        } else {
            reqBody.setEmail(account);
        }
        mRequestService.createCheckAccountRequest(reqBody, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume is what picks up a country chosen in CountryFragment.
        setCountryText();
    }

    /**
     * Shows the saved country, localized by the user's language: its name goes to countryName and
     * its provinceId to textCode, which reqVerifyCode later sends as the country code. With no
     * saved country nothing changes.
     */
    private void setCountryText() {
        String language = JBHPreferenceUtil.getUserLanguage(getActivity());
        City city = JBHPreferenceUtil.getCountry(getActivity());
        if (city != null) {
            if (!"".equals(city.getCityName()) && city.getProvinceId() != null) {

                // Locale.SIMPLIFIED_CHINESE.getLanguage() is "zh", so only a stored language of zh
                // shows the Chinese name; any other shows the English one.
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    countryName.setText(city.getCityName());
                } else {
                    countryName.setText(city.getCityName_EN());
                }
                textCode.setText(city.getProvinceId());
            } else {
                // A saved country with an empty name or no provinceId is replaced by the
                // china_text names with id 1 and the default area code, saved to preferences and
                // shown.
                String china = getResources().getString(R.string.china_text_zh);
                String chinaEn = getResources().getString(R.string.china_text_en);
                JBHPreferenceUtil.saveCountry(getActivity(), 1, china, getString(R.string.xml_register_area_code), chinaEn);
                City city1 = new City();
                city1.setCityId(1);
                city1.setCityName(china);
                city1.setCityName_EN(chinaEn);
                city1.setProvinceId(getString(R.string.xml_register_area_code));
                textCode.setText(getString(R.string.xml_register_area_code));
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    countryName.setText(city1.getCityName());
                } else {
                    countryName.setText(city1.getCityName_EN());
                }

            }
        }

    }

    /**
     * Step two: asks the server to send a code to mAccount, adding the country code from textCode
     * only for phones.
     */
    private void reqVerifyCode() {
        RegisterCodeReqBody reqBody = new RegisterCodeReqBody(getActivity());
        if (isPhone()) {
            reqBody.setCountry_code(textCode.getText().toString());
        }
        reqBody.setPhoneOrEmail(mAccount);

        mRequestService.createBindCodeRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

                if (isAdded()) {
                    // Success starts the countdown that keeps send-code disabled; failure
                    // re-enables it and shows the server's status message.
                    if (response.isSuccess()) {
                        showToast(getString(R.string.chatFragment_sent_success));
                    /*启动一个定时器*/
                        startTimer();
                    } else {
                        sendCode.setClickable(true);
                        // Concatenating with "" turns a null status message into the text null
                        // instead of passing null to showToast.
                        showToast("" + response.getHeader().getStatusMsg());
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                if (isAdded()) {
                    sendCode.setClickable(true);
                    handleError(error);
                }
            }
        });
    }

    /**
     * Submit path of the send button: after verifyInput passes, posts the code with either the
     * country code and phone or the email, using the mAccount value verifyInput just re-read.
     */
    void sureClick() {
        JLog.e("menu sure click");
        if (verifyInput()) {

            RegisterReqBody reqBody = new RegisterReqBody(getActivity());
            reqBody.setCode(codeEdit.getText().toString().trim());
            if (isPhone()) {
                reqBody.setCountryCode(textCode.getText().toString().trim());
                reqBody.setPhone(mAccount);
            } else {
                reqBody.setEmail(mAccount);
            }
            mRequestService.createBindRequest(reqBody, isPhone(), new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (isAdded()) {
                        if (response.isSuccess()) {
                            // The server accepted the bind, so the cached user gets the new phone
                            // or email and is written back through mUserDao before the activity
                            // closes; with no cached user the activity just closes.
                            if (mCurrentUser != null) {
                                if (!isPhone()) {
                                    mCurrentUser.setEmail(mAccount);
                                } else {
                                    mCurrentUser.setPhone(mAccount);
                                }
                                mUserDao.add(mCurrentUser);
                            }
                            getActivity().finish();
                        } else {
                            showToast(response.getHeader().getStatusMsg());
                        }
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
     * Re-reads the account field into mAccount and requires it and the code field to be non-empty
     * after trimming, toasting the first one missing; only emptiness is tested here, the format
     * checks being in veifyAccount.
     */
    private boolean verifyInput() {
        boolean b = false;
        if (isPhone()) {
            mAccount = editPhone.getText().toString().trim();
        } else {
            mAccount = editEmail.getText().toString().trim();
        }

        if (!TextUtils.isEmpty(mAccount)) {
            b = true;
        } else {

            if (isPhone()) {
                showToast(getString(R.string.bindEmailPhoneFragment_invalid_number));
            } else {
                showToast(getString(R.string.bindEmailPhoneFragment_email_address));
            }
            return false;
        }

        if (!TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            b = true;
        } else {
            b = false;
            showToast(getResources().getString(R.string.bindEmailPhoneFragment_input_verification_code));
            return false;
        }
        return b;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_sure) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ButterKnife.unbind(this);
    }

}
