/*
 * Connects the login screen's layout views to the fragment's fields and click handlers, then
 * releases those fields when the view goes away. ButterKnife calls bind with a Finder and the
 * inflated view as source. Each view is looked up by id, cast to its field's type and stored on
 * the target. Five of them also get a debounced click listener that forwards to a fragment method.
 * unbind nulls the same sixteen fields, so the fragment keeps no references to views after its
 * view is destroyed.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

/**
 * The binder is generic over the fragment type, so it also serves subclasses of
 * LoginPhoneV2Fragment. It assigns fields directly, so those fields must not be private in the
 * fragment.
 */
public class LoginPhoneV2Fragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.user.LoginPhoneV2Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are bound one by one in this order. findRequiredView fails with the quoted description
   * when an id is absent from the source view, so every id used here must exist in the inflated
   * layout or binding stops at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_name, "field 'country_name'");
    target.country_name = finder.castView(view, R.id.country_name, "field 'country_name'");
    view = finder.findRequiredView(source, R.id.country_code, "field 'country_code'");
    target.country_code = finder.castView(view, R.id.country_code, "field 'country_code'");
    view = finder.findRequiredView(source, R.id.editText_account, "field 'editText_account'");
    target.editText_account = finder.castView(view, R.id.editText_account, "field 'editText_account'");
    view = finder.findRequiredView(source, R.id.tv_pwd, "field 'tv_pwd'");
    target.tv_pwd = finder.castView(view, R.id.tv_pwd, "field 'tv_pwd'");
    view = finder.findRequiredView(source, R.id.editText_pwd, "field 'editText_pwd'");
    target.editText_pwd = finder.castView(view, R.id.editText_pwd, "field 'editText_pwd'");
    // The same View is stored in the field and given the click listener, so the field and its
    // handler always refer to one widget.
    view = finder.findRequiredView(source, R.id.button_mail, "field 'button_mail' and method 'doEmailLogin'");
    target.button_mail = finder.castView(view, R.id.button_mail, "field 'button_mail'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handed off,
    // so a quick double tap does not run doEmailLogin twice. The other four listeners work the
    // same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doEmailLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_country, "field 'layout_country' and method 'selectCountry'");
    target.layout_country = finder.castView(view, R.id.layout_country, "field 'layout_country'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_login, "field 'button_login' and method 'submitRegister'");
    target.button_login = finder.castView(view, R.id.button_login, "field 'button_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitRegister(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_problem, "field 'button_problem' and method 'forgetPassword'");
    target.button_problem = finder.castView(view, R.id.button_problem, "field 'button_problem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pin, "field 'tv_pin'");
    target.tv_pin = finder.castView(view, R.id.tv_pin, "field 'tv_pin'");
    // The layout id editText_image_code is stored in the field named edit_pin. Renaming either
    // side must keep this pairing.
    view = finder.findRequiredView(source, R.id.editText_image_code, "field 'edit_pin'");
    target.edit_pin = finder.castView(view, R.id.editText_image_code, "field 'edit_pin'");
    view = finder.findRequiredView(source, R.id.image_code, "field 'image_code' and method 'sendPin'");
    target.image_code = finder.castView(view, R.id.image_code, "field 'image_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_image_code, "field 'layout_image_code'");
    target.layout_image_code = finder.castView(view, R.id.layout_image_code, "field 'layout_image_code'");
    view = finder.findRequiredView(source, R.id.iv_delete_account, "field 'iv_delete_account'");
    target.iv_delete_account = finder.castView(view, R.id.iv_delete_account, "field 'iv_delete_account'");
    view = finder.findRequiredView(source, R.id.iv_delete_pwd, "field 'iv_delete_pwd'");
    target.iv_delete_pwd = finder.castView(view, R.id.iv_delete_pwd, "field 'iv_delete_pwd'");
    view = finder.findRequiredView(source, R.id.iv_delete_pin, "field 'iv_delete_pin'");
    target.iv_delete_pin = finder.castView(view, R.id.iv_delete_pin, "field 'iv_delete_pin'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.country_name = null;
    target.country_code = null;
    target.editText_account = null;
    target.tv_pwd = null;
    target.editText_pwd = null;
    target.button_mail = null;
    target.layout_country = null;
    target.button_login = null;
    target.button_problem = null;
    target.tv_pin = null;
    target.edit_pin = null;
    target.image_code = null;
    target.layout_image_code = null;
    target.iv_delete_account = null;
    target.iv_delete_pwd = null;
    target.iv_delete_pin = null;
  }
}
