package com.qualerex.dcyy.ui.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.View.JViewPager;

public class MyBalloonActivity$$ViewBinder<T extends MyBalloonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_send_balloon, "field 'txtSendBalloon'");
    target.txtSendBalloon = finder.castView(view, R.id.txt_send_balloon, "field 'txtSendBalloon'");
    view = finder.findRequiredView(source, R.id.txt_break_balloon, "field 'txtBreakBalloon'");
    target.txtBreakBalloon = finder.castView(view, R.id.txt_break_balloon, "field 'txtBreakBalloon'");
    view = finder.findRequiredView(source, R.id.balloon_viewpager, "field 'balloonViewpager'");
    target.balloonViewpager = finder.castView(view, R.id.balloon_viewpager, "field 'balloonViewpager'");
    view = finder.findRequiredView(source, R.id.line_send_balloons, "field 'lineSendBalloons'");
    // The line views are declared as plain View, so no cast is needed.
    target.lineSendBalloons = view;
    view = finder.findRequiredView(source, R.id.rl_send_balloons, "field 'rlSendBalloons' and method 'onClick'");
    target.rlSendBalloons = finder.castView(view, R.id.rl_send_balloons, "field 'rlSendBalloons'");
    // The debouncing listener drops rapid repeat clicks. Both tabs call the same onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_break_balloon, "field 'lineBreakBalloon'");
    target.lineBreakBalloon = view;
    view = finder.findRequiredView(source, R.id.rl_break_balloons, "field 'rlBreakBalloons' and method 'onClick'");
    target.rlBreakBalloons = finder.castView(view, R.id.rl_break_balloons, "field 'rlBreakBalloons'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.txtSendBalloon = null;
    target.txtBreakBalloon = null;
    target.balloonViewpager = null;
    target.lineSendBalloons = null;
    target.rlSendBalloons = null;
    target.lineBreakBalloon = null;
    target.rlBreakBalloons = null;
  }
}
