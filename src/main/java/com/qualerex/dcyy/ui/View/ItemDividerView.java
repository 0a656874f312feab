/*
 * getItemOffsets reserves mSize px after each item, and onDraw fills that same band with mPaint.
 * setColor and setSize only change fields, which the next offset pass and draw read.
 */
package com.qualerex.dcyy.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid-colour gap after every item of a linear list: below each row for
 * LinearLayoutManager.VERTICAL (1), right of each column for HORIZONTAL (0). The gap is size px
 * (default 1) in the given colour (default light grey; Color.TRANSPARENT gives plain spacing).
 */
public class ItemDividerView extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Paint mPaint = new Paint();
    private int mSize = 1;

    public ItemDividerView(int orientation) {
        mOrientation = orientation;
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setSize(int size) {
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With a transparent colour nothing is drawn, but getItemOffsets still reserves the gap.
        if (mPaint.getColor() == Color.TRANSPARENT) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The band starts under the child's bottom margin and spans the width inside the
                // padding. For example, with a child bottom of 200, a margin of 4 and a size of 1,
                // it fills y 204 to 205.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
