/*
 * Connects the video activity's layout to its fields and click handlers. bind looks up each
 * required view by id, casts it into the matching field and, for the back, play, glass and switch
 * buttons, attaches a listener that forwards the click to the activity method of the same role.
 * unbind clears the same twelve fields again, so bind must run before any of them is read.
 */
package com.qualerex.dcyy.ui.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class JPlayVideoActivity$$ViewBinder<T extends JPlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so every listed id must exist in the inflated layout; the
   * quoted description names the field and method in the error ButterKnife reports when one is
   * missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'backClick'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'");
    // The listener goes on the found view, not on the cast field, and the debouncing listener
    // drops a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.header_view, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.play_time_textview, "field 'mPlayTimeTextview'");
    target.mPlayTimeTextview = finder.castView(view, R.id.play_time_textview, "field 'mPlayTimeTextview'");
    view = finder.findRequiredView(source, R.id.total_time_textview, "field 'mTotalTimeTextview'");
    target.mTotalTimeTextview = finder.castView(view, R.id.total_time_textview, "field 'mTotalTimeTextview'");
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'playClick'");
    target.mPlayButton = finder.castView(view, R.id.play_button, "field 'mPlayButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.glass_button, "field 'mGlassButton' and method 'glassClick'");
    target.mGlassButton = finder.castView(view, R.id.glass_button, "field 'mGlassButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.glassClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mBottomView = finder.castView(view, R.id.bottom_view, "field 'mBottomView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.play_container_view, "field 'mPlayContainerView'");
    target.mPlayContainerView = finder.castView(view, R.id.play_container_view, "field 'mPlayContainerView'");
    view = finder.findRequiredView(source, R.id.play_title, "field 'mTitleTextview'");
    target.mTitleTextview = finder.castView(view, R.id.play_title, "field 'mTitleTextview'");
    view = finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButton' and method 'switchClick'");
    target.mSwitchButton = finder.castView(view, R.id.switch_button, "field 'mSwitchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mBackButton = null;
    target.mHeaderView = null;
    target.mSeekBar = null;
    target.mPlayTimeTextview = null;
    target.mTotalTimeTextview = null;
    target.mPlayButton = null;
    target.mGlassButton = null;
    target.mBottomView = null;
    target.mProgressBar = null;
    target.mPlayContainerView = null;
    target.mTitleTextview = null;
    target.mSwitchButton = null;
  }
}
