package com.qualerex.dcyy.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerex.dcyy.R;

import java.util.List;

/**
 * Full-screen pop-up with a panel at the bottom: a cancel / confirm bar over a row of
 * {@link LoopView} wheels. Cancel or a touch on the dimmed area closes it; confirm closes it and
 * hands the wheels' values to onConfirm().
 */
abstract class PickerPopWin extends PopupWindow implements View.OnClickListener {

    protected final Context mContext;
    private View mPanel;
    protected TextView mCancelBtn;
    protected TextView mConfirmBtn;
    private LinearLayout mContainer;

    PickerPopWin(Context context) {
        super(context);
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_picker_pop_win, null);
        mPanel = root.findViewById(R.id.picker_panel);
        mCancelBtn = (TextView) root.findViewById(R.id.picker_cancel);
        mConfirmBtn = (TextView) root.findViewById(R.id.picker_confirm);
        mContainer = (LinearLayout) root.findViewById(R.id.picker_container);
        root.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Adds a wheel of the given items, taking an equal share of the row's width.
     */
    protected LoopView addWheel(List<String> items, boolean notLoop, int initPosition) {
        LoopView wheel = new LoopView(mContext);
        if (notLoop) {
            wheel.setNotLoop();
        }
        wheel.setItems(items);
        wheel.setInitPosition(initPosition);
        mContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * An empty or null text keeps the layout's default.
     */
    protected void setButtons(String textCancel, String textConfirm) {
        if (!TextUtils.isEmpty(textCancel)) {
            mCancelBtn.setText(textCancel);
        }
        if (!TextUtils.isEmpty(textConfirm)) {
            mConfirmBtn.setText(textConfirm);
        }
    }

    /**
     * Shows the picker over the activity's window; the panel slides up from the bottom.
     */
    public void showPopWin(Activity activity) {
        if (activity == null || isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mPanel.measure(unspecified, unspecified);
        TranslateAnimation anim = new TranslateAnimation(0, 0, mPanel.getMeasuredHeight(), 0);
        anim.setDuration(250);
        mPanel.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            dismiss();
            onConfirm();
        } else {
            dismiss();
        }
    }

    /**
     * Called after the picker closed on confirm.
     */
    protected abstract void onConfirm();

    /**
     * Index of text in items, or 0 when it is not there.
     */
    static int indexOf(List<String> items, String text) {
        int index = text == null ? -1 : items.indexOf(text);
        return Math.max(index, 0);
    }
}
