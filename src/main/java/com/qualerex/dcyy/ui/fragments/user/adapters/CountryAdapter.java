/*
 * List adapter for the country picker. Each row shows the name in Chinese or English, chosen by
 * the user's language setting, plus the value of getProvinceId, and a letter header above the
 * first row of each sort-letter group. getPositionForSection returns the first row whose sort
 * letters begin with a given letter. Both the headers and that lookup rely on the list being
 * sorted by sort letters.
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
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 注册界面-国家列表。列表须已按首字母排好，字母变化处显示字母标题。
 */
public class CountryAdapter extends BaseAdapter {

	private ArrayList<City> list;
	private LayoutInflater mInflater;
	private boolean isChinese;
	/** 字母标题; 搜索结果不显示 */
	protected boolean showSections = true;

	public CountryAdapter(ArrayList<City> list, Context context) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		// Read once here, so a language change made later is not seen until a new adapter is
		// built.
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
			holder.zm = (TextView) convertView.findViewById(R.id.zm);
			holder.name = (TextView) convertView.findViewById(R.id.item_country_name);
			holder.code = (TextView) convertView.findViewById(R.id.item_country_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		City city = list.get(position);
		holder.name.setText(isChinese ? city.getCityName() : city.getCityName_EN());
		holder.code.setText(city.getProvinceId());

		String section = city.getSortLetters();
		// A header shows on row 0, on any row with empty sort letters, and wherever the letters
		// differ from the previous row's; with letters A, A, B, headers appear on rows 0 and 2.
		// The else branch hides the header so a recycled row does not keep an old one.
		if (showSections && (position == 0 || TextUtils.isEmpty(section)
				|| !section.equals(list.get(position - 1).getSortLetters()))) {
			holder.zm.setVisibility(View.VISIBLE);
			holder.zm.setText(section);
		} else {
			holder.zm.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 返回首字母为section的第一项的位置，找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Compares the upper-cased first character with section as a char code, so section 'C'
			// (67) matches "c" or "Ch"; rows with empty sort letters are skipped.
			if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private static class ViewHolder {
		TextView zm;
		TextView name;
		TextView code;
	}
}
