/*
 * RecyclerView holder that only wraps the given item view and adds no fields.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder{

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
