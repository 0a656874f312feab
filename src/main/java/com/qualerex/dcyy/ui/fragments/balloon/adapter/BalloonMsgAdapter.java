/*
 * Shows a list of balloon messages in a RecyclerView, one row per MessageBean. onCreateViewHolder
 * inflates a row and creates a MsgItemHolder, whose constructor binds its views. onBindViewHolder
 * hands the bean at that position to the holder's setComment, which sets texts, images and
 * visibility. A tap on a row goes through the holder to the adapter's optional listener with the
 * row's adapter position, and resetGroupList swaps in a new list and redraws every row.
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
import com.qualerex.dcyy.common.bean.entity.MessageBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

public class BalloonMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MessageBean> mList;
    private JItemClickListener mItemClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private Context context;

    /**
     * The empty list created first is replaced by the argument, so mList may be null, and
     * getItemCount then reports zero rows.
     */
    public BalloonMsgAdapter(Context context, ArrayList<MessageBean> list) {
        mList = new ArrayList<>();
        this.context = context;
        this.mList = list;
    }

    /**
     * The list is kept by reference, not copied, and notifyDataSetChanged rebinds all visible
     * rows.
     */
    public void resetGroupList(ArrayList<MessageBean> commentBeans) {
        this.mList = commentBeans;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MsgItemHolder holder = new MsgItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moments_msg, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MsgItemHolder) {
            MsgItemHolder holder = (MsgItemHolder) viewHolder;
            MessageBean messageBean = mList.get(i);
            holder.setComment(messageBean);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    class MsgItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        @Bind(R.id.image_avatar)
        SimpleDraweeView imageAvatar;
        @Bind(R.id.name_textview)
        TextView nameTextview;
        @Bind(R.id.content_view)
        TextView contentView;
        @Bind(R.id.like_view)
        ImageView likeView;
        @Bind(R.id.text_time)
        TextView textTime;
        @Bind(R.id.iamge_view)
        SimpleDraweeView iamgeView;
        @Bind(R.id.round_dot)
        ImageView roundDot;
        @Bind(R.id.txt_balloon_content)
        TextView txt_balloon_content;

        public MsgItemHolder(View itemView) {
            super(itemView);
            // Views must be bound before setComment runs, since it uses every bound field; the
            // whole row is the click target, handled by onClick below.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void setComment(MessageBean msg) {
            nameTextview.setText(msg.getNickName());
            JBHUtils.setFrescoUri(imageAvatar, msg.getAvatar());
            // Type 2 shows only the like icon, and other types show the text line instead. Types 1
            // and 3 put the sender's nickname before the comment or puncture string, e.g. type 3
            // yields the nickname followed by the puncture_your_balloon text.
            if (2 == msg.getMessageType()) {
                likeView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                likeView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                if (1 == msg.getMessageType()) {
                    contentView.setText(msg.getNickName() + context.getString(R.string.comment_your_balloon));
                } else if (3 == msg.getMessageType()) {
                    contentView.setText(msg.getNickName() + context.getString(R.string.puncture_your_balloon));
                }

            }

            // Rows are recycled, so an empty time still clears the field instead of leaving the
            // previous row's time.
            if (!TextUtils.isEmpty(msg.getAddTime())) {
                textTime.setText(JBHTimeUtils.getBalloonDateValue(context, msg.getAddTime()));
            } else {
                textTime.setText("");
            }

            if (!TextUtils.isEmpty(msg.getImageUrl())) {//有图片
                // Clears the audio background that a recycled row may carry from the branch below.
                iamgeView.setBackground(null);
                JBHUtils.setFrescoUri(iamgeView, msg.getImageUrl());
                txt_balloon_content.setVisibility(View.GONE);
                iamgeView.setVisibility(View.VISIBLE);
            } else {//无图片
                // Resetting the image to null keeps a recycled row from showing an earlier
                // message's picture. The same view then either carries the audio drawable as its
                // background or is hidden in favour of the balloon text.
                JBHUtils.setFrescoUri(iamgeView, null);
                if (msg.isHasAudio()) {
                    iamgeView.setBackground(context.getResources().getDrawable(R.drawable.video_record));
                    iamgeView.setVisibility(View.VISIBLE);
                    txt_balloon_content.setVisibility(View.GONE);
                } else {
                    iamgeView.setVisibility(View.GONE);
                    txt_balloon_content.setVisibility(View.VISIBLE);
                    txt_balloon_content.setText(msg.getBalloonContent());
                }
            }
            if (!msg.isReaded()) {
                roundDot.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot's space, so the row layout doesn't
                // shift between read and unread.
                roundDot.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition is passed on as is, so a listener may get
                // RecyclerView.NO_POSITION if the row is being removed.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(v);
            }
            return true;
        }
    }

}
