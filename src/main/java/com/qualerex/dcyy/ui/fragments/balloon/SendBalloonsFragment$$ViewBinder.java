/*
 * Finds the view with id pull_to_refresh_send_balloon, casts it to PullToRefreshRecyclerView and
 * stores it in the fragment. Unbind clears the field, and the loadData callbacks test it before
 * touching the view.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;

public class SendBalloonsFragment$$ViewBinder<T extends SendBalloonsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_send_balloon, "field 'pull_to_refresh_send_balloon'");
    target.pull_to_refresh_send_balloon = finder.castView(view, R.id.pull_to_refresh_send_balloon, "field 'pull_to_refresh_send_balloon'");
  }

  @Override public void unbind(T target) {
    target.pull_to_refresh_send_balloon = null;
  }
}
