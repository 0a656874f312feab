/*
 * Shows address-book contacts in a ListView with an add action on each row. setList copies the
 * given entries into the adapter's own list and refreshes. getView rebinds a cached ViewHolder
 * with avatar, phone name, nickname and an optional initial header, then picks one of three button
 * states. Only contacts that are neither friends nor already requested get the shared click
 * listener. Their AddressBook entry is stored as the tag of the add area so the listener can tell
 * which contact was tapped.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.AddressBook;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;
import java.util.List;

public class LinkManAdapter extends BaseAdapter {

	private List<AddressBook> mList = new ArrayList<AddressBook>();
	private Context mContext;
	private View.OnClickListener clickListener;
	/**
	 * Colors and button texts are read once here rather than on every getView.
	 */
	private int addcolor, addedcolor;
	private String addTextStr, addedTextStr, entryedTextStr;

	public LinkManAdapter(Context mContext, View.OnClickListener clickListener) {
		this.mContext = mContext;
		this.clickListener = clickListener;
		addcolor = mContext.getResources().getColor(R.color.white);
		addedcolor = mContext.getResources().getColor(R.color.txt_hint_color);
		addTextStr = mContext.getString(R.string.add_button);
		addedTextStr = mContext.getString(R.string.added_button);
		entryedTextStr = mContext.getString(R.string.entryed_button);
	}

	/**
	 * Copies element references, so later changes to the caller's list do not reach the adapter
	 * until setList is called again.
	 */
	public void setList(List<AddressBook> mList) {
		this.mList.clear();
		this.mList.addAll(mList);
		notifyDataSetChanged();
	}

	public List<AddressBook> getmList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AddressBook getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_linkman, null);
			holder.item_linkicon = (IMBaseImageView) convertView.findViewById(R.id.item_linkicon);
			holder.item_linkname = (TextView) convertView.findViewById(R.id.item_linkname);
			holder.item_linkmessage = (TextView) convertView.findViewById(R.id.item_linkmessage);
			holder.linkman_addbutton = (TextView) convertView.findViewById(R.id.linkman_addbutton);
			holder.add_layout = (View) convertView.findViewById(R.id.add_layout);
			holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressBook addressBook = mList.get(position);
		// Only entries of type 1 show the initial header, but its text is set either way.
		if(addressBook.getType()==1){
			holder.titleTV.setVisibility(View.VISIBLE);
		}else{
			holder.titleTV.setVisibility(View.GONE);
		}
		holder.titleTV.setText(addressBook.getInitial());
		holder.item_linkicon.setImageResource(R.mipmap.ic_avatar_default);
		holder.item_linkicon.setDefaultImageRes(R.mipmap.ic_avatar_default);
		holder.item_linkicon.setCorner(0);
		holder.item_linkicon.setImageUrl(addressBook.getAvatar());
		holder.item_linkname.setText(addressBook.getPhoneName());
		holder.item_linkmessage.setText(addressBook.getNickName());
		if (addressBook.isFriend()) {// 好友
			holder.linkman_addbutton.setTextColor(addedcolor);
			holder.linkman_addbutton.setText(addedTextStr);
			// The listener is cleared in the friend and requested states, because a recycled row
			// may still carry the listener from an addable contact.
			holder.add_layout.setOnClickListener(null);
			holder.add_layout.setBackgroundResource(R.drawable.added_friend_but_bg);
		} else if (addressBook.isRequested()) {// 请求中
			holder.linkman_addbutton.setTextColor(addedcolor);
			holder.linkman_addbutton.setText(entryedTextStr);
			holder.add_layout.setOnClickListener(null);
			holder.add_layout.setBackgroundResource(R.drawable.added_friend_but_bg);
		} else {// 要添加
			holder.linkman_addbutton.setTextColor(addcolor);
			holder.linkman_addbutton.setText(addTextStr);
			holder.add_layout.setTag(addressBook);
			holder.add_layout.setOnClickListener(clickListener);
			holder.add_layout.setBackgroundResource(R.drawable.add_friend_but_bg);
		}
		return convertView;
	}

	class ViewHolder {
		IMBaseImageView item_linkicon;
		TextView item_linkname, item_linkmessage, linkman_addbutton, titleTV;
		View add_layout;
	}

	/**
	 * Matches the upper-cased first character of each entry's initial, so sectionIndex 75 ('K')
	 * finds the first "k" or "K" entry. Returns -1 if none, and needs a non-empty initial on each
	 * entry scanned.
	 */
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getItem(i).getInitial();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

}
