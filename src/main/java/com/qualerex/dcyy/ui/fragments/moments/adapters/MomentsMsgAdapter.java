/*
 * Lists moment messages in a RecyclerView. resetGroupList flattens the new and already-read
 * MessageBean lists into one list of MsgContact rows, and each row's layout type picks the view
 * type: section header, message or "load more". Message rows show the sender, like or comment
 * text, time, image, and a dot for unread messages. Taps and long taps are forwarded to listeners
 * that the owner sets. Call resetGroupList whenever either source list changes, since it rebuilds
 * the rows and refreshes the whole list.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.net.Uri;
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
import com.qualerex.dcyy.ui.fragments.moments.bean.MsgContact;

import java.util.ArrayList;

public class MomentsMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Flattened rows that back every position. Only resetGroupList fills this list, and getMsgList
     * returns it live.
     */
    ArrayList<MsgContact> list = new ArrayList<>();
    private JItemClickListener mItemClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * These view types line up with the MsgContact layout types that isHeader (0) and isGetMore
     * (2) test for.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_MORE = 2;


    public MomentsMsgAdapter(Context context, ArrayList<MessageBean> newList, ArrayList<MessageBean> readList) {
        this.context = context;
        resetGroupList(newList,readList);
    }
    /**
     * New messages go first, then read ones, each built with 1 as the third argument. For example,
     * 2 new and 3 read give 5 rows. 2 new and no read give 3 rows, the last being the type-2
     * load-more row. Both empty give 0 rows. No type-0 header rows are added here.
     */
    public void resetGroupList(ArrayList<MessageBean> newList, ArrayList<MessageBean> readList){
        list.clear();
        if (newList != null && newList.size() > 0) {
            for (int i = 0; i < newList.size(); i++) {
                list.add(new MsgContact(newList.get(i), "", 1, true));
            }
        }

        if (readList != null && readList.size() > 0) {
            for (int i = 0; i < readList.size(); i++) {
                list.add(new MsgContact(readList.get(i), "", 1, false));
            }
        } else if (newList != null && newList.size() != 0) {
            // only new messages loaded: append the "load more" row
            list.add(new MsgContact(null, "", 2));
        }
        notifyDataSetChanged();

    }

    /**
     * Returns the adapter's own list, so callers that change it must notify the adapter
     * themselves.
     */
    public ArrayList<MsgContact> getMsgList() {
        return list;
    }

    public boolean isHeader(int position) {
        return list.get(position).getLayoutType()==0;
    }

    public boolean isGetMore(int position) {
        return list.get(position).getLayoutType() == 2;
    }

    /**
     * i is the value returned by getItemViewType; any value other than header or more gets a
     * message row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        if (i == ITEM_VIEW_TYPE_HEADER) {
            viewHolder = new SectionHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_msg_section, viewGroup, false));
        } else if (i == ITEM_VIEW_TYPE_MORE) {
            viewHolder = new GetMoreHolder(LayoutInflater.from(context).inflate(R.layout.layout_more_info, viewGroup, false));
        } else{
            viewHolder = new MsgItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moments_msg, viewGroup, false));
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MsgContact msg = list.get(i);
        // This check has no else, so a header row also reaches the else branch below. The
        // MsgItemHolder instanceof check is what keeps setComment off section holders.
        if (isHeader(i)) {
            if (viewHolder instanceof SectionHolder) {
                SectionHolder holder = (SectionHolder) viewHolder;
                holder.setTitle(msg,msg.isNewMsg());
            }

        }
        if (isGetMore(i)) {
            // The load-more row's layout is static, so nothing is bound to it.
            if (viewHolder instanceof GetMoreHolder) {

                GetMoreHolder holder = (GetMoreHolder) viewHolder;

            }
        } else {
            if (viewHolder instanceof MsgItemHolder) {
                MsgItemHolder holder = (MsgItemHolder) viewHolder;
                holder.setComment(msg.getMsg(),msg.isNewMsg());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : isGetMore(position) ? ITEM_VIEW_TYPE_MORE : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }


    public View.OnLongClickListener getmOnLongClickListener() {
        return mOnLongClickListener;
    }

    public void setmOnLongClickListener(View.OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    /**
     * Holder for one message row. Clicks report the adapter position, while long clicks pass only
     * the view.
     */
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
        public MsgItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Every branch sets both states because holders are recycled. Without that, a row would
         * still show the previous message's name, image, text or dot.
         */
        public void setComment(MessageBean msg,boolean isNew) {

            // A null nickname also clears the avatar, even if the message has one.
            if (msg.getNickName() != null) {
                nameTextview.setText(msg.getNickName());
                JBHUtils.setFrescoUri(imageAvatar, msg.getAvatar());
            } else {
                nameTextview.setText("");
                imageAvatar.setImageURI((Uri) null);
            }

            if (msg.isLike()) {
                likeView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                likeView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(msg.getContent());

            }
            if (!TextUtils.isEmpty(msg.getAddTime())) {
                textTime.setText(JBHTimeUtils.getDateValue(msg.getAddTime()));
            } else {
                textTime.setText("");
            }

            // Only null counts as "no image"; any non-null value, including an empty string, goes
            // to setFrescoUri.
            if (msg.getImageUrl() != null) {
                JBHUtils.setFrescoUri(iamgeView, msg.getImageUrl());
            } else {
                iamgeView.setImageURI((Uri) null);
            }
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout doesn't shift
            // between new and read messages.
            if(isNew){
                roundDot.setVisibility(View.VISIBLE);
            }else{
                roundDot.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(mOnLongClickListener!=null){
                mOnLongClickListener.onLongClick(v);
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }

    /**
     * Load-more row. Its click goes to the same item listener as message rows, so the listener can
     * tell them apart with isGetMore(position).
     */
    class GetMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public GetMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.text_title)
        TextView titleView;
        @Bind(R.id.round_dot)
        ImageView roundDot;
        public SectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Setting the listener makes the header row take taps, but the empty onClick below
            // does nothing with them.
            itemView.setOnClickListener(SectionHolder.this);
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * The background color and title come from the MsgContact. The dot follows newMsg, which
         * onBindViewHolder takes from the same row.
         */
        public void setTitle(MsgContact msg,boolean newMsg) {
            itemView.setBackgroundColor(msg.getColor());
            titleView.setText(msg.getTitle());
            if(newMsg)
                roundDot.setVisibility(View.VISIBLE);
            else roundDot.setVisibility(View.INVISIBLE);
        }
    }
}
