/*
 * Wires SubscribeFragment's views and click handlers. bind looks up five views by id, stores them
 * in the fragment's fields and, for the two tab buttons and the login button, attaches listeners
 * that call channelClick, myChannelClick and login. unbind clears the same five fields. Through
 * ButterKnife.bind and ButterKnife.unbind the fragment drives both.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.View.JViewPager;

public class SubscribeFragment$$ViewBinder<T extends SubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not in the layout, so a
    // missing view shows up at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.button_channel, "field 'mChannelButton' and method 'channelClick'");
    target.mChannelButton = finder.castView(view, R.id.button_channel, "field 'mChannelButton'");
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.channelClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_channel_my, "field 'mMyChannelButton' and method 'myChannelClick'");
    target.mMyChannelButton = finder.castView(view, R.id.button_channel_my, "field 'mMyChannelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myChannelClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.login_view, "field 'loginView'");
    // The plain View type needs no cast, so the found view is assigned directly.
    target.loginView = view;
    view = finder.findRequiredView(source, R.id.login_button, "field 'login_button' and method 'login'");
    target.login_button = finder.castView(view, R.id.login_button, "field 'login_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mChannelButton = null;
    target.mMyChannelButton = null;
    target.mViewPager = null;
    target.loginView = null;
    target.login_button = null;
  }
}
