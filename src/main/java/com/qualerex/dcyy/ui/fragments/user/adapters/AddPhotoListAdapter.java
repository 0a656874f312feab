/*
 * Shows a fixed list of option labels read from the addphoto_arrays string-array resource, one
 * text row per entry, with recycled rows reusing their cached TextView through a ViewHolder tag.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;

public class AddPhotoListAdapter extends BaseAdapter {

	private LayoutInflater minflater;

	String[] list;

	public AddPhotoListAdapter(Context context) {
		minflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The array is loaded only here, and getCount, getItem and getView all index into it.
		list = context.getResources().getStringArray(R.array.addphoto_arrays);
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup viewgroup) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			rowView = minflater.inflate(R.layout.item_select_list, null);

			// cache views
			holder = new ViewHolder();
			holder.textView = (TextView) rowView
					.findViewById(R.id.item_category_list_name);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		holder.textView.setText("" + list[pos]);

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
		// Positions outside 0 to length-1 throw ArrayIndexOutOfBoundsException.
		return list[position];
	}

	private class ViewHolder {
		TextView textView;
	}
}
