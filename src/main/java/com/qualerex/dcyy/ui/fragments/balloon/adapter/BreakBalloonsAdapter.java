/*
 * Shows punctured balloons in a RecyclerView and opens a balloon's detail screen when its row is
 * tapped. setData hands in the list, which stays null and gives zero rows until then.
 * onBindViewHolder passes each BalloonBean to the holder's setBalloon, which stores it and fills
 * nickname, puncture time, avatar, a cover image with a photo count, and either the text or an
 * audio marker. The click listener set in the holder's constructor reads the stored balloon when
 * tapped, so it opens the balloon last bound to that row.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonDetailFragment;

import java.util.ArrayList;
import java.util.Locale;

public class BreakBalloonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BalloonBean> mBalloons;
    private Context mContext;

    public BreakBalloonsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is used by reference, and notifyDataSetChanged rebinds every row.
     */
    public void setData(ArrayList<BalloonBean> balloons) {
        mBalloons = balloons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BreakBalloonsHolder holder = new BreakBalloonsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_break_balloons, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BreakBalloonsHolder) {
            BreakBalloonsHolder sendBalloonsHolder = (BreakBalloonsHolder) holder;
            sendBalloonsHolder.setBalloon(mBalloons.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mBalloons == null ? 0 : mBalloons.size();

    }

    public class BreakBalloonsHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_user_avatar)
        SimpleDraweeView img_user_avatar;
        @Bind(R.id.txt_user_nickname)
        TextView txt_user_nickname;
        @Bind(R.id.txt_time)
        TextView txtTime;
        @Bind(R.id.img_content)
        SimpleDraweeView imgContent;
        @Bind(R.id.txt_balloon_content)
        TextView txtBalloonContent;
        @Bind(R.id.txt_img_count)
        TextView txtImgCount;
        @Bind(R.id.img_audio)
        ImageView imgAudio;
        @Bind(R.id.txt_audio_length)
        TextView txt_audio_length;

        /**
         * Set by setBalloon and read by the row's click listener; null until the holder is first
         * bound.
         */
        BalloonBean balloon;

        public BreakBalloonsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentContainerActivity.launch(mContext, BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(balloon, false));
                }
            });
        }


        public void setBalloon(BalloonBean balloon) {
            this.balloon = balloon;
            txt_user_nickname.setText(balloon.getNickName());
            // An empty puncture time clears the field, so a recycled row does not keep an old
            // time.
            if (!TextUtils.isEmpty(balloon.getPunctureTime())) {
                txtTime.setText(JBHTimeUtils.getBalloonDateValue(mContext, balloon.getPunctureTime()));
            } else {
                txtTime.setText("");
            }
            JBHUtils.setFrescoUri(img_user_avatar, balloon.getAvatar());
            if (balloon.getImageCount() > 0) {//有图
                imgContent.setVisibility(View.VISIBLE);
                txtImgCount.setVisibility(View.VISIBLE);
                JBHUtils.setFrescoUri(imgContent, balloon.getDefaultImg());
                String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
                // Locale.SIMPLIFIED_CHINESE.getLanguage() is "zh", so only that stored language
                // uses the localized string, with its literal N replaced by the count. Other
                // languages get English, e.g. 3 gives "3 photos" and 1 gives "1 photo".
                if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
                    txtImgCount.setText(mContext.getString(R.string.total_n_pages).replace("N", String.valueOf(balloon.getImageCount())));
                } else {
                    if (balloon.getImageCount() > 1) {
                        txtImgCount.setText(balloon.getImageCount() + " photos");
                    } else {
                        txtImgCount.setText("1 photo");
                    }
                }
            } else {//无图
                // With no images, both the cover and the count are hidden, so a recycled row does
                // not show a previous balloon's cover.
                imgContent.setVisibility(View.GONE);
                txtImgCount.setVisibility(View.GONE);

            }

            // Text takes precedence: the audio marker and duration appear only when the content is
            // empty, and both are hidden again when text is shown.
            if (!TextUtils.isEmpty(balloon.getContent())) {//有内容，显示内容
                txtBalloonContent.setVisibility(View.VISIBLE);
                imgAudio.setVisibility(View.GONE);
                txt_audio_length.setVisibility(View.GONE);
                txtBalloonContent.setText(balloon.getContent());
            } else {//不显示内容
                txtBalloonContent.setVisibility(View.GONE);
                if (balloon.isHasAudio()) {//有音频,显示音频
                    imgAudio.setVisibility(View.VISIBLE);
                    txt_audio_length.setVisibility(View.VISIBLE);
                    // The duration is printed followed by a space and a double quote, e.g. 15
                    // becomes 15 ".
                    txt_audio_length.setText(balloon.getAudioDuration() + " \"");
                } else {
                    imgAudio.setVisibility(View.GONE);
                    txt_audio_length.setVisibility(View.GONE);
                }

            }
        }
    }
}
