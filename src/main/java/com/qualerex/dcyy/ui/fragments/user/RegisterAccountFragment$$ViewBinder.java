/*
 * Binds RegisterAccountFragment's account field and its two country labels by id, and sends
 * debounced clicks on the country row to countrySelect. Each view is required, so a layout missing
 * one of these ids fails during binding. unbind nulls the three fields and leaves the click
 * listener in place.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class RegisterAccountFragment$$ViewBinder<T extends RegisterAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_account, "field 'mAccountEdit'");
    target.mAccountEdit = finder.castView(view, R.id.editText_account, "field 'mAccountEdit'");
    view = finder.findRequiredView(source, R.id.country_name, "field 'countryName'");
    target.countryName = finder.castView(view, R.id.country_name, "field 'countryName'");
    view = finder.findRequiredView(source, R.id.country_code, "field 'countryCode'");
    target.countryCode = finder.castView(view, R.id.country_code, "field 'countryCode'");
    // The row is only looked up to attach its click listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.country_layout, "method 'countrySelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.countrySelect();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAccountEdit = null;
    target.countryName = null;
    target.countryCode = null;
  }
}
