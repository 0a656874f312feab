/*
 * Shows a grid of user avatars in a RecyclerView. Each position inflates item_moment_like_grid and
 * loads the user's avatar URI into the image view. A tap on the image opens UserMomentsFragment
 * for that user inside FragmentContainerActivity. The adapter reads the caller's list directly, so
 * addAll rewrites that same list and then refreshes every row.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.moments.UserMomentsFragment;

import java.util.ArrayList;

public class MomentsLikeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same ArrayList object the caller passed in, not a copy; getItemCount and the
     * click handler both index into it.
     */
    ArrayList<User> list;
    private Activity context;
    private JItemClickListener mItemClickListener;

    public MomentsLikeGridAdapter(Activity context, ArrayList<User> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder hodler = null;
        hodler = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_like_grid, viewGroup, false));
        return hodler;

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) viewHolder;
            // Recycled holders keep their previous image, so a null user or an empty avatar clears
            // the view with a null URI instead of leaving the old picture.
            if (list.get(i) != null && !TextUtils.isEmpty(list.get(i).getAvatar())) {
                holder.imageView.setImageURI(Uri.parse(list.get(i).getAvatar()));
            } else {
                holder.imageView.setImageURI(null);
            }
        }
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


    /**
     * Replaces the contents in place. A null argument leaves the list unchanged but still triggers
     * a full refresh.
     */
    public void addAll(ArrayList<User> imageList) {
        if (imageList != null) {
            list.clear();
            list.addAll(imageList);
        }
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.imageView)
        SimpleDraweeView imageView;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only taps on the image do anything; the root view's listener falls through here.
            // NO_POSITION is skipped because the row may be in the middle of being removed.
            if (view == imageView && getAdapterPosition() != RecyclerView.NO_POSITION) {
                FragmentContainerActivity.launch(context, UserMomentsFragment.class, UserMomentsFragment.getFragmentArgs(list.get(getAdapterPosition())));
            }

        }
    }
}
