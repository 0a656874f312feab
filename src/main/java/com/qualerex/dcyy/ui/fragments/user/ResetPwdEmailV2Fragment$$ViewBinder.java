/*
 * Connects the views of a ResetPwdEmailV2Fragment to its fields and click methods. bind looks up
 * each view id in the source through the Finder, casts the view to the field's type, stores it on
 * the target, and sends clicks on four of the views to the fragment's handlers. unbind later sets
 * the same twelve fields to null. bind must run before the fragment touches any of these fields.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class ResetPwdEmailV2Fragment$$ViewBinder<T extends ResetPwdEmailV2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the source, so every
    // id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title_input, "field 'title_input'");
    target.title_input = finder.castView(view, R.id.title_input, "field 'title_input'");
    view = finder.findRequiredView(source, R.id.editText_account, "field 'editText_account'");
    target.editText_account = finder.castView(view, R.id.editText_account, "field 'editText_account'");
    view = finder.findRequiredView(source, R.id.editText_pin, "field 'editText_pin'");
    target.editText_pin = finder.castView(view, R.id.editText_pin, "field 'editText_pin'");
    view = finder.findRequiredView(source, R.id.text_sendPin, "field 'text_sendPin' and method 'sendPin'");
    target.text_sendPin = finder.castView(view, R.id.text_sendPin, "field 'text_sendPin'");
    // DebouncingOnClickListener ignores taps that come in quick succession, so a fast double tap
    // on the send-code label does not run sendPin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_serviceagreement_click, "field 'tv_serviceagreement_click'");
    target.tv_serviceagreement_click = finder.castView(view, R.id.tv_serviceagreement_click, "field 'tv_serviceagreement_click'");
    view = finder.findRequiredView(source, R.id.tv_serviceagreement, "field 'tv_serviceagreement' and method 'doAgree'");
    target.tv_serviceagreement = finder.castView(view, R.id.tv_serviceagreement, "field 'tv_serviceagreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doAgree(p0);
      }
    });
    // The description names both the field and the handler, so an error message identifies which
    // binding failed.
    view = finder.findRequiredView(source, R.id.button_register, "field 'button_register' and method 'submitRegister'");
    target.button_register = finder.castView(view, R.id.button_register, "field 'button_register'");
    // Clicks on the submit view are routed, with the same debouncing, to submitRegister, which
    // starts code validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitRegister(p0);
      }
    });
    // Here the field and the handler method share the name button_mail.
    view = finder.findRequiredView(source, R.id.button_mail, "field 'button_mail' and method 'button_mail'");
    target.button_mail = finder.castView(view, R.id.button_mail, "field 'button_mail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.button_mail(p0);
      }
    });
    // The two clear icons and the two labels below are bound as fields only; the fragment sets
    // their listeners and colours itself.
    view = finder.findRequiredView(source, R.id.iv_delete_account, "field 'iv_delete_account'");
    target.iv_delete_account = finder.castView(view, R.id.iv_delete_account, "field 'iv_delete_account'");
    view = finder.findRequiredView(source, R.id.iv_delete_pin, "field 'iv_delete_pin'");
    target.iv_delete_pin = finder.castView(view, R.id.iv_delete_pin, "field 'iv_delete_pin'");
    view = finder.findRequiredView(source, R.id.tv_pin, "field 'tv_pin'");
    target.tv_pin = finder.castView(view, R.id.tv_pin, "field 'tv_pin'");
    view = finder.findRequiredView(source, R.id.text_emial, "field 'text_emial'");
    target.text_emial = finder.castView(view, R.id.text_emial, "field 'text_emial'");
  }

  /**
   * Only the fields set in bind are cleared, and any read of them after this returns null. The
   * click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.title_input = null;
    target.editText_account = null;
    target.editText_pin = null;
    target.text_sendPin = null;
    target.tv_serviceagreement_click = null;
    target.tv_serviceagreement = null;
    target.button_register = null;
    target.button_mail = null;
    target.iv_delete_account = null;
    target.iv_delete_pin = null;
    target.tv_pin = null;
    target.text_emial = null;
  }
}
