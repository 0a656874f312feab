package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.brivazo.tools.ScreenTools;
import com.brivazo.tt.DB.sp.ConfigurationSp;
import com.brivazo.tt.imservice.entity.RecentInfo;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.ui.widget.IMGroupAvatar;

import java.util.ArrayList;
import java.util.List;

/**
 * Group conversations, each with an avatar, an unread badge and a do-not-disturb marker. setList
 * stores a copy of the given items.
 */
public class FriendGroupAdapter extends BaseAdapter {

    private Context context;
    List<RecentInfo> list = new ArrayList<RecentInfo>();
    private LayoutInflater minflater;

    public FriendGroupAdapter(Context context) {

        this.context = context;
        minflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setList(List<RecentInfo> mList) {
        list.clear();
        list.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Reloads the notification setting for the first item whose session key matches, then redraws.
     * If nothing matches, nothing is redrawn. Every item's session key must be non-null.
     */
    public void updateRecentInfoByShield(String sessionKey) {
        for (RecentInfo recentInfo : list) {
            if (recentInfo.getSessionKey().equals(sessionKey)) {
                recentInfo.setForbidden(ConfigurationSp.instance(
                        context, IMLoginManager.instance().getLoginId())
                        .getCfg(sessionKey, ConfigurationSp.CfgDimension.NOTIFICATION));
                notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewgroup) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            rowView = minflater.inflate(R.layout.item_friend_group, null);
            // cache views
            holder = new ViewHolder();
            holder.avatar = (IMGroupAvatar) rowView
                    .findViewById(R.id.group_contact_portrait);
            holder.nameTV = (TextView) rowView.findViewById(R.id.group_text);
            holder.group_count_notify = (TextView) rowView
                    .findViewById(R.id.group_count_notify);
            holder.no_disturb_view = rowView.findViewById(R.id.no_disturb_view);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        RecentInfo recentInfo = getItem(pos);
        if (recentInfo.getAvatar() != null) {
            holder.avatar.setAvatarUrlAppend("_32x32.jpg");
            holder.avatar.setChildCorner(3);
            // The avatar URLs are copied into a new list before being given to the view.
            holder.avatar.setAvatarUrls(new ArrayList<>(recentInfo.getAvatar()));

        }

        int unReadCount = recentInfo.getUnReadCnt();
        // 未读消息
        if (unReadCount > 0) {
            // Muted groups get a 10dp dot with no number; other groups get a count badge. Each
            // branch sets margins and size itself, because a recycled row may come from the other
            // state.
            holder.group_count_notify.setVisibility(View.VISIBLE);
            // 免打扰
            if (recentInfo.isForbidden()) {
                holder.group_count_notify
                        .setBackgroundResource(R.drawable.tt_message_botify_no_disturb);

                // Muted groups show no count, only the dot.
                holder.group_count_notify.setText("");
                ((RelativeLayout.LayoutParams) holder.group_count_notify
                        .getLayoutParams())
                        .leftMargin = ScreenTools.instance(minflater
                        .getContext()).dip2px(-7);

                ((RelativeLayout.LayoutParams) holder.group_count_notify
                        .getLayoutParams())
                        .topMargin = ScreenTools.instance(minflater
                        .getContext()).dip2px(6);
                holder.group_count_notify.getLayoutParams().width = ScreenTools
                        .instance(minflater.getContext()).dip2px(10);
                holder.group_count_notify.getLayoutParams().height = ScreenTools
                        .instance(minflater.getContext()).dip2px(10);

            } else {// 非免打扰
                holder.group_count_notify
                        .setBackgroundResource(R.drawable.tt_message_notify);
                ((RelativeLayout.LayoutParams) holder.group_count_notify
                        .getLayoutParams())
                        .leftMargin = ScreenTools.instance(minflater
                        .getContext()).dip2px(-10);
                ((RelativeLayout.LayoutParams) holder.group_count_notify
                        .getLayoutParams())
                        .topMargin = ScreenTools.instance(minflater
                        .getContext()).dip2px(3);

                // Resetting to wrap content removes the 10dp dot size left on a row recycled from
                // a muted group.
                holder.group_count_notify.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.group_count_notify.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.group_count_notify.setPadding(ScreenTools
                        .instance(minflater.getContext()).dip2px(3), 0,
                        ScreenTools.instance(minflater.getContext()).dip2px(3), 0);

                String strCountString = String.valueOf(unReadCount);
                // Counts above 99 are capped in the text. For example, 150 shows "99+" and 99
                // shows "99".
                if (unReadCount > 99) {
                    strCountString = "99+";
                }

                holder.group_count_notify.setText(strCountString);
            }
        } else {// 没有消息，不显示

            holder.group_count_notify.setVisibility(View.GONE);
        }
        // The marker follows the muted flag even when there is nothing unread.
        if(recentInfo.isForbidden()){
            holder.no_disturb_view.setVisibility(View.VISIBLE);
        }else{
            holder.no_disturb_view.setVisibility(View.GONE);
        }

        // Shows the name followed by the member count in parentheses, for example "Team(5)".
        holder.nameTV.setText(recentInfo.getName(context) + "(" + recentInfo.getUserCont() + ")");

        return rowView;
    }

    public void remove(int position) {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecentInfo getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder {
        IMGroupAvatar avatar;
        TextView nameTV;
        TextView group_count_notify;
        View no_disturb_view;
    }

}
