/*
 * Grid layout manager that never scrolls on either axis and turns on RecyclerView auto-measure, so
 * the list sizes itself to all its rows and the enclosing scroll container does the scrolling.
 */
package com.qualerex.dcyy.ui.fragments.moments.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 铺满高度的网格布局: 用在外层可滚动的页面里, 网格本身不滚动,
 * wrap_content 时按全部行的高度测量 (所有格子都显示出来)
 */
public class FullGridLayoutManager extends GridLayoutManager {

    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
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
