/*
 * Stand-in for xyczero's CustomSwipeListView library (com.xyczero.customswipelistview), which no
 * registry serves: only what the app uses. Each row holds the item view over its swipe-left view;
 * a horizontal swipe to the left across the row shows the swipe-left view at the right edge, a
 * swipe to the right hides it again.
 */
package com.xyczero.customswipelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * getView makes a SwipeRow only when convertView is not one, stacking the item view over the swipe
 * view, and on every call hides the swipe view and rebinds both. A row takes over a move once it
 * passes the touch slop and is more horizontal than vertical, stopping the list from intercepting;
 * on lift, the end point against the down point decides.
 */
public abstract class CustomSwipeBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    public CustomSwipeBaseAdapter(Context context) {
        mContext = context;
    }

    protected abstract View newItemView(Context context, int position, ViewGroup parent);

    protected abstract View newSwipeLeftView(Context context, int position, ViewGroup parent);

    protected abstract void bindItemView(View convertView, Context context, int position);

    protected abstract void bindSwipeLeftView(View convertView, Context context, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeRow row;
        if (convertView instanceof SwipeRow) {
            row = (SwipeRow) convertView;
        } else {
            row = new SwipeRow(mContext);
            View swipeView = newSwipeLeftView(mContext, position, row);
            View itemView = newItemView(mContext, position, row);
            row.addView(swipeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            row.addView(itemView);
            row.swipeView = swipeView;
            row.itemView = itemView;
        }
        row.showSwipeView(false);
        bindItemView(row.itemView, mContext, position);
        bindSwipeLeftView(row.swipeView, mContext, position);
        return row;
    }

    private static class SwipeRow extends FrameLayout {
        View itemView;
        View swipeView;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean swiping;

        SwipeRow(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void showSwipeView(boolean show) {
            swipeView.setVisibility(show ? VISIBLE : INVISIBLE);
            itemView.setTranslationX(show ? -swipeView.getWidth() : 0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            return swiping;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && swiping) {
                swiping = false;
                showSwipeView(ev.getX() < downX);
            }
            return true;
        }
    }
}
