/*
 * Implements ButterKnife's view binder for FriendGroupFragment. bind finds the list and progress
 * bar by id in the source view, fails with the quoted field name if either is missing, and casts
 * each into the target's field. unbind sets both fields to null so the fragment keeps no
 * references to a discarded view.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;

public class FriendGroupFragment$$ViewBinder<T extends FriendGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragmentGroupList, "field 'fragmentGroupList'");
    target.fragmentGroupList = finder.castView(view, R.id.fragmentGroupList, "field 'fragmentGroupList'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progress_bar, "field 'progressbar'");
  }

  @Override public void unbind(T target) {
    target.fragmentGroupList = null;
    target.progressbar = null;
  }
}
