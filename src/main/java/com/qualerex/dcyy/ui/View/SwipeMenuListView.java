package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to show the buttons a {@link SwipeMenuCreator} builds. Every row
 * view is a {@link SwipeMenuLayout} holding the adapter's own view (getContentView()). One menu
 * is open at a time; a touch anywhere else closes it.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /**
     * The gesture only closed an open menu, so none of it reaches the list.
     */
    private static final int TOUCH_STATE_CLOSE = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;
    /**
     * False while the list is in edit mode: rows then do not swipe.
     */
    private boolean mIsShow = true;

    private int mTouchSlop;
    private int mTouchState = TOUCH_STATE_NONE;
    private float mDownX;
    private float mDownY;
    private int mDownOffset;
    private SwipeMenuLayout mTouchView;
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener onMenuStateChangeListener) {
        mOnMenuStateChangeListener = onMenuStateChangeListener;
    }

    /**
     * true lets rows swipe; false (edit mode) stops swiping and closes an open menu.
     */
    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
        if (!isShow && mOpenView != null) {
            closeOpenMenu(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                mTouchView = findRow(ev);
                mDownOffset = mTouchView == null ? 0 : mTouchView.getOffset();
                if (mOpenView != null) {
                    // Taps on the open menu's buttons go to the buttons; any other touch closes it.
                    boolean onButtons = mTouchView == mOpenView
                            && mOpenView.isOnMenu(ev.getX() - mOpenView.getLeft());
                    if (!onButtons) {
                        closeOpenMenu(true);
                        mTouchState = TOUCH_STATE_CLOSE;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE && checkDirection(ev) == TOUCH_STATE_X) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchState == TOUCH_STATE_CLOSE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_NONE;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE && checkDirection(ev) == TOUCH_STATE_X) {
                    // The list must not treat this gesture as a click or a long press.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mTouchState == TOUCH_STATE_X) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mTouchView.swipe(mDownOffset + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    settle(mTouchView);
                    return true;
                }
                mTouchState = TOUCH_STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides, once the finger has moved past the touch slop, whether the gesture swipes a row
     * (mostly sideways, swiping allowed, a row under the finger) or scrolls the list.
     */
    private int checkDirection(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dx > mTouchSlop && dx > dy && mIsShow && mTouchView != null) {
            mTouchState = TOUCH_STATE_X;
        } else if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_Y;
        }
        return mTouchState;
    }

    /**
     * After a swipe the row opens fully when more than half its menu shows, else closes.
     */
    private void settle(SwipeMenuLayout view) {
        if (view.getOffset() > view.getMenuWidth() / 2) {
            view.smoothOpenMenu();
            if (mOpenView != view) {
                mOpenView = view;
                if (mOnMenuStateChangeListener != null) {
                    mOnMenuStateChangeListener.onMenuOpen(view.getPosition());
                }
            }
        } else {
            view.smoothCloseMenu();
            if (mOpenView == view) {
                mOpenView = null;
                if (mOnMenuStateChangeListener != null) {
                    mOnMenuStateChangeListener.onMenuClose(view.getPosition());
                }
            }
        }
    }

    private void closeOpenMenu(boolean smooth) {
        SwipeMenuLayout view = mOpenView;
        mOpenView = null;
        if (smooth) {
            view.smoothCloseMenu();
        } else {
            view.closeMenu();
        }
        if (mOnMenuStateChangeListener != null) {
            mOnMenuStateChangeListener.onMenuClose(view.getPosition());
        }
    }

    private SwipeMenuLayout findRow(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private final SwipeMenuLayout.OnMenuButtonClickListener mButtonListener = new SwipeMenuLayout.OnMenuButtonClickListener() {
        @Override
        public void onMenuButtonClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            }
            if (mOpenView == layout) {
                closeOpenMenu(true);
            } else {
                layout.smoothCloseMenu();
            }
        }
    };

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    /**
     * Wraps the caller's adapter: each row view it gives becomes the content of a
     * SwipeMenuLayout, with a menu built by the current creator. Everything else is passed on,
     * so getItem, the ids and notifyDataSetChanged work as on the caller's adapter.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View oldContent = layout == null ? null : layout.getContentView();
            View content = mAdapter.getView(position, oldContent, parent);
            if (layout == null || content != oldContent) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, mButtonListener);
            } else if (layout.getPosition() != position) {
                // A view reused for another row starts closed; one bound again to the same row
                // (a data refresh) stays as it was.
                if (layout == mOpenView) {
                    closeOpenMenu(false);
                } else {
                    layout.closeMenu();
                }
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
