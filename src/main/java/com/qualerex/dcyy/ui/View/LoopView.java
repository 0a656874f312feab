/*
 * One pixel count, totalScrollY, holds the wheel's position. Drags, fling frames and settle steps
 * all change it, and drawing and getSelectedItem turn it into rows by dividing by itemHeight. On
 * release, flingStep runs every 10 ms with falling speed, then startSmoothScroll settles on a row
 * edge through repeated message 2000, whose last step sends 3000 and so calls itemSelected.
 * startFling, startSmoothScroll and touch-down first call stopScroll, so only one motion runs at a
 * time. Without looping, clampScroll keeps the count between the first and last rows.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The item in the middle row is the selected one; dragging or
 * flinging turns the wheel, which then settles on the nearest item and reports it to its
 * {@link LoopListener}. By default the items repeat endlessly; setNotLoop() stops at both ends.
 * Redraws, settling and the report run through {@link MessageHandler} (1000, 2000, 3000).
 */
public class LoopView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_SELECTED = 3000;

    /**
     * Rows shown at once; the middle one is the selection.
     */
    private static final int ITEMS_VISIBLE = 7;
    /**
     * Row height is this multiple of the text size. For example, 16 sp at a scale of 2 gives 32 px
     * text and 64 px rows.
     */
    private static final float LINE_SPACING = 2.0f;
    private static final int FRAME_MS = 10;
    /**
     * Each 10 ms fling frame keeps 92% of the speed. From 3000 px/s the speed falls below 100 px/s
     * after 41 frames, and the settle then takes over.
     */
    private static final float FLING_FRICTION = 0.92f;
    private static final float FLING_MIN_VELOCITY = 100f;

    private final Handler handler = new MessageHandler(this);
    private GestureDetector gestureDetector;
    private LoopListener loopListener;

    private List<String> items = new ArrayList<String>();
    private boolean loop = true;
    private float textSize;
    private int itemHeight;

    /**
     * Distance the wheel has turned, in pixels: item n is in the middle at n * itemHeight.
     */
    private int totalScrollY;
    /**
     * Where the running settle (message 2000) ends.
     */
    private int scrollTarget;
    private float lastY;
    /**
     * This is in pixels per second from the gesture detector. It is positive when the finger moves
     * down, which turns the wheel towards lower indices.
     */
    private float flingVelocity;

    private Paint paintOuter;
    private Paint paintCenter;
    private Paint paintLine;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // The wheel moves by one frame's distance: 2000 px/s gives 20 px. The int cast drops
            // fractions, so below 100 px/s a frame would move 0 px.
            totalScrollY -= (int) (flingVelocity * FRAME_MS / 1000f);
            flingVelocity *= FLING_FRICTION;
            // Without looping, reaching the first or last row ends the fling at once.
            boolean atEnd = clampScroll();
            handler.sendEmptyMessage(MSG_INVALIDATE);
            if (atEnd || Math.abs(flingVelocity) < FLING_MIN_VELOCITY) {
                // The wheel settles from where the fling ended onto the nearest row edge.
                startSmoothScroll(nearestAligned());
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuter.setColor(0xffafafaf);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setColor(0xff313131);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(0xffc5c5c5);
        // This also sets itemHeight, which touch handling, measuring and drawing divide by.
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on a row above or below the middle turns the wheel to that row.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                startSmoothScroll(nearestAligned() + rows * itemHeight);
                return true;
            }
        });
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setItems(List<String> list) {
        // The list is copied, so later changes to the caller's list do not reach the wheel; null
        // becomes an empty list.
        items = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
        // A shorter list may leave the position past the new last row.
        clampScroll();
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        clampScroll();
        invalidate();
    }

    /**
     * Text size in sp; the selected item keeps its place.
     */
    public void setTextSize(float size) {
        // The index is read under the old row height before it changes; on the first call, from
        // the constructor, it is 0.
        int index = itemHeight > 0 ? getSelectedItem() : 0;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenter.setTextSize(textSize);
        paintOuter.setTextSize(textSize * 0.85f);
        itemHeight = (int) (textSize * LINE_SPACING);
        // The wheel is re-aligned on the same index under the new row height, which also drops any
        // part-row scroll.
        totalScrollY = index * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setCenterTextColor(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    /**
     * Puts the given item in the middle at once, without a report to the listener.
     */
    public void setInitPosition(int position) {
        stopScroll();
        // Without looping, out-of-range positions are clamped. With looping, any value is kept and
        // getSelectedItem wraps it.
        totalScrollY = position * itemHeight;
        clampScroll();
        invalidate();
    }

    /**
     * Index of the item in the middle row now (also while the wheel is still turning).
     */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // This is the nearest row to the centre. For example, totalScrollY 100 with 64 px rows
        // gives 1.56, which rounds to 2.
        int index = Math.round((float) totalScrollY / itemHeight);
        if (loop) {
            // The double modulo keeps negative turns in range: with 5 items, index -1 gives ((-1 %
            // 5) + 5) % 5 = 4.
            return ((index % items.size()) + items.size()) % items.size();
        }
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    public String getSelectedText() {
        return items.isEmpty() ? "" : items.get(getSelectedItem());
    }

    /**
     * Message 2000: one step of the settle towards scrollTarget; the last step sends 3000.
     */
    static void smoothScroll(LoopView view) {
        int remaining = view.scrollTarget - view.totalScrollY;
        // Within 1 px the wheel snaps exactly onto the target, then asks for the report.
        if (Math.abs(remaining) <= 1) {
            view.totalScrollY = view.scrollTarget;
            view.invalidate();
            view.handler.sendEmptyMessage(MSG_SELECTED);
            return;
        }
        // Each step covers a quarter of what is left, so the wheel slows near the row. For
        // example, 40 px left moves 10, then 7, then 5.
        int step = remaining / 4;
        // Integer division gives 0 when under 4 px are left, so a 1 px step keeps the wheel
        // moving.
        if (step == 0) {
            step = remaining > 0 ? 1 : -1;
        }
        view.totalScrollY += step;
        view.invalidate();
        view.handler.sendEmptyMessageDelayed(MSG_SMOOTH_SCROLL, FRAME_MS);
    }

    /**
     * Message 3000: the wheel has come to rest.
     */
    void itemSelected() {
        if (loopListener != null) {
            loopListener.onItemSelect(getSelectedItem());
        }
    }

    private void startFling(float velocityY) {
        stopScroll();
        flingVelocity = velocityY;
        handler.postDelayed(flingStep, FRAME_MS);
    }

    private void startSmoothScroll(int target) {
        stopScroll();
        scrollTarget = target;
        if (!loop && !items.isEmpty()) {
            // Without looping, the target is held between the first and last rows, so a tap beyond
            // an end settles on that end row.
            scrollTarget = Math.max(0, Math.min(target, (items.size() - 1) * itemHeight));
        }
        handler.sendEmptyMessage(MSG_SMOOTH_SCROLL);
    }

    private void stopScroll() {
        // Both a waiting fling frame and a waiting settle step are dropped; a queued 3000 report
        // stays.
        handler.removeCallbacks(flingStep);
        handler.removeMessages(MSG_SMOOTH_SCROLL);
    }

    private int nearestAligned() {
        return Math.round((float) totalScrollY / itemHeight) * itemHeight;
    }

    /**
     * Without looping the wheel stops at the first and last items; true when it was stopped.
     */
    private boolean clampScroll() {
        if (loop || items.isEmpty()) {
            return false;
        }
        int max = (items.size() - 1) * itemHeight;
        int clamped = Math.max(0, Math.min(totalScrollY, max));
        boolean changed = clamped != totalScrollY;
        totalScrollY = clamped;
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        boolean gesture = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = event.getY();
                // This stops a scrolling parent from taking over a drag that started on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY moves by the whole pixels applied, so the fraction the int cast drops
                // carries into the next move.
                int dy = (int) (lastY - event.getY());
                totalScrollY += dy;
                lastY -= dy;
                clampScroll();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // When the detector handled a fling or tap, its callback already started a motion;
                // otherwise the wheel settles on the nearest row.
                if (!gesture) {
                    startSmoothScroll(nearestAligned());
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paintCenter.measureText(item));
        }
        // One row height of extra width is added as side space around the widest text.
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + itemHeight;
        // The view is seven rows tall, so the middle row sits at the centre.
        int height = itemHeight * ITEMS_VISIBLE + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int size = items.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // floorDiv rounds down for negative turns too. For example, -10 with 64 px rows gives base
        // -1 and offset 54, not 0 and -10.
        int base = Math.floorDiv(totalScrollY, itemHeight);
        int offset = totalScrollY - base * itemHeight;
        int half = ITEMS_VISIBLE / 2;
        // One extra row on each side fills the edges while the wheel sits between rows.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = base + i;
            if (loop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Only the row within half a row of the centre uses the centre paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? paintCenter : paintOuter;
            // Rows fade towards the top and bottom edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / centerY);
            // At the very edge the alpha is 255 * 0.3, or 76.
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
            // Both paints are shared by every row and every frame, so the alpha is reset.
            paint.setAlpha(255);
        }
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        // These two lines frame the selected row.
        canvas.drawLine(0, top, getWidth(), top, paintLine);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintLine);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        // A waiting report is dropped too, so the listener is not called after detach.
        handler.removeMessages(MSG_SELECTED);
        super.onDetachedFromWindow();
    }
}
