/*
 * setText(String) stores the full text and restarts one self-reposting runnable that reveals one
 * more character per tick. mFullText and mShown are shared between that runnable, setText and
 * onDetachedFromWindow, which stops the runnable and shows the rest at once.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 打字机效果的 TextView: setText(String) 逐字显示文字, 每 TYPE_INTERVAL 毫秒多显示一个字。
 * 新的 setText 会取消尚未打完的文字; 其他 setText 重载照常立即显示。
 */
public class TypeTextView extends TextView {

    /** 每个字的间隔, 毫秒 */
    private static final int TYPE_INTERVAL = 40;

    private String mFullText = "";
    private int mShown;

    private final Runnable mTypeRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: for "abc" the runs show "a", "ab" and "abc" 40 ms apart. The fourth run
            // finds mShown == 3 and does not repost, which ends the loop.
            if (mShown < mFullText.length()) {
                mShown++;
                // Calls the superclass setter directly; this class's own setText(String) would
                // reset mShown and restart from the first character.
                TypeTextView.super.setText(mFullText.substring(0, mShown));
                postDelayed(this, TYPE_INTERVAL);
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 从头开始逐字显示 text (null 视为空)
     */
    public void setText(String text) {
        // Drops any pending tick so an older sequence cannot keep typing over the new text.
        removeCallbacks(mTypeRunnable);
        mFullText = text == null ? "" : text;
        mShown = 0;
        super.setText("");
        post(mTypeRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开窗口时直接显示全文, 不再留着计时
        removeCallbacks(mTypeRunnable);
        if (mShown < mFullText.length()) {
            mShown = mFullText.length();
            super.setText(mFullText);
        }
    }
}
