/*
 * Looks up the recyclerview view in the source, casts it and stores it in the target's
 * mRecyclerview field; unbind sets the field back to null so the view is no longer held.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsTypeFragment$$ViewBinder<T extends MomentsTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes this lookup fail, and the quoted field name is used to describe that
    // failure.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerview = null;
  }
}
