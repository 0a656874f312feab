/*
 * Shows comment rows in a ListView-style BaseAdapter and adds a timestamp to each row. getView
 * inflates item_comment_detail only when no recycled view is passed in. It looks up the four views
 * once and stores them in a ViewItemHolder set as the view's tag, so a recycled view reuses that
 * tag. Each call then hands the bean at the position to setComment. setComment writes all four
 * views on every path, so no data from a row's previous use stays visible.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.CommentBean;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;

import java.util.ArrayList;

public class PullCommentAdater extends BaseAdapter {
    private Context context;
    private ArrayList<CommentBean> list;

    public PullCommentAdater(Context context, ArrayList<CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the backing list by reference and tells the attached list view to redraw.
     */
    public void setList(ArrayList<CommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear until setList supplies one.
        return list != null ? list.size() : 0;
    }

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
        ViewItemHolder viewItemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, null, false);
            viewItemHolder = new ViewItemHolder();
            viewItemHolder.userImage = (SimpleDraweeView) convertView.findViewById(R.id.user_image);
            viewItemHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewItemHolder.txtComment = (TextView) convertView.findViewById(R.id.txt_comment);
            viewItemHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(viewItemHolder);
        } else {
            // Views this adapter created carry the holder set in the branch above, so the cast
            // finds the already looked-up views.
            viewItemHolder = (ViewItemHolder) convertView.getTag();
        }
        viewItemHolder.setComment(list.get(position));
        return convertView;
    }


    class ViewItemHolder {

        SimpleDraweeView userImage;
        TextView txtName;
        TextView txtComment;
        TextView txtTime;

        public void setComment(CommentBean commentBean) {
            if (commentBean.getNickName() != null) {
                if (!TextUtils.isEmpty(commentBean.getAvatar())) {
                    JBHUtils.setFrescoUri(userImage, commentBean.getAvatar());
                } else {
                    userImage.setImageURI(null);
                }
                txtName.setText(commentBean.getNickName());
            } else {
                // Clears the previous author on a reused row.
                userImage.setImageURI(null);
                txtName.setText(null);
            }
            txtComment.setText(commentBean.getContent());
            // JBHTimeUtils.getDateValue turns the add date into the display text, and the format
            // is decided there.
            txtTime.setText(JBHTimeUtils.getDateValue(commentBean.getAddDate()));
        }
    }
}
