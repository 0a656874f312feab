/*
 * Shows user search results in a RecyclerView, one row per User in the shared list, with an
 * alphabetical header above the first row of each run of equal sort letters. onBindViewHolder
 * hands the User and its position to the holder, which also reads the previous list entry to
 * decide on the header. Row clicks go to the listener set with setItemClickListener. setList swaps
 * the list without notifying, so callers must refresh the adapter themselves.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;

public class FriendSearchAdapter extends RecyclerView.Adapter<FriendSearchAdapter.FriendItemHolder> implements SectionIndexer {
    /**
     * The holder reads the previous entry from this list while binding, so any change to it needs
     * a matching notify call before the next bind.
     */
    public ArrayList<User> list;
    private Context context;
    private boolean isEditMode;
    private JItemClickListener mItemClickListener;
    private boolean mIsHistory = false;

    public FriendSearchAdapter(Context context, ArrayList<User> list, boolean isEditMode, boolean isHistory) {
        this.list = list;
        this.context = context;
        this.isEditMode = isEditMode;
        mIsHistory = isHistory;
    }

    @Override
    public FriendItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passes the parent for layout params but attachToRoot false, since RecyclerView attaches
        // the row itself.
        FriendItemHolder holder = new FriendItemHolder(LayoutInflater.from(context).inflate(R.layout.item_friend, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(FriendItemHolder viewHolder, final int position) {
        final User user = list.get(position);
        viewHolder.setUser(user, position);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first index whose upper-cased first sort letter equals sectionIndex, or -1
        // if none. For example, 66 ('B') with sort letters "a","b" yields 1. Each entry scanned
        // needs non-empty sort letters, because charAt(0) is read.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character as its char code without upper-casing, so "b" gives 98.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setList(ArrayList<User> list) {
        this.list = list;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ArrayList<User> getSelectedList() {
        // Keeps list order, and returns an empty new list when nothing is selected.
        ArrayList<User> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            User user = list.get(i);
            if (user.isSelected()) {
                data.add(user);
            }
        }
        return data;
    }

    /**
     * Holds the row's views, which ButterKnife binds in the constructor, and forwards whole-row
     * clicks to the adapter's listener.
     */
    class FriendItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.contact_category_title)
        TextView sectionView;
        @Bind(R.id.contact_divider)
        View divider;
        @Bind(R.id.contact_portrait)
        IMBaseImageView avatar;
        @Bind(R.id.contact_item_title)
        TextView nameView;
        @Bind(R.id.sex_imgView)
        ImageView sex_imgView;
        @Bind(R.id.contact_item_phone)
        TextView contact_item_phone;

        public FriendItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void setUser(User userEntity, int position) {
            if (userEntity != null) {
                // Divider, header, avatar and sex icon are reset first, because a recycled holder
                // keeps whatever the previous row set.
                nameView.setText(userEntity.getNickName());
                divider.setVisibility(View.VISIBLE);
                sectionView.setVisibility(View.GONE);
                avatar.setImageResource(R.mipmap.ic_avatar_default);
                avatar.setDefaultImageRes(R.mipmap.ic_avatar_default);
                avatar.setCorner(0);
                avatar.setImageUrl(userEntity.getAvatar());
                sex_imgView.setVisibility(View.GONE);

                // Search type 1 shows the phone number under the name and type 2 the email. Any
                // other value hides that line.
                if(userEntity.getSearchType()==1){
                    contact_item_phone.setText(userEntity.getPhone());
                    contact_item_phone.setVisibility(View.VISIBLE);
                }else if(userEntity.getSearchType()==2){
                    contact_item_phone.setText(userEntity.getEmail());
                    contact_item_phone.setVisibility(View.VISIBLE);
                }else{
                    contact_item_phone.setVisibility(View.GONE);
                }
                String sectionName = userEntity.getSortLetters();
                // The header shows only where a run begins: at position 0, or when the previous
                // letters are empty or differ. For example, "A" after "A" stays hidden, while "B"
                // after "A" shows "B" and hides the divider.
                if (position == 0) {
                    sectionView.setVisibility(View.VISIBLE);
                    sectionView.setText(sectionName);
                    divider.setVisibility(View.GONE);
                } else {
                    User pre = list.get(position - 1);
                    String preSectionName = pre.getSortLetters();
                    if (!TextUtils.isEmpty(preSectionName) && preSectionName.equals(sectionName)) {
                        sectionView.setVisibility(View.GONE);
                    } else {
                        sectionView.setVisibility(View.VISIBLE);
                        sectionView.setText(sectionName);
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while updates are
                // pending, so the listener may receive -1.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
