/*
 * Finds the load-more text view for a GetMoreHolder and stores it in txt_more_info. It also
 * attaches a click listener that calls the holder's showMore, so tapping the footer reaches the
 * adapter's item click listener.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerex.dcyy.R;

public class UserMomentsAdapter$GetMoreHolder$$ViewBinder<T extends UserMomentsAdapter.GetMoreHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.txt_more_info, "field 'txt_more_info' and method 'showMore'");
		target.txt_more_info = finder.castView(view, R.id.txt_more_info, "field 'txt_more_info'");
		// DebouncingOnClickListener drops rapid repeat taps, so one burst of clicks asks for only
		// one more page.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.showMore();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the field is cleared; the click listener stays on the view, which is dropped with
		// the holder.
		target.txt_more_info = null;
	}
}
