/*
 * Adapter for a multi-select list of interests or languages, where each InterestBean supplies the
 * row title and its checked state. The adapter only reads the beans and never changes them, so a
 * row's tick changes only when its bean changes and notifyDataSetChanged is called.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.InterestBean;

import java.util.ArrayList;

/**
 * 兴趣或语言的多选列表: 每行一个名称和一个勾选框, 勾选状态取自 InterestBean.isCheck
 */
public class InterestOrLanguageAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given, not copied, so adding to or removing from that list is
     * what this adapter shows after notifyDataSetChanged.
     */
    private ArrayList<InterestBean> list;
    private LayoutInflater inflater;

    public InterestOrLanguageAdapter(ArrayList<InterestBean> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InterestBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder tag, so both the title and the checkbox are
        // reset from the bean each time; without setChecked, a reused row would show another
        // item's tick.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_interest_language, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            // 行点击由列表处理, 勾选框只显示状态
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InterestBean bean = list.get(position);
        holder.titleView.setText(bean.getTitle());
        holder.checkBox.setChecked(bean.isCheck());
        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;
    }
}
