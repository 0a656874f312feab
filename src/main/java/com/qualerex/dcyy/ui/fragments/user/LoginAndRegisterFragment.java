/*
 * Builds a two-page swipe screen: page 0 is phone registration and page 1 is account-and-password
 * login. Two tab labels and an animated arrow follow the selected page. Password login and
 * third-party login both end in loginReq. On success, loginReq stores the token, user, country and
 * account, then opens either nickname setup or the main screen. Registration first checks the
 * phone with the server, then asks for confirmation in a dialog before opening the verification
 * screen. onCreateView must build the pager before the cursor and the field bindings, because
 * those read view1, view2 and the pages' sizes, and onResume loads the country that login,
 * experience mode and the confirmation dialog read.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.base.BaseAuthFragment;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.CheckAccountReqBody;
import com.qualerex.dcyy.common.bean.request.LoginReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.LoginResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.LoginMessage;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.setting.ProtocolFragment;
import com.qualerex.dcyy.ui.view.MyDialog;

import java.util.ArrayList;

/**
 * 登陆和注册Fragment
 */
public class LoginAndRegisterFragment extends BaseAuthFragment implements View.OnClickListener {
    public final static JBHLogger logger = JBHLogger.getLogger(LoginAndRegisterFragment.class);

    LinearLayout mLoginLayout;
    LinearLayout mRegisterLayout;
    TextView buttonRegister;

    TextView button_login;
    /**
     * 忘记密码
     */
    TextView textView_forgetPassword;
    /**
     * 体验模式
     */
    TextView button_experience;
    /**
     * The widgets from here down are bound in InitView, from the login page (view2) or the
     * register page (view1), so they stay null until onCreateView has run.
     */
    EditText mAccountEdit;
    EditText mPwdEidt;
    EditText editTextPhone;
    Button button_login_qq;
    Button button_login_wx;
    Button button_login_sina;
    ViewPager mPager;
    RelativeLayout countryLayout;
    RelativeLayout countryLayout2;
    TextView countryName;
    TextView serviceagreement;
    TextView countryCode;
    TextView countryName2;
    TextView countryCode2;
    private ImageView cursor;// 动画图片
    /**
     * Starts at 1 to match setCurrentItem(1) in InitViewPager, so the first page change animates
     * the cursor from the login tab's position.
     */
    private int currIndex = 1;// 当前页卡编号
    /**
     * Created in onCreate and used only after a successful login, to pass on the account and the
     * password that was sent.
     */
    private LoginMessage loginMessage = null;

    @Override
    public void onLoginPaltform(String paltform, String openId) {
        // Platform logins run through the same request path as password login; only the platform
        // name and openId are filled in.
        loginPaltform(paltform, openId);
    }

    public void loginPaltform(String platfrom, String openId) {
        // The body has no phone, email or password, so the success handler in loginReq reads back
        // whatever LoginReqBody holds by default for those.
        LoginReqBody reqBody = new LoginReqBody(getActivity());
        reqBody.setPlatform(platfrom);
        reqBody.setOpenId(openId);
        loginReq(reqBody);
    }

    public static LoginAndRegisterFragment newInstance() {
        LoginAndRegisterFragment fragment = new LoginAndRegisterFragment();
        // The argument bundle is empty; nothing in this class reads it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // The screen draws its own tab header, so the host's action bar is hidden when there is
        // one.
        if(getActionBar()!=null){
            getActionBar().hide();
        }
        registerWXReceiver();

        loginMessage = new LoginMessage(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view3 is the outer layout with the tabs, the cursor and the ViewPager, and it must exist
        // before InitViewPager looks up the pager inside it.
        view3 = inflater.inflate(R.layout.registerandlogin_layout, container, false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        t1 = (TextView) view3.findViewById(R.id.t1);
        t2 = (TextView) view3.findViewById(R.id.t2);

        //点击事件
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));

        //设置初始值
        t1.setTextColor(Color.argb(255, 243, 244, 248));
        t2.setTextColor(Color.argb(150, 243, 244, 248));
        cursor = (ImageView) view3.findViewById(R.id.imageView1);
        //初始化
        InitViewPager();
        InitImageView();
        InitView();
        return view3;
    }

    private void InitView() {
        mAccountEdit = (EditText) view2.findViewById(R.id.editText_account);
        mPwdEidt = (EditText) view2.findViewById(R.id.editText_pwd);
        mLoginLayout = (LinearLayout) view2.findViewById(R.id.layout_login);
        mRegisterLayout = (LinearLayout) view2.findViewById(R.id.layout_register);
        button_login = (TextView) view2.findViewById(R.id.button_login);
        textView_forgetPassword = (TextView) view2.findViewById(R.id.textView_forgetPassword);
        button_login_qq = (Button) view2.findViewById(R.id.button_login_qq);
        button_login_wx = (Button) view2.findViewById(R.id.button_login_wx);
        button_login_sina = (Button) view2.findViewById(R.id.button_login_sina);
        button_experience = (TextView) view2.findViewById(R.id.button_experience);


        countryLayout2 = (RelativeLayout) view2.findViewById(R.id.country_layout2);
        countryName2 = (TextView) view2.findViewById(R.id.tv_country_name2);
        countryCode2 = (TextView) view2.findViewById(R.id.country_code1);

        // The register page (view1) holds the phone field, the register button, the agreement link
        // and its own country row, separate from the login page's country row.
        editTextPhone = (EditText) view1.findViewById(R.id.editText_phone);
        buttonRegister = (TextView) view1.findViewById(R.id.button_register);
        serviceagreement = (TextView) view1.findViewById(R.id.tv_serviceagreement);
        countryLayout = (RelativeLayout) view1.findViewById(R.id.country_layout);
        countryCode = (TextView) view1.findViewById(R.id.country_code);
        countryName = (TextView) view1.findViewById(R.id.country_name);

        // Every listener set here is this fragment, so onClick dispatches them by view id.
        countryLayout.setOnClickListener(this);
        textView_forgetPassword.setOnClickListener(this);
        button_experience.setOnClickListener(this);
        button_login_sina.setOnClickListener(this);
        button_login_wx.setOnClickListener(this);
        button_login_qq.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
        button_login.setOnClickListener(this);
        serviceagreement.setOnClickListener(this);
        countryLayout2.setOnClickListener(this);

        // Both action buttons start dimmed and only brighten while their field has text; the color
        // is visual only and does not block the click.
        buttonRegister.setTextColor(Color.argb(150, 243, 244, 248));
        button_login.setTextColor(Color.argb(150, 243, 244, 248));

        editTextPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s; either way, an empty field dims
                // the register button and any text brightens it.
                if (editTextPhone.getText().length() <= 0) {
                    buttonRegister.setTextColor(Color.argb(150, 243, 244, 248));
                } else {
                    buttonRegister.setTextColor(Color.argb(255, 243, 244, 248));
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
        editTextPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // event is null for plain IME actions, hence the null check; both Done and a
                // hardware Enter submit and return true, which consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onRegister();
                    handled = true;
                }
                return handled;
            }
        });
        mPwdEidt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Done or Enter on the password field submits the login form, the same as
                    // tapping the login button.
                    login();
                    handled = true;
                }
                return handled;
            }
        });


        // Only the first element of the saved account pair is used, to prefill the account field.
        if (!TextUtils.isEmpty(JBHPreferenceUtil.getUserAccount(getActivity())[0])) {
            mAccountEdit.setText(JBHPreferenceUtil.getUserAccount(getActivity())[0]);
        }
        // The text watcher below is attached after the prefill, so it never sees that setText and
        // the button color is set by hand here.
        if (!TextUtils.isEmpty(mAccountEdit.getText().toString())) {
            button_login.setTextColor(Color.argb(255, 243, 244, 248));
        } else {
            button_login.setTextColor(Color.argb(150, 243, 244, 248));
        }

        mAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    button_login.setTextColor(Color.argb(255, 243, 244, 248));
                } else {
                    button_login.setTextColor(Color.argb(150, 243, 244, 248));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids handled here are the ones given this listener in InitView; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.button_login:
                login();
                break;
            case R.id.button_experience:
                experience();
                break;
            case R.id.button_login_qq:
                loginQQ();
                break;
            case R.id.button_login_wx:
                loginWX();
                break;
            case R.id.button_login_sina:
                loginSina();
                break;
            case R.id.country_layout2:
                // Both country rows open the same picker; onResume reads the stored country again
                // when this fragment comes back to the foreground.
                FragmentContainerActivity.launch(this, CountryFragment.class, null);
                break;
            case R.id.country_layout:
                FragmentContainerActivity.launch(this, CountryFragment.class, null);
                break;
            case R.id.textView_forgetPassword:
                forgetPassword();
                break;
            case R.id.button_register:
                onRegister();
                break;
            case R.id.tv_serviceagreement:
                FragmentContainerActivity.launch(this, ProtocolFragment.class, null);
                break;
        }
    }

    public void onRegister() {
        // Validation order: empty shows a toast; with code "+86" the number must pass
        // JBHUtils.isMobile; any other code skips the format check and passes true, e.g. "+1" with
        // "5551234" goes straight to checkAccount.
        String phone = editTextPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (countryCode.getText().toString().equals("+86")) {
                boolean isPhone = JBHUtils.isMobile(phone);
                if (isPhone) {
                    JBHUtils.hideSoftInputKeyboard(getActivity(), editTextPhone);
                    checkAccount(isPhone, phone);
                } else {
                    showToast("手机号格式不正确");
                }
            } else {
                JBHUtils.hideSoftInputKeyboard(getActivity(), editTextPhone);
                checkAccount(true, phone);
            }
        } else {
            showToast("手机号不能为空");
        }
    }

    TextView tv_no;
    TextView tv_ok;
    TextView confirm_accoun;
    TextView send_phoneandemail;
    TextView tv_phoneoremail;
    MyDialog builder = null;
    String phone = "";

    /**
     * Shows progress, then sends the check request; a success response is followed by a
     * confirmation dialog, and each other status code closes the progress and shows its own toast.
     */
    private void checkAccount(boolean isPhone, final String account) {
        showProgressDialog("");
        JBHResponseListener<BaseResponse> listener = new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.getStatusCode() == JBHStatusCode.SUCCESS) {
                    final View view=getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
                     tv_no = (TextView) view.findViewById(R.id.tv_no);
                     tv_ok = (TextView) view.findViewById(R.id.tv_ok);
                     confirm_accoun = (TextView) view.findViewById(R.id.confirm_accoun);
                     send_phoneandemail = (TextView) view.findViewById(R.id.send_phoneandemail);
                     tv_phoneoremail = (TextView) view.findViewById(R.id.tv_phoneoremail);
                    // Reads the field again when the response arrives, not the account that was
                    // sent, and keeps it in the phone field for the OK handler below.
                    phone = editTextPhone.getText().toString().trim();
                    if(!TextUtils.isEmpty(phone)){
                        confirm_accoun.setText("确认手机号码");
                        send_phoneandemail.setText("我们将发送短信验证码到这个号码:");
                        // Uses the country loaded in onResume; its code is shown before the
                        // number, e.g. "+86 13800000000".
                        tv_phoneoremail.setText(country.getProvinceId()+" "+phone);
                    }
                    builder = new MyDialog(getActivity(), 0, 0, view, R.style.dialog);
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
                            // The static flag is set to 0 just before the launch, and the
                            // verification screen is given the phone with false as its second
                            // argument.
                            RegisterVerificationFragment.IsRegister=0;
                            FragmentContainerActivity.launch(getActivity(), RegisterVerificationFragment.class, RegisterVerificationFragment.getFragmentArgs(phone, false));
                        }
                    });
                    // The progress dialog is closed before the confirmation dialog is shown, so
                    // the two never overlap.
                    dismissProgressDialog();
                    builder.show();
                } else if (response.getStatusCode() == JBHStatusCode.PhoneRregistered) {
                    dismissProgressDialog();
                    showToast("手机号已注册");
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
                handleError(error);
            }
        };

        checkPhone(account, isPhone, listener);
    }

    private void checkPhone(String account, boolean isPhone, JBHResponseListener<BaseResponse> listener) {
        CheckAccountReqBody reqBody = new CheckAccountReqBody(getActivity());
        // The account and the country code shown on the register page go into the request; the
        // isPhone argument is not placed in the body.
        reqBody.setPhone(account);
        reqBody.setCountry_code(countryCode.getText().toString());
        mRequestService.createCheckAccountRequest(reqBody, listener);
    }


    /**
     * 初始化动画
     */
    private int mCursorWidth;
    /**
     * mCursorWidth is the arrow bitmap's width, and mCursorOffset is the gap that centres it under
     * a half-screen tab.
     */
    private int mCursorOffset = 0;

    private void InitImageView() {
        mCursorWidth = BitmapFactory.decodeResource(getResources(),
                R.mipmap.arrow).getWidth();

        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: a 1080px wide screen and a 60px arrow give (540 - 60) / 2 = 240, so one tab's
        // stride, width + 2 * offset, is 540, half the screen.
        mCursorOffset = (screenW / 2 - mCursorWidth) / 2;

        //偏移动画的x轴，计算要以cursor的初始位置来计算，不要用currIndex
        Animation animation = new TranslateAnimation(mCursorWidth+mCursorOffset*2+mCursorOffset, mCursorWidth+mCursorOffset*2+mCursorOffset,
                0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

    /**
     * 初始化ViewPager
     */
    ArrayList<View> viewList;

    View view1;
    View view2;
    View view3;
    private TextView t1, t2;

    private void InitViewPager() {
        mPager = (ViewPager) view3.findViewById(R.id.viewpager);
        // The value returned here is not used; the pages are inflated from LayoutInflater.from on
        // the next line.
        getActivity().getLayoutInflater();
        //注册页
        LayoutInflater lf = LayoutInflater.from(getActivity());
        view1 = lf.inflate(R.layout.register_layout, null);
        //登录页
        view2 = lf.inflate(R.layout.fragment_login_and_register, null);
        // The list index is the pager position: 0 is the register page and 1 is the login page.
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewList.add(view1);
        viewList.add(view2);
        mPager.setAdapter(new ViewAdapter());
        mPager.setCurrentItem(1);//默认显示登录页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Serves fixed views kept in viewList, so each page keeps its typed text when it is removed
     * and added back.
     */
    class ViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches a view to
            // its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the page here also triggers onPageSelected, which recolors the tabs and
            // moves the cursor.
            mPager.setCurrentItem(index);
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }


        @Override
        public void onPageSelected(int arg0) {
            // Page 0 highlights t1 and dims t2; any other page does the reverse.
            if (arg0 == 0) {
                t1.setTextColor(Color.argb(255, 243, 244, 248));
                t2.setTextColor(Color.argb(150, 243, 244, 248));
            } else {
                t1.setTextColor(Color.argb(150, 243, 244, 248));
                t2.setTextColor(Color.argb(255, 243, 244, 248));
            }
            //游标从当前页卡位置移动到选中页卡位置
            Animation animation = new TranslateAnimation(currIndex*(mCursorWidth+mCursorOffset*2)+mCursorOffset, (mCursorWidth+mCursorOffset*2)*arg0+mCursorOffset, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    protected void login() {
        LoginReqBody reqBody = new LoginReqBody(getActivity());
        String user = mAccountEdit.getText().toString().trim();
        // A mobile number gets the stored country code prefixed, e.g. "+86" and "13800000000"
        // become "+8613800000000" with email cleared; anything else is sent as an email.
        if(JBHUtils.isMobile(user)){
            reqBody.setEmail(null);
            if(country!=null)
                user = country.getProvinceId()+user;
            reqBody.setPhone(user);
        } else {
            reqBody.setEmail(user);
        }
        reqBody.setPassword(mPwdEidt.getText().toString().trim());

        // These checks run after the body is built, so the empty test sees user after any country
        // prefix was added.
        if (TextUtils.isEmpty(user)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(reqBody.getPassword())) {
            showToast("请输入密码");
        } else {
            loginReq(reqBody);
        }
    }

    protected void loginQQ() {
        // Each third-party button hands off to the matching auth helper from BaseAuthFragment.
        qqAuth();
    }

    protected void loginWX() {
        wxAuth();
    }

    protected void loginSina() {
        sinaAuth();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Both outcomes close the progress dialog first; success stores state and navigates, and
     * failure picks a toast from the status code.
     */
    private void loginReq(final LoginReqBody reqBody) {
        showProgressDialog("");
        mRequestService.createLoginRequest(reqBody,new JBHResponseListener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // The token is saved before any navigation, and the rest of the success path
                    // runs whether or not user info came back.
                    JBHPreferenceUtil.saveUserToken(getActivity(), response.getToken());
                    if (response.getUserInfo() != null) {
                        User user = response.getUserInfo();
                        // Stores the account field's raw text with "0"; a user flagged as a first
                        // platform registration is sent to nickname setup with a new empty User
                        // and mode 1.
                        JBHPreferenceUtil.saveUserAccount(getActivity(), mAccountEdit.getText().toString(), "0");
                        mUserDao.add(user);
                        if (user.isPlatformFirstRegister()) {
                            FragmentContainerActivity.launch(getActivity(), NickNameFragment.class, NickNameFragment.getFragmentArgs(new User(),1));
                        } else {
                            ActivityUtils.launchMain(getActivity());
                        }
                    }
                    // The country chosen on this screen is saved again so it persists after login.
                    if (country != null){
                        JBHPreferenceUtil.saveCountry(getActivity(), country.getCityId(), country.getCityName(), country.getProvinceId(), country.getCityName_EN());
                    }
                    // Only the first two of the four slots are filled; slot 0 prefers the phone,
                    // which already carries the country prefix, and falls back to the email.
                    String[] userInfo = new String[4];
                    userInfo[0] = reqBody.getPhone() == null ? reqBody.getEmail() : reqBody.getPhone();
                    userInfo[1] = "";
                    JBHPreferenceUtil.saveUserInfo(getActivity(), userInfo);
                    loginMessage.login(userInfo[0], reqBody.getPassword());
                } else {
                    // Only LoginInvalidUserNameOrPassword gets the account-or-password message;
                    // every other failure code shows the phone-or-password message.
                    if (response.getStatusCode() == JBHStatusCode.LoginInvalidUserNameOrPassword) {
                        showToast("账号或密码错误");
                    } else {
                        showToast("手机号或密码错误");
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


    protected void experience() {
        // Experience mode drops any stored token, opens the main screen, sets the experience flag
        // and saves the current country when one is loaded.
        JBHPreferenceUtil.clearUserToken(getActivity());
        ActivityUtils.launchMain(getActivity());
        JBHPreferenceUtil.saveExperienceMode(getActivity(), true);
        if (country!=null)
        JBHPreferenceUtil.saveCountry(getActivity(), country.getCityId(), country.getCityName(), country.getProvinceId(), country.getCityName_EN());
    }

    public void forgetPassword() {
        // Forgotten password opens RegisterAccountFragment with no arguments.
        FragmentContainerActivity.launch(getActivity(), RegisterAccountFragment.class, null);
    }
    /**
     * Loaded in onResume from preferences; it stays null until then, or when nothing is stored.
     */
    City country;

    @Override
    public boolean isLoginType() {
        return true;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a country picked in the country screen is
        // read here and written to both pages' labels.
        country= JBHPreferenceUtil.getCountry(getActivity());
            if(country!=null) {
                // A stored country with an empty name or a null code is replaced by the default id
                // 1, "中国", "+86"; the in-memory copy gets no English name, while the saved one has
                // "China".
                if(!"".equals(country.getCityName()) && country.getProvinceId()!=null) {
                    countryName.setText(country.getCityName());
                    countryCode.setText(country.getProvinceId());
                    countryName2.setText(country.getCityName());
                    countryCode2.setText(country.getProvinceId());
                }
                else{
                    JBHPreferenceUtil.saveCountry(getActivity(), 1, "中国", "+86", "China");
                    country = new City();
                    country.setCityId(1);
                    country.setCityName("中国");
                    country.setProvinceId("+86");
                    countryName.setText("中国");
                    countryCode.setText("+86");
                    countryName2.setText("中国");
                    countryCode2.setText("+86");
                }
            }
        // The static flag is cleared on every resume.
        SearchCountryFragment.isRegister=false;
    }
}
