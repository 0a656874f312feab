/*
 * Fills video list rows from VideoBean: thumbnail, relative creation time, title, Markdown detail
 * shown as plain text, formatted counts, duration, distance and a rotated direction arrow. getView
 * reuses recycled rows through a VideoHolder stored as each row's tag. Each bind attaches click
 * listeners that hand the row's video to a shared Tools instance for a popup menu or a network
 * check.
 */
package com.qualerex.dcyy.ui.adapters;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.anddown.AndDown;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.Tools;

import java.util.ArrayList;

public class VideoIndexFragmentAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<VideoBean> list;
    /**
     * A single converter created in the constructor is reused for every row's detail text.
     */
    private AndDown andDown;
    private Tools tools;

    public VideoIndexFragmentAdapter(Activity context, ArrayList<VideoBean> list) {
        this.context = context;
        this.list = list;
        tools = Tools.getInstance(context);
        andDown = new AndDown();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder videoHolder;
        if (null == convertView) {
            videoHolder = new VideoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_index_video_list_item, null);

            videoHolder.video_image = (SimpleDraweeView) convertView.findViewById(R.id.video_image);
            videoHolder.title = (TextView) convertView.findViewById(R.id.title);
            videoHolder.content = (TextView) convertView.findViewById(R.id.content);
            videoHolder.see = (TextView) convertView.findViewById(R.id.see);
            videoHolder.yan = (TextView) convertView.findViewById(R.id.yan);
            videoHolder.more = (LinearLayout) convertView.findViewById(R.id.more);
            videoHolder.time = (TextView) convertView.findViewById(R.id.time);
            videoHolder.play_layout = (LinearLayout) convertView.findViewById(R.id.play_layout);
            videoHolder.video_image_dir = (ImageView) convertView.findViewById(R.id.video_image_dir);
            videoHolder.video_distance = (TextView) convertView.findViewById(R.id.video_distance);
            videoHolder.video_duration = (TextView) convertView.findViewById(R.id.video_duration);
            convertView.setTag(videoHolder);
        } else {
            videoHolder = (VideoHolder) convertView.getTag();
        }

        final VideoBean video = list.get(position);
        // A non-empty 160-size thumbnail URL is loaded through Fresco. Otherwise the image URI is
        // cleared and a placeholder background is set.
        if (!TextUtils.isEmpty(video.getLargeThumbImageUrl(160))) {
            JBHUtils.setFrescoUri(videoHolder.video_image, video.getLargeThumbImageUrl(160));
        } else {
            videoHolder.video_image.setImageURI(null);
            videoHolder.video_image.setBackgroundResource(R.mipmap.ic_picture_bg);
        }
		videoHolder.time.setText(JBHTimeUtils.getVideoDateValue(context, video.getCreateTime()));

        videoHolder.title.setText(video.getTitle());
        String detail = video.getDetail();
        if (!TextUtils.isEmpty(detail)) {
            // Markdown becomes HTML, then Html.fromHtml, toString and trim reduce it to plain
            // text; for example "**Hi**" becomes "<p><strong>Hi</strong></p>" and finally "Hi".
            detail = andDown.markdownToHtml(detail);
            videoHolder.content.setText(Html.fromHtml(detail).toString().trim());
        } else {
            videoHolder.content.setText("");
        }
        // Concatenating with "" turns the formatted value into text for setText.
        videoHolder.yan.setText(""+JBHUtils.getFormatNumber(video.getBrowseCount()));
        videoHolder.see.setText(""+ JBHUtils.getFormatNumber(video.getLikeNum()));
        videoHolder.video_duration.setText(JBHTimeUtils.secToTime(video.getDuration()));
        // Dividing by 1000 gives kilometres. Above 1 the truncated kilometre value is shown,
        // otherwise whole metres: 2500 shows "2KM", 800 shows "800M", and exactly 1000 gives 1.0,
        // which is not above 1, so it shows "1000M".
        float distance = video.getDistance()/1000.0F;
        if (distance>1){
            videoHolder.video_distance.setText((int) distance+"KM");
        }else {
            videoHolder.video_distance.setText((int)video.getDistance()+"M");

        }
        // setRotation takes degrees, so the arrow turns by the video's direction value.
        videoHolder.video_image_dir.setRotation(video.getDirection());
        // Listeners are replaced on every bind so that each closure holds this row's video and not
        // the item a recycled row showed before.
        videoHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tools.showMenuPop(context,v,video);
            }
        });
        videoHolder.play_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tools.checkNetwork(context, video,false,false);
            }
        });

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it is stored as the row's tag and
     * fetched again on reuse.
     */
    public static class VideoHolder {
        SimpleDraweeView video_image;
        TextView title;
        TextView content;
        TextView see;
        TextView yan;
        TextView time;
        LinearLayout more;
        LinearLayout play_layout;
        ImageView video_image_dir;
        TextView video_distance;
        TextView video_duration;
    }
}
