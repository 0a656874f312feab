/*
 * Connects the two views of a capture row, the day text and the capture image, to the
 * CaptureItemViewHolder fields, and clears them again on unbind.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.dcyy.R;

public class UserMomentsAdapter$CaptureItemViewHolder$$ViewBinder<T extends UserMomentsAdapter.CaptureItemViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field name if the layout lacks the id, so a
		// renamed id shows up on the first bind and not later.
		view = finder.findRequiredView(source, R.id.text_time_day, "field 'textTimeDay'");
		target.textTimeDay = finder.castView(view, R.id.text_time_day, "field 'textTimeDay'");
		view = finder.findRequiredView(source, R.id.capture_view, "field 'captureView'");
		target.captureView = finder.castView(view, R.id.capture_view, "field 'captureView'");
	}

	@Override
	public void unbind(T target) {
		target.textTimeDay = null;
		target.captureView = null;
	}
}
