/*
 * Shows a full-screen popup whose bottom panel slides up, then slides back down before it closes.
 * showPopup and showPopupNotMsg inflate a layout, make this object its click and touch listener,
 * open a new PopupWindow and call showAnim. showAnim stores the panel and its measured height. A
 * confirm click or a touch on the root goes through dismissPopWindow to hiedAnim, which reuses
 * that height and dismisses when the slide ends. The listener set by releaseOnDismiss then clears
 * the shared fields, so the next show starts from scratch.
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

/**
 * Process-wide singleton for a bottom panel with an optional message and one confirm button. Each
 * show builds a fresh PopupWindow, while viewId and the listener come from the latest call. The
 * window, panel and listener are dropped once the panel closes.
 */
public class LaheiBottomPopWindow implements OnClickListener, OnTouchListener{
	
	private static LaheiBottomPopWindow window = null;
	private PopupWindow popupWindow;
	private OnConfirmListener onConfirmListener = null;
	/**
	 * Handed back unchanged to onConfirm and never cleared, so it keeps the value from the latest
	 * show call.
	 */
	private int viewId;
	/**
	 * The panel moved by showAnim and hiedAnim. Null means no panel is open, and then hiedAnim
	 * dismisses without animating.
	 */
	private View layout;
	/**
	 * Measured panel height in pixels, used as the slide distance in both directions.
	 */
	private int height;
	
	private LaheiBottomPopWindow() {
		
	}
	
	public static LaheiBottomPopWindow getInstans() {
		if (window == null) {
			window = new LaheiBottomPopWindow();
		}
		return window;
	}
	
	public void showPopup(Context context, View v, int viewId, String msg, OnConfirmListener onConfirmListener) {
		this.viewId = viewId;
		this.onConfirmListener = onConfirmListener;
		// A call while a panel is open only closes it, at once and without the slide, and opens
		// nothing. That dismissal also clears the listener just stored above, so another call is
		// needed to show a panel.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View view = popView(context, msg);
			popupWindow = new PopupWindow(context);
			releaseOnDismiss(popupWindow);
			popupWindow.setContentView(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// The window fills the screen, so taps above the panel land on the inflated root,
			// whose touch listener closes it.
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			showAnim(view);
			
		}
	}
	/*只有按钮，没有消息文字的*/
	public void showPopupNotMsg(Context context, View v, int viewId, String string, OnConfirmListener onConfirmListener) {
		this.viewId = viewId;
		this.onConfirmListener = onConfirmListener;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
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
		// The panel has not been laid out yet, so it is measured with no constraints to learn its
		// natural height.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
        layout.measure(w, h);
        height = layout.getMeasuredHeight();
		// Starts height pixels below its final place and ends there. With a 300 px panel it moves
		// from y+300 to y over 250 ms.
		TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
		anim.setDuration(250);
		layout.startAnimation(anim);
	}
	
	/**
	 * Slides the panel back down by the height measured in showAnim and dismisses only when the
	 * animation ends. If no panel is currently shown, it simply dismisses.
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
					// The window may already have closed some other way during the 200 ms slide,
					// so it is checked again here.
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
				// Only the window this listener was attached to may clear the fields, so
				// dismissing an older window leaves a newer one's state alone.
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
		View view = inflater.inflate(R.layout.laheipopbottom_view, null);
		view.setOnTouchListener(this);
		view.findViewById(R.id.pop_confirm).setOnClickListener(this);
		TextView tv = (TextView) view.findViewById(R.id.pop_msg);
		tv.setText(msg);
		// The message text also gets this click listener, but onClick only acts on pop_confirm, so
		// tapping the message neither confirms nor closes.
		tv.setOnClickListener(this);
		return view;
	}
	private View popViewNotMsg(Context context, String string) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popbottom_view, null);
		view.setOnTouchListener(this);
		TextView tv = (TextView) view.findViewById(R.id.pop_confirm);
		tv.setText(string);
		tv.setOnClickListener(this);
		// Hides line1 and the message, leaving the confirm text alone in the panel.
		view.findViewById(R.id.line1).setVisibility(View.GONE);
		view.findViewById(R.id.pop_msg).setVisibility(View.GONE);
		return view;
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.pop_confirm:
			// Called before the slide-down starts and before the dismiss listener clears it, while
			// the panel is still visible.
			if (onConfirmListener != null) {
				onConfirmListener.onConfirm(viewId);
			}
			dismissPopWindow();
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		dismissPopWindow();
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}
	
	public interface OnConfirmListener{
		void onConfirm(int viewId);
	}
}
