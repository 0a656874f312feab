/*
 * Backs a list of friend requests: setList copies the given requests into the adapter's own list,
 * and getView binds each row's name, avatar, button and message text. A row counts as sent by the
 * viewer when its userId equals the given user's id. In that case the other party's name and
 * avatar are shown; otherwise the requester's own nickname and avatar are shown. Only rows that
 * are neither allowed nor sent by the viewer get a clickable accept button. Its click reaches
 * onClick, which hands the view to the Callback, and the row position is stored as the button's
 * tag.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.AddFriend;
import com.qualerex.dcyy.common.bean.entity.User;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.ArrayList;
import java.util.List;

public class AddFriendListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<AddFriend> mList = new ArrayList<AddFriend>();
	private User user;
	private Callback mCallback;
	/**
	 * Text colour for the clickable accept button, while selectColor greys out the added and
	 * waiting states.
	 */
	private int deflautColor;
	private int selectColor;

	public interface Callback {
		void click(View v);
	};

	public AddFriendListAdapter(User user, Context context, Callback callback) {
		this.mContext = context;
		this.user = user;
		mCallback = callback;
		deflautColor = context.getResources().getColor(R.color.white);
		selectColor = context.getResources().getColor(
				R.color.txt_hint_color);
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public AddFriend getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list do
	 * not alter the rows until setList is called again.
	 */
	public void setList(List<AddFriend> mList) {
		this.mList.clear();
		this.mList.addAll(mList);
		notifyDataSetChanged();
	}

	/**
	 * Positions at or past the end are ignored, so a stale index after a refresh does nothing
	 * instead of throwing.
	 */
	public void deleteItem(int postition) {
		if (postition < mList.size()) {
			mList.remove(postition);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View cView, ViewGroup arg2) {
		View convertView = cView;
		ViewHolder holder = null;
		AddFriend addFriend = mList.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.addfriendlist_item, null);
			holder.iv_icon = (IMBaseImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holder.but_add_friend = (TextView) convertView.findViewById(R.id.but_add_friend);
			holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With a null user every row takes the else branch, showing the requester's nickname and
		// avatar.
		if (user != null && addFriend.getUserId() == user.getId()) {
			holder.tv_friend_name.setText(addFriend.getFrientName());

			// The default image is set before the URL so a recycled row starts from the default
			// avatar rather than the previous row's picture.
			holder.iv_icon.setImageResource(R.mipmap.ic_avatar_default);
			holder.iv_icon.setDefaultImageRes(R.mipmap.ic_avatar_default);
			holder.iv_icon.setCorner(0);
			holder.iv_icon.setImageUrl(addFriend.getFrientAvatarUrl());
		} else {
			holder.tv_friend_name.setText(addFriend.getNickName());

			holder.iv_icon.setImageResource(R.mipmap.ic_avatar_default);
			holder.iv_icon
					.setDefaultImageRes(R.mipmap.ic_avatar_default);
			holder.iv_icon.setCorner(0);
			holder.iv_icon.setImageUrl(addFriend.getAvatarUrl());
		}

		if(addFriend.getAllowed() == 1) {
			holder.but_add_friend.setText(mContext.getString(R.string.added_button));
			holder.but_add_friend.setTextColor(selectColor);
			holder.but_add_friend.setBackgroundResource(R.drawable.added_friend_but_bg);
			// Rows are recycled, so the listener is cleared and the tag set to -1 here. Otherwise
			// a view that earlier showed an accept button would stay clickable and report an old
			// position.
			holder.but_add_friend.setOnClickListener(null);
			holder.but_add_friend.setTag(-1);
			holder.tv_message.setText(mContext.getString(R.string.added_button));
		}
		else if (user != null && addFriend.getUserId() == user.getId()) {
			holder.but_add_friend.setText(mContext.getString(R.string.wait_accept));
			holder.but_add_friend.setTextColor(selectColor);
			holder.but_add_friend.setBackgroundResource(R.drawable.added_friend_but_bg);
			holder.but_add_friend.setOnClickListener(null);
			holder.but_add_friend.setTag(-1);
			holder.tv_message.setText(mContext.getString(R.string.wait_accept));
		} else {
			holder.but_add_friend.setBackgroundResource(R.drawable.add_friend_but_bg);
			holder.but_add_friend.setText(mContext.getString(R.string.accept_button));
			holder.but_add_friend.setTextColor(deflautColor);
			holder.but_add_friend.setOnClickListener(this);
			// The position stored here is the only link from the clicked view back to its row;
			// tapping the third row hands the callback a view tagged 2.
			holder.but_add_friend.setTag(position);
			// The message uses the name just placed in the row, which in this branch is always the
			// requester's nickname.
			holder.tv_message.setText(String.format(mContext.getString(R.string.request_addfriend), holder.tv_friend_name.getText()));
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}

	class ViewHolder {
		IMBaseImageView iv_icon;
		TextView tv_friend_name;
		TextView but_add_friend;
		TextView tv_message;
	}
}
