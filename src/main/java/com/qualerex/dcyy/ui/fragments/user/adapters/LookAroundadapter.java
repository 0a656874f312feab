/*
 * Feeds a list view of nearby people from an internal list of NearyFriend entries, turning each
 * into a row with an avatar, an initial header, a name, a distance, a sex label and an add button.
 * The constructor resolves the colors and strings that every row needs once. setList replaces the
 * list contents and triggers a redraw. getView reuses inflated rows through a ViewHolder kept in
 * the row's tag. The add button gets the click listener, and the row's NearyFriend as its tag,
 * only while that person is neither a friend nor already requested.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.NearyFriend;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;
import java.util.List;

public class LookAroundadapter extends BaseAdapter {

	/**
	 * Owned by the adapter: setList copies entries into it, so later changes to the caller's list
	 * are not seen here.
	 */
	private List<NearyFriend> mList = new ArrayList<NearyFriend>();
	private Context mContext;
	private View.OnClickListener clickListener;
	private int addcolor,addedcolor;
	private String addTextStr,addedTextStr,entryedTextStr;
	private String sexMan,sexWoman,sexSecrecy;
	public LookAroundadapter(Context mContext,View.OnClickListener listener) {
		this.mContext = mContext;
		clickListener = listener;
		addcolor = mContext.getResources().getColor(R.color.white);
		addedcolor = mContext.getResources().getColor(R.color.txt_hint_color);
		addTextStr = mContext.getString(R.string.add_button);
		addedTextStr = mContext.getString(R.string.added_button);
		entryedTextStr = mContext.getString(R.string.entryed_button);
		sexMan = mContext.getString(R.string.str_boy);
		sexWoman = mContext.getString(R.string.str_girl);
		sexSecrecy = mContext.getString(R.string.sex_all);
	}

	/**
	 * The argument must not be null, because addAll reads it. notifyDataSetChanged makes the list
	 * view call getView again for the new contents.
	 */
	public void setList(List<NearyFriend> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Scans in order and returns the first entry whose user id equals userId, or null when none
	 * matches or the list is empty.
	 */
	public NearyFriend getNeary(int userId) {
		NearyFriend neary = null;
		for (NearyFriend nearyFriend : mList) {
			if (nearyFriend.getUserId() == userId) {
				neary = nearyFriend;
				break;
			}
		}
		return neary;
	}
	
	public List<NearyFriend> getmList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public NearyFriend getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids change whenever setList reorders or replaces
		// entries.
		return i;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no row to recycle, so one is inflated and its children are
		// looked up once and stored in the tag for later reuse.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_linkman, null);
			holder.item_linkicon = (IMBaseImageView) view.findViewById(R.id.item_linkicon);
			holder.item_linkname = (TextView) view.findViewById(R.id.item_linkname);
			holder.item_linkmessage = (TextView) view.findViewById(R.id.item_linkmessage);
			holder.item_sex = (TextView) view.findViewById(R.id.item_sex);
			holder.linkman_addbutton = (TextView) view.findViewById(R.id.linkman_addbutton);
			holder.add_layout = (View) view.findViewById(R.id.add_layout);
			holder.titleTV = (TextView) view.findViewById(R.id.title_tv);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		NearyFriend nearyFriend = getItem(i);

		holder.titleTV.setText(nearyFriend.getInitial());

		// The default image is set first so that a recycled row starts from the placeholder, not
		// from the previous person's avatar.
		holder.item_linkicon.setImageResource(R.mipmap.ic_avatar_default);
		holder.item_linkicon.setDefaultImageRes(R.mipmap.ic_avatar_default);
		holder.item_linkicon.setCorner(0);
		holder.item_linkicon.setImageUrl(nearyFriend.getAvatar());
		
		holder.item_sex.setVisibility(View.VISIBLE);
		// For example, sex 1 shows the boy string, 2 the girl string, and 0 or any other value the
		// sex_all string.
		switch (nearyFriend.getSex()) {
		case 1:
			holder.item_sex.setText(sexMan);
			break;

		case 2:
			holder.item_sex.setText(sexWoman);
			break;

		default:
			holder.item_sex.setText(sexSecrecy);
			break;
		}
		
		holder.item_linkname.setText(nearyFriend.getNickName());
		holder.item_linkmessage.setText(nearyFriend.getDistanceStr());
		
		// Cleared on every bind because the row may be recycled from someone who could be added.
		// Without this, a friend's row could keep the old listener and tag.
		holder.add_layout.setTag(null);
		holder.add_layout.setOnClickListener(null);
		holder.add_layout.setClickable(false);
		// isFriend is checked before isRequested, so a person who is both shows the added label.
		if (nearyFriend.isFriend()) {
			holder.linkman_addbutton.setTextColor(addedcolor);
			holder.linkman_addbutton.setText(addedTextStr);
			
			holder.add_layout.setBackgroundResource(R.drawable.added_friend_but_bg);
		}else if (nearyFriend.isRequested()) {
			
			holder.linkman_addbutton.setTextColor(addedcolor);
			holder.linkman_addbutton.setText(entryedTextStr);
			
			holder.add_layout.setBackgroundResource(R.drawable.added_friend_but_bg);
		}
		else {
			holder.linkman_addbutton.setTextColor(addcolor);
			holder.linkman_addbutton.setText(addTextStr);
			
			// The tag lets the shared click listener find which NearyFriend was tapped.
			// setOnClickListener also makes the view clickable again after the reset above.
			holder.add_layout.setTag(nearyFriend);
			holder.add_layout.setOnClickListener(clickListener);
			
			holder.add_layout.setBackgroundResource(R.drawable.add_friend_but_bg);
		}
	
		return view;
	}
	
	
	class ViewHolder{
		IMBaseImageView item_linkicon;
		TextView item_linkname;
		TextView item_linkmessage;
		TextView linkman_addbutton;
	    TextView item_sex;
	    View add_layout;
	    
	    TextView titleTV;
	}
	
	
	/**
	 * Returns the position of the first item whose initial matches the given section letter, or -1.
	 */
	public int getPositionForSection(int section) {
	// section is compared as a character code, so 65 matches 'A'. For initials "b" and "a" with
	// section 'A', "a" upper-cases to "A" and position 1 is returned. Every initial that is read
	// must hold at least one character for charAt(0).
	for (int i = 0; i < getCount(); i++) {  
	     String sortStr = getItem(i).getInitial();  
	     char firstChar = sortStr.toUpperCase().charAt(0);  
	     if (firstChar == section) {  
	     	return i;  
	     }  
	} 
	
 	return -1;
}
	
	
}
