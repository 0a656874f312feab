/*
 * ButterKnife binder for the message row holder. bind looks up seven required views by id in the
 * source, casts each one to the type of the matching holder field and assigns it. unbind sets the
 * same seven fields back to null. The field names here must match the @Bind fields declared on
 * MsgItemHolder.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class MomentsMsgAdapter$MsgItemHolder$$ViewBinder<T extends MomentsMsgAdapter.MsgItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the inflated layout, so item_moments_msg
    // must contain every id bound below.
    view = (View) finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = (SimpleDraweeView) finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = (View) finder.findRequiredView(source, R.id.name_textview, "field 'nameTextview'");
    target.nameTextview = (TextView) finder.castView(view, R.id.name_textview, "field 'nameTextview'");
    view = (View) finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = (TextView) finder.castView(view, R.id.content_view, "field 'contentView'");
    view = (View) finder.findRequiredView(source, R.id.like_view, "field 'likeView'");
    target.likeView = (ImageView) finder.castView(view, R.id.like_view, "field 'likeView'");
    view = (View) finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
    target.textTime = (TextView) finder.castView(view, R.id.text_time, "field 'textTime'");
    view = (View) finder.findRequiredView(source, R.id.iamge_view, "field 'iamgeView'");
    target.iamgeView = (SimpleDraweeView) finder.castView(view, R.id.iamge_view, "field 'iamgeView'");
    view = (View) finder.findRequiredView(source, R.id.round_dot, "field 'roundDot'");
    target.roundDot = (ImageView) finder.castView(view, R.id.round_dot, "field 'roundDot'");
  }

  /**
   * Clearing all seven fields lets the holder drop its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.imageAvatar = null;
    target.nameTextview = null;
    target.contentView = null;
    target.likeView = null;
    target.textTime = null;
    target.iamgeView = null;
    target.roundDot = null;
  }
}
