/*
 * Adapter over a caller-owned list of users, one row each with avatar, nickname and check box.
 * Rows keep a ViewHolder in the view tag, each check box writes straight into the User it shows,
 * and isShow switches the check boxes on or off for every row by redrawing the list.
 */
package com.qualerex.dcyy.ui.fragments.setting.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.List;

/**
 * 黑名单列表: 头像和昵称; 编辑状态 (isShow(true)) 下每行显示勾选框, 勾选记在 User.isCheck
 */
public class BlackListAdapter extends BaseAdapter {
    private List<User> list;
    private LayoutInflater inflater;
    private boolean show = false;

    public BlackListAdapter(Context context, List<User> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 进入或退出编辑状态; 退出时不清除勾选, 由调用者读取
     */
    public void isShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; it is used as given and never copied, so the caller's changes
        // show after a notify.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_blacklist, parent, false);
            holder = new ViewHolder();
            holder.avatar = (IMBaseImageView) convertView.findViewById(R.id.contact_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.contact_item_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User user = list.get(position);
        // The default image is set before loading the URL, so a recycled row does not keep showing
        // the previous user's avatar while the new one loads.
        holder.avatar.setImageResource(R.mipmap.ic_avatar_default);
        holder.avatar.setDefaultImageRes(R.mipmap.ic_avatar_default);
        holder.avatar.setImageUrl(user.getAvatar());
        holder.name.setText(user.getNickName());
        // 复用的行可能带着上一行的监听, 先去掉再设置状态
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(user.isCheck());
        // The checked state is applied even while the box is hidden, so entering edit mode shows
        // the choices already made.
        holder.checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener captures this position's user, so a recycled view writes only to the user
        // it now shows.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setIsCheck(isChecked);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        IMBaseImageView avatar;
        TextView name;
        CheckBox checkBox;
    }
}
