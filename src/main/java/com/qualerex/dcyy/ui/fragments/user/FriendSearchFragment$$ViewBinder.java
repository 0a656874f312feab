/*
 * Binds the fragment's recycler view: bind finds the required view with id recyclerview in the
 * source, casts it and stores it in mRecyclerview, and unbind sets that field back to null.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class FriendSearchFragment$$ViewBinder<T extends FriendSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerview = null;
  }
}
