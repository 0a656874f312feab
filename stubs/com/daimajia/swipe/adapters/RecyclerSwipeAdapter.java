/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe), which no registry serves in a
 * form that fits: only what the app uses. A RecyclerView adapter whose rows hold a SwipeLayout;
 * subclasses call mItemManger.bindView(row, position) when binding.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /** The id of the SwipeLayout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }
}
