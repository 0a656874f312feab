/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe), which no registry serves in a
 * form that fits: only what the app uses. The first child is the bottom view, the last child the
 * surface. Dragging the surface to the left reveals the bottom view at the right edge; let go past
 * half of the bottom view's width it stays open, else it closes. LayDown keeps the bottom view in
 * place under the surface; PullOut moves it in beside the surface.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    /**
     * Only three callbacks are declared, and this stub calls only these; the library's
     * SwipeListener also has onStartClose, onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean open;
    private boolean dragging;
    private int dragOffset;
    private float downX;
    private float downY;
    private int startOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public Status getOpenStatus() {
        if (dragging && dragOffset != 0 && dragOffset != -bottomWidth()) {
            return Status.Middle;
        }
        return open ? Status.Open : Status.Close;
    }

    public void open() {
        open(true);
    }

    /** The stand-in moves at once; smooth is kept for the library's signature. */
    public void open(boolean smooth) {
        if (getCurrentBottomView() == null) {
            return;
        }
        boolean changed = !open;
        if (changed) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onStartOpen(this);
            }
        }
        open = true;
        dragging = false;
        requestLayout();
        if (changed) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        boolean changed = open;
        open = false;
        dragging = false;
        requestLayout();
        if (changed) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onClose(this);
            }
        }
    }

    private int bottomWidth() {
        View bottom = getCurrentBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getCurrentBottomView();
        if (surface == null || bottomView == null) {
            return;
        }
        int offset = dragging ? dragOffset : (open ? -bottomWidth() : 0);
        surface.offsetLeftAndRight(offset);
        int w = bottomView.getMeasuredWidth();
        int bottomLeft = showMode == ShowMode.LayDown
                ? getWidth() - getPaddingRight() - w
                : surface.getRight();
        bottomView.layout(bottomLeft, bottomView.getTop(), bottomLeft + w, bottomView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getCurrentBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getCurrentBottomView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (dragging) {
                    int offset = startOffset + (int) (ev.getX() - downX);
                    dragOffset = Math.max(-bottomWidth(), Math.min(0, offset));
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean openIt = dragOffset < -bottomWidth() / 2;
                    dragging = false;
                    if (openIt) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startOffset = open ? -bottomWidth() : 0;
        dragging = false;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            dragOffset = startOffset;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
