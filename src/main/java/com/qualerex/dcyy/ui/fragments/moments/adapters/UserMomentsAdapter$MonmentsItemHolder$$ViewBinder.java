/*
 * Wires each view of a moment row into MonmentsItemHolder: date texts, title, detail, image group,
 * the swipe container, the tappable top layer and the delete button. The holder's constructor
 * relies on these fields being set, since it at once configures swipeLayout and puts click
 * listeners on aboveView and delButton.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.moments.views.GroupImageView;

public class UserMomentsAdapter$MonmentsItemHolder$$ViewBinder<T extends UserMomentsAdapter.MonmentsItemHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.text_time_day, "field 'dayView'");
		target.dayView = finder.castView(view, R.id.text_time_day, "field 'dayView'");
		view = finder.findRequiredView(source, R.id.text_time_month, "field 'monthView'");
		target.monthView = finder.castView(view, R.id.text_time_month, "field 'monthView'");
		view = finder.findRequiredView(source, R.id.text_title, "field 'titleView'");
		target.titleView = finder.castView(view, R.id.text_title, "field 'titleView'");
		view = finder.findRequiredView(source, R.id.text_detail, "field 'detailView'");
		target.detailView = finder.castView(view, R.id.text_detail, "field 'detailView'");
		// The swipe id must agree with getSwipeLayoutResourceId in the adapter, which tells the
		// swipe manager where to find this SwipeLayout.
		view = finder.findRequiredView(source, R.id.swipe, "field 'swipeLayout'");
		target.swipeLayout = finder.castView(view, R.id.swipe, "field 'swipeLayout'");
		view = finder.findRequiredView(source, R.id.group_image_view, "field 'imageView'");
		target.imageView = finder.castView(view, R.id.group_image_view, "field 'imageView'");
		// aboveView is a plain View field, so no cast is needed and any view type in the layout
		// fits.
		view = finder.findRequiredView(source, R.id.above_view, "field 'aboveView'");
		target.aboveView = view;
		view = finder.findRequiredView(source, R.id.delete_button, "field 'delButton'");
		target.delButton = finder.castView(view, R.id.delete_button, "field 'delButton'");
	}

	@Override
	public void unbind(T target) {
		target.dayView = null;
		target.monthView = null;
		target.titleView = null;
		target.detailView = null;
		target.swipeLayout = null;
		target.imageView = null;
		target.aboveView = null;
		target.delButton = null;
	}
}
