/*
 * Lets the user type a nickname, checks it, and sends it to the server through mRequestService.
 * When the server accepts it, the name is written to mCurrentUser and saved with mUserDao. The
 * mode comes from ARG_TYPE, which onCreate reads before it sets the title. Type 1 (TYPE_RES) is
 * the registration flow: it allows an empty name, which is replaced by a generated one, and then
 * opens the main screen. Any other type edits the existing name and closes the activity. The
 * confirm button in the options menu calls modifyNickName, which validates the input and calls
 * uodateNickName, and the shared nickName field carries the trimmed text between them.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.UserInfoReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public class NickNameFragment extends BaseFragment {
	public static final JBHLogger logger = JBHLogger
			.getLogger(NickNameFragment.class);

	private static final String ARG_USER = "ARG_USER";

	/**
	 * Arguments store 1 (TYPE_RES) under this key for registration, and 0 for editing when the
	 * single-argument getFragmentArgs is used.
	 */
	private static final String ARG_TYPE = "ARG_TYPE";
	public static final int TYPE_RES = 1;
	private int mType;
	@Bind(R.id.editText_name)
	EditText mNameEdit;
	/**
	 * Holds the trimmed input from modifyNickName, so uodateNickName sends the same value even
	 * when it runs later from the confirmation dialog.
	 */
	String nickName = "";

	@Bind(R.id.iv_delete)
	ImageView mIvdelete;

	public static FragmentArgs getFragmentArgs(User accountInfo, int type) {
		final FragmentArgs args = new FragmentArgs();
		args.add(ARG_USER, accountInfo);
		args.add(ARG_TYPE, type);
		return args;
	}

	public static FragmentArgs getFragmentArgs(User accountInfo) {
		final FragmentArgs args = new FragmentArgs();
		args.add(ARG_USER, accountInfo);
		args.add(ARG_TYPE, 0);
		return args;
	}

	public static NickNameFragment newInstance() {
		final NickNameFragment fragment = new NickNameFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Missing arguments leave mType at 0, which means edit mode. It has to be set before
			// setTitle below, because the title depends on it.
			mType = getArguments().getInt(ARG_TYPE, 0);
		}
		setTitle();
		// Without this, onCreateOptionsMenu is never called and the confirm button does not
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_nick_name, container, false);
		ButterKnife.bind(this, v);
		// Typing is capped by the filter that JBHUtils.getTextFilter builds with limit 16. The
		// minimum length is checked separately in modifyNickName.
		mNameEdit.setFilters(new InputFilter[] { JBHUtils.getTextFilter(16) });
		mNameEdit.setText(mCurrentUser.getNickName());
		mIvdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNameEdit.setText("");
			}
		});
		// Shows the clear icon after any edit that leaves text in the field, and hides it when the
		// field is empty.
		mNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (arg0.length() > 0) {
					mIvdelete.setVisibility(View.VISIBLE);
				} else {
					mIvdelete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		return v;
	}

	@Override
	protected void setTitle() {
		if (mType == TYPE_RES) {
			setTitle(getString(R.string.nickNameFragment_change));
		} else {
			setTitle(getString(R.string.nickNameFragment_edit_alias));

		}
	}

	/**
	 * Validates the entered nickname and submits it. An empty name during
	 * registration asks for confirmation before a generated name is used.
	 */
	private void modifyNickName() {
		// Trimming makes a name made only of spaces count as empty.
		nickName = mNameEdit.getText().toString().trim();
		// One fixed reserved word is refused in any letter case, before the emptiness and length
		// checks.
		if (nickName.equalsIgnoreCase("qualerex")) {
			showToast(getString(R.string.nicknamefragment_can_not));
		} else if (TextUtils.isEmpty(nickName)) {
			// Only registration accepts an empty name, and only after the user confirms in the
			// dialog. uodateNickName then makes up a name. In edit mode an empty name just shows
			// the length hint.
			if (mType == TYPE_RES) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getResources().getString(
						R.string.nickNameFragment_experience_directly));
				builder.setTitle(R.string.str_dialog_title);
				builder.setPositiveButton(R.string.str_dialog_sure,
						new android.content.DialogInterface.OnClickListener() {
							// 设置确定按钮
							@Override
							public void onClick(
									DialogInterface arg0 /* dialog */,
									int arg1 /* which */) {
								uodateNickName();
							}
						});

				builder.setNegativeButton(R.string.str_dialog_cancel,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setCancelable(true);
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			} else {
				showToast(getResources().getString(
						R.string.nickNameFragment_alias_within_4_16_character));
			}
		} else if (JBHUtils.length(nickName) < 4) {
			// A non-empty name that JBHUtils.length measures below 4 gets the same hint. Anything
			// that passes all checks is sent at once.
			showToast(getResources().getString(
					R.string.nickNameFragment_alias_within_4_16_character));
		} else {
			uodateNickName();
		}
	}

	public void uodateNickName() {
		// six-digit suffix for a generated default name
		int numcode = (int) ((Math.random() * 9 + 1) * 100000);
		// Reached with an empty name only through the registration dialog. The default name is the
		// nicknamefragment_name string followed by numcode.
		if (nickName == null || nickName.equals("")) {
			nickName = getResources().getString(R.string.nicknamefragment_name)
					+ numcode;
		}
		hiddenKeyboard();
		// On success the dialog is left up while the screen is exited. This listener dismisses it
		// only when the response reports failure.
		showProgressDialog(getString(R.string.feedbackFragment_loading));

		UserInfoReqBody reqBody = new UserInfoReqBody(getActivity());
		reqBody.setNickName(nickName);
		mRequestService.createNickNameRequest(reqBody,
				new JBHResponseListener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						// Registration saves the name only if mCurrentUser exists and then opens
						// the main screen. Edit mode saves it and finishes the hosting activity.
						if (response.isSuccess()) {
							if (mType == TYPE_RES) { // to resgister
								// 保存数据库
								if (mCurrentUser != null) {
									mCurrentUser.setNickName(nickName);
									mUserDao.add(mCurrentUser);
								}

								ActivityUtils.launchMain(getActivity());
							} else { // to edit alias

								mCurrentUser.setNickName(nickName);
								mUserDao.add(mCurrentUser);
								getActivity().finish();
							}

						} else {
							dismissProgressDialog();
							showToast(getResources()
									.getString(
											R.string.nickNameFragment_modification_fails));
						}
					}

					@Override
					public void onError(final JBHError error) {
						handleError(error);
					}
				});
	}

	private void backUserInfo() {
		popBack();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_sure, menu);
		final MenuItem item = menu.findItem(R.id.action_sure);
		// The menu item shows a custom action view, so taps are caught by a listener on that view
		// instead of by onOptionsItemSelected.
		final View view = item.getActionView();
		TextView tv = (TextView) view.findViewById(R.id.menu_text);
		tv.setText(getString(R.string.str_ok));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				modifyNickName();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Also submits when an item with id action_nick_save is selected. The menu_sure button is
		// handled by its action view listener.
		if (item.getItemId() == R.id.action_nick_save) {
			modifyNickName();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields once the view is destroyed, matching ButterKnife.bind in
		// onCreateView.
		ButterKnife.unbind(this);
	}
}
