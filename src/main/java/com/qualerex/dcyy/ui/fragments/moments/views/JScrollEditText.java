/*
 * Keeps touch gestures inside this text field so its own content can scroll when it sits inside a
 * scrolling parent.
 */
package com.qualerex.dcyy.ui.fragments.moments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class JScrollEditText extends EditText {

    public JScrollEditText(Context context) {
        super(context);
    }

    public JScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // 按下和移动时阻止父布局拦截触摸事件,使文本可以自行滚动
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
        }
        // Down and move events each send the disallow request to the parent again, and up adds
        // nothing. The event still goes to EditText and its return value is kept, so the cursor,
        // selection and text scrolling work as usual.
        return super.onTouchEvent(e);
    }
}
