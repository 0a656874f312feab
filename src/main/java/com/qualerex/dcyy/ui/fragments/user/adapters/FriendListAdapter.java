/*
 * Holds a copy of a user list and renders it as a contact list grouped by sort letters. A letter
 * header sits above the first user of each group, and a divider appears otherwise. setList
 * replaces the contents, removeItem drops one user by id, and getPositionForSection finds where a
 * letter's group starts. Both mutators refresh the view through notifyDataSetChanged.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<User> list = new ArrayList<User>();
	public FriendListAdapter(Context context) {
		inflater = LayoutInflater.from(context);

	}

	public void removeItem(int userId) {
		if (list != null) {
			for (User user : list) {
				// Only the first user with a matching id is removed. The break right after removal
				// also keeps the for-each from continuing over a modified ArrayList, which could
				// throw ConcurrentModificationException.
				if (userId == user.getId()) {
					list.remove(user);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	public void setList(List<User> mList) {
		this.list.clear();
		this.list.addAll(mList);
		notifyDataSetChanged();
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
		return position;
	}

	class Holder {
		TextView sectionView;
		TextView nameView;
		ImageView sex_imgView;
		View contact_divider;
		IMBaseImageView contact_portrait;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_friend, null);
			convertView.setTag(holder);
			holder.sectionView = (TextView) convertView
					.findViewById(R.id.contact_category_title);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.contact_item_title);
			holder.sex_imgView = (ImageView) convertView
					.findViewById(R.id.sex_imgView);
			holder.contact_divider = convertView
					.findViewById(R.id.contact_divider);
			holder.contact_portrait = (IMBaseImageView) convertView
					.findViewById(R.id.contact_portrait);
		} else {
			holder = (Holder) convertView.getTag();
		}

		User user = getItem(position);

		holder.nameView.setText(user.getNickName());

		// Visible divider and hidden header are reset as defaults on every bind, since a recycled
		// row may still carry the other state.
		holder.contact_divider.setVisibility(View.VISIBLE);
		holder.sectionView.setVisibility(View.GONE);

		holder.contact_portrait.setImageResource(R.mipmap.ic_avatar_default);
		holder.contact_portrait.setDefaultImageRes(R.mipmap.ic_avatar_default);
		holder.contact_portrait.setCorner(0);
		holder.contact_portrait.setImageUrl(user.getAvatar());

		String sectionName = user.getSortLetters();
		if (position == 0) {
			holder.sectionView.setVisibility(View.VISIBLE);
			holder.sectionView.setText(sectionName);
			// A header row hides the divider, so the divider only separates users within the same
			// group.
			holder.contact_divider.setVisibility(View.GONE);
		} else {
			User preParams = (User) list.get(position - 1);
			String preSectionName = preParams.getSortLetters();
			if (!TextUtils.isEmpty(preSectionName)
					&& preSectionName.equals(sectionName)) {
				holder.sectionView.setVisibility(View.GONE);
			} else {
				holder.sectionView.setVisibility(View.VISIBLE);
				holder.sectionView.setText(sectionName);
				holder.contact_divider.setVisibility(View.GONE);
			}
		}
		holder.sex_imgView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * 返回首字母为section的第一项的位置，找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		// Returns the first index whose sort letters, uppercased, start with the character equal
		// to section, or -1 when none do. Empty sort letters would throw at charAt(0).
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

}
