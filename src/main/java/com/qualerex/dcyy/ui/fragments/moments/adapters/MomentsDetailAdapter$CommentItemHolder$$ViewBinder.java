/*
 * Binds the comment row's views for MomentsDetailAdapter.CommentItemHolder. bind finds five views
 * by resource id inside the row and stores them in the holder's fields, and unbind nulls the same
 * fields so the holder stops referencing them. The ButterKnife.bind call in the holder's
 * constructor reaches this binder.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class MomentsDetailAdapter$CommentItemHolder$$ViewBinder<T extends MomentsDetailAdapter.CommentItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is absent from the
   * row. castView fails the same way if the found view is not the field's type, so a layout
   * mismatch surfaces when the holder is created.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.image_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.image_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.text_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.text_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.text_content, "field 'contentView'");
  }

  /**
   * Clears exactly the five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.avatarView = null;
    target.titleView = null;
    target.timeView = null;
    target.contentView = null;
  }
}
