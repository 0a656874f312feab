/*
 * Runs email-and-password sign-in: initView binds the layout and its listeners, the login button
 * runs checkLogin, and checkLogin validates the fields before reqLogin posts the email and a
 * getMD5Str digest of the password. Once pwdErrorCount has passed two, checkLogin also requires an
 * image captcha. A successful reply stores the token, the account and the user, then getMustInfo
 * fetches the profile, records whether native-place data exists and opens the main screen. Failed
 * replies other than the unregistered-email status raise pwdErrorCount, and from the third such
 * failure the captcha row is shown with a fresh code kept in strImageCode.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MustInfo;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.request.LoginReq;
import com.qualerex.dcyy.common.bean.response.LoginResponse;
import com.qualerex.dcyy.common.bean.response.MustInfoResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.ImageCode;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.LoginMessage;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single onClick switch handles clicks on the captcha image, the phone-login link, the login
 * button and the problem link; the clear icons, text watchers and focus listeners get their own
 * anonymous listeners in initView.
 */
public class LoginEmailV2Fragment extends BaseFragment implements
		View.OnClickListener {

	private TextView tvLogin;
	private View view;
	private TextView phoneLogin;
	private EditText editTextEmail;
	private EditText editTextEmailPwd;
	private String email = "";// 邮箱
	private String emailPwd = "";// 密码

	private TextView button_problem;
	public static final JBHLogger logger = JBHLogger.getLogger(LoginEmailV2Fragment.class);

	private TextView tv_pwd, tv_email, tv_pin;
	private ImageView iv_delete_account, iv_delete_pwd, iv_delete_pin;

	/**
	 * Created with the host activity in onCreate and released in onDestroy; after a successful
	 * login it receives the user's IM name and the hashed password from the request body.
	 */
	private LoginMessage loginMessage;

	private RelativeLayout layout_image_code;
	private EditText editText_image_code;
	private ImageView image_code;
	/**
	 * Shared generator from ImageCode.getInstance(); every place that shows a new bitmap reads
	 * getCode right after it into strImageCode, the value checkLogin compares against.
	 */
	private ImageCode mImageCode;
	/**
	 * Counts failed login replies for this fragment instance, leaving out the unregistered-email
	 * status; only increments appear here, so once it exceeds 2 the captcha stays required until
	 * the fragment is recreated.
	 */
	private int pwdErrorCount = 0;
	/**
	 * Empty until the first captcha bitmap is generated; compared case-insensitively with the
	 * typed code.
	 */
	private String strImageCode = "";

	private String tgt;
	private String st;

	public LoginEmailV2Fragment() {
	}

	/**
	 * Attaches an empty argument bundle; this class reads no arguments itself.
	 */
	public static LoginEmailV2Fragment newInstance() {

		LoginEmailV2Fragment fragment = new LoginEmailV2Fragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActionBar() != null) {
			getActionBar().show();
		}
		mImageCode = ImageCode.getInstance();
		loginMessage = new LoginMessage(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is stored in a field because initView looks up every child view
		// through it.
		view = inflater.inflate(R.layout.fragment_email_login, container, false);
		initView();
		return view;
	}

	private void initView() {

		phoneLogin = (TextView) view.findViewById(R.id.tv_phone_login);
		editTextEmail = (EditText) view.findViewById(R.id.editText_email);
		editTextEmailPwd = (EditText) view.findViewById(R.id.editText_email_pwd);
		button_problem = (TextView) view.findViewById(R.id.button_problem);
		tvLogin = (TextView) view.findViewById(R.id.tv_login);

		editText_image_code = (EditText) view.findViewById(R.id.editText_image_code);
		layout_image_code = (RelativeLayout) view
				.findViewById(R.id.layout_image_code);
		image_code = (ImageView) view.findViewById(R.id.image_code);

		tv_pwd = (TextView) view.findViewById(R.id.tv_pwd);
		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_pin = (TextView) view.findViewById(R.id.tv_pin);

		iv_delete_account = (ImageView) view.findViewById(R.id.iv_delete_account);
		iv_delete_pwd = (ImageView) view.findViewById(R.id.iv_delete_pwd);
		iv_delete_pin = (ImageView) view.findViewById(R.id.iv_delete_pin);

		image_code.setOnClickListener(this);
		button_problem.setOnClickListener(this);
		phoneLogin.setOnClickListener(this);
		tvLogin.setOnClickListener(this);

		// All three clear icons start hidden; the text watchers below show an icon only while its
		// field holds at least one character.
		iv_delete_account.setVisibility(View.GONE);
		iv_delete_pwd.setVisibility(View.GONE);
		iv_delete_pin.setVisibility(View.GONE);

		// The second entry is a flag, and reqLogin saves the email with "1" after a successful
		// email login, so only that account is restored into the email box, with the cursor placed
		// after its last character and its clear icon shown.
		String[] useraccount = JBHPreferenceUtil.getUserAccount(getActivity());
		if ("1".equals(useraccount[1])) {
			editTextEmail.setText(useraccount[0]);
			editTextEmail.setSelection(useraccount[0].length());
			iv_delete_account.setVisibility(View.VISIBLE);
		}

		// 清空账号编辑框
		iv_delete_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher on this field, which hides the icon again
				// because the length becomes 0.
				editTextEmail.setText("");
			}
		});

		// 清空密码编辑框
		iv_delete_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editTextEmailPwd.setText("");
			}
		});

		// 清空验证码编辑框
		iv_delete_pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText_image_code.setText("");
			}
		});

		editTextEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString();
				int length = string.length();
				// Typing "a" gives length 1 and shows the icon; deleting it gives 0 and hides it.
				if (length > 0) {
					iv_delete_account.setVisibility(View.VISIBLE);
				} else {
					iv_delete_account.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editTextEmailPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString();
				int length = string.length();
				if (length > 0) {
					iv_delete_pwd.setVisibility(View.VISIBLE);
				} else {
					iv_delete_pwd.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editText_image_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString();
				int length = string.length();
				if (length > 0) {
					iv_delete_pin.setVisibility(View.VISIBLE);
				} else {
					iv_delete_pin.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 账号编辑框获得焦点时高亮账号标签
		editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only a gain of focus recolors; losing focus leaves the colors for whichever
				// field gains focus next to set.
				if (hasFocus) {
					tv_email.setTextColor(getResources().getColor(
							R.color.color_0085ff));
					tv_pwd.setTextColor(getResources().getColor(R.color.white));
					tv_pin.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		// 密码编辑框获得焦点时高亮密码标签
		editTextEmailPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tv_pwd.setTextColor(getResources().getColor(
							R.color.color_0085ff));
					tv_email.setTextColor(getResources().getColor(R.color.white));
					tv_pin.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		// 验证码编辑框获得焦点时高亮验证码标签
		editText_image_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tv_pwd.setTextColor(getResources().getColor(R.color.white));
					tv_email.setTextColor(getResources().getColor(R.color.white));
					tv_pin.setTextColor(getResources().getColor(
							R.color.color_0085ff));
				}
			}
		});

	}

	@Override
	protected void setTitle() {
		setTitle("");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_code:
			// Tapping the picture swaps in a new captcha, and the stored code is updated to match
			// it.
			image_code.setImageBitmap(mImageCode.getBitmap());
			strImageCode = mImageCode.getCode();
			break;
		case R.id.tv_phone_login:
			FragmentContainerActivity.launch(this, LoginPhoneV2Fragment.class, null);
			// Finishing the host activity removes this screen, so the phone-login screen replaces
			// it rather than stacking above it.
			getActivity().finish();
			break;
		case R.id.tv_login:
			checkLogin();
			break;
		case R.id.button_problem:
			// Opens the email password-reset screen with the arguments built by
			// getFragmentArgs(true).
			FragmentContainerActivity.launch(this, ResetPwdEmailV2Fragment.class,
					ResetPwdEmailV2Fragment.getFragmentArgs(true));
			break;
		default:
			break;
		}

	}

	private void login() {
		email = editTextEmail.getText().toString().trim();
		emailPwd = editTextEmailPwd.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			showToast(getString(R.string.error_email_null));
		} else if (TextUtils.isEmpty(emailPwd)) {
			showToast(getString(R.string.LoginAndRegisterFragment_enter_password));
		} else {
			loginReq();
		}
	}

	private void loginReq() {
		showProgressDialog("");
	}

	private void checkLogin() {
		// 检查邮箱号
		if (TextUtils.isEmpty(editTextEmail.getText().toString())) {
			showToast(getString(R.string.error_email_null));
			return;
		}
		// 检查密码
		if (TextUtils.isEmpty(editTextEmailPwd.getText().toString())) {
			showToast(getString(R.string.LoginAndRegisterFragment_enter_password));
			return;
		}
		// 检查格式
		if (!JBHUtils.isEmail(editTextEmail.getText().toString())) {
			showToast(getString(R.string.error_email_wrong));
			return;
		}
		// Captcha gate: with pwdErrorCount at 3 or more, an empty code stops with a toast, a code
		// that differs ignoring case stops with an error toast, and only a match reaches reqLogin;
		// at 0–2 the captcha is skipped.
		if (pwdErrorCount > 2) {
			// 检查验证码是否填写
			if (TextUtils.isEmpty(editText_image_code.getText().toString())) {
				showToast(getString(R.string.LoginAndRegisterFragment_image_code));
			} else if (!editText_image_code.getText().toString()
					.equalsIgnoreCase(strImageCode)) {
				// 检查验证码是否正确
				image_code.setImageBitmap(mImageCode.getBitmap());
				// A wrong entry is answered with a new picture and code, so the same picture
				// cannot be tried twice.
				strImageCode = mImageCode.getCode();
				showToast(getString(R.string.verificationPasswordFragment_imgcode_error));
			} else {
				reqLogin();
			}
		} else {
			reqLogin();
		}
	}

	private void reqLogin() {
		showProgressDialog("");
		// Declared final because the response callback reads the email and the hashed password
		// back from it.
		final LoginReq reqBody = new LoginReq(getActivity());
		reqBody.setEmail(editTextEmail.getText().toString());
		reqBody.setPhone(null);
		// The password is trimmed, then passed through getMD5Str; that result is what the server
		// and loginMessage receive.
		reqBody.setPassword(JBHUtils.getMD5Str(editTextEmailPwd.getText().toString().trim()));
		mRequestService.createLoginRequest(reqBody,
				new JBHResponseListener<LoginResponse>() {

					@Override
					public void onResponse(LoginResponse response) {
						// The dialog is closed before branching, because getMustInfo opens its own
						// dialog on the success path.
						dismissProgressDialog();
						if (response.isSuccess()) {
							// The token is saved on success even when the reply carries no user
							// object.
							JBHPreferenceUtil.saveUserToken(getActivity(), response.getToken());

							if (response.getUserInfo() != null) {
								User user = response.getUserInfo();
								// The "1" flag saved here is what initView checks to restore this
								// email on the next visit.
								JBHPreferenceUtil.saveUserAccount(getActivity(),
										editTextEmail.getText().toString(), "1");
								// The user is stored at once, then stored again by getMustInfo
								// once the profile flag is known.
								mUserDao.add(user);
								getMustInfo(user);
								loginMessage.login(user.getImName(), reqBody.getPassword());
							}
							// Saved on every successful reply, with the email in the first slot
							// and "1" in the third.
							String[] userInfo = new String[] { reqBody.getEmail(),
									"", "1",
									"" };
							JBHPreferenceUtil.saveUserInfo(getActivity(), userInfo);
						} else {
							showToast(response.getHeader().getStatusMsg());

							// Example: a wrong password keeps its status and raises the count 2→3,
							// which shows the captcha row with a fresh code; an UnRegisterEmail
							// reply only shows the server message.
							if (response.getHeader().getStatusCode() != JBHStatusCode.UnRegisterEmail) {
								pwdErrorCount++;
								if (pwdErrorCount > 2) {
									layout_image_code.setVisibility(View.VISIBLE);
									image_code.setImageBitmap(mImageCode.getBitmap());
									strImageCode = mImageCode.getCode();
								}
							}

						}
					}

					@Override
					public void onError(JBHError error) {
						dismissProgressDialog();
						handleError(error);
					}

				});
	}

	private void getSsoTgt() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", editTextEmail.getText().toString());
		map.put("password",
				JBHUtils.getMD5Str(editTextEmailPwd.getText().toString()));
		map.put("service",
				JBHRequestService.getRootUrl(getActivity()) + "user/login");
		mRequestService.createSsoTgtRequest(map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Pattern p = Pattern.compile(".*action=\".*/(.*?)\".*");
				Matcher m = p.matcher(response);
				boolean b = m.matches();
				if (b) {
					tgt = m.group(1);
					Log.d("LoginSso", "tgt received");
					if (tgt != null) {
						JBHPreferenceUtil.saveSsoTgt(getActivity(), tgt);
						getSsoSt();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(getString(R.string.LoginAndRegisterFragment_Logining_failed));
				pwdErrorCount++;
				if (pwdErrorCount > 2) {
					layout_image_code.setVisibility(View.VISIBLE);
					image_code.setImageBitmap(mImageCode.getBitmap());
					strImageCode = mImageCode.getCode();
				}
				Log.d("LoginSso", "TGT-response-error");
			}
		});
	}

	private void getSsoSt() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("service",
				JBHRequestService.getRootUrl(getActivity()) + "user/login");
		mRequestService.createSsoStRequest(map, tgt,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						st = response;
						Log.d("LoginSso", "st received");

						if (st != null) {
							JBHPreferenceUtil.saveSsoSt(getActivity(), st);
							reqLogin();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(getString(R.string.LoginAndRegisterFragment_Logining_failed));
						pwdErrorCount++;
						if (pwdErrorCount > 2) {
							layout_image_code.setVisibility(View.VISIBLE);
							image_code.setImageBitmap(mImageCode.getBitmap());
							strImageCode = mImageCode.getCode();
						}
						Log.d("LoginSso", "ST-response-error");
					}
				});
	}

	private void getMustInfo(final User user) {
		showProgressDialog("");
		// Uses a freshly created request service for this call, separate from the mRequestService
		// field used in reqLogin.
		JBHRequestService mRequestService = JBHRequestService
				.newInstance(getActivity());
		BaseRequestBody baseRequestBody = new BaseRequestBody(getActivity());
		mRequestService.createGetMustInfo(baseRequestBody,
				new JBHResponseListener<MustInfoResponse>() {

					@Override
					public void onResponse(MustInfoResponse response) {
						dismissProgressDialog();
						if (response.isSuccess()) {
							MustInfo info = response.getMustInfo();
							// hasMustInfo is true only when the profile exists and its native
							// place name has at least one character; a null profile, a null name
							// or "" all give false.
							if (info == null || info.getNativePlaceName() == null
									|| info.getNativePlaceName().length() <= 0) {
								user.setHasMustInfo(false);
							} else {
								user.setHasMustInfo(true);
							}
							mUserDao.add(user);
						}
						// The main screen opens after any reply, successful or not, but not when
						// the request ends in onError.
						ActivityUtils.launchMain(getActivity());
					}

					@Override
					public void onError(JBHError error) {
						dismissProgressDialog();
						handleError(error);
					}
				});
	}

	@Override
	public void onDestroy() {
		// Releases the helper created in onCreate before the base class tears down the fragment.
		loginMessage.destroy();
		super.onDestroy();
	}
}
