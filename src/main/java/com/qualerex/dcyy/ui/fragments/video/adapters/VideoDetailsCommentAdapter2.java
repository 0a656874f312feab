/*
 * Shows a RecyclerView list of comments, one row per CommentBean, with avatar, nickname, relative
 * time and content. onCreateViewHolder inflates videodetails_videopager_list_item2 and
 * HolderView's constructor binds the child fields through ButterKnife. onBindViewHolder then fills
 * those fields from the bean at the given position.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.detail.CommentBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.brivazo.tt.ui.helper.Emoparser;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;

public class VideoDetailsCommentAdapter2 extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<CommentBean> list;
    private LayoutInflater mLayoutInflater;
    /**
     * Avatar corner radius in pixels, read once in the constructor from the dp_40 dimension, which
     * getDimension converts for the current display.
     */
    private int width = 0;

    public VideoDetailsCommentAdapter2(Context context, ArrayList<CommentBean> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
        width = (int) context.getResources().getDimension(R.dimen.dp_40);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderView(mLayoutInflater.inflate(R.layout.videodetails_videopager_list_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderView holderView = (HolderView) holder;
        CommentBean commentBean = list.get(position);
        String url = commentBean.getAvatar();
        // The placeholder is set before the URL so a recycled row shows it rather than the
        // previous comment's avatar.
        holderView.video_avatar.setImageResource(R.mipmap.tx);
        holderView.video_avatar.setDefaultImageRes(R.mipmap.tx);
        holderView.video_avatar.setCorner(width);
        holderView.video_avatar.setImageUrl(url);
        holderView.tv_user.setText(commentBean.getNickName());
        // The time text comes from JBHTimeUtils.getVideoDateValue2 applied to the bean's
        // getNewAddDate value.
        holderView.tv_time.setText(JBHTimeUtils.getVideoDateValue2(context, commentBean.getNewAddDate()));
        // The content goes through Emoparser first, so the TextView receives its CharSequence
        // rather than the raw string.
        holderView.tv_comment.setText(Emoparser.getInstance(context).emoCharsequence(commentBean.getContent()));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }


    /**
     * Fields are package-visible and non-final because the ViewBinder class assigns them from
     * outside.
     */
    class HolderView extends RecyclerView.ViewHolder {

        @Bind(R.id.video_avatar)
        IMBaseImageView video_avatar;
        @Bind(R.id.tv_user)
        TextView tv_user;
        @Bind(R.id.tv_comment)
        TextView tv_comment;
        @Bind(R.id.tv_time)
        TextView tv_time;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
