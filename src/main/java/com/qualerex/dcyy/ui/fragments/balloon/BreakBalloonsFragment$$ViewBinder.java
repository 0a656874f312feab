/*
 * Looks up the PullToRefreshRecyclerView with id balloon_list in the inflated layout, stores it in
 * balloonList, and sets that field back to null on unbind.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;

public class BreakBalloonsFragment$$ViewBinder<T extends BreakBalloonsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balloon_list, "field 'balloonList'");
    target.balloonList = finder.castView(view, R.id.balloon_list, "field 'balloonList'");
  }

  @Override public void unbind(T target) {
    target.balloonList = null;
  }
}
