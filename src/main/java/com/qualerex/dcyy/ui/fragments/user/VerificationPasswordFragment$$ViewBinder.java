/*
 * Binds five required views of VerificationPasswordFragment into its fields and adds debounced
 * click listeners: a tap on the image code runs imageCodeClick then sendPin, and the send button
 * runs send. unbind nulls the five fields.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class VerificationPasswordFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.user.VerificationPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_password, "field 'edidPassword'");
    target.edidPassword = finder.castView(view, R.id.edit_password, "field 'edidPassword'");
    view = finder.findRequiredView(source, R.id.layout_image_code, "field 'layout_image_code'");
    target.layout_image_code = finder.castView(view, R.id.layout_image_code, "field 'layout_image_code'");
    view = finder.findRequiredView(source, R.id.editText_image_code, "field 'edit_pin'");
    target.edit_pin = finder.castView(view, R.id.editText_image_code, "field 'edit_pin'");
    // The description names the field and both methods, so a missing view is reported against all
    // of them.
    view = finder.findRequiredView(source, R.id.image_code, "field 'image_code', method 'imageCodeClick', and method 'sendPin'");
    target.image_code = finder.castView(view, R.id.image_code, "field 'image_code'");
    // Both methods tied to image_code run from this one listener, in this order, with the clicked
    // view passed to sendPin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.imageCodeClick();
        target.sendPin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.but_send, "field 'but_send' and method 'send'");
    target.but_send = finder.castView(view, R.id.but_send, "field 'but_send'");
    // Debounced, so a click arriving right after a handled one is dropped; send also disables the
    // button itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.send();
      }
    });
  }

  /**
   * Only fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.edidPassword = null;
    target.layout_image_code = null;
    target.edit_pin = null;
    target.image_code = null;
    target.but_send = null;
  }
}
