/*
 * Connects a fragment to its layout by finding each required view by resource ID in the source,
 * casting it to its field's type and storing it on the target. The btn_sure view fills a field and
 * also gets a click listener that forwards to the target's sureSelectTime. unbind nulls the same
 * nine fields, so it pairs with an earlier bind.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class DateTimeRangeFragmentNew$$ViewBinder<T extends com.qualerex.dcyy.ui.fragments.moments.DateTimeRangeFragmentNew> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the ID is absent, and the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.datePicker, "field 'mDatePicker'");
    target.mDatePicker = finder.castView(view, R.id.datePicker, "field 'mDatePicker'");
    view = finder.findRequiredView(source, R.id.timePicker, "field 'mTimeIicker'");
    target.mTimeIicker = finder.castView(view, R.id.timePicker, "field 'mTimeIicker'");
    view = finder.findRequiredView(source, R.id.start_text, "field 'mStartText'");
    target.mStartText = finder.castView(view, R.id.start_text, "field 'mStartText'");
    view = finder.findRequiredView(source, R.id.end_text, "field 'mEndText'");
    target.mEndText = finder.castView(view, R.id.end_text, "field 'mEndText'");
    // The description names both the field and the method because the same view serves both.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'sureSelectTime'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    // DebouncingOnClickListener drops rapid repeat clicks, so sureSelectTime runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureSelectTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_start_time, "field 'editStartTime'");
    target.editStartTime = finder.castView(view, R.id.edit_start_time, "field 'editStartTime'");
    view = finder.findRequiredView(source, R.id.edit_end_time, "field 'editEndTime'");
    target.editEndTime = finder.castView(view, R.id.edit_end_time, "field 'editEndTime'");
    view = finder.findRequiredView(source, R.id.end_time_lay, "field 'endTimeLay'");
    target.endTimeLay = finder.castView(view, R.id.end_time_lay, "field 'endTimeLay'");
    view = finder.findRequiredView(source, R.id.select_time_lay, "field 'selectTimeLay'");
    target.selectTimeLay = finder.castView(view, R.id.select_time_lay, "field 'selectTimeLay'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound reference lets the views be collected once the fragment's view is gone.
    target.mDatePicker = null;
    target.mTimeIicker = null;
    target.mStartText = null;
    target.mEndText = null;
    target.btnSure = null;
    target.editStartTime = null;
    target.editEndTime = null;
    target.endTimeLay = null;
    target.selectTimeLay = null;
  }
}
