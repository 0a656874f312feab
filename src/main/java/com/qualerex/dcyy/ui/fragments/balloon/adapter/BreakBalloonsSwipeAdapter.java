/*
 * Shows punctured balloons in a swipe list where each row has a hidden delete panel. The base
 * adapter's hooks are used in pairs: newItemView and newSwipeLeftView inflate the row and its
 * delete panel. bindItemView fills the row from the BalloonBean at that position with the same
 * rules as the RecyclerView row, and bindSwipeLeftView wires the delete button. Deletion is not
 * done here: the button reports the balloon to the listener set with
 * setOnClickPunctureBalloonListener. setData supplies the list, which is null until then and
 * counts as empty.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.listener.OnClickPunctureBalloonListener;
import com.xyczero.customswipelistview.CustomSwipeBaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class BreakBalloonsSwipeAdapter extends CustomSwipeBaseAdapter<BalloonBean> {
    private LayoutInflater mLayout;
    private ArrayList<BalloonBean> mBalloons;
    /**
     * Optional; without it the delete button does nothing.
     */
    private OnClickPunctureBalloonListener mOnClickPunctureBalloonListener;

    public BreakBalloonsSwipeAdapter(Context context) {
        super(context);
        mLayout = LayoutInflater.from(context);
    }

    public void setData(ArrayList<BalloonBean> balloons) {
        mBalloons = balloons;
        notifyDataSetChanged();
    }

    public void setOnClickPunctureBalloonListener(OnClickPunctureBalloonListener onClickPunctureBalloonListener) {
        this.mOnClickPunctureBalloonListener = onClickPunctureBalloonListener;
    }

    @Override
    public int getCount() {
        return mBalloons == null ? 0 : mBalloons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list changes.
        return position;
    }

    @Override
    protected void bindItemView(View convertView, Context context, int position) {
        // Views are looked up by id on every bind, since no holder is cached on the row; mContext
        // comes from the base adapter rather than from the context parameter.
        BalloonBean balloon = mBalloons.get(position);
        TextView txtTime = (TextView) convertView.findViewById(R.id.txt_time);
        SimpleDraweeView img_user_avatar = (SimpleDraweeView) convertView.findViewById(R.id.img_user_avatar);
        TextView txt_user_nickname = (TextView) convertView.findViewById(R.id.txt_user_nickname);
        SimpleDraweeView imgContent = (SimpleDraweeView) convertView.findViewById(R.id.img_content);
        TextView txtBalloonContent = (TextView) convertView.findViewById(R.id.txt_content);
        TextView txtImgCount = (TextView) convertView.findViewById(R.id.txt_img_count);
        ImageView imgAudio = (ImageView) convertView.findViewById(R.id.img_audio);
        TextView txt_audio_length = (TextView) convertView.findViewById(R.id.txt_audio_length);


        txt_user_nickname.setText(balloon.getNickName());
        // An empty puncture time clears the field, since rows are reused.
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
            // Only a stored language equal to "zh" gets the localized count string, with N
            // replaced by the count. Otherwise English is used, e.g. 2 gives "2 photos" and 1
            // gives "1 photo".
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
            imgContent.setVisibility(View.GONE);
            txtImgCount.setVisibility(View.GONE);

        }

        // Text wins over audio: the audio icon and its length, e.g. 8 shown as 8 ", appear only
        // when the content is empty and hasAudio is set.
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
                txt_audio_length.setText(balloon.getAudioDuration() + " \"");
            } else {
                imgAudio.setVisibility(View.GONE);
                txt_audio_length.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void bindSwipeLeftView(View convertView, Context context, final int position) {
        Button btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
        // A new listener is set on each bind, so it holds the position from the latest bind. The
        // balloon is looked up from mBalloons at click time, so the listener gets whatever sits at
        // that position then.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickPunctureBalloonListener != null) {
                    mOnClickPunctureBalloonListener.delete(mBalloons.get(position));
                }
            }
        });

    }

    @Override
    protected View newItemView(Context context, int position, ViewGroup parent) {
        // Passing false leaves attaching to the caller; parent is used only for layout parameters.
        View mView = mLayout.inflate(R.layout.item_break_balloons, parent, false);
        return mView;
    }

    @Override
    protected View newSwipeLeftView(Context context, int position, ViewGroup parent) {
        View mView = mLayout.inflate(R.layout.item_break_balloon_delete, parent, false);
        return mView;
    }
}
