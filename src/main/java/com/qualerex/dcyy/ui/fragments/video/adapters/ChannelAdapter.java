/*
 * Shows channels in a RecyclerView, each row pairing a channel's avatar and name with one of its
 * videos: thumbnail, title, age label, distance and a rotated direction arrow. onCreateViewHolder
 * inflates a row whose holder binds its views through ButterKnife and registers itself as the
 * click listener of five of them. onBindViewHolder hands the channel at that position to the
 * holder, and clicks are passed on with the clicked view and the current adapter position to the
 * optional JItemClickListener set on the adapter.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelItemHolder> {
    private Context context;
    private ArrayList<Channel> list;
    private JItemClickListener mItemClickListener;

    public ChannelAdapter(Context context, ArrayList<Channel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // keeps the row's layout params.
        ChannelItemHolder holder = new ChannelItemHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ChannelItemHolder holder, int position) {
        Channel channel = list.get(position);
        holder.setChannel(channel);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public JItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * An inner class, so each holder reads the adapter's context and whatever click listener is
     * set at click time.
     */
    class ChannelItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.image_avatar)
        SimpleDraweeView imageAvatar;
        @Bind(R.id.channel_title)
        TextView channelTitle;
        @Bind(R.id.video_image)
        SimpleDraweeView videoImage;
        @Bind(R.id.btn_play)
        ImageView btnPlay;
        @Bind(R.id.btn_3Dplay)
        ImageView btn3Dplay;
        @Bind(R.id.video_title_textview)
        TextView videoTitleTextview;
        @Bind(R.id.video_image_dir)
        ImageView videoImageDir;
        @Bind(R.id.video_distance)
        TextView videoDistance;
        @Bind(R.id.video_duration)
        TextView videoDuration;
        @Bind(R.id.subs_button)
        TextView subsButton;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            // Views must be bound before init, which registers click listeners on them.
            ButterKnife.bind(this, itemView);
            init(itemView);
        }

        public void init(View itemView) {
            imageAvatar.setOnClickListener(this);
            channelTitle.setOnClickListener(this);
            subsButton.setOnClickListener(this);
            btnPlay.setOnClickListener(this);
            btn3Dplay.setOnClickListener(this);
        }

        /**
         * Every video field is read through channel.getVideo(), so each channel must carry a
         * video.
         */
        public void setChannel(Channel channel) {
            JBHUtils.setFrescoUri(imageAvatar, channel.getImgUrl());
            JBHUtils.setFrescoUri(videoImage, channel.getVideo().getThumbImageUrl());
            channelTitle.setText(channel.getName());
            videoTitleTextview.setText(channel.getVideo().getTitle());
            videoDuration.setText(JBHTimeUtils.getVideoDateValue(context, channel.getVideo().getCreateTime()));
            // Distance is in metres: above 1000 it shows whole kilometres, truncated, e.g. 2700
            // gives 2.7 and "2KM"; 1000 or less, e.g. 850, shows "850M".
            float dis = channel.getVideo().getDistance() / 1000.0F;
            if (dis > 1) {
                videoDistance.setText((int) dis + "KM");
            } else {
                videoDistance.setText((int) channel.getVideo().getDistance() + "M");
            }
            // The direction value is applied as a rotation in degrees to the arrow image.
            videoImageDir.setRotation(channel.getVideo().getDirection());
        }

        @Override
        public void onClick(View v) {
            // One listener serves all five views, so a receiver tells them apart by v's id;
            // getAdapterPosition returns RecyclerView.NO_POSITION if the row is no longer in the
            // adapter.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
