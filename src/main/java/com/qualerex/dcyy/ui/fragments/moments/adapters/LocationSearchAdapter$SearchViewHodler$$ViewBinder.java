/*
 * Binds the three views of a location search row into the holder's fields and clears them again.
 * bind looks up each id with findRequiredView, so a layout that lacks any of them fails at bind
 * time, and castView assigns each view to the field's declared type.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class LocationSearchAdapter$SearchViewHodler$$ViewBinder<T extends LocationSearchAdapter.SearchViewHodler> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
  }

  @Override
  public void unbind(T target) {
    target.checkBox = null;
    target.titleView = null;
    target.detailView = null;
  }
}
