/*
 * ButterKnife binder that looks up the tab bar and the pager in a ChannelVideoFragment's inflated
 * view and assigns them to its fields. findRequiredView throws if either view id is missing from
 * the layout.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.view.View;

import com.qualerex.dcyy.R;

public class ChannelVideoFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.video.ChannelVideoFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  /**
   * Clears both view references so the fragment keeps none after its view is gone.
   */
  @Override public void unbind(T target) {
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
