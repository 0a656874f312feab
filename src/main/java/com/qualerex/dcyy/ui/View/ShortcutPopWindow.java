/*
 * Toggles a small dropdown menu beside an anchor view, with two entries that post AddUserEvent
 * values on the default EventBus. showPopup opens the menu when none is showing and otherwise
 * closes it. The dismiss listener clears the field, so the next call builds a fresh window.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualerex.dcyy.R;
import com.brivazo.tt.imservice.event.AddUserEvent;

import de.greenrobot.event.EventBus;

public class ShortcutPopWindow implements OnClickListener {
	
	private static ShortcutPopWindow window = null;
	private PopupWindow popupWindow;
	
	private ShortcutPopWindow() {
		
	}
	
	public static ShortcutPopWindow getInstans() {
		if (window == null) {
			window = new ShortcutPopWindow();
		}
		return window;
	}
	
	public void showPopup(Context context, View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View view = popView(context);
			popupWindow = new PopupWindow(context);
			popupWindow.setContentView(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_img));
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupWindow = null;
				}
			});
			// The content is measured without constraints first because its width is needed for
			// the offset before it is ever laid out.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
	        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
	        view.measure(w, h);
			// With a 300 px menu and a 100 px anchor, the x offset is -150 - 50 = -200. The menu
			// then spans from 200 px left of the anchor's left edge to 100 px right of it.
			popupWindow.showAsDropDown(v, -view.getMeasuredWidth()/2 - v.getWidth()/2, 0);
		}
	}

	public void dismissPopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	private View popView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_view, null);
 		
		view.findViewById(R.id.pop_tab1).setOnClickListener(this);
		view.findViewById(R.id.pop_tab2).setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// The menu is closed first, and only then is the chosen event posted.
		dismissPopWindow();
		switch (v.getId()) {
		case R.id.pop_tab1:
			EventBus.getDefault().post(AddUserEvent.ADD_USER_EVENT);
			break;
		case R.id.pop_tab2:
			EventBus.getDefault().post(AddUserEvent.LAUNCH_GROUP_EVENT);
			break;
		}
	}

}
