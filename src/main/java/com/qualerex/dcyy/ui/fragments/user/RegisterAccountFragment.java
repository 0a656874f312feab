/*
 * Drives the first step of resetting a password by phone: the user picks a country, enters a
 * number and taps the Next menu action. veifyAccount checks the input, and checkAccount sends it
 * with the selected dial code through mRequestService. When the server reports the number as
 * registered, a confirmation dialog opens whose OK button leads to the verification screen. The
 * country is reread from preferences in onResume, so a choice made on the country screen appears
 * when the user returns; veifyAccount and checkPhone read that same field.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.CheckAccountReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.view.MyDialog;

public class RegisterAccountFragment extends BaseFragment {
    public static final JBHLogger log = JBHLogger.getLogger(RegisterAccountFragment.class);
    @Bind(R.id.editText_account)
    EditText mAccountEdit;
    @Bind(R.id.country_name)
    TextView countryName;
    @Bind(R.id.country_code)
    TextView countryCode;
    /*dialog标记*/
    TextView tv_no;
    TextView tv_ok;
    TextView confirm_accoun;
    TextView send_phoneandemail;
    TextView tv_phoneoremail;

    /**
     * Holds the dialog last built; the No and OK listeners read this field when clicked and
     * dismiss whatever dialog it holds then.
     */
    MyDialog builder = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RegisterAccountFragment.
     */
    public static RegisterAccountFragment newInstance() {
        RegisterAccountFragment fragment = new RegisterAccountFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    public RegisterAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the Next action that starts the
        // check does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_register_account, container, false);
        ButterKnife.bind(this, v);
        // Forces a phone keypad regardless of the input type set in the layout.
        mAccountEdit.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        return v;
    }

    @Override
    protected void setTitle() {
        setTitle("重置密码");
    }

    /**
     * Hides the keyboard before checking, and an empty entry stops here. With dial code "+86" the
     * number must pass JBHUtils.isMobile; under any other code, such as "+44", even a number
     * isMobile rejects still goes to the server check.
     */
    public void veifyAccount() {
        JBHUtils.hideSoftInputKeyboard(getActivity(), mAccountEdit);
        final String account = mAccountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("手机号不能为空");
            return;
        }
        final boolean isPhone = JBHUtils.isMobile(account);
        if (country.getProvinceId().equals("+86")) {
            if (isPhone) {
                checkAccount(isPhone, account);
            } else {
                showToast("手机格式不正确");
            }
        } else {  //国外号码不验证格式
            checkAccount(isPhone, account);
        }
    }

    @OnClick(R.id.country_layout)
    public void countrySelect() {
        FragmentContainerActivity.launch(this, CountryFragment.class, null);
    }

    //手机是否已注册
    private void checkAccount(final boolean isPhone, final String account) {
        showProgressDialog("正在加载");
        JBHResponseListener<BaseResponse> listener = new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.getStatusCode() == JBHStatusCode.SUCCESS) {
                    showToast("对不起，还未注册。");
                } else if (response.getStatusCode() == JBHStatusCode.PhoneRregistered) {
                    // The dialog layout is inflated afresh on each registered response, and its
                    // views are reassigned to the fields.
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.dialog_layout, null);
                    tv_no = (TextView) layout.findViewById(R.id.tv_no);
                    tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
                    confirm_accoun = (TextView) layout.findViewById(R.id.confirm_accoun);
                    send_phoneandemail = (TextView) layout.findViewById(R.id.send_phoneandemail);
                    tv_phoneoremail = (TextView) layout.findViewById(R.id.tv_phoneoremail);
                    // With a non-empty number, the dialog shows phone wording and the dial code
                    // plus the number, e.g. "+86 13800000000".
                    phone = mAccountEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(phone)) {
                        confirm_accoun.setText("确认手机号码");
                        send_phoneandemail.setText("我们将发送短信验证码到这个号码:");
                        tv_phoneoremail.setText(country.getProvinceId() + " " + phone);
                    }
                    builder = new MyDialog(getActivity(), 0, 0, layout, R.style.dialog);
                    tv_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    tv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            // Only OK moves on; No just closes the dialog and the user stays on
                            // this screen.
                            toVerifyPage(account, isPhone);
                        }
                    });
                    builder.show();
                } else if (response.getStatusCode() == JBHStatusCode.InvalidRegisterCode) {
                    dismissProgressDialog();
                    showToast("无效的手机号");
                } else {
                    dismissProgressDialog();
                    showToast("验证手机号失败");
                }


            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        };
        // The listener is built first and handed to checkPhone, which sends the request.
        checkPhone(account, isPhone, listener);
    }

    /**
     * The account always goes into the phone field, whatever isPhone says, and the dial code comes
     * from the country's province id, e.g. "+86".
     */
    private void checkPhone(String account, boolean isPhone, JBHResponseListener<BaseResponse> listener) {
        CheckAccountReqBody reqBody = new CheckAccountReqBody(getActivity());
        reqBody.setPhone(account);
        reqBody.setCountry_code(country.getProvinceId());
        mRequestService.createCheckAccountRequest(reqBody, listener);
    }

    String phone = "";
    /**
     * Stays null until onResume finds a saved country; its province id is used as the dial code.
     */
    City country;

    @Override
    public void onResume() {
        super.onResume();
        // Rereading here picks up a country chosen on CountryFragment once this screen resumes;
        // when none is saved, the labels keep their layout text.
        country = JBHPreferenceUtil.getCountry(getActivity());
        if (country != null) {
            countryName.setText(country.getCityName());
            countryCode.setText(country.getProvinceId());
        }
        // Resets a static flag on SearchCountryFragment each time this screen resumes.
        SearchCountryFragment.isRegister = false;
    }

    //跳转到验证页面
    public void toVerifyPage(String account, boolean isPhone) {
        // Sets the static IsRegister on RegisterVerificationFragment to 1 before launching it with
        // the account and false as its arguments.
        RegisterVerificationFragment.IsRegister = 1;
        FragmentContainerActivity.launch(getActivity(), RegisterVerificationFragment.class, RegisterVerificationFragment.getFragmentArgs(account, false));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_next, menu);
        MenuItem item = menu.findItem(R.id.item_next);
        // The click goes on the item's action view rather than through onOptionsItemSelected, so
        // menu_next must give item_next an action view or getActionView returns null here.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                veifyAccount();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
