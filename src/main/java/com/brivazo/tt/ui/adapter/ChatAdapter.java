/*
 * Adapter that holds its own list of RecentInfo and renders each entry as a row, recycling rows
 * through a ViewHolder kept in the view tag. setData replaces the whole list and clearData empties
 * it, and each is followed by a redraw notification. getView chooses between the single avatar and
 * the group avatar grid by isGroup, between a search hit and the latest message for the body text,
 * and between a number and a plain dot for the unread badge.
 */
package com.brivazo.tt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.tt.R;
import com.brivazo.tt.imservice.entity.RecentInfo;
import com.brivazo.tt.ui.helper.Emoparser;
import com.brivazo.tt.ui.widget.IMBaseImageView;
import com.brivazo.tt.ui.widget.IMGroupAvatar;
import com.brivazo.tt.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话列表: 头像 (群为成员头像拼图), 名字, 最后一条消息 (搜索时为命中的消息), 时间, 未读数.
 * 免打扰的会话有未读时只显示一个小圆点. 未读数超过 99 显示 "99+".
 */
public class ChatAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list is copied in setData, so later changes to the passed list do not show
     * until setData is called again.
     */
    private final List<RecentInfo> list = new ArrayList<>();

    public ChatAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<RecentInfo> data) {
        list.clear();
        // Replaces rather than appends, so after each call the adapter shows exactly the given
        // items.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 越界时为 null
     */
    @Override
    public RecentInfo getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a session across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its child lookups are cached in the tag, so a recycled
        // row skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tt_item_chat, parent, false);
            holder = new ViewHolder();
            holder.avatar = (IMBaseImageView) convertView.findViewById(R.id.contact_portrait);
            holder.groupAvatar = (IMGroupAvatar) convertView.findViewById(R.id.group_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.body = (TextView) convertView.findViewById(R.id.message_body);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            holder.count = (TextView) convertView.findViewById(R.id.message_count_notify);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly, so the position must be in range here, unlike in getItem.
        RecentInfo info = list.get(position);

        if (info.isGroup()) {
            // Both avatar views are set on every bind, because a recycled row may have shown the
            // other kind of session.
            holder.avatar.setVisibility(View.GONE);
            holder.groupAvatar.setVisibility(View.VISIBLE);
            holder.groupAvatar.setChildCorner(3);
            // Passes a fresh copy of the avatar URL list to the group avatar.
            holder.groupAvatar.setAvatarUrls(new ArrayList<>(info.getAvatar()));
        } else {
            holder.groupAvatar.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setDefaultImageRes(R.mipmap.ic_avatar_default);
            holder.avatar.setCorner(0);
            // A single chat uses only the first avatar URL, and an empty list passes null.
            holder.avatar.setImageUrl(info.getAvatar().isEmpty() ? null : info.getAvatar().get(0));
        }

        holder.name.setText(info.getName(context));
        // In search mode the matched message text replaces the latest message.
        String body = info.isScarchMsg() ? info.getNewScarchMsg() : info.getLatestMsgData(context);
        holder.body.setText(Emoparser.getInstance(context).emoCharsequence(body));
        holder.time.setText(DateUtil.getSessionTime(context, info.getUpdateTime()));

        int unread = info.getUnReadCnt();
        // A zero or negative count hides the badge entirely.
        if (unread <= 0) {
            holder.count.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
            if (info.isForbidden()) {
                holder.count.setBackgroundResource(R.drawable.tt_message_botify_no_disturb);
                // The text is cleared so a recycled row does not show an old number on the dot
                // background.
                holder.count.setText("");
            } else {
                holder.count.setBackgroundResource(R.drawable.tt_message_notify);
                // For example, 150 unread shows "99+" and 99 unread shows "99".
                holder.count.setText(unread > 99 ? "99+" : String.valueOf(unread));
            }
        }
        return convertView;
    }

    /**
     * Holds the child views of one row and is stored as that row's tag.
     */
    private static class ViewHolder {
        IMBaseImageView avatar;
        IMGroupAvatar groupAvatar;
        TextView name;
        TextView body;
        TextView time;
        TextView count;
    }
}
