/*
 * Lets a user start phone registration: pick a country, enter a number, request a verification
 * code and submit it. Sending a code posts the number and the shown country code to the server. On
 * success it starts RegisterCodeTimerService with countDownType 1, and the countdown comes back as
 * broadcasts that this fragment's receiver uses to relabel the send button and to enable or
 * disable it. Submitting first checks both fields, then asks the server to validate the code
 * against the dial code plus the number, and only if the code is accepted opens the password step.
 * The country is reloaded from preferences on every resume, so a stored choice shows on return.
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
import com.qualerex.dcyy.common.bean.request.SendRegisterCodeReq;
import com.qualerex.dcyy.common.bean.request.UserNamePWDActionReq;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.services.RegisterCodeTimerService;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.ProtocolFragment;

import java.util.Locale;

public class RegisterPhoneV2Fragment extends BaseFragment {

    public static final JBHLogger logger = JBHLogger
            .getLogger(RegisterPhoneV2Fragment.class);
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
     * Set by setCountryText. Its provinceId carries the dial code shown in country_code, and the
     * field stays null until the first onResume.
     */
    City country;

    /**
     * The arguments bundle is empty; it only ensures getArguments() is non-null in onCreate.
     */
    public static RegisterPhoneV2Fragment newInstance() {
        RegisterPhoneV2Fragment fragment = new RegisterPhoneV2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

        // The receiver is registered on the hosting activity here and removed in onDestroy. The
        // pair must stay matched, because unregistering a receiver that was never registered
        // throws.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("countDown_receiver_action");
        getActivity().registerReceiver(Receiver, localIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_register_phone, container,
                false);
        // Binding must come before InitView, which dereferences the bound views.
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
     * Both clear icons start hidden, and each TextWatcher shows its icon only while its field
     * holds at least one character. For example, typing "1" shows the icon and deleting back to ""
     * hides it again. Focus moves the highlight colour to the label beside the focused field,
     * either the country code or the pin label, and sets the other label to white.
     */
    private void InitView() {
        iv_delete_account.setVisibility(View.GONE);
        iv_delete_pin.setVisibility(View.GONE);
        // Clearing the field fires the account watcher, which then hides this icon.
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
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    iv_delete_account.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_account.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    iv_delete_pin.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_pin.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only gaining focus recolours the labels. Losing focus changes nothing, because the other
        // field's listener does the swap when that field gains focus.
        editText_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    country_code.setTextColor(getResources().getColor(R.color.color_0085ff));
                    tv_pin.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        editText_pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    country_code.setTextColor(getResources().getColor(R.color.white));
                    tv_pin.setTextColor(getResources().getColor(R.color.color_0085ff));
                }
            }
        });
    }

    /**
     * The current activity is finished after launching the e-mail screen, so Back from there does
     * not return to this phone form.
     */
    @OnClick(R.id.button_mail)
    public void doEmailRegister(View view) {
        FragmentContainerActivity.launch(this, RegisterEmailV2Fragment.class, null);
        getActivity().finish();
    }

    /**
     * Nothing is read back here; the country stored in preferences is shown by setCountryText on
     * the next onResume.
     */
    @OnClick(R.id.layout_country)
    public void selectCountry(View view) {
        FragmentContainerActivity.launch(this, CountryFragment.class, null);
    }

    @OnClick(R.id.tv_serviceagreement)
    public void doAgree(View view) {
        FragmentContainerActivity.launch(this, ProtocolFragment.class, null);
    }

    /**
     * Reached through the view binder's debounced listener for text_sendPin.
     */
    @OnClick(R.id.text_sendPin)
    public void sendPin(View view) {
        checkPinCode();
    }

    @OnClick(R.id.button_register)
    public void submitRegister(View view) {
        checkRegister();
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

    /**
     * Re-reading the country on each resume is what refreshes the country labels after returning
     * from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCountryText();
    }

    /**
     * There are three outcomes. With no stored country, both labels are left unchanged. A stored
     * country with an empty city name or a null provinceId is replaced by a default built from
     * string resources, saved back with id 1, and displayed. Otherwise the stored country is shown
     * as is. The Chinese name is shown only when the saved language equals "zh", the language of
     * Locale.SIMPLIFIED_CHINESE; any other language shows the English name.
     */
    private void setCountryText() {
        String language = JBHPreferenceUtil.getUserLanguage(getActivity());
        country = JBHPreferenceUtil.getCountry(getActivity());

        if (country != null) {
            if ("".equals(country.getCityName())
                    || country.getProvinceId() == null) {
                String china = getResources().getString(R.string.china_text_zh);
                String chinaEn = getResources().getString(R.string.china_text_en);
                JBHPreferenceUtil.saveCountry(getActivity(), 1, china,
                        getString(R.string.xml_register_area_code), chinaEn);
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
            } else {
                if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                    country_name.setText(country.getCityName());
                } else {
                    country_name.setText(country.getCityName_EN());
                }
                country_code.setText(country.getProvinceId());
            }
        }
        // Reset on every resume, whether or not a country was found.
        SearchCountryFragment.isRegister = false;
    }

    /**
     * The number format is checked only when the shown code is exactly "+86"; a bad format there
     * shows a toast and stops. With any other code, the trimmed number goes to validation with no
     * format test.
     */
    public void checkRegister() {
        if (verifyInput()) {
            if (country_code.getText().toString().equals("+86")) {
                String phone = editText_account.getText().toString().trim();
                boolean isPhone = JBHUtils.isMobile(phone);
                if (isPhone) {
                    JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                    validateRegistercode();
                } else {
                    showToast(getString(R.string.java_login_and_register_format_err));
                }
            } else {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editText_account);
                validateRegistercode();
            }
        }
    }

    /**
     * This runs only after the server accepted the code. The account is passed trimmed, as the
     * code was sent for it; the pin as typed.
     */
    private void reqRegister() {
        FragmentContainerActivity.launch(this, RegisterPasswordV2Fragment.class,
                RegisterPasswordV2Fragment.getFragmentArgs(
                        editText_account.getText().toString().trim(),
                        editText_pin.getText().toString(), true, true));
    }

    /**
     * The static countDownType is set before the service starts. The receiver below reacts only to
     * broadcasts whose type is 1, and the send button stays disabled until one of those broadcasts
     * re-enables it.
     */
    public void sendVerifyCode() {

        RegisterCodeTimerService.countDownType = 1;

        Intent service = new Intent(getActivity(), RegisterCodeTimerService.class);
        getActivity().startService(service);
        text_sendPin.setEnabled(false);
    }

    /**
     * The send button is disabled for the whole request and re-enabled only on a rejection or an
     * error. On success it stays disabled, and the countdown then controls its state and label.
     */
    private void reqPinCode(String phone) {
        showProgressDialog("");
        text_sendPin.setEnabled(false);
        SendRegisterCodeReq reqBody = new SendRegisterCodeReq(getActivity());
        reqBody.setPhone(phone);
        // The dial code goes in a field of its own here, whereas validateRegistercode joins it to
        // the number.
        reqBody.setCountry_code(country_code.getText().toString());
        mRequestService.createRegisterCodeRequest(reqBody,
                new JBHResponseListener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissProgressDialog();
                        if (response.isSuccess()) {
                            sendVerifyCode();
                            showToast(getString(R.string.chatFragment_sent_success));
                        } else {
                            showToast(response.getHeader().getStatusMsg());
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
     * Checks the action again, then acts only on a non-null CountDownBean of type 1. Status 1
     * keeps the button disabled and any other status enables it. In both cases the label is
     * replaced by the bean's message, so a running countdown shows its message on a disabled
     * button.
     */
    private BroadcastReceiver Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("countDown_receiver_action")
                    ) {
                CountDownBean data = (CountDownBean) intent.getSerializableExtra("data");
                if (data != null) {
                    if (1 == data.getCountDownType()) {
                        if (data.getStatus() == 1) {
                            text_sendPin.setEnabled(false);
                        } else {
                            text_sendPin.setEnabled(true);
                        }
                        text_sendPin.setText(data.getMsg());

                    }
                }
            }
        }
    };

    /**
     * Unlike verifyInput, this trims the number before the empty check, so a number made only of
     * spaces is rejected here with the "not null" toast.
     */
    private void checkPinCode() {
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

    /**
     * Returns true only when both fields are non-empty, and shows a toast for the first empty one.
     * The account is checked before the pin, so with both fields empty only the account message
     * appears. Emptiness is tested on the raw, untrimmed text.
     */
    private boolean verifyInput() {
        boolean isValid = false;
        if (TextUtils.isEmpty(editText_account.getText().toString())) {
            showToast(getString(R.string.java_login_and_register_phone_not_null));
        } else if (TextUtils.isEmpty(editText_pin.getText().toString())) {
            showToast(getString(R.string.chatFragment_enter_code));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Runs after verifyInput and, for "+86", after the format check. Both callbacks dismiss the
     * progress dialog before doing anything else.
     */
    private void validateRegistercode() {
        showProgressDialog("");
        UserNamePWDActionReq reqBody = new UserNamePWDActionReq(getActivity());
        // The code is validated against the country code prefixed to the trimmed account text, e.g.
        // "+86" and "12345" give "+8612345". The account is trimmed here, as when the code was sent.
        reqBody.setPhoneOrEmail(country_code.getText().toString() + editText_account.getText().toString().trim());
        // The pin is sent as typed, without trimming.
        reqBody.setCode(editText_pin.getText().toString());
        mRequestService.createValidateRegistercodeRequest(reqBody,
                new JBHResponseListener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissProgressDialog();
                        // Only a success moves on to the password step. A rejection shows the
                        // server's status message and leaves the form as it is.
                        if (response.isSuccess()) {
                            reqRegister();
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
}
