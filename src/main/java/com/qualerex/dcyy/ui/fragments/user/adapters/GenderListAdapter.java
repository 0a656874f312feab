/*
 * Lists the gender choices read from the gender_arrays string resource, one text row per entry.
 * getView inflates a row once, keeps its text view in a ViewHolder stored as the view tag, and
 * reuses it whenever convertView is given.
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

public class GenderListAdapter extends BaseAdapter {
    String[] list;
    private LayoutInflater minflater;

    private class ViewHolder {
        TextView textView;
        CheckBox checkBox;
    }

    public GenderListAdapter(Context context) {
        super();
        this.minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once in the constructor, so the array's order fixes the positions that getItem and
        // getView use.
        list = context.getResources().getStringArray(R.array.gender_arrays);
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            // Inflated without a parent, so layout params on the row root are not applied.
            rowView = minflater.inflate(R.layout.item_gender, null);
            holder = new ViewHolder();
            holder.textView = (TextView) rowView.findViewById(R.id.item_title);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.textView.setText("" + list[position]);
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
    public String getItem(int position) {
        return list[position];
    }

}
