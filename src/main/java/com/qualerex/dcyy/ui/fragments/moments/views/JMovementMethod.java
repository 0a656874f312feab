/*
 * Handles touches on TextViews with clickable spans: onTouchEvent finds the span under the finger
 * through findSpan, highlights it on press and fires it on release. Everywhere else it returns
 * false, so the event reaches the enclosing row. getInstance hands out one shared instance.
 */
package com.qualerex.dcyy.ui.fragments.moments.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理文字中可点击的部分 (如评论里的昵称): 点在 ClickableSpan 上由它处理,
 * 点在其他地方不消费事件, 交给所在的行 (行的点击照常触发)
 */
public class JMovementMethod extends LinkMovementMethod {

    private static JMovementMethod sInstance;

    public static JMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new JMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves and cancels are never consumed here, so dragging over a span neither scrolls the
        // text nor triggers it.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        ClickableSpan span = findSpan(widget, buffer, event);
        if (span == null) {
            // Clearing the selection drops a highlight left by an earlier press on a span.
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
        }
        return true;
    }

    /**
     * The span under the touch point, or null when the point is outside the text or on plain text.
     */
    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts the touch point into layout coordinates by subtracting the padding and adding
        // the text's scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Touches past either end of the line's text are rejected; otherwise
        // getOffsetForHorizontal would snap them to the nearest character and could hit a span at
        // the end of the line.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
