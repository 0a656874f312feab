/*
 * Shows a full-screen popup in one of two layouts, with a bottom panel that slides up and slides
 * back down before closing. showPopup and showPopupnoconfirm inflate dialog_sure with the pop_nan,
 * pop_nv and pop_quan choices. showPopupNotMsg inflates popbottom_view with a single confirm text.
 * Each show opens a new PopupWindow and calls showAnim, which stores the panel and its height for
 * hiedAnim. Clicks and root touches go through dismissPopWindow, and the listener from
 * releaseOnDismiss clears the window, panel and listener once the popup closes. The single
 * instance from getInstans carries this state between calls.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerex.dcyy.R;

public class SexBottomPopWindow implements OnClickListener, OnTouchListener {

	private static SexBottomPopWindow window = null;
	private PopupWindow popupWindow;
	private OnConfirmListener onConfirmListener = null;
	/**
	 * Passed back unchanged to onConfirm and never cleared, so it holds the viewId of the latest
	 * show call.
	 */
	private int viewId;
	/**
	 * The panel being animated. It is null before the first show and after each close.
	 */
	private View layout;
	/**
	 * Measured pixel height of the panel, used as the slide distance both ways.
	 */
	private int height;

	private SexBottomPopWindow() {

	}

	public static SexBottomPopWindow getInstans() {
		if (window == null) {
			window = new SexBottomPopWindow();
		}
		return window;
	}

	public void showPopup(Context context, View v, int viewId, String msg, OnConfirmListener onConfirmListener) {
		this.viewId = viewId;
		this.onConfirmListener = onConfirmListener;
		// A call while a panel is open only closes it, immediately and without the slide. That
		// dismissal clears the listener just stored, so nothing new is shown until the next call.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View view = popView(context, msg);
			popupWindow = new PopupWindow(context);
			releaseOnDismiss(popupWindow);
			popupWindow.setContentView(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// The popup covers the whole screen, so touches outside the panel reach the inflated
			// root and close it through onTouch.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			showAnim(view);

		}
	}

	/**
	 * Does not touch onConfirmListener, so a listener stored by an earlier call whose panel is still
	 * open is the one notified on a pop_nan click; a closed panel has dropped its listener.
	 */
	public void showPopupnoconfirm(Context context, View v, int viewId, String msg) {
		this.viewId = viewId;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Shares popView with showPopup, so the panel has the same three choices and confirm
			// button.
			View view = popView(context, msg);
			popupWindow = new PopupWindow(context);
			releaseOnDismiss(popupWindow);
			popupWindow.setContentView(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			showAnim(view);

		}
	}

	public void showPopupNotMsg(Context context, View v, int viewId, String string, OnConfirmListener onConfirmListener) {
		this.viewId = viewId;
		this.onConfirmListener = onConfirmListener;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Uses the single-button layout, with the passed string as the confirm label.
			View view = popViewNotMsg(context, string);
			popupWindow = new PopupWindow(context);
			releaseOnDismiss(popupWindow);
			popupWindow.setContentView(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			showAnim(view);
		}
	}

	private void showAnim(View view) {
		layout = view.findViewById(R.id.pop_bottomLayout);
		// The view has not been laid out yet, so it is measured without limits to get its natural
		// height before the slide starts.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout.measure(w, h);
		height = layout.getMeasuredHeight();
		// Starts height pixels lower and ends in place. A 240 px panel travels 240 px up in 250
		// ms.
		TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
		anim.setDuration(250);
		layout.startAnimation(anim);
	}

	/**
	 * Reverses showAnim over 200 ms and dismisses in onAnimationEnd. layout is null before the
	 * first show and after a panel has closed, and then the dismissal is immediate.
	 */
	private void hiedAnim() {
		if (layout == null) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, height);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Checked again because the window can close by other means during the 200 ms
					// slide.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			anim.setDuration(200);
			layout.startAnimation(anim);
		}

	}

	private void releaseOnDismiss(final PopupWindow shown) {
		shown.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clears state only if the dismissed window is still the current one, so an older
				// window's dismissal never wipes a newer panel.
				if (popupWindow == shown) {
					popupWindow = null;
					layout = null;
					onConfirmListener = null;
				}
			}
		});
	}

	public void dismissPopWindow() {
		hiedAnim();
	}

	private View popView(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 导入布局
		View view = inflater.inflate(R.layout.dialog_sure, null);
		view.setOnTouchListener(this);
		view.findViewById(R.id.pop_confirm).setOnClickListener(this);
		// The three choice views are looked up only to attach this class as their click listener.
		// onClick tells them apart by id.
		TextView nan = (TextView) view.findViewById(R.id.pop_nan);
		TextView nv = (TextView) view.findViewById(R.id.pop_nv);
		TextView quan = (TextView) view.findViewById(R.id.pop_quan);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		quan.setOnClickListener(this);
		return view;
	}

	private View popViewNotMsg(Context context, String string) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popbottom_view, null);
		view.setOnTouchListener(this);
		TextView tv = (TextView) view.findViewById(R.id.pop_confirm);
		tv.setText(string);
		tv.setOnClickListener(this);
		// Hides line1 and the message so only the confirm text remains.
		view.findViewById(R.id.line1).setVisibility(View.GONE);
		view.findViewById(R.id.pop_msg).setVisibility(View.GONE);
		return view;
	}

	/**
	 * Only pop_nan and pop_confirm forward viewId to the listener, before closing. pop_nv and pop_quan only close
	 * the panel.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pop_confirm:
		case R.id.pop_nan:
			if (onConfirmListener != null) {
				// A null listener, as after showPopupnoconfirm once an earlier panel has closed,
				// skips the callback, but the panel still closes.
				onConfirmListener.onConfirm(viewId);
			}
			dismissPopWindow();
			break;
		case R.id.pop_nv:
			dismissPopWindow();
			break;
		case R.id.pop_quan:
			dismissPopWindow();
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Runs for touches that no clickable child took, and returns false so the event is not
		// consumed here.
		dismissPopWindow();
		return false;
	}

	public interface OnConfirmListener {
		void onConfirm(int viewId);
	}
}
