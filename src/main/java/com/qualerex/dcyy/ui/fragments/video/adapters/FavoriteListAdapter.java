/*
 * Binds a list of favorited videos to ListView rows, each showing the wrapped video's cover image,
 * title, detail text, view, like, comment and share counts, and duration. getView inflates
 * item_browser_history once per new row, caches its child views in a ViewHolder stored as the
 * row's tag, and fills them from the entry at that position. The flags set through isShowCheckBox
 * and isVisible decide whether the selection checkbox column and the last-row loading footer
 * appear, and each setter calls notifyDataSetChanged so the visible rows redraw. The list is kept
 * by reference, so changes the caller makes to it show after a refresh.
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
import com.qualerex.dcyy.common.bean.entity.VideoFavoriteBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.DeleteCountListener;

import java.util.ArrayList;

public class FavoriteListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller; getCount, getItem and getView all read it directly, so it must not
     * be null.
     */
    private ArrayList<VideoFavoriteBean> mList;

    /**
     * When true, getView shows the ll_check column and sets each checkbox from the entry's
     * isSelected flag.
     */
    private boolean isShow=false;
    /**
     * When true, the loading footer is shown on the last row only.
     */
    private boolean isVisible=false;
    private DeleteCountListener mDeleteCountListener;
    int count=0;
    public void setCount(int count){
        this.count=count;
    }
    public FavoriteListAdapter(Context context, ArrayList<VideoFavoriteBean> list){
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
        // The id is just the position, so ids change whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoFavoriteBean recordBean=mList.get(position);
        final VideoBean video = recordBean.getVideo();
        // On a recycled row this holder is replaced by the one stored in the tag, so findViewById
        // runs only once per inflated row.
        ViewHolder holder = new ViewHolder();
        if(convertView == null){
            convertView  = LayoutInflater.from(mContext).inflate(R.layout.item_browser_history,null);
            holder.videoImage  = (SimpleDraweeView)convertView.findViewById(R.id.video_image);
            holder.titleView = (TextView)convertView.findViewById(R.id.title_view);
            holder.contentView = (TextView)convertView.findViewById(R.id.content_view);
            holder.browserNumView = (TextView)convertView.findViewById(R.id.browser_num_view);
            holder.favoriteNumView = (TextView)convertView.findViewById(R.id.favorite_num_view);
            holder.commentNumView  = (TextView)convertView.findViewById(R.id.comment_num_view);
            holder.shareNumView  = (TextView)convertView.findViewById(R.id.share_num_view);
            holder.videoDurationView  = (TextView)convertView.findViewById(R.id.video_duration_view);
            holder.playTimeView = (TextView)convertView.findViewById(R.id.play_time_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
            holder.loading_view = (LinearLayout) convertView.findViewById(R.id.loading_view);
            convertView.setTag(holder);
        }else
            holder = (ViewHolder)convertView.getTag();
        String imageUrl = video.getImg();
        // A null or empty URL clears the image and falls back to the placeholder background
        // instead of parsing a URI.
        if(!TextUtils.isEmpty(imageUrl)) {
            Uri uri = Uri.parse(imageUrl);
            holder.videoImage.setImageURI(uri);
        }else {
            holder.videoImage.setImageURI((Uri) null);
            holder.videoImage.setBackgroundResource(R.mipmap.ic_picture_bg);
        }
        holder.titleView.setText(video.getTitle());
        holder.contentView.setText(video.getDetail());
        // The play-time view is always hidden in this list, even though its text is still filled
        // in below.
        holder.playTimeView.setVisibility(View.GONE);

        holder.browserNumView.setText(JBHUtils.getFormatNumber(video.getBrowseCount(), null));

        holder.favoriteNumView.setText(JBHUtils.getFormatNumber(video.getLikeNum(), null));
        holder.commentNumView.setText(JBHUtils.getFormatNumber(video.getCommentNum(), null));
        holder.shareNumView.setText(JBHUtils.getFormatNumber(video.getSharedNum(), null));
        holder.videoDurationView.setText(JBHTimeUtils.secToTime(video.getDuration()));
        holder.playTimeView.setText(mContext.getString(R.string.browseHistoryAdapter_watch) + JBHTimeUtils.secToTime(video.getViewedDuration()));

        // The checked state is reapplied on every bind because a recycled row would otherwise keep
        // the checkbox state of whichever entry it showed before.
        if (isShow) {
            holder.checkBox.setChecked(recordBean.isSelected());
            holder.ll_check.setVisibility(View.VISIBLE);
        } else {
            holder.ll_check.setVisibility(View.GONE);
        }

        // loading footer only on the last row
         if(position==mList.size()-1&&isVisible){
            holder.loading_view.setVisibility(View.VISIBLE);

        }else {
             holder.loading_view.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Switches selection mode on or off and redraws the rows so the checkbox column appears or
     * disappears at once.
     */
    public void isShowCheckBox(boolean isShowCheckBox){
        this.isShow=isShowCheckBox;
        notifyDataSetChanged();
    }

    /**
     * Toggles the loading footer on the last row, which callers can use while more entries are
     * being fetched.
     */
    public  void isVisible(boolean isVisible){
        this.isVisible=isVisible;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so getView can rebind them without repeated lookups.
     */
    public class  ViewHolder{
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
