/*
 * Binds a list of VideoBean entries to rows in a BaseAdapter. getView inflates a new row or
 * recycles an old one, keeps the row's child views in a VideoHolder stored as the view tag, and
 * fills them from the bean at that position: thumbnail, time, title, plain-text detail, counts,
 * duration, distance and direction arrow. The list is held by reference, so the count and the
 * items follow the caller's list. Taps on the more and play areas are passed to the shared Tools
 * instance.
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

public class VideoIndexFragmentAdapter2 extends BaseAdapter {


    private Activity context;
    private Tools tools;
    /**
     * The same list object the caller passed in, not a copy; getCount and getView read it on every
     * call, so changes need notifyDataSetChanged to show.
     */
    private ArrayList<VideoBean> list;

    /**
     * One Markdown converter, reused for every row's detail text.
     */
    private AndDown andDown;

    public VideoIndexFragmentAdapter2(Activity context, ArrayList<VideoBean> list) {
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
        // The position is used as the id, so ids move with the items when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder videoHolder;
        // Only a new row is inflated and has its children looked up; a recycled row reuses the
        // holder kept in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            videoHolder = new VideoHolder();
            // Inflated with a null parent, so layout attributes on the item's root are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_index_video_list_item, null);
            videoHolder.video_image = (SimpleDraweeView) convertView.findViewById(R.id.video_image);
            videoHolder.title = (TextView) convertView.findViewById(R.id.title);
            videoHolder.content = (TextView) convertView.findViewById(R.id.content);
            videoHolder.see = (TextView) convertView.findViewById(R.id.see);
            videoHolder.yan = (TextView) convertView.findViewById(R.id.yan);
            videoHolder.more = (LinearLayout) convertView.findViewById(R.id.more);
            videoHolder.time = (TextView) convertView.findViewById(R.id.time);
            videoHolder.play_layout=(LinearLayout)convertView.findViewById(R.id.play_layout);
            videoHolder.video_image_dir = (ImageView) convertView.findViewById(R.id.video_image_dir);
            videoHolder.video_distance = (TextView) convertView.findViewById(R.id.video_distance);
            videoHolder.video_duration = (TextView) convertView.findViewById(R.id.video_duration);
            convertView.setTag(videoHolder);
        } else {
            videoHolder = (VideoHolder) convertView.getTag();
        }
        final VideoBean video = list.get(position);
        // Each branch below writes its view, because a recycled row still shows the bean it last
        // displayed; with no thumbnail URL for the argument 160, the image is cleared and a
        // placeholder background is set.
        if (!TextUtils.isEmpty(video.getLargeThumbImageUrl(160))) {
            JBHUtils.setFrescoUri(videoHolder.video_image, video.getLargeThumbImageUrl(160));
        } else {
            videoHolder.video_image.setImageURI(null);
            videoHolder.video_image.setBackgroundResource(R.mipmap.ic_picture_bg);
        }
        videoHolder.time.setText(JBHTimeUtils.getVideoDateValue(context,video.getCreateTime()));
        videoHolder.title.setText(video.getTitle());
        String detail = video.getDetail();
        if (!TextUtils.isEmpty(detail)) {
            // The detail is treated as Markdown: it is converted to HTML, Html.fromHtml drops the
            // tags, and trim removes the surrounding blank lines, e.g. "**hi**" ends up as "hi".
            detail = andDown.markdownToHtml(detail);
            videoHolder.content.setText(Html.fromHtml(detail).toString().trim());
        } else {
            videoHolder.content.setText("");
        }
        // yan shows the browse count and see shows the like count, both formatted by
        // JBHUtils.getFormatNumber.
        videoHolder.yan.setText("" + JBHUtils.getFormatNumber(video.getBrowseCount()));
        videoHolder.see.setText("" + JBHUtils.getFormatNumber(video.getLikeNum()));
        videoHolder.video_duration.setText(JBHTimeUtils.secToTime(video.getDuration()));
        // The raw distance is divided by 1000; only a quotient above 1 is shown truncated with
        // "KM", otherwise the raw value is shown with "M". For example 1500 gives 1.5 and "1KM",
        // 800 gives "800M", and exactly 1000 gives 1.0, which is not above 1, so it shows "1000M".
        float dis=video.getDistance()/1000.0F ;
        if(dis>1){
            videoHolder.video_distance.setText((int)dis+"KM");
        }else{
            videoHolder.video_distance.setText(((int) video.getDistance())+"M");
        }

        // The direction value is applied as the arrow's rotation in degrees.
        videoHolder.video_image_dir.setRotation(video.getDirection());
        // New listeners are set on every bind so a recycled row acts on the bean now at this
        // position; that is why video is final.
        videoHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tools.showMenuPop(context, v, video);
            }
        });
        videoHolder.play_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A play tap goes through tools.checkNetwork with both flags false rather than
                // starting playback here.
                tools.checkNetwork(context, video, false, false);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views; stored as the row view's tag.
     */
    public static class VideoHolder {
        SimpleDraweeView video_image;
        TextView title;
        TextView content;
        TextView see;
        TextView yan;
        LinearLayout more;
        TextView time;
        LinearLayout play_layout;
        ImageView video_image_dir;
        TextView video_distance;
        TextView video_duration;
    }
}
