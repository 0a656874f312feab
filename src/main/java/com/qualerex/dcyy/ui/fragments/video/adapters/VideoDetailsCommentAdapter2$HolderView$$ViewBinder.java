/*
 * Wires the four child views of a comment row into VideoDetailsCommentAdapter2.HolderView for
 * ButterKnife, which finds this class by its name when HolderView's constructor calls
 * ButterKnife.bind. bind looks up each id in the row view and assigns the cast view to the
 * matching field; unbind sets those same four fields back to null.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.brivazo.tt.ui.widget.IMBaseImageView;

public class VideoDetailsCommentAdapter2$HolderView$$ViewBinder<T extends VideoDetailsCommentAdapter2.HolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent from the row layout, so
    // the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.video_avatar, "field 'video_avatar'");
    target.video_avatar = finder.castView(view, R.id.video_avatar, "field 'video_avatar'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tv_user'");
    target.tv_user = finder.castView(view, R.id.tv_user, "field 'tv_user'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.video_avatar = null;
    target.tv_user = null;
    target.tv_comment = null;
    target.tv_time = null;
  }
}
