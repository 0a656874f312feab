/*
 * Connects the fragment's RecyclerView field to its layout view through the ButterKnife finder.
 * bind looks up the view with id recyclerview, casts it and stores it; unbind clears that field
 * again.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class LocationSelectFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.moments.LocationSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    // findRequiredView is given the field description so its failure message can name the field.
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference lets the view tree be released after the fragment's view is
    // destroyed.
    target.mRecyclerview = null;
  }
}
