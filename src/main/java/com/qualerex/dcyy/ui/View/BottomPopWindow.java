/*
 * Shows a full-screen bottom sheet whose panel slides up, with confirm and cancel plus either a
 * message line or a confirm button relabelled with msg, and reports the choice by viewId to an
 * OnConfirmListener. Callers use the single instance from getInstans. Each show call stores
 * viewId, Context and listener, and a show call while the window is open only closes it. Confirm,
 * cancel and touches on the root all go through dismissPopWindow, which slides the panel down,
 * then dismisses the window and calls the listener. The dismiss listener clears the stored state,
 * so the next show starts fresh.
 */
package com.qualerex.dcyy.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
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
 * 底部弹窗
 */
public class BottomPopWindow implements OnClickListener, OnTouchListener {
    /**
     * One shared instance; it keeps the last viewId, Context and listener passed in until the popup
     * closes or the next show call replaces them.
     */
    private static BottomPopWindow window = null;
    private PopupWindow popupWindow;
    private View layout;
    /**
     * Panel height in pixels, measured by showAnim and reused by hiedAnim so the panel slides out
     * by the same distance it slid in.
     */
    private int height;
    private int viewId;
    private Context context;
    /**
     * Set when a hide slide starts and cleared when it ends, so a dismiss request arriving during
     * the slide does not start another one.
     */
    private boolean isAnimation = false;
    private OnConfirmListener onConfirmListener = null;
    private final PopupWindow.OnDismissListener releaseOnDismiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            context = null;
            onConfirmListener = null;
            popupWindow = null;
            layout = null;
        }
    };

    private BottomPopWindow() {

    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards; the null
     * check has no locking.
     */
    public static BottomPopWindow getInstans() {
        if (window == null) {
            window = new BottomPopWindow();
        }
        return window;
    }

    /**
     * @param viewId          当前点击的view的id
     */
    public void showPopup(Context context, View view, int viewId, String msg,
                          final OnConfirmListener onConfirmListener) {
        // The fields are replaced before the open-window check, so a call that only closes the
        // window still swaps in this listener, which the dismiss listener then clears.
        this.viewId = viewId;
        this.context = context;
        this.onConfirmListener = onConfirmListener;
        if (popupWindow != null && popupWindow.isShowing()) {
            // Acts as a toggle: an open window is closed at once, without the slide or any
            // listener callback, and nothing new is shown; the cast requires context to be an
            // Activity.
            popWindowDismiss((Activity)context);
        } else {
            View popView = popView(context, msg);
            // A new PopupWindow is built for each show; MATCH_PARENT on both sides makes it cover
            // the screen, so touches on the root view outside the buttons go to onTouch and
            // cancel.
            popupWindow = new PopupWindow(context);
            popupWindow.setOnDismissListener(releaseOnDismiss);
            popupWindow.setContentView(popView);
            popupWindow
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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
     * When the Activity is null or already finishing, this skips the dismiss and the window stays
     * open.
     */
    private void popWindowDismiss(Activity context) {
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        popupWindow.dismiss();
    }

    public void showPopupNotMsg(Context context, View view, int viewId,
                                String msg, final OnConfirmListener onConfirmListener) {
        this.viewId = viewId;
        this.context = context;
        this.onConfirmListener = onConfirmListener;
        // Unlike showPopup, this casts and checks the Activity before anything else, so a
        // finishing Activity gets no popup; the fields are still stored first.
        Activity activity = (Activity) context;
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popWindowDismiss((Activity)context);
        } else {
            // Uses popViewNotMsg, so the message row is hidden and msg becomes the confirm
            // button's label.
            View popView = popViewNotMsg(context, msg);
            popupWindow = new PopupWindow(context);
            popupWindow.setOnDismissListener(releaseOnDismiss);
            popupWindow.setContentView(popView);
            popupWindow
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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
        // Measuring with UNSPECIFIED on both axes gives the panel's natural height. For example,
        // at 300 px the slide starts 300 px below the final spot and rises to 0 over 250 ms.
        int w = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        height = layout.getMeasuredHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(250);
        layout.startAnimation(animation);
    }

    /**
     * 隐藏动画
     */
    private void hiedAnim(final boolean isConfir) {
        if (isAnimation) {
            return;
        }
        // layout is set only by showAnim. Before any popup has been shown, or after it has closed,
        // there is nothing to slide, so this just closes any open window and calls no listener.
        if (layout == null) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popWindowDismiss((Activity)context);
            }
            return;
        }
        // Slides from 0 down by the stored height over 200 ms; the window is dismissed only when
        // this slide ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                isAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isAnimation = false;
                // The listener and viewId are copied first because dismissing fires the dismiss
                // listener, which nulls onConfirmListener.
                final OnConfirmListener listener = onConfirmListener;
                final int id = viewId;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popWindowDismiss((Activity)context);
                }
                if (listener == null) {
                    return;
                }
                // true comes from the confirm button; false comes from cancel or from a touch on
                // the root.
                if (isConfir) {
                    listener.onConfirm(id);
                } else {
                    listener.onCancel(id);
                }

            }
        });
        animation.setDuration(200);
        layout.startAnimation(animation);

    }

    public void dismissPopWindow(boolean isConfir) {
        hiedAnim(isConfir);
    }

    private View popView(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popbottom_view, null);
        view.setOnTouchListener(this);
        view.findViewById(R.id.pop_confirm).setOnClickListener(this);
        view.findViewById(R.id.pop_cancel).setOnClickListener(this);
        // Giving the message a click listener makes it clickable, so taps on it end in onClick's
        // default branch and do not reach the root touch listener that cancels.
        TextView pop_msg = ((TextView) view.findViewById(R.id.pop_msg));
        pop_msg.setText(msg);
        pop_msg.setOnClickListener(this);
        return view;
    }

    private View popViewNotMsg(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popbottom_view, null);
        view.setOnTouchListener(this);
        TextView confirm = ((TextView) view.findViewById(R.id.pop_confirm));
        confirm.setText(msg);
        confirm.setOnClickListener(this);
        view.findViewById(R.id.pop_cancel).setOnClickListener(this);
        // Hides the divider and the message row; pop_msg gets no click listener in this variant.
        view.findViewById(R.id.line1).setVisibility(View.GONE);
        view.findViewById(R.id.pop_msg).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_confirm:
                dismissPopWindow(true);
                break;
            // Cancel falls through into default, which only breaks, so it behaves the same as
            // having its own break.
            case R.id.pop_cancel:
                dismissPopWindow(false);
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch reaching the root cancels; returning false leaves the event unconsumed.
        dismissPopWindow(false);
        return false;
    }

    public interface OnConfirmListener {
        void onConfirm(int viewId);

        void onCancel(int viewId);
    }

}
