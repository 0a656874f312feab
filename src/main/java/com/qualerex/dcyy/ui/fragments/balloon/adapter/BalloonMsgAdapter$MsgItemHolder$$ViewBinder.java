/*
 * Connects the eight view fields of a message-list row holder to the views in its inflated row,
 * and disconnects them again. bind looks up each id in the source view, casts the result to the
 * field's declared type and assigns it, and unbind clears the same fields. bind has to run before
 * the holder reads any of these fields.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class BalloonMsgAdapter$MsgItemHolder$$ViewBinder<T extends BalloonMsgAdapter.MsgItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the finder, and findRequiredView fails when the id is absent. The
   * quoted field description is what the resulting error names, so a layout missing any of these
   * ids fails at bind time rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.name_textview, "field 'nameTextview'");
    target.nameTextview = finder.castView(view, R.id.name_textview, "field 'nameTextview'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.like_view, "field 'likeView'");
    target.likeView = finder.castView(view, R.id.like_view, "field 'likeView'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
    target.textTime = finder.castView(view, R.id.text_time, "field 'textTime'");
    view = finder.findRequiredView(source, R.id.iamge_view, "field 'iamgeView'");
    target.iamgeView = finder.castView(view, R.id.iamge_view, "field 'iamgeView'");
    view = finder.findRequiredView(source, R.id.round_dot, "field 'roundDot'");
    target.roundDot = finder.castView(view, R.id.round_dot, "field 'roundDot'");
    view = finder.findRequiredView(source, R.id.txt_balloon_content, "field 'txt_balloon_content'");
    target.txt_balloon_content = finder.castView(view, R.id.txt_balloon_content, "field 'txt_balloon_content'");
  }

  @Override public void unbind(T target) {
    target.imageAvatar = null;
    target.nameTextview = null;
    target.contentView = null;
    target.likeView = null;
    target.textTime = null;
    target.iamgeView = null;
    target.roundDot = null;
    target.txt_balloon_content = null;
  }
}
