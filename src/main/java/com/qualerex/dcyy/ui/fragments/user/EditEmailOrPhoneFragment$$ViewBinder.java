/*
 * Wires EditEmailOrPhoneFragment's view fields and click handlers to the views of its inflated
 * layout, and clears them again. bind looks up each required view by id, casts it to the field's
 * declared type and stores it on the target. For the country row, the send-code text and the
 * submit button, it also installs a click listener that calls the matching fragment method. unbind
 * nulls the same eleven fields, and the fragment's asynchronous callbacks check for that null to
 * tell that its view is gone.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class EditEmailOrPhoneFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.user.EditEmailOrPhoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description such as "field 'textView'". findRequiredView throws with that
   * text when the id is missing from the source, so a layout lacking any of these ids fails here
   * at bind time instead of later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    // The country row is looked up once but used twice: its view goes into countryLayout and also
    // gets a listener. That is why the description names both the field and the method 'click'.
    view = finder.findRequiredView(source, R.id.country_layout, "field 'countryLayout' and method 'click'");
    target.countryLayout = finder.castView(view, R.id.country_layout, "field 'countryLayout'");
    // DebouncingOnClickListener drops further clicks until a re-enable it posts to the main thread
    // has run, so a quick double tap normally calls click only once; the same holds for the two
    // listeners below.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.text_code, "field 'textCode'");
    target.textCode = finder.castView(view, R.id.text_code, "field 'textCode'");
    view = finder.findRequiredView(source, R.id.country_name, "field 'countryName'");
    target.countryName = finder.castView(view, R.id.country_name, "field 'countryName'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = finder.castView(view, R.id.edit_email, "field 'editEmail'");
    view = finder.findRequiredView(source, R.id.code_edit, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.code_edit, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendClick'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.but_send, "field 'butSend' and method 'send'");
    target.butSend = finder.castView(view, R.id.but_send, "field 'butSend'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
    view = finder.findRequiredView(source, R.id.text_email, "field 'textEmial'");
    target.textEmial = finder.castView(view, R.id.text_email, "field 'textEmial'");
    // The view with id view is stored as a plain View with no cast, because the field is declared
    // as View; the fragment only toggles its visibility.
    view = finder.findRequiredView(source, R.id.view, "field 'xian'");
    target.xian = view;
  }

  /**
   * ButterKnife.unbind(this) in the fragment's onDestroyView reaches this method; it nulls every
   * field that bind assigned, which is what the fragment's null checks on sendCode rely on.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.countryLayout = null;
    target.textCode = null;
    target.countryName = null;
    target.editPhone = null;
    target.editEmail = null;
    target.codeEdit = null;
    target.sendCode = null;
    target.butSend = null;
    target.textEmial = null;
    target.xian = null;
  }
}
