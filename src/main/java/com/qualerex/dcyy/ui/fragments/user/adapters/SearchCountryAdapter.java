package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 国家搜索结果。显示的是调用方持有的列表，调用方改动列表后调用 notifyDataSetChanged。
 */
public class SearchCountryAdapter extends BaseAdapter {

	private ArrayList<City> list;
	private LayoutInflater mInflater;
	private boolean isChinese;

	public SearchCountryAdapter(ArrayList<City> list, Context context) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		isChinese = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(JBHPreferenceUtil.getUserLanguage(context));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public City getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_country, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_country_name);
			holder.code = (TextView) convertView.findViewById(R.id.item_country_code);
			convertView.findViewById(R.id.zm).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		City city = list.get(position);
		holder.name.setText(isChinese ? city.getCityName() : city.getCityName_EN());
		holder.code.setText(city.getProvinceId());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView code;
	}
}
