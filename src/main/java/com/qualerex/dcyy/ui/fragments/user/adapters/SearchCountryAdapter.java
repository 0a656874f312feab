/*
 * Reuses CountryAdapter's rows and lookup, clearing showSections after the super constructor so
 * getView hides every letter header.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;

import com.qualerex.dcyy.common.bean.entity.City;

import java.util.ArrayList;

/**
 * 国家搜索结果: 与国家列表同样的行, 不显示字母标题。显示的是调用方持有的列表，调用方改动列表后调用 notifyDataSetChanged。
 */
public class SearchCountryAdapter extends CountryAdapter {

	public SearchCountryAdapter(ArrayList<City> list, Context context) {
		super(list, context);
		showSections = false;
	}
}
