/*
 * Lets the user edit a signature. The User comes from the arguments under ARG_USER, and its
 * current signature fills an EditText whose filter caps the text at 64 units, counting each char
 * of code 128 or above as two. The confirm action in the options menu, either its action view or
 * the action_nick_save item, calls modify. modify rejects empty trimmed text and sends the
 * signature; on success it writes the signature to mUser, saves it through UserDao and closes the
 * activity.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.UserInfoReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public class UserSignatureFragment extends BaseFragment {

    // the fragment initialization parameters
    private static final String ARG_USER = "ARG_USER";
    /**
     * User whose signature is edited; read in onCreateView and updated in modify.
     */
    private User mUser;
    /**
     * Bound by ButterKnife in onCreateView and cleared in onDestroyView.
     */
    @Bind(R.id.editText_name)
    EditText mEditText;



    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UserSignatureFragment.
     */
    public static UserSignatureFragment newInstance(){
        // Sets no arguments; the user is supplied through getFragmentArgs.
        UserSignatureFragment fragment = new UserSignatureFragment();
        return fragment;
    }

    public static FragmentArgs getFragmentArgs(User user){
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add(ARG_USER,user);
        return fragmentArgs;
    }

    public UserSignatureFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUser = (User) getArguments().getSerializable(ARG_USER);
        }
        // Without this, onCreateOptionsMenu is not called and the confirm action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.userInfoFragment_edit_personal));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_signature, container, false);
        // Binding must come before mEditText is used below.
        ButterKnife.bind(this, view);
        // Limits the text to 64 units, counting non-ASCII characters as two
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // First loop counts the existing text, skipping the range dstart..dend that this
                // edit replaces.
                int dindex = 0;
                int count = 0;
                while (count <= 64 && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    // dindex is already advanced, so this skips the char at dindex-1 when it lies
                    // in [dstart, dend).
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                // If the kept text alone exceeds 64, a prefix of dest up to just before the char
                // that crossed the limit is returned as the replacement.
                if (count > 64) {
                    return dest.subSequence(0, dindex - 1);
                }
                // Adds source chars while within the limit. Example: kept text 63 units, typing
                // "ab": 'a' gives 64, still allowed; 'b' gives 65 and the loop stops with sindex
                // 2; the step below drops 'b' and only "a" is inserted.
                int sindex = 0;
                while (count <= 64 && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                // The char that pushed past 64 is dropped; a single non-ASCII char typed at 63
                // units is refused entirely.
                if (count > 64) {
                    sindex--;
                }
                return source.subSequence(0, sindex);
            }
        };
        // Replaces any filters set on the view, so this is the only length rule.
        mEditText.setFilters(new InputFilter[]{filter});
        // Set after the filter is installed, so the loaded signature also passes through the
        // 64-unit limit.
        mEditText.setText(mUser.getSignature());
        return view;
    }

    /**
     * Trims the text, stops with a toast when it is empty, and otherwise hides the keyboard and
     * sends the request.
     */
    public void modify() {
        final String signature = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            showToast(getString(R.string.userSearchFragment_signature));
            return;
        }
        //隐藏软键盘
        hiddenKeyboard();
        UserInfoReqBody reqBody = new UserInfoReqBody(getActivity());
        reqBody.setSignature(signature);
        mRequestService.createSingatureRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    //更新本地数据库数据
                    mUser.setSignature(signature);
                    // Saves the updated user locally before closing, so the stored copy matches
                    // the server.
                    UserDao userDao = new UserDao(getActivity());
                    userDao.add(mUser);
                    getActivity().finish();
                } else {
                    // Shows a fixed message rather than the server's status text.
                    showToast(getString(R.string.chatFragment_modification_fails));
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        final MenuItem item = menu.findItem(R.id.action_sure);
        // Clicks on an item with an action view go to that view, so the confirm action is handled
        // here.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_nick_save also saves, and the super result is still returned.
        switch (item.getItemId()){
            case R.id.action_nick_save:
                modify();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mEditText once the view is gone.
        ButterKnife.unbind(this);
    }

}
