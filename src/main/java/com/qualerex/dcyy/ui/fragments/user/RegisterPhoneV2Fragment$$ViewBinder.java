/*
 * Connects a RegisterPhoneV2Fragment to its inflated layout. bind looks up fifteen views by
 * resource id inside source, casts each one to the type of its matching field and stores it on the
 * target, then hooks five of them to the fragment's click handlers. unbind clears the same fifteen
 * fields so the fragment no longer holds those views. The fragment calls bind after inflating and
 * unbind from onDestroyView, so the fields are non-null only between those two calls.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

/**
 * T may be the fragment or a subclass; the target's fields and handlers are package-private, which
 * these direct assignments and calls rely on.
 */
public class RegisterPhoneV2Fragment$$ViewBinder<T extends RegisterPhoneV2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup. Each lookup is required, so a layout lacking
    // any of these ids makes bind fail with the quoted description rather than leave a field null.
    View view;
    view = finder.findRequiredView(source, R.id.title_input, "field 'title_input'");
    target.title_input = finder.castView(view, R.id.title_input, "field 'title_input'");
    view = finder.findRequiredView(source, R.id.country_name, "field 'country_name'");
    target.country_name = finder.castView(view, R.id.country_name, "field 'country_name'");
    view = finder.findRequiredView(source, R.id.image_select_country, "field 'image_select_country'");
    target.image_select_country = finder.castView(view, R.id.image_select_country, "field 'image_select_country'");
    view = finder.findRequiredView(source, R.id.country_code, "field 'country_code'");
    target.country_code = finder.castView(view, R.id.country_code, "field 'country_code'");
    view = finder.findRequiredView(source, R.id.editText_account, "field 'editText_account'");
    target.editText_account = finder.castView(view, R.id.editText_account, "field 'editText_account'");
    view = finder.findRequiredView(source, R.id.editText_pin, "field 'editText_pin'");
    target.editText_pin = finder.castView(view, R.id.editText_pin, "field 'editText_pin'");
    // The description names both the field and the click method, so a missing view reports both of
    // its uses.
    view = finder.findRequiredView(source, R.id.text_sendPin, "field 'text_sendPin' and method 'sendPin'");
    target.text_sendPin = finder.castView(view, R.id.text_sendPin, "field 'text_sendPin'");
    // Clicks go through the debouncing listener, which drops rapid repeat clicks, so a quick
    // double tap gives a single call to sendPin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_mail, "field 'button_mail' and method 'doEmailRegister'");
    target.button_mail = finder.castView(view, R.id.button_mail, "field 'button_mail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEmailRegister(p0);
      }
    });
    // This view is bound as a field only; the agreement click handler is attached to
    // tv_serviceagreement below.
    view = finder.findRequiredView(source, R.id.tv_serviceagreement_click, "field 'tv_serviceagreement_click'");
    target.tv_serviceagreement_click = finder.castView(view, R.id.tv_serviceagreement_click, "field 'tv_serviceagreement_click'");
    view = finder.findRequiredView(source, R.id.tv_serviceagreement, "field 'tv_serviceagreement' and method 'doAgree'");
    target.tv_serviceagreement = finder.castView(view, R.id.tv_serviceagreement, "field 'tv_serviceagreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAgree(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_country, "field 'layout_country' and method 'selectCountry'");
    target.layout_country = finder.castView(view, R.id.layout_country, "field 'layout_country'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_register, "field 'button_register' and method 'submitRegister'");
    target.button_register = finder.castView(view, R.id.button_register, "field 'button_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitRegister(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete_account, "field 'iv_delete_account'");
    target.iv_delete_account = finder.castView(view, R.id.iv_delete_account, "field 'iv_delete_account'");
    view = finder.findRequiredView(source, R.id.iv_delete_pin, "field 'iv_delete_pin'");
    target.iv_delete_pin = finder.castView(view, R.id.iv_delete_pin, "field 'iv_delete_pin'");
    view = finder.findRequiredView(source, R.id.tv_pin, "field 'tv_pin'");
    target.tv_pin = finder.castView(view, R.id.tv_pin, "field 'tv_pin'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.title_input = null;
    target.country_name = null;
    target.image_select_country = null;
    target.country_code = null;
    target.editText_account = null;
    target.editText_pin = null;
    target.text_sendPin = null;
    target.button_mail = null;
    target.tv_serviceagreement_click = null;
    target.tv_serviceagreement = null;
    target.layout_country = null;
    target.button_register = null;
    target.iv_delete_account = null;
    target.iv_delete_pin = null;
    target.tv_pin = null;
  }
}
