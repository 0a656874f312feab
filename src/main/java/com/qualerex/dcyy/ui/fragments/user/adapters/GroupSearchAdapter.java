/*
 * Shows group search results in a ListView using the chat row layout, one GroupSearchBean per row
 * with avatar, name, content text and time. Row views are looked up once, cached in a Holder kept
 * as the view tag, and rebound from the bean on each call. The layout's unread-count badge is
 * hidden on every row.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.GroupSearchBean;
import com.brivazo.tt.ui.widget.IMBaseImageView;

import java.util.List;

public class GroupSearchAdapter extends BaseAdapter {
    private Context context;
    private List<GroupSearchBean> list;
    private LayoutInflater inflater;

    public GroupSearchAdapter(Context context,List<GroupSearchBean> list){
        super();
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public GroupSearchBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        if(convertView==null){
            holder=new Holder();
            convertView=inflater.inflate(R.layout.tt_item_chat,null);
            holder.contact_portrait = (IMBaseImageView)convertView.findViewById(R.id.contact_portrait);
            holder.shop_name = (TextView)convertView.findViewById(R.id.shop_name);
            holder.message_body = (TextView)convertView.findViewById(R.id.message_body);
            holder.message_time = (TextView)convertView.findViewById(R.id.message_time);
            holder.message_count_notify = (TextView)convertView.findViewById(R.id.message_count_notify);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        GroupSearchBean bean=getItem(position);
        // Hidden on every bind, since these rows never fill the count badge that the shared chat
        // layout carries.
        holder.message_count_notify.setVisibility(View.GONE);
        // The avatar is reset to the default image before the bean's URL is applied, so a reused
        // row does not start from the previous bean's picture.
        holder.contact_portrait.setImageResource(R.mipmap.ic_avatar_default);
        holder.contact_portrait.setDefaultImageRes(R.mipmap.ic_avatar_default);
        holder.contact_portrait.setCorner(0);
        holder.contact_portrait.setImageUrl(bean.getAvatar());
        holder.shop_name.setText(bean.getUserName());
        holder.message_body.setText(bean.getContString());
        holder.message_time.setText(bean.getTime());

        return convertView;
    }

    class Holder{
        public IMBaseImageView contact_portrait;
        public TextView shop_name;
        public TextView message_body;
        public TextView message_time;
        public TextView message_count_notify;
    }
}
