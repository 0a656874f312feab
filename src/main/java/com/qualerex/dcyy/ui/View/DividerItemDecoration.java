/*
 * getItemOffsets reserves a gap after each child and onDraw paints the divider into that gap each
 * frame. Both use height() or width(), so the space reserved and the band drawn have the same
 * size. The drawable and orientation are fixed at construction. A null drawable turns both into
 * no-ops, so no space is reserved and nothing is drawn.
 */
package com.qualerex.dcyy.ui.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after every item of a linear list: a line under each row for
 * LinearLayoutManager.VERTICAL (1), a line right of each column for HORIZONTAL (0). The divider
 * is the theme's android:listDivider or a given drawable; its intrinsic size is the gap it takes.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only one attribute is requested, so the theme's divider is read at index 0 of the
     * TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // This is null when the theme has no listDivider, and the decoration then neither draws
        // nor reserves space.
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    public DividerItemDecoration(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Any orientation other than VERTICAL is drawn as vertical lines, not only HORIZONTAL.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalLines(c, parent);
        } else {
            drawVerticalLines(c, parent);
        }
    }

    private void drawHorizontalLines(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin. Adding translationY keeps it
            // attached to a moving row: a row shifted 20 px up in an animation gets its divider 20
            // px higher.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // The line spans the list's width inside its horizontal padding.
            mDivider.setBounds(left, top, right, top + height());
            mDivider.draw(c);
        }
    }

    private void drawVerticalLines(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The column version mirrors the row case: the line starts right of the margin and
            // follows translationX.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            mDivider.setBounds(left, top, left + width(), bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The divider's height is reserved under each item, matching the band onDraw fills.
            // For example, a 2 px tall drawable pushes the next row down 2 px.
            outRect.set(0, 0, 0, height());
        } else {
            outRect.set(0, 0, width(), 0);
        }
    }

    /** A drawable without a size (a plain colour) reports -1: it then takes 1 px. */
    private int height() {
        return mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : 1;
    }

    private int width() {
        return mDivider.getIntrinsicWidth() > 0 ? mDivider.getIntrinsicWidth() : 1;
    }
}
