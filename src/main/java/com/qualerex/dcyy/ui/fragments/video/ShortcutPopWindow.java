/*
 * Shows one dropdown popup under an anchor view with two tabs. Each tab closes the popup and posts
 * ADD_USER_EVENT or LAUNCH_GROUP_EVENT on the default EventBus. A single shared instance from
 * getInstans holds at most one PopupWindow. showPopup toggles it, building a fresh window each
 * time it opens, and the dismiss listener clears the reference.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualerex.dcyy.R;
import com.brivazo.tt.imservice.event.AddUserEvent;

import de.greenrobot.event.EventBus;

public class ShortcutPopWindow implements View.OnClickListener {

    /**
     * Created on the first call to getInstans and shared by every later caller.
     */
    private static ShortcutPopWindow window = null;

    public static ShortcutPopWindow getInstans() {
        if (window == null) {
            window = new ShortcutPopWindow();
        }

        return window;
    }

    private ShortcutPopWindow() {
    }

    private PopupWindow popupWindow;

    public void showPopup(Context context, View v) {
        // Calling while the popup is showing closes it instead of opening a second one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(popView(context));
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // Focus, outside touch and a background drawable let a touch outside the popup close
            // it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.popwindow_img));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the reference sends the next showPopup call into the create branch.
                    popupWindow = null;
                }
            });
            popupWindow.showAsDropDown(v);
        }
    }

    public void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View popView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_view, null);
        view.findViewById(R.id.pop_tab1).setOnClickListener(this);
        view.findViewById(R.id.pop_tab2).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Closes the popup before posting, so subscribers react with it already gone.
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
