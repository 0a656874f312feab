package com.qualerex.dcyy.ui.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons hidden behind one row of a {@link SwipeMenuListView}. A {@link SwipeMenuCreator}
 * fills a new menu for every row view the list builds.
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<SwipeMenuItem>();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Items are shown left to right in the order they are added; the index reported to
     * OnMenuItemClickListener is this order.
     */
    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
