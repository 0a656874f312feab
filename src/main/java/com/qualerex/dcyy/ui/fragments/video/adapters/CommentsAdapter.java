/*
 * Shows a list of comments in a RecyclerView, one item_comment_detail row per CommentBean. The
 * adapter keeps a Context for inflating rows and a list that setList replaces whole before asking
 * for a redraw. onCreateViewHolder inflates a row and wraps it in a ViewItemHolder, whose fields
 * ButterKnife fills. onBindViewHolder passes the bean at each position to the holder's setComment,
 * which fills the avatar, name and text.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.CommentBean;
import com.qualerex.dcyy.common.utils.JBHUtils;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewItemHolder> {
    private Context context;
    private ArrayList<CommentBean> list;

    public CommentsAdapter(Context context, ArrayList<CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the given list reference without copying it, so later edits to that list appear only
     * after another notify call.
     */
    public void setList(ArrayList<CommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public CommentsAdapter.ViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent's layout params still apply, but the RecyclerView
        // adds the row itself.
        ViewItemHolder viewItemHolder = new ViewItemHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_detail, parent, false));
        return viewItemHolder;
    }

    @Override
    public void onBindViewHolder(ViewItemHolder holder, int position) {
        CommentBean commentBean = list.get(position);
        holder.setComment(commentBean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Non-static inner class. Its three view fields are filled by the generated ViewBinder when
     * the constructor calls ButterKnife.bind.
     */
    class ViewItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_image)
        SimpleDraweeView userImage;
        @Bind(R.id.txt_name)
        TextView txtName;
        @Bind(R.id.txt_comment)
        TextView txtComment;

        public ViewItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setComment(CommentBean commentBean) {
            // The avatar and name are set when user info is present and cleared otherwise. The
            // comment text is set in every case.
            if (commentBean.getNickName() != null) {
                if (!TextUtils.isEmpty(commentBean.getAvatar())) {
                    JBHUtils.setFrescoUri(userImage, commentBean.getAvatar());
                } else {
                    userImage.setImageURI(null);
                }
                txtName.setText(commentBean.getNickName());
            } else {
                userImage.setImageURI(null);
                txtName.setText(null);
            }
            txtComment.setText(commentBean.getContent());
        }
    }
}
