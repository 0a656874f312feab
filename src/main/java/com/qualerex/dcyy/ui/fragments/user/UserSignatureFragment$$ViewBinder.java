/*
 * Binds the view with id editText_name into UserSignatureFragment.mEditText, failing if the view
 * is missing, and clears the field on unbind.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class UserSignatureFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.user.UserSignatureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_name, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText_name, "field 'mEditText'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
  }
}
