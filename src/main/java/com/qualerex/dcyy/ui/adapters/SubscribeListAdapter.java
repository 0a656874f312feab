/*
 * Lists Channel names in item_setting rows. Each holder finds its title view once and forwards
 * taps, with the row position, to the click listener the caller sets. getList and setList expose
 * the backing list, and setList only replaces the reference without sending a change notification.
 */
package com.qualerex.dcyy.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.View.JItemLongClickListener;

import java.util.ArrayList;

public class SubscribeListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.SubscribeItemHolder> {
    private Context context;
    private ArrayList<Channel> list;

    private JItemClickListener mItemClickListener;
    private JItemLongClickListener mItemLongClickListener;

    public SubscribeListAdapter(Context context, ArrayList<Channel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SubscribeItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot false lets RecyclerView attach the row while the row still gets layout
        // params from the parent.
        SubscribeItemHolder holder = new SubscribeItemHolder(LayoutInflater.from(context).inflate(R.layout.item_setting, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SubscribeItemHolder viewHolder, int i) {
        Channel ch = list.get(i);
        // Only the channel name is bound; the rest of the row comes unchanged from the
        // item_setting layout.
        viewHolder.titleView.setText(ch.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title view so binding a recycled holder skips findViewById.
     */
    class SubscribeItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        TextView titleView;

        public SubscribeItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes getPosition, the holder's current position; setItemClickListener must have
            // been called before a row is tapped.
            mItemClickListener.onItemClick(v,getPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true so the long press counts as handled.
            mItemLongClickListener.onItemLongClick(v,getPosition());
            return true;
        }
    }

    public ArrayList<Channel> getList() {
        return list;
    }

    /**
     * Replaces only the list reference; getItemCount and onBindViewHolder read the new list from
     * their next call.
     */
    public void setList(ArrayList<Channel> list) {
        this.list = list;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public JItemLongClickListener getmItemLongClickListener() {
        return mItemLongClickListener;
    }

    public void setItemLongClickListener(JItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }
}
