/*
 * Fills the ten view fields of a video row holder from its inflated row layout, one id at a time,
 * and clears them again on unbind. Each lookup uses findRequiredView, which throws if the id is
 * missing, and castView, which throws if the found view is not the field's type; the quoted text
 * names the field in that error. No listeners are attached here, because the holder registers its
 * own row click listener in its constructor.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;

public class VideoMapAdapter$VideoItemHolder$$ViewBinder<T extends VideoMapAdapter.VideoItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup, and each cast result is stored before the next
   * lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_image, "field 'videoImage'");
    target.videoImage = finder.castView(view, R.id.video_image, "field 'videoImage'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.browser_num_view, "field 'browserNumView'");
    target.browserNumView = finder.castView(view, R.id.browser_num_view, "field 'browserNumView'");
    view = finder.findRequiredView(source, R.id.favorite_num_view, "field 'favoriteNumView'");
    target.favoriteNumView = finder.castView(view, R.id.favorite_num_view, "field 'favoriteNumView'");
    view = finder.findRequiredView(source, R.id.comment_num_view, "field 'commentNumView'");
    target.commentNumView = finder.castView(view, R.id.comment_num_view, "field 'commentNumView'");
    view = finder.findRequiredView(source, R.id.share_num_view, "field 'shareNumView'");
    target.shareNumView = finder.castView(view, R.id.share_num_view, "field 'shareNumView'");
    view = finder.findRequiredView(source, R.id.video_duration_view, "field 'videoDurationView'");
    target.videoDurationView = finder.castView(view, R.id.video_duration_view, "field 'videoDurationView'");
    view = finder.findRequiredView(source, R.id.play_time_view, "field 'playTimeView'");
    target.playTimeView = finder.castView(view, R.id.play_time_view, "field 'playTimeView'");
  }

  /**
   * Nulls exactly the fields that bind sets, so after unbind the holder keeps no references into
   * the layout.
   */
  @Override public void unbind(T target) {
    target.videoImage = null;
    target.checkBox = null;
    target.titleView = null;
    target.contentView = null;
    target.browserNumView = null;
    target.favoriteNumView = null;
    target.commentNumView = null;
    target.shareNumView = null;
    target.videoDurationView = null;
    target.playTimeView = null;
  }
}
