/*
 * Feeds a ListView of friends to pick from. Each row shows a User with avatar and name, an
 * alphabetical header where a run of equal sort letters begins, and a check box that mirrors the
 * user's checked flag. getView inflates a row and caches its views in a Holder on first use,
 * reuses them from the view tag afterwards, and then rebinds every field from the User at that
 * position.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;

public class FriendSelectListAdapter extends BaseAdapter {
    private ArrayList<User> list;
    private LayoutInflater inflater;

    public FriendSelectListAdapter(Context context, ArrayList<User> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public User getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay with a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflates with a null parent, so layout params on the row layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_friend, null);
            // The tag links the row view to its Holder, so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
            holder.sectionView = (TextView) convertView.findViewById(R.id.contact_category_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_title);
            holder.sex_imgView = (ImageView) convertView.findViewById(R.id.sex_imgView);
            holder.contact_divider = convertView.findViewById(R.id.contact_divider);
            holder.contact_portrait = (IMBaseImageView) convertView.findViewById(R.id.contact_portrait);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        } else {
            holder = (Holder) convertView.getTag();
        }

        User user = getItem(position);
        holder.nameView.setText(user.getNickName());
        // Divider and header are reset first, because a reused row keeps the previous position's
        // visibility.
        holder.contact_divider.setVisibility(View.VISIBLE);
        holder.sectionView.setVisibility(View.GONE);
        holder.contact_portrait.setImageResource(R.mipmap.ic_avatar_default);
        holder.contact_portrait.setDefaultImageRes(R.mipmap.ic_avatar_default);
        holder.contact_portrait.setCorner(0);
        holder.contact_portrait.setImageUrl(user.getAvatar());
        String sectionName = user.getSortLetters();
        // The header shows at position 0, or when the previous user's sort letters are empty or
        // differ. For example, "A" after "A" stays hidden, while "B" after "A" shows "B" and
        // removes the divider.
        if (position == 0) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.sectionView.setText(sectionName);
            holder.contact_divider.setVisibility(View.GONE);
        } else {
            User pre = list.get(position - 1);
            String preSectionName = pre.getSortLetters();
            if (!TextUtils.isEmpty(preSectionName) && preSectionName.equals(sectionName)) {
                holder.sectionView.setVisibility(View.GONE);
            } else {
                holder.sectionView.setVisibility(View.VISIBLE);
                holder.sectionView.setText(sectionName);
                holder.contact_divider.setVisibility(View.GONE);
            }
        }

        holder.sex_imgView.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // Both branches set the state, so a recycled row never keeps the previous user's tick.
        if (user.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * Finds the first index whose upper-cased first sort letter equals the char code, so 67
     * matches "c". Returns -1 when nothing matches, and requires non-empty sort letters.
     */
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < list.size(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    class Holder{
        IMBaseImageView contact_portrait;
        TextView nameView;
        ImageView sex_imgView;
        TextView sectionView;
        View contact_divider;
        CheckBox checkBox;
    }
}
