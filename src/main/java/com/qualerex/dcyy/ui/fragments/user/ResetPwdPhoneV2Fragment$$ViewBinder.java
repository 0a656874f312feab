/*
 * Connects the reset-password fragment's fields and click handlers to the views of its inflated
 * layout. bind looks up each id in source through the ButterKnife Finder and casts the view into
 * the matching field on target. For five of the views it also attaches a debouncing click listener
 * that forwards the click to a method on target. unbind nulls the same fields, so it belongs after
 * the view is torn down, and the fields are only usable between the two calls.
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

public class ResetPwdPhoneV2Fragment$$ViewBinder<T extends ResetPwdPhoneV2Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from source, and the description string names
   * the field (and method, if any) in that error, so a renamed layout id fails at bind time rather
   * than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // A view bound to both a field and a method is looked up once: the same view is cast into the
    // field and then given the listener, so both refer to one widget.
    view = finder.findRequiredView(source, R.id.text_sendPin, "field 'text_sendPin' and method 'sendPin'");
    target.text_sendPin = finder.castView(view, R.id.text_sendPin, "field 'text_sendPin'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs sendPin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_mail, "field 'button_mail' and method 'doEmailRegister'");
    target.button_mail = finder.castView(view, R.id.button_mail, "field 'button_mail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doEmailRegister(p0);
      }
    });
    // tv_serviceagreement_click is bound as a field only and gets no listener; the agreement click
    // is wired to tv_serviceagreement below.
    view = finder.findRequiredView(source, R.id.tv_serviceagreement_click, "field 'tv_serviceagreement_click'");
    target.tv_serviceagreement_click = finder.castView(view, R.id.tv_serviceagreement_click, "field 'tv_serviceagreement_click'");
    view = finder.findRequiredView(source, R.id.tv_serviceagreement, "field 'tv_serviceagreement' and method 'doAgree'");
    target.tv_serviceagreement = finder.castView(view, R.id.tv_serviceagreement, "field 'tv_serviceagreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doAgree(p0);
      }
    });
    // The whole country row, not just its arrow image, is clickable and opens the country picker
    // through selectCountry.
    view = finder.findRequiredView(source, R.id.layout_country, "field 'layout_country' and method 'selectCountry'");
    target.layout_country = finder.castView(view, R.id.layout_country, "field 'layout_country'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_register, "field 'button_register' and method 'submitRegister'");
    target.button_register = finder.castView(view, R.id.button_register, "field 'button_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
   * Only the field references are cleared; the click listeners stay on the views and are released
   * together with the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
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
