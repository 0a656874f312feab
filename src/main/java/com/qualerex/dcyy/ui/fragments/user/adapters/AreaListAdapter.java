/*
 * Lists Area entries by name using the item_area layout. It holds the caller's list itself rather
 * than a copy, so changes the caller makes show up once the adapter is refreshed. Each bound row
 * hides its letter and section views and clears the detail text, so of the views it touches only
 * the title stays filled.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Area;

import java.util.ArrayList;

public class AreaListAdapter extends BaseAdapter {

	ArrayList<Area> list;
	private LayoutInflater minflater;

	public AreaListAdapter(Context context, ArrayList list) {
		minflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference; a null list makes getCount throw a NullPointerException.
		this.list = list;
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
			rowView = minflater.inflate(R.layout.item_area, null);

			// cache views
			holder = new ViewHolder();
			holder.titleView = (TextView) rowView.findViewById(R.id.item_title);
			holder.detailView = (TextView) rowView
					.findViewById(R.id.item_detail);
			holder.headerView = (TextView) rowView
					.findViewById(R.id.item_header);
			holder.zm = (TextView) rowView.findViewById(R.id.zm);
			holder.sectionView = rowView.findViewById(R.id.item_section);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// A recycled row keeps whatever visibility it had, so both the letter and the section view
		// are hidden on every bind. Nothing in this adapter ever shows them.
		holder.zm.setVisibility(View.GONE);
		Area area = list.get(pos);

		holder.sectionView.setVisibility(View.GONE);
		holder.titleView.setText(area.getName() );
		if (pos == 0)
			holder.detailView
					.setText("");
		else
			holder.detailView
					.setText("");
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
	public Area getItem(int position) {
		return list.get(position);
	}

	private class ViewHolder {
		TextView titleView;
		TextView detailView;
		TextView headerView;
		TextView zm;
		View sectionView;
	}
}
