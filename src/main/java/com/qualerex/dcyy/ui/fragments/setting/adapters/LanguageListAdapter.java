/*
 * Adapts a list of LanguageBean items for a ListView, one row per language. Each row shows the
 * language name and a radio button, and the button's checked state is read from the bean itself.
 * Rows reuse recycled views through a ViewHolder that is stored as the view's tag.
 */
package com.qualerex.dcyy.ui.fragments.setting.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.setting.entity.LanguageBean;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter {
    private LayoutInflater minflater;

    private int selectedIndex;

    ArrayList<LanguageBean> list;

    public LanguageListAdapter(Context context, ArrayList<LanguageBean> alist) {
        minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = alist;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public LanguageBean getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public View getView(int  pos, View convertView, ViewGroup viewgroup) {
        View v = convertView;
        ViewHolder holder;
        // A view is inflated only when there is none to recycle, and the holder is cached as its
        // tag so later binds skip findViewById.
        if (null == v) {
            v = minflater.inflate(R.layout.item_language, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) v.findViewById(R.id.tx_language);
            holder.radioButton = (RadioButton) v.findViewById(R.id.rb_language);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Text and checked state are set on every bind because a recycled view still shows the
        // previous row's values.
        holder.titleView.setText(list.get(pos).getLanguageName());
        holder.radioButton.setChecked(list.get(pos).isChecked());
        return v;
    }

    private class ViewHolder {
        TextView titleView;
        RadioButton radioButton;
    }

    /**
     * Stores the position and asks the list to rebind its visible rows, while each row's radio
     * state still comes from its bean's isChecked.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }
}
