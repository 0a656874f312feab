/*
 * Abstract base fragment. onCreate builds the request service, the UserDao and the current user,
 * then asks the subclass for its title; onResume reloads the user. It adds other fragments into
 * R.id.container with hide-and-back-stack transactions and sets the title again when a hidden
 * fragment is shown. It also owns one progress dialog, shows toasts and snackbars, and maps
 * request errors either to messages or to a forced logout. In onDestroyView it dismisses the
 * dialog and cancels the pending requests of mRequestService.
 */
package com.qualerex.dcyy.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.ScreenTools;
import com.qualerex.dcyy.library.R;
import com.qualerex.dcyy.ui.View.ACProgressLite.ACProgressFlower;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.utils.IMUtils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

public abstract class BaseFragment extends Fragment {

    protected JBHRequestService mRequestService;
    /**
     * Loaded from UserDao in onCreate and again in onResume, so it reflects the stored user as of
     * the last of those calls.
     */
    protected User mCurrentUser;
    protected UserDao mUserDao;
    protected JBHApplication mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestService = JBHRequestService.newInstance(getActivity());
        mApp = (JBHApplication) getActivity().getApplication();
        mUserDao = new UserDao(getActivity());
        mCurrentUser = mUserDao.queryCurrentUser();
        // setTitle runs here, before the view exists, so subclasses must produce the title without
        // touching views.
        setTitle();
    }

    public void setTitle(String title) {
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    protected abstract void setTitle();

    protected ActionBar getActionBar() {
        // Casts the host to AppCompatActivity, so any other host activity throws a
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        return activity.getSupportActionBar();
    }


    protected void popBack() {
        getFragmentManager().popBackStackImmediate();
    }

    protected void popBackToTop() {
        // Pops every entry from index 1 upward, inclusive, keeping only the first back-stack
        // entry: a stack [A, B, C] becomes [A]. With one entry or none, nothing happens.
        if (getJFragmentManager().getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry backstatck = getJFragmentManager().getBackStackEntryAt(1);
            getJFragmentManager().popBackStackImmediate(backstatck.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void reqVideoLog(VideoBean video) {
        // Fire-and-forget: both the response and the error are ignored.
        mRequestService.createVideoLogRequest(getActivity(), video.getId(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserDao != null) {
            mCurrentUser = mUserDao.queryCurrentUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // addFragemnt hides the current fragment, so when a pop shows it again, its title is set
        // again here.
        if (!hidden) {
            setTitle();
        }
    }

    protected FragmentManager getJFragmentManager() {
        return getFragmentManager();
    }

    protected void addFragemnt(Fragment fragment) {
        // Uses the class's simple name as the tag, so two fragments of the same class share a tag.
        addFragemnt(fragment, fragment.getClass().getSimpleName());
    }

    protected void addFragemnt(Fragment fragment, String tag) {
        addFragemnt(fragment, tag, true);
    }

    protected void addFragemnt(Fragment fragment, String tag, boolean addToStack) {
        FragmentTransaction ft = getJFragmentManager().beginTransaction();
        // Added, not replaced: the new fragment goes on top of whatever R.id.container already
        // holds.
        ft.add(R.id.container, fragment, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Only when stacking is this fragment hidden and the transaction recorded, so Back removes
        // the new one and shows this one again; otherwise both stay visible.
        if (addToStack) {
            ft.hide(this);
            ft.addToBackStack(null);
        }
        // commitAllowingStateLoss avoids an exception when called after the activity has saved its
        // state, at the cost of losing the transaction if the state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * The one dialog this fragment tracks: showProgressDialog replaces it and
     * dismissProgressDialog closes it.
     */
    ACProgressFlower mProgressDialog;

    /**
     * 展示进度框
     */
    public void showProgressDialog(String message) {
        // Nothing is shown unless the fragment is attached and its activity is not finishing; an
        // open dialog is dismissed first so only one is referenced.
        if (isAdded()) {
            if (isValidContext()) {
                dismissProgressDialog();
                mProgressDialog = new ACProgressFlower.Builder(getActivity())
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .textSize(ScreenTools.instance(getActivity()).dip2px(14))
                        .text(message)
                        .fadeColor(Color.DKGRAY).build();
                // Touching outside cancels the dialog, so callers cannot assume it stays open
                // until dismissProgressDialog.
                mProgressDialog.setCanceledOnTouchOutside(true);
                mProgressDialog.show();

            }
        }
    }

    public void makeProgressDialog() {
    }

    /**
     * 关闭进度框
     */
    public void dismissProgressDialog() {
        // Does nothing when the fragment is detached, when no dialog was built, or when the dialog
        // is already closed, so it can be called repeatedly.
        if (isAdded() && mProgressDialog != null) {
            if (getActivity() != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    public boolean isValidContext() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * 隐藏键盘
     */
    protected void hiddenKeyboard() {
        JBHUtils.hideSoftInputKeyboard(getActivity(), getView());
    }

    /**
     * 检测网络
     */
    protected boolean isNetWorkAvalible() {
        return JBHUtils.isNetWorkAvalible(getActivity());
    }

    /**
     * 提示条
     */
    protected void showSnackbar(String msg) {
        // A short snackbar at the top of the screen, with an orange background and black text.
        Snackbar bar = Snackbar.with(getActivity())
                .text(msg)
                .color(getResources().getColor(R.color.color_orange))
                .textColor(Color.BLACK)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
        bar.position(Snackbar.SnackbarPosition.TOP);
        SnackbarManager.show(bar);
    }

    /**
     * 错误处理
     */
    protected void handleError(JBHError error) {
        if (isAdded()) {
            dismissProgressDialog();
            // NEEDLOGIN, AccountOtherPlacesLogin and InterfaceAccountBan force a logout and show
            // the server's message. Code 0 shows network_error, and every other code shows
            // java_not_network. Nothing runs once the fragment is detached.
            if (error.getErrorCode() == JBHStatusCode.NEEDLOGIN || error.getErrorCode() == JBHStatusCode.AccountOtherPlacesLogin || error.getErrorCode() == JBHStatusCode.InterfaceAccountBan) {
                exitLogin();
                showToast(error.getErrorMsg());
            } else if (error.getErrorCode() == 0) {
                showToast(getString(R.string.network_error));
            } else {
                showToast(getString(R.string.java_not_network));
            }
        }
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        com.brivazo.tt.imservice.manager.IMLoginManager.instance().logOut();
        // Country and saved account are read before clearUserToken and written again after it, so
        // they persist across the logout; userAccount[0] and userAccount[1] are passed back in
        // that order.
        City country = JBHPreferenceUtil.getCountry(getActivity());
        String[] userAccount = JBHPreferenceUtil.getUserAccount(getActivity());
        JBHPreferenceUtil.clearUserToken(getActivity());
        JBHPreferenceUtil.saveUserAccount(getActivity(), userAccount[0], userAccount[1]);
        JBHPreferenceUtil.saveCountry(getActivity(), country.getCityId(), country.getCityName(), country.getProvinceId(), country.getCityName_EN());
        UserDao userDao = new UserDao(getActivity());
        // Every stored user row is deleted before going to the login page.
        userDao.deleteAll();
        toLoginPage();
    }

    /**
     * 退出到登录页面
     */
    public void toLoginPage() {
        Intent intent = new Intent();
        // The login screen is reached by this action string, not by a class, with CLEAR_TOP set;
        // if the host is a BaseActivity, finishAll is then called on it.
        intent.setAction("com.qualerex.dcyy.login");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.finishAll();
        }
    }


    /**
     * 提示文字信息
     */
    protected void showToast(String msg) {
        // Skipped when the fragment has no activity; otherwise shown with long duration.
        if (getActivity() != null)
            IMUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG);
    }


    /**
     * 返回到主界面
     */
    protected void toMain() {

    }

    /**
     * 返回上一页面
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        // Pending requests of mRequestService are cancelled together with the dialog when the view
        // goes away.
        mRequestService.cancelAllRequest();
    }

}
