/*
 * Builds a popup that shows the layout_pop_comment view at a fixed 100dp width and a content-sized
 * height. Each showPopupWindow call toggles it: a hidden popup opens to the left of the anchor
 * view, and a showing one is dismissed.
 */
package com.qualerex.dcyy.ui.fragments.moments.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.ScreenTools;

public class CommentPopWindow extends PopupWindow {

    private View contentView;

    public CommentPopWindow(Context ctx) {

        LayoutInflater inflater = (LayoutInflater)
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.layout_pop_comment, null);

        ScreenTools screentools = ScreenTools.instance(ctx);
        int h = screentools.dip2px(30);
        int w = screentools.dip2px(100);

        this.setContentView(contentView);
        this.setWidth(w);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // ColorDrawable(0x00) is fully transparent, so only the inflated layout is visible while
        // the window still has a non-null background.
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Subtracting the popup width puts its right edge on the anchor's left edge, with both
            // tops aligned; at 3x density the width is 300px, so an anchor at x=500 places the
            // popup at x=200.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - this.getWidth(), location[1]);
        } else {
            this.dismiss();
        }
    }
}
