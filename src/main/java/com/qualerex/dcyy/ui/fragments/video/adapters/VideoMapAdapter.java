/*
 * Shows a RecyclerView list of videos followed by one extra footer row for loading more. Positions
 * 0 to list.size()-1 map to video rows and position list.size() maps to the footer.
 * getItemViewType, isFooter and onBindViewHolder all rely on getItemCount being list.size()+1.
 * Video rows show counts and durations, plus a checkbox while edit mode is on, and the footer
 * hides its content while the shared isNoMore flag is set.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.View.JItemLongClickListener;

import java.util.ArrayList;

public class VideoMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type 0 is returned for every video row. onCreateViewHolder tests the literal 0, so changing
     * these values without changing that test would swap the two holders.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_FOOTER = 1;
    private ArrayList<VideoBean> list;
    private JItemClickListener mItemClickListener;
    private JItemLongClickListener mItemLongClickListener;
    private Context context;
    /**
     * Static, so it is shared by every instance. It is read whenever a footer holder is created
     * or bound, so a refresh after setting it updates an existing footer.
     */
    public static boolean isNoMore = false;
    private boolean isEdit;

    /**
     * Keeps the list reference as given, so the caller's later changes to it appear after a notify
     * call.
     */
    public VideoMapAdapter(Context context, ArrayList<VideoBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        viewHolder = viewType == 0 ?
                new VideoItemHolder(LayoutInflater.from(context).inflate(R.layout.item_browser_history, parent, false))
                :
                new GetMoreHolder(LayoutInflater.from(context).inflate(R.layout.layout_more_info, parent, false));
        return viewHolder;
    }

    /**
     * With three videos the count is 4, so only position 3 is the footer. This matches
     * getItemViewType, which returns the footer type at position list.size().
     */
    public boolean isFooter(int position) {
        return position == getItemCount() - 1;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With an empty list the count is 1, so position 0 is the footer either way; the
        // instanceof tests keep a holder of the other type from being cast.
        if (isFooter(position) || list.size() == 0) {

            if (holder instanceof VideoMapAdapter.GetMoreHolder) {
                GetMoreHolder getMoreHolder = (GetMoreHolder) holder;
                // Visibility is set both ways on every bind, so a recycled footer follows the
                // current isNoMore value.
                getMoreHolder.more_info_lay.setVisibility(isNoMore ? View.GONE : View.VISIBLE);
            }

        } else {
            VideoBean recordBean = list.get(position);
            if (holder instanceof VideoMapAdapter.VideoItemHolder) {
                VideoItemHolder itemHolder = (VideoItemHolder) holder;
                itemHolder.setVideo(recordBean);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == list.size()) {
            return ITEM_VIEW_TYPE_FOOTER;
        }
        return ITEM_VIEW_TYPE_HEADER;
    }

    /**
     * The +1 is the footer row, which is present even when the list is empty.
     */
    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    public ArrayList<VideoBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter.
     */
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

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Rebinds every row so each checkbox picks up the new mode at once.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @Bind(R.id.video_image)
        SimpleDraweeView videoImage;
        @Bind(R.id.checkbox)
        CheckBox checkBox;
        @Bind(R.id.title_view)
        TextView titleView;
        @Bind(R.id.content_view)
        TextView contentView;
        @Bind(R.id.browser_num_view)
        TextView browserNumView;
        @Bind(R.id.favorite_num_view)
        TextView favoriteNumView;
        @Bind(R.id.comment_num_view)
        TextView commentNumView;
        @Bind(R.id.share_num_view)
        TextView shareNumView;
        @Bind(R.id.video_duration_view)
        TextView videoDurationView;
        @Bind(R.id.play_time_view)
        TextView playTimeView;

        /**
         * The holder handles its own row clicks; binding must run first so the fields are set
         * before setVideo reads them.
         */
        public VideoItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);


        }

        /**
         * The counts go through getFormatNumber and both durations go through secToTime; the
         * viewing time is the localized label followed by the formatted viewed duration.
         */
        public void setVideo(VideoBean video) {
            JBHUtils.setFrescoUri(videoImage, video.getThumbImageUrl());
            titleView.setText(video.getTitle());
            contentView.setText(video.getDetail());
            browserNumView.setText(JBHUtils.getFormatNumber(video.getBrowseCount(), null));
            favoriteNumView.setText(JBHUtils.getFormatNumber(video.getLikeNum(), null));
            commentNumView.setText(JBHUtils.getFormatNumber(video.getCommentNum(), null));
            shareNumView.setText(JBHUtils.getFormatNumber(video.getSharedNum(), null));
            videoDurationView.setText(JBHTimeUtils.secToTime(video.getDuration()));
            playTimeView.setText(context.getString(R.string.videoMapAdapter_viewing_time) + JBHTimeUtils.secToTime(video.getViewedDuration()));
            // Shown only in edit mode, which setIsEdit turns on and off.
            checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }

        /**
         * The listener is optional, so with none set a row click does nothing; getPosition gives
         * the row's layout position.
         */
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }


    class GetMoreHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.more_info_lay)
        RelativeLayout more_info_lay;
        @Bind(R.id.txt_more_info)
        TextView txt_more_info;

        /**
         * Hides the content on creation when isNoMore is already set; onBindViewHolder sets the
         * visibility again on each bind.
         */
        public GetMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (isNoMore) {
                more_info_lay.setVisibility(View.GONE);
            }

        }

        /**
         * Reports the click through the item click listener, passing the text view and the
         * footer's position, which is list.size(), so the listener can tell it apart from a video
         * row.
         */
        @OnClick(R.id.txt_more_info)
        public void showMore() {
            mItemClickListener.onItemClick(txt_more_info, getAdapterPosition());
        }
    }


}
