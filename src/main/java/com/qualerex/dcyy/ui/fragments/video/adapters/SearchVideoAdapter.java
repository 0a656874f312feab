/*
 * Shows a one-line list of video titles for search, with each row's icon chosen by the static type
 * field, which all instances share. Each row forwards clicks and long clicks, together with its
 * position, to the listeners set on the adapter. setList swaps the backing list without notifying
 * the RecyclerView, so the caller must trigger a refresh afterwards.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.View.JItemLongClickListener;

import java.util.ArrayList;

public class SearchVideoAdapter  extends RecyclerView.Adapter<SearchVideoAdapter.SearchViewHodler> {
    private ArrayList<VideoBean> list;
    private JItemClickListener mItemClickListener;
    private JItemLongClickListener mItemLongClickListener;

    // 0 shows the history icon, otherwise the search icon
    public static int type=0;
    private Context context;
    public SearchVideoAdapter(Context context, ArrayList<VideoBean> list) {
        this.list = list;
        this.context=context;
    }

    @Override
    public SearchViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows reuse the item_setting layout, which must contain item_title and iv_history.
        final SearchViewHodler viewHodler = new SearchViewHodler(LayoutInflater.from(context)
                .inflate(R.layout.item_setting, viewGroup, false));
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(SearchViewHodler viewHolder, int i) {
        VideoBean videoBean=list.get(i);
        viewHolder.titleView.setText(videoBean.getTitle());
        // type is read on every bind, so after changing it the caller must rebind the rows for the
        // icons to update.
        if (type==0){
            viewHolder.ivHistory.setImageResource(R.mipmap.history);
        }else {
            viewHolder.ivHistory.setImageResource(R.mipmap.search);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ArrayList<VideoBean> getList(){
        return list;
    }

    public void setList(ArrayList<VideoBean> list){
        // The RecyclerView is not notified here; until notifyDataSetChanged is called,
        // getItemCount and bindings use the new list while the displayed rows still reflect the
        // old one.
        this.list=list;
    }
    class SearchViewHodler  extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView titleView;
        ImageView ivHistory;
        public SearchViewHodler(View itemView) {
            super(itemView);
            titleView=(TextView)itemView.findViewById(R.id.item_title);
            ivHistory= (ImageView) itemView.findViewById(R.id.iv_history);
            // Both the click and long-click listeners are registered on the row.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the row's current position, so the listener can look up the entry with
            // getList().get(position).
            mItemClickListener.onItemClick(v, getPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so the view still delivers a
            // normal click when it is released.
            if (mItemLongClickListener == null) {
                return false;
            }
            mItemLongClickListener.onItemLongClick(v,getPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }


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
