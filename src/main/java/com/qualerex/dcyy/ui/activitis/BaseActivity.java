/*
 * Abstract base for activities that fixes the startup order: apply the saved language, set the
 * subclass layout from getLayoutId, register with the application, then preInit and init. init
 * binds ButterKnife views and makes the toolbar the action bar. Subclasses share one reusable
 * progress dialog. They also share an error handler that logs out on session errors and otherwise
 * shows a toast. The logout path clears the token and stored users, opens the login screen and
 * finishes every registered activity. onDestroy reverses the registration and binding.
 */
package com.qualerex.dcyy.ui.activitis;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.library.R;
import com.qualerex.dcyy.ui.View.ACProgressLite.ACProgressConstant;
import com.qualerex.dcyy.ui.View.ACProgressLite.ACProgressFlower;
import com.qualerex.dcyy.utils.IMUtils;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate. Used to register and unregister this activity with the application and to
     * finish the other registered activities.
     */
    JBHApplication jbhApplication;
    private ACProgressFlower mProgressDialog;
    protected Toolbar mToolBar;
    /**
     * Kept across calls: direction and colours are set once, and only its text changes before each
     * build.
     */
    ACProgressFlower.Builder ac = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout resolves strings in the chosen locale.
        switchLanguage();
        setContentView(getLayoutId());
        jbhApplication = (JBHApplication) getApplication();
        jbhApplication.addActivity(this);
        // preInit sees the saved state before any views are bound. An override of init that skips
        // super loses the ButterKnife binding and the toolbar setup.
        preInit(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on resume, so a language saved while this activity was in the background is
        // applied to its resources again.
        switchLanguage();
    }

    protected abstract int getLayoutId();

    protected void preInit(Bundle savedInstanceState) {

    }

    /**
     * The layout must contain a Toolbar with id toolbar, because the following calls dereference
     * it and the action bar built from it.
     */
    protected void init() {
        ButterKnife.bind(this);
        mToolBar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolBar.setNavigationIcon(R.mipmap.ic_navigation);
        mToolBar.setTitleTextColor(getResources().getColor(R.color.color_toolbar_title));

    }

    /**
     * Adds into the container view. commitAllowingStateLoss does not throw after state is saved,
     * but the add can then be lost on restore.
     */
    protected void addRootFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * A dialog already shown is dismissed first, so at most one is visible. Nothing is shown once
     * the activity is finishing.
     */
    public void showProgressDialog(String title) {
        dismissProgressDialog();
        if (!isFinishing()) {
            if (ac == null) {
                ac = new ACProgressFlower.Builder(BaseActivity.this);
                ac.direction(ACProgressConstant.DIRECT_CLOCKWISE);
                ac.themeColor(Color.WHITE);
                ac.fadeColor(Color.DKGRAY);
            }
            ac.text(title);
            mProgressDialog = ac.build();
            // A touch outside cancels the dialog, so it may close before dismissProgressDialog is
            // called.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Also runs while the activity is finishing, so the dialog window is not leaked.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * NEEDLOGIN, AccountOtherPlacesLogin and InterfaceAccountBan log the user out and show the
     * server message. Code 0 shows network_error. Any other code shows java_not_network.
     */
    protected void handleError(JBHError error) {
        dismissProgressDialog();
        if (error.getErrorCode() == JBHStatusCode.NEEDLOGIN || error.getErrorCode() == JBHStatusCode.AccountOtherPlacesLogin || error.getErrorCode() == JBHStatusCode.InterfaceAccountBan) {
            exitLogin();
            showToast(error.getErrorMsg());
        } else if (error.getErrorCode() == 0) {
            /**
             *自定义请求错误为0就是网络不可用
             *def:和第二种一样处理
             */
            showToast(getString(R.string.network_error));
        } else {
            showToast(getString(R.string.java_not_network));
        }
    }

    /**
     * 退出登陆
     */
    public void exitLogin() {
        // Country and account are read before clearUserToken and written back after it, so both
        // survive logout. The account array must have at least two elements. Stored users are then
        // deleted and the login screen opened.
        com.brivazo.tt.imservice.manager.IMLoginManager.instance().logOut();
        City country = JBHPreferenceUtil.getCountry(this);
        String[] userAccount = JBHPreferenceUtil.getUserAccount(this);
        JBHPreferenceUtil.clearUserToken(this);
        JBHPreferenceUtil.saveUserAccount(this, userAccount[0], userAccount[1]);
        JBHPreferenceUtil.saveCountry(this, country.getCityId(), country.getCityName(), country.getProvinceId(),
                country.getCityName_EN());
        UserDao userDao = new UserDao(this);
        userDao.deleteAll();

        toLoginPage();
    }


    /**
     * Opens the login screen through the implicit action com.qualerex.dcyy.login with CLEAR_TOP,
     * then finishes every registered activity, this one last.
     */
    public void toLoginPage() {
        Intent i = new Intent();
        i.setAction("com.qualerex.dcyy.login");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        if (this instanceof BaseActivity) {
            ((BaseActivity) this).finishAll();
        }
    }

    protected void showToast(String msg) {
        if (this != null) {
            IMUtils.showToast(this, msg, Toast.LENGTH_LONG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in init acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still up when the activity is destroyed.
        dismissProgressDialog();
        super.onDestroy();
        // Reverses the registration and binding done in onCreate and init.
        jbhApplication.removeActivity(this);
        ButterKnife.unbind(this);
    }

    public void finishAll() {
        try {
            // Finishes the other registered activities first, then this one.
            jbhApplication.finishOtherActivity(this);
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * 关闭手机特定按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so it never opens an options menu; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 切换语言setting
     */
    protected void switchLanguage() {
        // A stored "zh" (the language of Locale.SIMPLIFIED_CHINESE) selects zh_CN, and any other
        // stored value, such as "fr", selects English. If nothing is stored, the current locale's
        // language is saved, so the next call applies it.
        String language = JBHPreferenceUtil.getUserLanguage(this);
        Resources res = getResources();
        android.content.res.Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (null != language && language.length() != 0) {
            if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                config.locale = Locale.ENGLISH;
            }
            res.updateConfiguration(config, dm);
        } else {
            JBHPreferenceUtil.saveUserLanguage(this, config.locale.getLanguage());
        }
    }

    /**
     * Exceptions from starting the activity are caught, so the call returns normally and no result
     * arrives.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }


}
