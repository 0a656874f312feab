/*
 * Wires LoginFragment's layout to its fields and click handlers. bind finds four views by id in
 * the inflated source and casts each into the matching field. It then attaches a debounced click
 * listener to six buttons, each calling one method on the target. Every lookup uses
 * findRequiredView, so a layout missing any of these ids fails during binding rather than later on
 * a null field. unbind clears only the four view fields and leaves the click listeners on the
 * buttons.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the member in the failure message when the id is absent;
    // castView then converts the view to the field's declared type, EditText or TextInputLayout.
    view = finder.findRequiredView(source, R.id.editText_account, "field 'mAccountEdit'");
    target.mAccountEdit = finder.castView(view, R.id.editText_account, "field 'mAccountEdit'");
    view = finder.findRequiredView(source, R.id.input_account, "field 'mAcocuntInput'");
    target.mAcocuntInput = finder.castView(view, R.id.input_account, "field 'mAcocuntInput'");
    view = finder.findRequiredView(source, R.id.editText_pwd, "field 'mPwdEdit'");
    target.mPwdEdit = finder.castView(view, R.id.editText_pwd, "field 'mPwdEdit'");
    view = finder.findRequiredView(source, R.id.input_pwd, "field 'mPwdInput'");
    target.mPwdInput = finder.castView(view, R.id.input_pwd, "field 'mPwdInput'");
    view = finder.findRequiredView(source, R.id.button_experience, "method 'experience'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // handling the previous one, so a quick double tap calls experience once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.experience();
      }
    });
    view = finder.findRequiredView(source, R.id.button_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.button_res, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.button_login_qq, "method 'loginQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.button_login_wx, "method 'loginWX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginWX();
      }
    });
    view = finder.findRequiredView(source, R.id.button_login_sina, "method 'loginSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginSina();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAccountEdit = null;
    target.mAcocuntInput = null;
    target.mPwdEdit = null;
    target.mPwdInput = null;
  }
}
