/*
 * Lists User search results in a RecyclerView, each row showing the account name, the avatar and a
 * marker that appears only for existing friends. onCreateViewHolder inflates a row and binds its
 * views. onBindViewHolder hands the User at that position to setUser. Row taps go to the optional
 * JItemClickListener together with the holder's adapter position.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.InfoItemHolder> {
    private ArrayList<User> list;
    private Context context;
    private JItemClickListener mItemClickListener;

    /**
     * The list is kept by reference and must not be null, because getItemCount reads its size.
     */
    public UserSearchAdapter(Context context,ArrayList<User> list) {
        this.list = list;
        this.context = context;
    }
    @Override
    public InfoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        InfoItemHolder holder = new InfoItemHolder(LayoutInflater.from(context).inflate(R.layout.item_user_search,viewGroup,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(InfoItemHolder viewHolder, int i) {
        User user = list.get(i);
        viewHolder.setUser(user);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class InfoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.avatar_imageview)
        IMBaseImageView avatarImageview;
        @Bind(R.id.title_view)
        TextView titleView;
        @Bind(R.id.add_text_view)
        TextView addview;
        @Bind(R.id.sex_imgView)
        ImageView sex_imgView;
        public InfoItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition reflects the current data and can be NO_POSITION (-1) while
                // an update is pending. The listener receives that value as it is.
                mItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }

        public void setUser(User user) {
            titleView.setText(user.getAccountName());
            // The placeholder is set before the URL so that a reused row does not keep showing the
            // previous user's avatar.
            avatarImageview.setImageResource(R.mipmap.ic_avatar_default);
            avatarImageview.setDefaultImageRes(R.mipmap.ic_avatar_default);
            avatarImageview.setCorner(0);
            avatarImageview.setImageUrl(user.getAvatar());
            // Set in both branches because holders are reused between users.
            if (user.isFriend()) {
                addview.setVisibility(View.VISIBLE);
            }else {
                addview.setVisibility(View.GONE);
            }
            // The sex image is hidden on every bind, whatever the user.
            sex_imgView.setVisibility(View.GONE);
        }
    }

    public ArrayList<User> getList() {
        return list;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so a notify call must follow.
     */
    public void setList(ArrayList<User> list) {
        this.list = list;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
