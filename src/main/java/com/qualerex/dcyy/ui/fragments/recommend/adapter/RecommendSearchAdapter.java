/*
 * Adapter over a list owned by the caller that shows each keyword's name in one inflated row; the
 * list is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.qualerex.dcyy.ui.fragments.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.SearchKeyWord;

import java.util.List;

/**
 * 搜索框输入时的关键字联想列表, 每行一个视频名称
 */
public class RecommendSearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchKeyWord> mList;

    public RecommendSearchAdapter(Context context, List<SearchKeyWord> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty; getItem and getView are only reached for positions below
        // this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SearchKeyWord getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only the row view is recycled: the TextView is looked up again with findViewById on
            // every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_search, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.search_keyword_text);
        name.setText(mList.get(position).getName());
        return convertView;
    }
}
