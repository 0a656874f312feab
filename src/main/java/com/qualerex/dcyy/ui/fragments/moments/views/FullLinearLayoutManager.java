/*
 * Linear layout manager with scrolling turned off on both axes; with auto-measure on, the
 * RecyclerView takes the full size of its children and leaves touch scrolling to the parent list.
 */
package com.qualerex.dcyy.ui.fragments.moments.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 铺满高度的线性布局: 用在列表项里 (如动态下的评论), 自身不滚动,
 * wrap_content 时按全部子项测量
 */
public class FullLinearLayoutManager extends LinearLayoutManager {

    public FullLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Orientation and reverseLayout are passed through unchanged, so only measuring and
        // scrolling differ from the base class.
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
