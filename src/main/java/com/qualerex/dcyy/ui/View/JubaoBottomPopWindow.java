/*
 * Shows a full-screen sheet from the bottom whose panel slides in with a message and a confirm
 * button, or, in the no-message form, with a confirm button labelled with msg. One shared instance
 * from getInstans keeps the current window, panel, slide height, viewId and OnConfirmListener, and
 * a show call while a window is open only closes it. Confirm calls the listener with viewId at
 * once and then starts the slide down, and a touch on the root only slides down. The window is
 * dismissed when the slide ends, and a per-window dismiss listener clears the stored state.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerex.dcyy.R;

/**
 * 底部弹窗
 */
public class JubaoBottomPopWindow implements View.OnClickListener, View.OnTouchListener {
    /**
     * One shared instance; the listener from the last show call stays until the popup closes or
     * another call replaces it.
     */
    private static JubaoBottomPopWindow window = null;
    private PopupWindow popupWindow;
    private View layout;
    /**
     * Panel height measured by showAnim and reused by hiedAnim as the slide-out distance.
     */
    private int height;
    private int viewId;


    private JubaoBottomPopWindow() {

    }

    /**
     * Creates the instance on the first call, with no locking, and returns that same one
     * afterwards.
     */
    public static JubaoBottomPopWindow getInstans() {
        if (window == null) {
            window = new JubaoBottomPopWindow();
        }
        return window;
    }

    /**
     * @param viewId            当前点击的view的id
     */
    public void showPopup(Context context, View view, int viewId, String msg, final OnConfirmListener onConfirmListener) {
        // The viewId and listener are stored before the open check, so a call that only closes the
        // window leaves its listener to be cleared by the dismiss listener.
        this.viewId = viewId;
        this.onConfirmListener = onConfirmListener;
        if (popupWindow != null && popupWindow.isShowing()) {
            // Acts as a toggle: an open window is closed at once, without the slide, and nothing
            // new is shown.
            popupWindow.dismiss();
        } else {
            View popView = popView(context, msg);
            popupWindow = new PopupWindow(context);
            // Registered before showing, so dismissing this window resets the shared fields.
            releaseOnDismiss(popupWindow);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 设置允许在外点击消失
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            // 设置好参数之后再show
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            showAnim(popView);
        }
    }

    /**
     * Takes no listener, so the one stored by an earlier call is cleared and confirm only closes.
     */
    public void showPopupnoconfirm(Context context, View view, int viewId, String msg) {
        this.viewId = viewId;
        this.onConfirmListener = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Uses the same dialog_sure view as showPopup; only the stored listener differs.
            View popView = popView(context, msg);
            popupWindow = new PopupWindow(context);
            releaseOnDismiss(popupWindow);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 设置允许在外点击消失
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            // 设置好参数之后再show
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            showAnim(popView);
        }
    }

    public void showPopupNotMsg(Context context, View view, int viewId, String msg, final OnConfirmListener onConfirmListener) {
        this.viewId = viewId;
        this.onConfirmListener = onConfirmListener;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Inflates popbottom_view with the divider and message hidden; in this form only
            // confirm is wired to onClick.
            View popView = popViewNotMsg(context, msg);
            popupWindow = new PopupWindow(context);
            releaseOnDismiss(popupWindow);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 设置允许在外点击消失
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            // 设置好参数之后再show
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            showAnim(popView);
        }
    }


    /**
     * 显示动画
     */
    private void showAnim(View popView) {
        layout = popView.findViewById(R.id.pop_bottomLayout);
        // UNSPECIFIED measure specs give the panel's natural height. For example, at 400 px the
        // slide starts 400 px low and rises to 0 in 250 ms.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        height = layout.getMeasuredHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(250);
        layout.startAnimation(animation);
    }

    /**
     * 隐藏动画
     */
    private void hiedAnim() {
        // Before any popup has been shown, or after it has closed, there is nothing to slide, so
        // this just closes any open window.
        if (layout == null) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return;
        }
        // Nothing guards against a slide already running, so each touch or click starts the hide
        // again; the isShowing check makes an end callback do nothing once the window is closed.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        animation.setDuration(200);
        layout.startAnimation(animation);

    }

    private void releaseOnDismiss(final PopupWindow shown) {
        shown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The identity check leaves the fields alone when the dismissed window is no
                // longer the one stored in popupWindow.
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
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_sure, null);
        // Touches that land on the root rather than on a clickable child go to onTouch and slide
        // the panel away.
        view.setOnTouchListener(this);
        view.findViewById(R.id.pop_confirm).setOnClickListener(this);
        TextView tv  = ((TextView) view.findViewById(R.id.pop_msg));
        tv.setText(msg);
        // The message gets a click listener so that taps on it are consumed by onClick's default
        // branch and do not reach the root and close the sheet.
        tv.setOnClickListener(this);
        return view;
    }

    private View popViewNotMsg(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popbottom_view, null);
        view.setOnTouchListener(this);
        TextView confirm = ((TextView) view.findViewById(R.id.pop_confirm));
        confirm.setText(msg);
        confirm.setOnClickListener(this);
        view.findViewById(R.id.line1).setVisibility(View.GONE);
        view.findViewById(R.id.pop_msg).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_confirm:
                // The listener runs before the slide starts, while the sheet is still on screen,
                // and is skipped after showPopupnoconfirm has cleared it.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(viewId);
                }
                dismissPopWindow();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed.
        dismissPopWindow();
        return false;
    }

    /**
     * Set by each show call and nulled when the current window is dismissed.
     */
    private OnConfirmListener onConfirmListener = null;

    public static interface OnConfirmListener {
        void onConfirm(int viewId);
    }
}
