/*
 * Connects the fragment's view fields to the views in its inflated layout and routes their clicks
 * to the fragment's handlers. bind looks up each id in the source view, casts it to the field's
 * type and stores it on the target. For the tappable views it also attaches ButterKnife's
 * DebouncingOnClickListener, which forwards each tap to onClick(View), onClick() or
 * sureSelectTime(View). unbind clears every field again, so the fragment must not use these views
 * after unbinding. The fragment drives both calls through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

/**
 * The type parameter lets the same binder fill any subclass of SelfDefiniteFragment, because it
 * writes only the package-visible fields declared there.
 */
public class SelfDefiniteFragment$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.moments.SelfDefiniteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required, so the layout must contain each id; a missing one stops binding
    // at that point, and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.seek_distance, "field 'seekDistance'");
    target.seekDistance = finder.castView(view, R.id.seek_distance, "field 'seekDistance'");
    view = finder.findRequiredView(source, R.id.txt_location, "field 'txtLocation'");
    target.txtLocation = finder.castView(view, R.id.txt_location, "field 'txtLocation'");
    view = finder.findRequiredView(source, R.id.txt_distance, "field 'txtDistance'");
    target.txtDistance = finder.castView(view, R.id.txt_distance, "field 'txtDistance'");
    view = finder.findRequiredView(source, R.id.editText_times, "field 'editTextTimes'");
    target.editTextTimes = finder.castView(view, R.id.editText_times, "field 'editTextTimes'");
    // The five preset layouts share one handler, onClick(View), which tells them apart by view id.
    // The debouncing wrapper collapses rapid repeated taps, so one burst of taps sets the count
    // and the highlight once.
    view = finder.findRequiredView(source, R.id.layout_five_times, "field 'layoutFiveTimes' and method 'onClick'");
    target.layoutFiveTimes = finder.castView(view, R.id.layout_five_times, "field 'layoutFiveTimes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ten_times, "field 'layoutTenTimes' and method 'onClick'");
    target.layoutTenTimes = finder.castView(view, R.id.layout_ten_times, "field 'layoutTenTimes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_thirty_times, "field 'layoutThirtyTimes' and method 'onClick'");
    target.layoutThirtyTimes = finder.castView(view, R.id.layout_thirty_times, "field 'layoutThirtyTimes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_hundred_times, "field 'layoutHundredTimes' and method 'onClick'");
    target.layoutHundredTimes = finder.castView(view, R.id.layout_hundred_times, "field 'layoutHundredTimes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_five_hundred_times, "field 'layoutFiveHundredTimes' and method 'onClick'");
    target.layoutFiveHundredTimes = finder.castView(view, R.id.layout_five_hundred_times, "field 'layoutFiveHundredTimes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // These labels get no click handler; onClick(View) only recolours them when their enclosing
    // preset layout is tapped.
    view = finder.findRequiredView(source, R.id.tv_five_times, "field 'tv_five_times'");
    target.tv_five_times = finder.castView(view, R.id.tv_five_times, "field 'tv_five_times'");
    view = finder.findRequiredView(source, R.id.tv_ten_times, "field 'tv_ten_times'");
    target.tv_ten_times = finder.castView(view, R.id.tv_ten_times, "field 'tv_ten_times'");
    view = finder.findRequiredView(source, R.id.tv_thirty_times, "field 'tv_thirty_times'");
    target.tv_thirty_times = finder.castView(view, R.id.tv_thirty_times, "field 'tv_thirty_times'");
    view = finder.findRequiredView(source, R.id.tv_hundred_times, "field 'tv_hundred_times'");
    target.tv_hundred_times = finder.castView(view, R.id.tv_hundred_times, "field 'tv_hundred_times'");
    view = finder.findRequiredView(source, R.id.tv_five_hundred_times, "field 'tv_five_hundred_times'");
    target.tv_five_hundred_times = finder.castView(view, R.id.tv_five_hundred_times, "field 'tv_five_hundred_times'");
    view = finder.findRequiredView(source, R.id.start_text, "field 'startText'");
    target.startText = finder.castView(view, R.id.start_text, "field 'startText'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.begin_time_lay, "field 'beginTimeLay'");
    target.beginTimeLay = finder.castView(view, R.id.begin_time_lay, "field 'beginTimeLay'");
    view = finder.findRequiredView(source, R.id.end_text, "field 'endText'");
    target.endText = finder.castView(view, R.id.end_text, "field 'endText'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.end_time_lay, "field 'endTimeLay'");
    target.endTimeLay = finder.castView(view, R.id.end_time_lay, "field 'endTimeLay'");
    // Only the two pickers are bound here; the fragment attaches their change listeners itself in
    // setCurrentDate and setCurrentTime.
    view = finder.findRequiredView(source, R.id.datePicker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.datePicker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.timePicker, "field 'timePicker'");
    target.timePicker = finder.castView(view, R.id.timePicker, "field 'timePicker'");
    // btn_cancel is wired to sureSelectTime(View), not to onClick, so pressing it only hides the
    // picker panel and leaves the chosen times as they are.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'sureSelectTime'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sureSelectTime(view);
      }
    });
    view = finder.findRequiredView(source, R.id.select_time_lay, "field 'selectTimeLay'");
    target.selectTimeLay = finder.castView(view, R.id.select_time_lay, "field 'selectTimeLay'");
    // This listener calls the no-argument onClick(), which opens a location picker. It is a
    // different method from the onClick(View) used by the preset layouts.
    view = finder.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onClick'");
    target.rlLocation = finder.castView(view, R.id.rl_location, "field 'rlLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.seekDistance = null;
    target.txtLocation = null;
    target.txtDistance = null;
    target.editTextTimes = null;
    target.layoutFiveTimes = null;
    target.layoutTenTimes = null;
    target.layoutThirtyTimes = null;
    target.layoutHundredTimes = null;
    target.layoutFiveHundredTimes = null;
    target.tv_five_times = null;
    target.tv_ten_times = null;
    target.tv_thirty_times = null;
    target.tv_hundred_times = null;
    target.tv_five_hundred_times = null;
    target.startText = null;
    target.tvStartTime = null;
    target.beginTimeLay = null;
    target.endText = null;
    target.tvEndTime = null;
    target.endTimeLay = null;
    target.datePicker = null;
    target.timePicker = null;
    target.btn_cancel = null;
    target.selectTimeLay = null;
    target.rlLocation = null;
  }
}
