/*
 * Lists the user's subscribed channels in a RecyclerView with swipeable rows, each showing the
 * channel avatar and name plus the title and creation time of its video. onCreateViewHolder
 * inflates item_my_channel, and the holder binds its fields with ButterKnife and registers itself
 * as the click listener for the row surface, the subscribe button and the delete button. Every
 * click forwards the clicked view and the adapter position to one JItemClickListener, which tells
 * the actions apart by the view it receives. The inherited item manager tracks which rows are
 * swiped open, keyed to the R.id.swipe layout named in getSwipeLayoutResourceId.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

/**
 * Description : 首页频道模块的我的频道 adapter
 */

public class MyChannelAdapter extends RecyclerSwipeAdapter<MyChannelAdapter.ChannelItemHolder> {
    private Context context;
    private ArrayList<Channel> list;
    private JItemClickListener mItemClickListener;
    public MyChannelAdapter(Context context,ArrayList<Channel> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public ChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the parent's layout params
        // while RecyclerView adds it itself.
        ChannelItemHolder  holderView = new ChannelItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_my_channel,parent, false));

        return holderView;
    }

    @Override
    public void onBindViewHolder(ChannelItemHolder holder, int position) {
        // The list is read directly, so its size must match what getItemCount last reported to the
        // RecyclerView.
        Channel channel = list.get(position);
        holder.setChannel(channel);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ChannelItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @Bind(R.id.button_subs)
        TextView subsbutton;
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;
        @Bind(R.id.name_textview)
        TextView nameTextview;
        @Bind(R.id.video_name_textview)
        TextView videoNameTextview;
        @Bind(R.id.time_textview)
        TextView timeTextview;
        @Bind(R.id.above_view)
        View aboveView;
        @Bind(R.id.delete_button)
        Button delButton;
        @Bind(R.id.swipe)
        SwipeLayout swipeLayout;
        public ChannelItemHolder(View itemView) {
            super(itemView);
            // Binding must run before init, because init calls methods on the fields that
            // ButterKnife fills in.
            ButterKnife.bind(this,itemView);
            init(itemView);
        }

        public void init(View view){
            swipeLayout.setSwipeEnabled(true);
            aboveView.setOnClickListener(this);
            subsbutton.setOnClickListener(this);
            delButton.setOnClickListener(this);
        }

        public void setChannel(Channel channel){
            JBHUtils.setFrescoUri(avatarView,channel.getImgUrl());
            nameTextview.setText(channel.getName());
            // Each channel must carry a non-null video, since its title and creation time are read
            // here.
            videoNameTextview.setText(channel.getVideo().getTitle());
            timeTextview.setText(JBHTimeUtils.getVideoDateValue(context, channel.getVideo().getCreateTime()));
            // LayDown keeps the delete button fixed underneath while the surface slides away to
            // reveal it.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Restores the swipe state stored for this position, so a recycled row doesn't stay
            // open for a different channel.
            mItemManger.bindView(itemView, getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v,getAdapterPosition());
            }

        }
    }

    public JItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }
}
