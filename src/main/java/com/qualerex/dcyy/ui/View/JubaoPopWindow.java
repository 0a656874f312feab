/*
 * Shows a small drop-down menu with two entries below an anchor view. Choosing an entry closes the
 * menu and posts JubaoEvent.JUBAO or JubaoEvent.LAHEI on the default EventBus for its subscribers.
 * A single shared instance from getInstans holds the current window, and the dismiss listener
 * nulls it, so each open builds a new one.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.event.JubaoEvent;

import de.greenrobot.event.EventBus;

public class JubaoPopWindow implements View.OnClickListener {
    private static JubaoPopWindow window = null;
    private PopupWindow popupWindow;

    private JubaoPopWindow() {

    }

    public static JubaoPopWindow getInstans() {
        if (window == null) {
            window = new JubaoPopWindow();
        }
        return window;
    }

    public void showPopup(Context context, View view) {
        // Acts as a toggle: with the menu open, this call only closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View popView = popView(context);
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 设置允许在外点击消失
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.menu_bg_up));
            // Clearing the field on any dismissal, including outside taps, makes the next
            // showPopup build a fresh window instead of toggling.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            //测量弹窗尺寸
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            popView.measure(w, h);
            // Shifts the menu left by half the anchor's width and up by 10 px, e.g. a 120 px wide
            // anchor gives an x offset of -60.
            int offset = -view.getWidth() / 2;
            popupWindow.showAsDropDown(view, offset, -10);
        }
    }

    public void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View popView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.moment_pop_view, null);
        view.findViewById(R.id.pop_tab11).setOnClickListener(this);
        view.findViewById(R.id.pop_tab22).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The menu is closed before any event is posted; ids other than the two entries only close
        // it.
        dismissPopWindow();
        switch (v.getId()) {
            case R.id.pop_tab11:
                EventBus.getDefault().post(JubaoEvent.JUBAO);
                break;
            case R.id.pop_tab22:
                EventBus.getDefault().post(JubaoEvent.LAHEI);
                break;
            default:
                break;
        }
    }
}
