/*
 * Binds the user's sent balloons to a RecyclerView, one item_send_balloons row each. setData
 * replaces the list and redraws every row. Each holder keeps the balloon it last showed, so its
 * click listener, set once when the holder is created, opens that balloon's detail screen in
 * FragmentContainerActivity. Holders are recycled, so setBalloon sets the text and visibility of
 * every view on each bind, not only the views that have data.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonDetailFragment;

import java.util.ArrayList;

/**
 * 我发出的气球: 每行显示内容 (或语音)、图片、地点、发出时间和剩余可戳破次数, 点击打开气球详情
 */
public class SendBalloonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference and is null until setData is called; getItemCount
     * treats null as empty.
     */
    private ArrayList<BalloonBean> mBalloons;
    private Context mContext;

    public SendBalloonsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Redraws every row, so a list changed from outside must be passed in again for the change to
     * show.
     */
    public void setData(ArrayList<BalloonBean> balloons) {
        mBalloons = balloons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SendBalloonsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_send_balloons, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SendBalloonsHolder) holder).setBalloon(mBalloons.get(position));
    }

    @Override
    public int getItemCount() {
        return mBalloons == null ? 0 : mBalloons.size();
    }

    class SendBalloonsHolder extends RecyclerView.ViewHolder {
        TextView txtTime;
        SimpleDraweeView imgContent;
        TextView txtBalloonContent;
        TextView txtImgCount;
        ImageView imgAudio;
        TextView txtAudioLength;
        TextView txtLocation;
        TextView txtLeftTimes;
        /**
         * The balloon bound last; the click listener reads it at click time, so a recycled holder
         * opens the row it now shows.
         */
        BalloonBean balloon;

        SendBalloonsHolder(View itemView) {
            super(itemView);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            imgContent = (SimpleDraweeView) itemView.findViewById(R.id.img_content);
            txtBalloonContent = (TextView) itemView.findViewById(R.id.txt_balloon_content);
            txtImgCount = (TextView) itemView.findViewById(R.id.txt_img_count);
            imgAudio = (ImageView) itemView.findViewById(R.id.img_audio);
            txtAudioLength = (TextView) itemView.findViewById(R.id.txt_audio_length);
            txtLocation = (TextView) itemView.findViewById(R.id.txt_location);
            txtLeftTimes = (TextView) itemView.findViewById(R.id.txt_left_times);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentContainerActivity.launch(mContext, BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(balloon, false));
                }
            });
        }

        void setBalloon(BalloonBean balloon) {
            this.balloon = balloon;
            // A null or empty create time clears the text, so a recycled row does not keep an
            // earlier balloon's time.
            if (!TextUtils.isEmpty(balloon.getCreateTime())) {
                txtTime.setText(JBHTimeUtils.getBalloonDateValue(mContext, balloon.getCreateTime()));
            } else {
                txtTime.setText("");
            }
            txtLocation.setText(balloon.getPositionName());
            // Remaining and total puncture counts fill the two placeholders in that order, e.g. 3
            // and 5.
            txtLeftTimes.setText(mContext.getString(R.string.send_balloons_left_times, balloon.getSurplusPunctureNum(), balloon.getTotalPunctureNum()));
            // The photo and its counter are shown or hidden together; with 0 images both are GONE
            // and take no space.
            if (balloon.getImageCount() > 0) {
                imgContent.setVisibility(View.VISIBLE);
                txtImgCount.setVisibility(View.VISIBLE);
                JBHUtils.setFrescoUri(imgContent, balloon.getDefaultImg());
                // The count is passed twice: once to pick the plural form and once as the format
                // argument, e.g. 3 picks the plural text and fills it with 3.
                txtImgCount.setText(mContext.getResources().getQuantityString(R.plurals.send_balloons_photos, balloon.getImageCount(), balloon.getImageCount()));
            } else {
                imgContent.setVisibility(View.GONE);
                txtImgCount.setVisibility(View.GONE);
            }
            // Without text content the view is GONE, so an empty line is not left for audio-only
            // balloons.
            if (!TextUtils.isEmpty(balloon.getContent())) {
                txtBalloonContent.setVisibility(View.VISIBLE);
                txtBalloonContent.setText(balloon.getContent());
            } else {
                txtBalloonContent.setVisibility(View.GONE);
            }
            if (balloon.isHasAudio()) {
                imgAudio.setVisibility(View.VISIBLE);
                txtAudioLength.setVisibility(View.VISIBLE);
                // The duration is followed by a space and a double quote, e.g. 12 shows as 12 ".
                txtAudioLength.setText(balloon.getAudioDuration() + " \"");
            } else {
                imgAudio.setVisibility(View.GONE);
                txtAudioLength.setVisibility(View.GONE);
            }
        }
    }
}
