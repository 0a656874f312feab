/*
 * Connects an OptionalInformationAdapter.InfoItemHolder to its row. bind finds each required view
 * by id and stores it, cast to the field's type, in title, detail and v. unbind sets those fields
 * back to null.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class OptionalInformationAdapter$InfoItemHolder$$ViewBinder<T extends OptionalInformationAdapter.InfoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    // v is kept as a plain View, so no cast is applied.
    view = (View) finder.findRequiredView(source, R.id.view, "field 'v'");
    target.v = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.detail = null;
    target.v = null;
  }
}
