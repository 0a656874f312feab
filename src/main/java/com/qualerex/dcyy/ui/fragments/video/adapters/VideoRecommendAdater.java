/*
 * Supplies an AdapterView with video rows, where the row at position 0 also carries one extra view
 * built from a second layout. The constructor inflates that view once and tags it with its holder.
 * getView moves that view into the layout2 container of whichever row shows position 0, then fills
 * the extra view instead of the row's own fields. Every other row shows its layout1 and clears
 * layout2. The viewItemHolder field is shared state: getViewItemHolder overwrites it and getView
 * redirects it, so it holds the holder for the row being filled.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;

import java.util.ArrayList;

public class VideoRecommendAdater extends BaseAdapter {

    private Context context;
    private ArrayList<VideoBean> list;
    private LayoutInflater mLayoutInflater;
    /**
     * Set inside each getView call before any field is written; between calls it holds whatever
     * the last call left.
     */
    ViewItemHolder viewItemHolder = null;//缓存控件
    /**
     * A view can have only one parent, so this single instance is detached from its previous row
     * before it is added to a new one.
     */
    private View layoutView;

    /**
     * Keeps the list reference as given, and getView needs it non-null for any position that
     * getCount reports.
     */
    public VideoRecommendAdater(Context context, ArrayList<VideoBean> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
        layoutView = mLayoutInflater.inflate(R.layout.item_video_first, null, false);
        viewItemHolder = getViewItemHolder(layoutView);
        layoutView.setTag(viewItemHolder);
    }

    public void setList(ArrayList<VideoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list != null ? list.size() : 0;
    }

    /**
     * getItem and getItemId return fixed values, and getView reads videos straight from the list.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoBean video = list.get(position);

        // getViewItemHolder stores the new holder in the shared field, so its return value can be
        // ignored here before the view is tagged.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_video_detail, null, false);
            getViewItemHolder(convertView);
            convertView.setTag(viewItemHolder);
        } else {
            viewItemHolder = (ViewItemHolder) convertView.getTag();
        }

        // Example: when position 0 is drawn into a recycled row, layoutView is pulled out of the
        // row that held it before and placed in this row's layout2. The shared holder is then
        // switched to layoutView's holder, so the fields below fill the first-item layout while
        // layout1 stays hidden.
        if (position == 0) {
            viewItemHolder.layout1.setVisibility(View.GONE);
            ViewParent p = layoutView.getParent();
            // Removes every child of the old parent, not only layoutView.
            if (p != null) {
                ((LinearLayout) p).removeAllViews();
            }
            viewItemHolder.layout2.addView(layoutView);
            viewItemHolder = (ViewItemHolder) layoutView.getTag();
        }
        else {
            viewItemHolder.layout1.setVisibility(View.VISIBLE);
            // Clears layout2 in case this recycled row showed position 0 before, which releases
            // layoutView.
            viewItemHolder.layout2.removeAllViews();
        }


        // When there is no source, only the nickname is reset and the avatar is left untouched.
        if (video.getSource() != null){
            viewItemHolder.sourceView.setText(video.getSource().getNickName());
            JBHUtils.setFrescoUri(viewItemHolder.avatarView, video.getSource().getAvatar());

            if (TextUtils.isEmpty(video.getSource().getNickName())){

            }
        } else {
            viewItemHolder.sourceView.setText("");
        }

        JBHUtils.setFrescoUri(viewItemHolder.videoImageView, video.getImageUrl());
        // The video title goes into its own title view.
        viewItemHolder.titleView.setText(video.getTitle());
        viewItemHolder.browserNumView.setText("" + JBHUtils.getFormatNumber(video.getBrowseCount()));
        viewItemHolder.likeNumView.setText("" + JBHUtils.getFormatNumber(video.getLikeNum()));
        viewItemHolder.commentNumView.setText("" + JBHUtils.getFormatNumber(video.getCommentNum()));
        viewItemHolder.shareNumView.setText("" + JBHUtils.getFormatNumber(video.getSharedNum()));
        viewItemHolder.detailView.setText(video.getDetail());
        // The time view shows the creation time, formatted with the context.
        viewItemHolder.browseTimeView.setText(JBHTimeUtils.getVideoDateValue(context, video.getCreateTime()));
        viewItemHolder.durationView.setText(JBHTimeUtils.secToTime(video.getDuration()));

        return convertView;
    }

    /**
     * Builds a holder from views found by id in the given view, stores it in the shared field and
     * returns it; ids missing from that layout leave null fields, since findViewById returns null
     * for them.
     */
    public ViewItemHolder getViewItemHolder(View convertView) {
        viewItemHolder = new ViewItemHolder();
        viewItemHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
        viewItemHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
        viewItemHolder.videoImageView = (SimpleDraweeView) convertView.findViewById(R.id.video_image);
        viewItemHolder.videoInfoLay = (RelativeLayout) convertView.findViewById(R.id.video_info);
        viewItemHolder.direcionView = (ImageView) convertView.findViewById(R.id.video_image_dir);
        viewItemHolder.distanceView = (TextView) convertView.findViewById(R.id.video_distance);
        viewItemHolder.durationView = (TextView) convertView.findViewById(R.id.video_duration);
        viewItemHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.video_avatar);
        viewItemHolder.sourceView = (TextView) convertView.findViewById(R.id.video_source);
        viewItemHolder.titleView = (TextView) convertView.findViewById(R.id.video_title);
        viewItemHolder.detailView = (TextView) convertView.findViewById(R.id.video_detail);
        viewItemHolder.browserNumView = (TextView) convertView.findViewById(R.id.browser_num_view);
        viewItemHolder.likeNumView = (TextView) convertView.findViewById(R.id.like_num_view);
        viewItemHolder.commentNumView = (TextView) convertView.findViewById(R.id.comment_num_view);
        viewItemHolder.shareNumView = (TextView) convertView.findViewById(R.id.share_num_view);
        viewItemHolder.settingButton = convertView.findViewById(R.id.video_setting);
        viewItemHolder.browseTimeView = (TextView) convertView.findViewById(R.id.video_browse_time);
        viewItemHolder.playView = (ImageView) convertView.findViewById(R.id.btn_play);
        viewItemHolder.play3DView = (ImageView) convertView.findViewById(R.id.btn_3Dplay);
        return viewItemHolder;
    }

    /**
     * A plain field container, kept as a view tag so a recycled row skips the lookups.
     */
    class ViewItemHolder {
        LinearLayout layout1;
        LinearLayout layout2;

        SimpleDraweeView videoImageView;//视频缩略图
        ImageView direcionView;//视频的朝向
        TextView distanceView;//视频拍摄距离

        SimpleDraweeView avatarView;//视频发布人头像
        TextView sourceView;//视频发布人昵称

        TextView titleView;//视频标题

        TextView detailView;//视频介绍

        TextView browserNumView;//视频浏览的次数
        TextView likeNumView;//视频收藏的次数
        TextView commentNumView;//视频评论的次数
        TextView shareNumView;//视频分享的次数
        TextView durationView;//视频时长
        View settingButton;
        TextView browseTimeView;
        RelativeLayout rrr;
        RelativeLayout videoInfoLay;
        ImageView playView, play3DView;

    }
}
