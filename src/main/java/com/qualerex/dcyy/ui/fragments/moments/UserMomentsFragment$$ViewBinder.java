/*
 * Looks up the recycler view and swipe layout by id in the inflated source, casts each into the
 * matching field of the target fragment, and clears both fields again on unbind.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class UserMomentsFragment$$ViewBinder<T extends UserMomentsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails when an id is absent, so the layout must contain both
   * views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe, "field 'mSwipeLayout'");
  }

  /**
   * Runs from ButterKnife.unbind, leaving the fields null for late callbacks to test.
   */
  @Override public void unbind(T target) {
    target.mRecyclerview = null;
    target.mSwipeLayout = null;
  }
}
