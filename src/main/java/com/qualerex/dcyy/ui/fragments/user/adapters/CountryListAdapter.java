/*
 * Lists Area entries as an alphabetical index: each row shows the area's name, plus a letter
 * header when its sort letters differ from the previous row's. getPositionForSection lets a side
 * index jump to the first entry whose sort letters start with a given character. The list is held
 * by reference, and headers only group correctly when the caller orders it by sort letters.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Area;

import java.util.ArrayList;

public class CountryListAdapter extends BaseAdapter {

	ArrayList<Area> list;
	private LayoutInflater minflater;

	public CountryListAdapter(Context context, ArrayList list) {
		minflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			holder.sectionView = rowView.findViewById(R.id.item_section);
			holder.zm = (TextView) rowView.findViewById(R.id.zm);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.sectionView.setVisibility(View.GONE);
		Area area = list.get(pos);
		holder.titleView.setText(area.getName());
		String sectionName = area.getSortLetters();
		if(area.isSelected())
			holder.detailView
					.setText("");
		else
			holder.detailView
					.setText("");

		// The first row always gets a header, and later rows get one only when the previous row's
		// sort letters are non-empty and different. For example A, A, B shows headers at positions
		// 0 and 2.
		if (pos == 0) {
			holder.zm.setVisibility(View.VISIBLE);
			holder.zm.setText(sectionName);
		} else {
			Area preParams = list.get(pos - 1);
			String preSectionName = preParams.getSortLetters();
			if (!TextUtils.isEmpty(preSectionName)
					&& preSectionName.equals(sectionName)) {
				holder.zm.setVisibility(View.GONE);
			} else {
				holder.zm.setVisibility(View.VISIBLE);
				holder.zm.setText(area.getSortLetters());
			}
		}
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

	/**
	 * 返回首字母为section的第一项的位置，找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		// Scans from the start, so the earliest match wins. Each entry's sort letters must be
		// non-null and non-empty, since the first character is read. The int section is compared
		// with the uppercased char, so passing 'B' (66) matches an entry sorted under "b".
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		TextView titleView;
		TextView detailView;
		TextView headerView;
		TextView zm;
		View sectionView;
	}
}
