/*
 * Connects MomentsPrivacyFragment to its layout: bind finds the recyclerview view through the
 * finder and casts it into mRecyclerview, and unbind sets that field back to null.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsPrivacyFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.moments.MomentsPrivacyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerview = null;
  }
}
