/*
 * Binding helper that ButterKnife looks up for the grid's ItemHolder. bind finds the required
 * imageView by id in the source, casts it to SimpleDraweeView and stores it on the holder, and
 * unbind sets that field back to null.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class MomentsLikeGridAdapter$ItemHolder$$ViewBinder<T extends MomentsLikeGridAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (SimpleDraweeView) finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
