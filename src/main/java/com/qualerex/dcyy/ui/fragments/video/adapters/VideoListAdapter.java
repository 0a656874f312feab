/*
 * Feeds a RecyclerView of videos, choosing between a large and a normal row layout and binding
 * thumbnail, title, detail, time, duration, distance, direction, source and four counters from
 * each VideoBean. getItemViewType picks the layout from adapterType and the position.
 * onCreateViewHolder inflates the matching layout and stores the type in VideoItemHolder, and
 * onBindViewHolder passes the bean to the holder's setVideo, which uses that type to choose the
 * thumbnail source. Taps on several child views and on the row itself all go to the single
 * JItemClickListener, with the tapped view and the row's adapter position.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.View.JItemLongClickListener;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoItemHolder> {

    /**
     * Held by reference; setList replaces it without notifying the RecyclerView, so callers must
     * trigger a refresh afterwards.
     */
    private ArrayList<VideoBean> list;
    private Context context;

    private JItemClickListener mItemClickListener;

    private JItemLongClickListener mItemLongClickListener;

    /**
     * A value of 0 gives the first row the large layout, and any other value makes every row
     * normal. Changing it does not refresh existing rows.
     */
    private int adapterType;

    public VideoListAdapter(Context context, ArrayList<VideoBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Type 0 inflates item_video_large and any other type inflates item_video.
        if (viewType == 0) {
            return new VideoItemHolder(LayoutInflater.from(context).inflate(R.layout.item_video_large, viewGroup, false), viewType);
        } else {
            return new VideoItemHolder(LayoutInflater.from(context).inflate(R.layout.item_video, viewGroup, false), viewType);
        }

    }

    @Override
    public void onBindViewHolder(VideoItemHolder viewHolder, int i) {

        VideoBean bean = list.get(i);
        viewHolder.setVideo(bean);

    }

    @Override
    public int getItemViewType(int type) {
        // The argument is the adapter position. For example, with adapterType 0 and four items the
        // types are 0, 1, 1, 1; with adapterType 2 all four are 1.
        if (getAdapterType() == 0) {
            //展示的要么你就专内容 大视频
            return (type == 0 ? 0 : 1);
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, unlike the null-tolerant count in the comment adapter.
        return list.size();
    }

    public ArrayList<VideoBean> getList() {
        return list;
    }

    public void setList(ArrayList<VideoBean> list) {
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

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView videoImageView,avatarView;
        LinearLayout videoInfoLay;
        TextView titleView, detailView,distanceView,durationView;
        TextView browserNumView,shareNumView,commentNumView,likeNumView;
        View settingButton;
        TextView sourceView;
        ImageView playView;
        ImageView play3DView;
        RelativeLayout rrr;
        ImageView direcionView;

        TextView browseTimeView;
        /**
         * The layout type this holder was created for; setVideo reads it to choose between the
         * large and normal thumbnail URL.
         */
        int viewType;

        public VideoItemHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            init(view);
        }

        /**
         * Both row layouts must contain video_setting, video_info, btn_play and btn_3Dplay,
         * because listeners are attached to them without null checks. Every target shares this
         * holder as its listener, so onClick learns which one was tapped from its view argument.
         */
        public void init(View view) {
            videoImageView = (SimpleDraweeView) view.findViewById(R.id.video_image);
            videoInfoLay = (LinearLayout) view.findViewById(R.id.video_info);
            direcionView = (ImageView) view.findViewById(R.id.video_image_dir);
            distanceView = (TextView) view.findViewById(R.id.video_distance);
            durationView = (TextView) view.findViewById(R.id.video_duration);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.video_avatar);
            sourceView = (TextView) view.findViewById(R.id.video_source);
            titleView = (TextView) view.findViewById(R.id.video_title);
            detailView = (TextView) view.findViewById(R.id.video_detail);
            browserNumView = (TextView) view.findViewById(R.id.browser_num_view);
            likeNumView = (TextView) view.findViewById(R.id.like_num_view);
            commentNumView = (TextView) view.findViewById(R.id.comment_num_view);
            shareNumView = (TextView) view.findViewById(R.id.share_num_view);
            settingButton = view.findViewById(R.id.video_setting);
            browseTimeView = (TextView) view.findViewById(R.id.video_browse_time);
            playView = (ImageView) view.findViewById(R.id.btn_play);
            play3DView = (ImageView)view.findViewById(R.id.btn_3Dplay);
            settingButton.setOnClickListener(this);
            videoInfoLay.setOnClickListener(this);
            playView.setOnClickListener(this);
            play3DView.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        public void setVideo(VideoBean video) {

            // Large rows use getLargeThumbImageUrl(160) and normal rows use getThumbImageUrl. An
            // empty URL clears the image and shows ic_picture_bg, so a recycled row does not keep
            // the old thumbnail.
            if (viewType == 0) {
                if (!TextUtils.isEmpty(video.getLargeThumbImageUrl(160))) {
                    JBHUtils.setFrescoUri(videoImageView, video.getLargeThumbImageUrl(160));
                } else {
                    videoImageView.setImageURI(null);
                    videoImageView.setBackgroundResource(R.mipmap.ic_picture_bg);
                }
            } else {
                if (!TextUtils.isEmpty(video.getThumbImageUrl())) {
                    JBHUtils.setFrescoUri(videoImageView, video.getThumbImageUrl());
                } else {
                    videoImageView.setImageURI(null);
                    videoImageView.setBackgroundResource(R.mipmap.ic_picture_bg);
                }
            }
            titleView.setText(video.getTitle());
            detailView.setText(video.getDetail());
            browseTimeView.setText(JBHTimeUtils.getVideoDateValue(context,video.getCreateTime()));
            durationView.setText(JBHTimeUtils.secToTime(video.getDuration()));
            // Distance above one thousand switches to whole kilometres. For example, 2500 gives
            // 2KM, 800 gives 800M, and exactly 1000 is not greater than 1, so it gives 1000M.
            float dis = video.getDistance() / 1000;
            if (dis > 1) {
                distanceView.setText((int) dis + "KM");
            } else {
                distanceView.setText((int) video.getDistance() + "M");
            }
            // The direction value is applied as a rotation in degrees, as View.setRotation
            // expects.
            direcionView.setRotation(video.getDirection());

            // When there is a source, its nickname and avatar are shown and an empty nickname is
            // replaced by a fixed label. Without a source both are cleared, so a recycled row
            // drops the previous source.
            if (video.getSource() != null) {
                sourceView.setText(video.getSource().getNickName());
                JBHUtils.setFrescoUri(avatarView,video.getSource().getAvatar());
                if(TextUtils.isEmpty(video.getSource().getNickName())){
                    sourceView.setText("QualeRex");
                }
            } else {
                sourceView.setText("");
                avatarView.setImageURI(null);
            }
            // Each counter is formatted by JBHUtils.getFormatNumber and concatenated with an empty
            // string to get a String for setText.
            browserNumView.setText(JBHUtils.getFormatNumber(video.getBrowseCount()) + "");
            likeNumView.setText(JBHUtils.getFormatNumber(video.getLikeNum()) + "");
            commentNumView.setText(JBHUtils.getFormatNumber(video.getCommentNum()) + "");
            shareNumView.setText(JBHUtils.getFormatNumber(video.getSharedNum()) + "");
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before any tap, because it is called without a check.
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removed row is still
            // on screen.
            mItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
