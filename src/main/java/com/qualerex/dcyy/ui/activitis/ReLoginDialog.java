/*
 * A process-wide login-expired prompt: one static instance holds a non-cancelable AlertDialog
 * whose only button dismisses it, logs out and clears the instance. Logout keeps the saved country
 * and account, clears the token, deletes stored users and opens the login screen through an
 * implicit action. It also finishes all activities when the context is a BaseActivity. show
 * rebuilds the dialog for the caller's context and does nothing while one is already showing.
 */
package com.qualerex.dcyy.ui.activitis;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.library.R;

public class ReLoginDialog {
    private String msg = "";
    private Context context;
    private boolean showing;
    AlertDialog mDialog;

    /**
     * Not synchronized. Cleared only by the positive button, so every getInstance call reuses it
     * until then.
     */
    private static ReLoginDialog sInstance = null;

    /**
     * The first call's context and message are kept. Later calls return the same instance and
     * ignore their message, until the user logs out from the dialog.
     */
    public static ReLoginDialog getInstance(Context context, String message) {
        if (sInstance == null) {
            sInstance = new ReLoginDialog(context, message);
            return sInstance;
        }
        return sInstance;
    }

    /**
     * Builds the dialog at once. A null context leaves mDialog null until show supplies a context.
     */
    public ReLoginDialog(Context context, String message) {
        this.context = context;
        msg = message;
        init();
    }

    public void init() {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setTitle(" ");
            builder.setPositiveButton(context.getResources().getString(R.string.reLoginDialog_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing sInstance after logout lets the next getInstance build a
                            // new dialog with its own message.
                            dialog.dismiss();
                            exitLogin();
                            sInstance = null;
                        }
                    });
            // Back and outside touches cannot close it; the button is the only way out.
            builder.setCancelable(false);
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 退出登陆
     */
    public void exitLogin() {
        com.brivazo.tt.imservice.manager.IMLoginManager.instance().logOut();
        City country = JBHPreferenceUtil.getCountry(context);
        String[] userAccount = JBHPreferenceUtil.getUserAccount(context);
        JBHPreferenceUtil.clearUserToken(context);
        JBHPreferenceUtil.saveUserAccount(context, userAccount[0], userAccount[1]);
        JBHPreferenceUtil.saveCountry(context, country.getCityId(), country.getCityName(), country.getProvinceId(),
                country.getCityName_EN());
        UserDao userDao = new UserDao(context);
        userDao.deleteAll();

        toLoginPage();
    }

    public void toLoginPage() {
        Intent i = new Intent();
        i.setAction("com.qualerex.dcyy.login");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // When context is a BaseActivity, its finishAll closes it along with the other registered
        // activities.
        context.startActivity(i);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).finishAll();
        }
    }

    /**
     * The given context replaces the stored one and the dialog is rebuilt on it, so logout uses
     * the latest context. While a dialog is up the call does nothing, so repeated calls never
     * stack dialogs.
     */
    public void show(Context context) {
        this.context = context;
        if (!isShowing()) {
            init();
            if (mDialog != null) {
                mDialog.show();
            }
        }
    }

    /**
     * False before any dialog has been built.
     */
    public boolean isShowing() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

}
