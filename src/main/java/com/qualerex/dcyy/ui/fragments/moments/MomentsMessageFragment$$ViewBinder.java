/*
 * Connects MomentsMessageFragment to its layout: bind looks up the recyclerview and swipe views
 * through the finder and casts each into its matching field on the target, and unbind sets both
 * fields back to null so the fragment stops holding the views.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsMessageFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.moments.MomentsMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerview = null;
    target.swipe = null;
  }
}
