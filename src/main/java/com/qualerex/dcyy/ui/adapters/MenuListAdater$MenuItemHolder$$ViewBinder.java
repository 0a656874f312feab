/*
 * Fills the three view fields of a MenuItemHolder from its item view and sets them back to null on
 * unbind. findRequiredView fails with the quoted field description if an id is absent from the
 * layout.
 */
package com.qualerex.dcyy.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class MenuListAdater$MenuItemHolder$$ViewBinder<T extends MenuListAdater.MenuItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    // dividerView is declared as a plain View, so it is assigned without a cast.
    target.dividerView = view;
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.titleTextView = null;
    target.dividerView = null;
  }
}
