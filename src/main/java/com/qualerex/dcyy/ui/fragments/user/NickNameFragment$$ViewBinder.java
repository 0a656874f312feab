/*
 * Binds the editText_name and iv_delete views found in the given source to the fragment's
 * mNameEdit and mIvdelete fields. unbind sets both fields to null, so the fragment keeps no
 * reference to a destroyed view.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class NickNameFragment$$ViewBinder<T extends NickNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_name, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.editText_name, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvdelete'");
    target.mIvdelete = finder.castView(view, R.id.iv_delete, "field 'mIvdelete'");
  }

  @Override public void unbind(T target) {
    target.mNameEdit = null;
    target.mIvdelete = null;
  }
}
