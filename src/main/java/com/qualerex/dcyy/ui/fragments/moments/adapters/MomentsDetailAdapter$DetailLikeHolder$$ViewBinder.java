/*
 * Binds the single RecyclerView of MomentsDetailAdapter.DetailLikeHolder in bind and nulls it in
 * unbind. The holder's constructor configures that RecyclerView right after ButterKnife.bind, so
 * this lookup must succeed first.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsDetailAdapter$DetailLikeHolder$$ViewBinder<T extends MomentsDetailAdapter.DetailLikeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the like row layout lacks R.id.recyclerview, this fails with the quoted description.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
  }
}
