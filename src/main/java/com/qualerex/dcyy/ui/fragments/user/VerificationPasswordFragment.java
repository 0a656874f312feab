/*
 * Asks for the current password before changing phone or email. send hashes the entered password
 * with MD5 and posts it; on success it opens EditEmailOrPhoneFragment with the isPhone flag and
 * closes. Each rejected password increments pwderrorcount; from the third rejection on, an
 * image-code row appears and send also requires the typed code to match strImageCode, ignoring
 * case. The ImageCode instance supplies a new bitmap and code on tap, on a wrong code and on each
 * rejection past the threshold. send disables the button, and every path except success enables it
 * again.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ImageCode;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public class VerificationPasswordFragment extends BaseFragment {
    private static final String ARG_TYPE = "ARG_TYPE";
    /**
     * Static, so it is shared by all instances; it picks the title and is forwarded to
     * EditEmailOrPhoneFragment.
     */
    public static boolean isPhone = true;
    @Bind(R.id.edit_password)
    EditText edidPassword;
    @Bind(R.id.layout_image_code)
    RelativeLayout layout_image_code;
    @Bind(R.id.editText_image_code)
    EditText edit_pin;
    @Bind(R.id.image_code)
    ImageView image_code;
    @Bind(R.id.but_send)
    Button but_send;
    /**
     * Source of the image-code bitmap and its text.
     */
    private ImageCode mImageCode;

    /**
     * Rejected passwords in this instance; values above 2 mean the image code is required.
     */
    int pwderrorcount = 0;
    /**
     * Text of the image code currently shown, which the typed code is compared against.
     */
    private String strImageCode = "";
    /**
     * MD5 of the last entered password; set in send and sent by verificationPassword.
     */
    String pwd = "";

    /**
     * Stores the flag under ARG_TYPE.
     */
    public static FragmentArgs getFragmentArgs(boolean isPhone) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add(ARG_TYPE, isPhone);
        return fragmentArgs;
    }

    public VerificationPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment VerificationPasswordFragment.
     */
    public static VerificationPasswordFragment newInstance() {
        VerificationPasswordFragment fragment = new VerificationPasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Taken once per create and used for every code refresh.
        mImageCode = ImageCode.getInstance();
    }

    @Override
    protected void setTitle() {
        if (isPhone) {
            setTitle(getString(R.string.verificationPasswordFragment_edit_phone));
        } else {
            setTitle(getString(R.string.verificationPasswordFragment_edit_email));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verification_pwd_fragment, container, false);
        ButterKnife.bind(this, view);
        edidPassword.setHint(getString(R.string.str_input_pwd));
        return view;
    }

    @OnClick(R.id.image_code)
    public void imageCodeClick() {
        // Draws a new bitmap, then records the code from the same ImageCode for the check in send.
        image_code.setImageBitmap(mImageCode.getBitmap());
        strImageCode = mImageCode.getCode();
    }

    @OnClick(R.id.but_send)
    public void send() {
        // Blocks repeat sends; each early return below enables the button again.
        but_send.setClickable(false);
        String password = edidPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.verificationPasswordFragment_invalid_pwd));
            but_send.setClickable(true);
            return;
        } else {
            // Hashed before the image-code check and kept in pwd for verificationPassword.
            pwd = JBHUtils.getMD5Str(password);
            // after three wrong passwords the image code must be entered too
            if (pwderrorcount > 2) {
                if (TextUtils.isEmpty(edit_pin.getText()
                        .toString())) {
                    showToast(getString(R.string.LoginAndRegisterFragment_image_code));
                    but_send.setClickable(true);
                    return;
                } else {
                    // On a mismatch a new code is loaded and the field cleared, so each wrong
                    // guess costs a fresh code.
                    if (!edit_pin.getText()
                            .toString()
                            .equalsIgnoreCase(strImageCode)) {
                        image_code.setImageBitmap(mImageCode.getBitmap());
                        strImageCode = mImageCode.getCode();
                        edit_pin.setText("");
                        showToast(getString(R.string.verificationPasswordFragment_imgcode_error));
                        but_send.setClickable(true);
                        return;
                    }
                }
            }

        }
        verificationPassword();
    }

    public void verificationPassword() {
        // Sends the hash, never the plain password.
        mRequestService.createBedingverification(pwd, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    // The static flag is set before launching as well as passed in the arguments.
                    EditEmailOrPhoneFragment.isPhone = isPhone;
                    FragmentContainerActivity.launch(getActivity(), EditEmailOrPhoneFragment.class,
                            EditEmailOrPhoneFragment.getFragmentArgs(isPhone));
                    getActivity().finish();
                } else {
                    but_send.setClickable(true);
                    // The first rejection gives 1, the second 2; the third gives 3, which shows
                    // the code row and loads a code; each later rejection replaces the code.
                    pwderrorcount++;
                    if (pwderrorcount > 2) {
                        layout_image_code.setVisibility(View.VISIBLE);
                        image_code.setImageBitmap(mImageCode.getBitmap());
                        strImageCode = mImageCode.getCode();
                    }
                    showToast(getString(R.string.verificationPasswordFragment_pwd_error));
                }
            }

            @Override
            public void onError(JBHError error) {
                // A network error does not count as a wrong password; it only enables the button
                // again.
                but_send.setClickable(true);
            }
        });
    }

    @OnClick(R.id.image_code)
    public void sendPin(View v) {
        image_code.setImageBitmap(mImageCode.getBitmap());
        strImageCode = mImageCode.getCode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
