/*
 * Holds JTabButton children in a row and keeps at most one of them selected. Taps and
 * setCurrentIndex both go through setCurrentView, which selects the matching child and deselects
 * the rest. It calls the JTabLayoutListener only when selection moves to a tab that was not
 * already selected.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class JTabLayout extends LinearLayout implements View.OnClickListener {

    private int mCurrentIndex;
    JTabLayoutListener mTabLayoutListener;

    public JTabLayout(Context context) {
        this(context, null);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public JTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addTab(JTabButton button) {
        // Giving every tab weight 1 splits the spare width equally among them.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        addView(button, lp);
        button.setOnClickListener(this);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setCurrentView(v);
    }

    public void setCurrentIndex(int index) {
        // Only the upper bound is checked: a negative index makes getChildAt return null, so every
        // tab is deselected and the negative value is stored.
        if (index < getChildCount()) {
            setCurrentView(getChildAt(index));
            mCurrentIndex = index;
        }
    }

    public void setCurrentView(View view) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is cast to JTabButton, so only JTabButton views may be added to this
            // layout.
            JTabButton button = (JTabButton) getChildAt(i);
            if (button == view) {
                // Tapping the already selected tab does nothing; on a change, the listener runs
                // before the button is marked selected.
                if (!button.isSelected()) {
                    mCurrentIndex = i;
                    if (mTabLayoutListener != null) {
                        mTabLayoutListener.onTabChanged(mCurrentIndex, view);
                    }
                    button.setSelected(true);
                }
            } else {
                button.setSelected(false);
            }
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public JTabLayoutListener getTabLayoutListener() {
        return mTabLayoutListener;
    }

    public void setTabLayoutListener(JTabLayoutListener tabLayoutListener) {
        this.mTabLayoutListener = tabLayoutListener;
    }


    public interface JTabLayoutListener {
        void onTabChanged(int index, View v);
    }
}
