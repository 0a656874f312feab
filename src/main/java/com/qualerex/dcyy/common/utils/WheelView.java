/*
 * Shows a vertical picker by rebuilding its child rows around currentItem instead of scrolling
 * pixels, padding with the adapter's empty item past either end. A drag moves currentItem in whole
 * steps, and a release without any step counts as a tap on the row under the finger. Adapter data
 * changes arrive through dataObserver, which clamps the index and rebuilds.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：显示 WheelViewAdapter 给出的条目，当前条目在中间一行。
 * Dragging moves the current item one row per item height; the changed, scroll and click
 * listeners are told as described in their interfaces.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter; setCurrentItem keeps it within 0..count-1 when the adapter has
     * items.
     */
    private int currentItem = 0;
    /**
     * Rows shown at once, the current one in the middle.
     */
    private int visibleItems = 5;

    /**
     * Y of the last applied step, not of the last event, so movement smaller than a row carries
     * over.
     */
    private float lastY;
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Re-setting the same index clamps it into a shrunk item count and tells listeners if
            // it moved; the rebuild then shows new data even when the index stayed.
            setCurrentItem(currentItem);
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        currentItem = 0;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        // An even count still shows an odd number of rows: 4 gives half 2, rows currentItem-2 to
        // currentItem+2, five in all.
        visibleItems = count;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept inside the adapter's items; the changed listeners hear of a real change.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Example: 10 items, index 12 becomes 9; with no items the call is ignored and currentItem
        // keeps its value.
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    /**
     * Rows above the first item and below the last are the adapter's empty items.
     */
    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Example: currentItem 0 and five rows gives indices -2 to 2, so the first two rows
            // are empty items. A null convertView means fresh views on every rebuild, and a null
            // result adds no row.
            View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (item != null) {
                addView(item);
            }
        }
    }

    private int getItemHeight() {
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            return getChildAt(0).getHeight();
        }
        // Before the first layout child heights are 0, so an even share of the wheel's height is
        // used, never below 1, which keeps the divisions in onTouchEvent from dividing by zero.
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event keeps the row views from consuming touches meant for the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the index. Example: row height 40, lastY 200,
                // finger at 115: 85 / 40 gives 2 steps, lastY becomes 120 and the 5 px remainder
                // counts toward the next step.
                int steps = (int) ((lastY - event.getY()) / getItemHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    lastY -= steps * getItemHeight();
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap reports the item of the row under the finger.
                    int row = (int) (event.getY() / getItemHeight());
                    // Example: five rows, currentItem 7, tap at y 90 with rows 40 high: row 2,
                    // item 7. Taps on empty padding rows fall outside the range and are ignored.
                    int item = currentItem - visibleItems / 2 + row;
                    if (item >= 0 && item < viewAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, item);
                        }
                    }
                }
                break;
        }
        return true;
    }
}
