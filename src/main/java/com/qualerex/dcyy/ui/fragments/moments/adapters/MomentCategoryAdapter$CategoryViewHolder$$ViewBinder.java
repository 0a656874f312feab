/*
 * Binds the label view of a category row into the holder's categoryName field, failing at bind
 * time if the layout lacks it; unbind clears the field again.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MomentCategoryAdapter$CategoryViewHolder$$ViewBinder<T extends MomentCategoryAdapter.CategoryViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_name, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.category_name, "field 'categoryName'");
  }

  @Override
  public void unbind(T target) {
    target.categoryName = null;
  }
}
