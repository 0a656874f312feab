/*
 * Copies the grid RecyclerView out of the header holder's inflated layout into its recyclerview
 * field when ButterKnife binds, and nulls that field on unbind.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentsSendAdapter$HeaderViewHolder$$ViewBinder<T extends MomentsSendAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout lacking this id makes findRequiredView throw instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
  }
}
