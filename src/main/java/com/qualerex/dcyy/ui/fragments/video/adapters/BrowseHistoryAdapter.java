/*
 * Feeds a list widget with viewing-history rows, one per VideoViewLog, each showing the log's
 * video thumbnail, title, detail, formatted counters, total duration and how far it was watched.
 * getView takes the row's entry from the held list and fills an item layout, keeping the looked-up
 * child views in a holder stored as the view's tag so recycled rows skip the lookups. Two flags
 * act on all rows: one shows a per-row check area that mirrors each log's selected state, the
 * other shows a loading view under the final row. Both setters call notifyDataSetChanged so rows
 * redraw, and because the list is kept by reference, callers that change it must also notify.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoViewLog;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;

import java.util.ArrayList;

public class BrowseHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<VideoViewLog> mList;
    /**
     * When true, rows show the check area and set the checkbox from each log's isSelected; changed
     * through isShowCheckBox.
     */
    private boolean isShow=false;//是否显示checkbox
    /**
     * When true, the last row shows its loading view; changed through isVisible(boolean).
     */
    private boolean isVisible=false;

    public BrowseHistoryAdapter(Context context, ArrayList<VideoViewLog> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an entry's id changes whenever entries before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoViewLog recordBean = mList.get(position);
        final VideoBean video = recordBean.getVideo();
        // On a recycled convertView this fresh holder is replaced by the one stored in the view's
        // tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the item layout are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browser_history, null);
            holder.videoImage = (SimpleDraweeView) convertView.findViewById(R.id.video_image);//视频图片
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);//标题
            holder.contentView = (TextView) convertView.findViewById(R.id.content_view);//描述
            holder.browserNumView = (TextView) convertView.findViewById(R.id.browser_num_view);//观看数
            holder.favoriteNumView = (TextView) convertView.findViewById(R.id.favorite_num_view);//点赞数
            holder.commentNumView = (TextView) convertView.findViewById(R.id.comment_num_view);//评论数
            holder.shareNumView = (TextView) convertView.findViewById(R.id.share_num_view);//分享
            holder.videoDurationView = (TextView) convertView.findViewById(R.id.video_duration_view);//视频时长
            holder.playTimeView = (TextView) convertView.findViewById(R.id.play_time_view);//播放进度
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
            holder.loading_view = (LinearLayout) convertView.findViewById(R.id.loading_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imageUrl = video.getImg();
        // A null or empty URL clears the image and shows the placeholder background instead.
        if (!TextUtils.isEmpty(imageUrl)) {
            Uri uri = Uri.parse(imageUrl);
            holder.videoImage.setImageURI(uri);
        } else {
            holder.videoImage.setImageURI((Uri) null);
            holder.videoImage.setBackgroundResource(R.mipmap.ic_picture_bg);
        }
        holder.titleView.setText(video.getTitle());
        holder.contentView.setText(video.getDetail());
        holder.browserNumView.setText(JBHUtils.getFormatNumber(video.getBrowseCount()));
        holder.favoriteNumView.setText(JBHUtils.getFormatNumber(video.getLikeNum()));
        holder.commentNumView.setText(JBHUtils.getFormatNumber(video.getCommentNum()));
        holder.shareNumView.setText(JBHUtils.getFormatNumber(video.getSharedNum()));
        holder.videoDurationView.setText(JBHTimeUtils.secToTime(video.getDuration()));
        // Equal durations mean the video was watched to the end and get the finished label;
        // otherwise the watch prefix is joined with the watched time, e.g. 90 of 300 seconds gives
        // the prefix followed by secToTime(90).
        if (video.getDuration() == video.getViewedDuration()) {
            holder.playTimeView.setText(mContext.getString(R.string.browseHistoryAdapter_already_read));
        } else {
            holder.playTimeView.setText(mContext.getString(R.string.browseHistoryAdapter_watch)
                    + JBHTimeUtils.secToTime(video.getViewedDuration()));
        }
        // Only the final position, e.g. 9 in a 10-item list, shows the loading view, and only
        // while isVisible is set; every other row hides it so a recycled view does not carry it
        // over.
        if (position == mList.size() - 1 && isVisible) {
            holder.loading_view.setVisibility(View.VISIBLE);
        }else{
            holder.loading_view.setVisibility(View.GONE);
        }

        if(isShow){
            // Selection is read from the log itself, so the checked state lives in the data and
            // survives view recycling.
            holder.checkBox.setChecked(recordBean.isSelected());
            holder.ll_check.setVisibility(View.VISIBLE);
        }else{
            holder.ll_check.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 是否显示check
     * @param isShowCheckBox
     */
    public void isShowCheckBox (boolean isShowCheckBox){
        isShow = isShowCheckBox;
        // Redraws the visible rows so the check area appears or disappears at once.
        this.notifyDataSetChanged();
    }

    /**
     * 加载是否可见
     * @param isVisible
     */
    public void isVisible(boolean isVisible){
        this.isVisible=isVisible;
        // Redraws rows so the last one picks up the new loading-view visibility.
        this.notifyDataSetChanged();
    }



    /**
     * Views found once per inflated row and reused through the view's tag.
     */
    public class ViewHolder {
        public SimpleDraweeView videoImage;
        public TextView titleView;
        public TextView contentView;
        public TextView browserNumView;
        public TextView favoriteNumView;
        public TextView commentNumView;
        public TextView shareNumView;
        public TextView videoDurationView;
        public TextView playTimeView;
        public CheckBox checkBox;
        public LinearLayout ll_check;
        public LinearLayout loading_view;

    }
}
