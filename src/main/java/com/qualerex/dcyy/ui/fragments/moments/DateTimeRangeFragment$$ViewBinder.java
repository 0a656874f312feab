/*
 * Binds the six picker and label fields of a DateTimeRangeFragment to views in its inflated
 * layout, and clears them again on unbind. ButterKnife calls bind with the fragment and its root
 * view, and calls unbind when the fragment releases its views.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class DateTimeRangeFragment$$ViewBinder<T extends DateTimeRangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up as a required view by id, then cast to the field's type; the quoted
    // text names the field in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.startDatePicker, "field 'mStartDatePicker'");
    target.mStartDatePicker = finder.castView(view, R.id.startDatePicker, "field 'mStartDatePicker'");
    view = finder.findRequiredView(source, R.id.startTimePicker, "field 'mStartTimePicker'");
    target.mStartTimePicker = finder.castView(view, R.id.startTimePicker, "field 'mStartTimePicker'");
    view = finder.findRequiredView(source, R.id.endDatePicker, "field 'mEndDatePicker'");
    target.mEndDatePicker = finder.castView(view, R.id.endDatePicker, "field 'mEndDatePicker'");
    view = finder.findRequiredView(source, R.id.endTimePicker, "field 'mEndTimePicker'");
    target.mEndTimePicker = finder.castView(view, R.id.endTimePicker, "field 'mEndTimePicker'");
    view = finder.findRequiredView(source, R.id.start_text, "field 'mStartText'");
    target.mStartText = finder.castView(view, R.id.start_text, "field 'mStartText'");
    view = finder.findRequiredView(source, R.id.end_text, "field 'mEndText'");
    target.mEndText = finder.castView(view, R.id.end_text, "field 'mEndText'");
  }

  /**
   * Nulls every field that bind set, so the fragment holds no views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mStartDatePicker = null;
    target.mStartTimePicker = null;
    target.mEndDatePicker = null;
    target.mEndTimePicker = null;
    target.mStartText = null;
    target.mEndText = null;
  }
}
