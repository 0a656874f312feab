package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's row view, with the menu buttons laid out
 * just past its right edge. Swiping moves both left by the same distance, from 0 (closed) to
 * the menu's width (open).
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * Told when one of this row's buttons is tapped; index is the item's place in the menu.
     */
    interface OnMenuButtonClickListener {
        void onMenuButtonClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private static final int ANIM_DURATION = 250;

    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private OnMenuButtonClickListener mListener;
    private Scroller mScroller;
    /**
     * How far the row is moved left, in pixels.
     */
    private int mOffset;
    private int mPosition;

    private final Runnable mAnimStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                swipe(mScroller.getCurrX());
                postOnAnimation(this);
            }
        }
    };

    SwipeMenuLayout(View contentView, SwipeMenu menu, OnMenuButtonClickListener listener) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenu = menu;
        mListener = listener;
        mScroller = new Scroller(getContext());
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A fixed row height set in the row's own layout is kept.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int height = lp != null && lp.height >= 0 ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addButton(items.get(i), i);
        }
    }

    private void addButton(SwipeMenuItem item, final int index) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(item.getTitle());
        button.setTextColor(item.getTitleColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        if (item.getBackground() != null) {
            button.setBackground(item.getBackground());
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuButtonClick(SwipeMenuLayout.this, mMenu, index);
                }
            }
        });
        mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    int getOffset() {
        return mOffset;
    }

    boolean isOpen() {
        return mOffset > 0;
    }

    /**
     * True when x (in this row's coordinates) falls on the part of the menu that is showing.
     */
    boolean isOnMenu(float x) {
        return mOffset > 0 && x >= getWidth() - mOffset;
    }

    /**
     * Moves the row to the given offset, kept between 0 and the menu's width.
     */
    void swipe(int offset) {
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        layoutChildren();
    }

    void smoothOpenMenu() {
        smoothSwipeTo(getMenuWidth());
    }

    void smoothCloseMenu() {
        smoothSwipeTo(0);
    }

    /**
     * Closes at once, without the slide; used when the list reuses this view for another row.
     */
    void closeMenu() {
        mScroller.forceFinished(true);
        removeCallbacks(mAnimStep);
        swipe(0);
    }

    private void smoothSwipeTo(int target) {
        mScroller.forceFinished(true);
        removeCallbacks(mAnimStep);
        mScroller.startScroll(mOffset, 0, target - mOffset, 0, ANIM_DURATION);
        postOnAnimation(mAnimStep);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getWidth();
        int height = getHeight();
        mContentView.layout(-mOffset, 0, width - mOffset, mContentView.getMeasuredHeight());
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
    }

    /**
     * The row's height is its content's; the menu is then measured to that height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAnimStep);
        super.onDetachedFromWindow();
    }
}
