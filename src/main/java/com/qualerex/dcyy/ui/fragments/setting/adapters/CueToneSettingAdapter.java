/*
 * Builds a fixed list of tone titles once in the constructor, two app strings followed by every
 * RingtoneManager title, and marks the saved choice in the public map. getView shows a tick only
 * on rows whose map entry is true, so a caller changes the selection by editing map and then
 * notifying the adapter.
 */
package com.qualerex.dcyy.ui.fragments.setting.adapters;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.dcyy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提示音列表: 第 0 行是应用自带的提示音, 第 1 行是系统默认通知音, 从第 2 行起是 RingtoneManager 的铃声.
 * map 记录被选中的行 (只有一行为 true), 初始为保存过的 ring
 */
public class CueToneSettingAdapter extends BaseAdapter {
    public HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private List<String> titles = new ArrayList<String>();
    private LayoutInflater inflater;

    public CueToneSettingAdapter(Context context, int ring) {
        inflater = LayoutInflater.from(context);
        titles.add(context.getString(R.string.cue_tone_app_default));
        titles.add(context.getString(R.string.cue_tone_system_default));
        RingtoneManager rm = new RingtoneManager(context);
        // TYPE_ALL lists ringtones, notification sounds and alarms together; cursor row k becomes
        // list position k+2.
        rm.setType(RingtoneManager.TYPE_ALL);
        Cursor cursor = rm.getCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            }
            // 只用来读标题, 这个 RingtoneManager 不再使用
            cursor.close();
        }
        // The saved index is put in without a range check; an index past the list marks no visible
        // row.
        map.put(ring, true);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cue_tone, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(titles.get(position));
        Boolean checked = map.get(position);
        // Rows with no entry count as unchecked; INVISIBLE keeps the tick's space, so the titles
        // stay aligned.
        holder.iv.setVisibility(checked != null && checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView iv;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            iv = (ImageView) view.findViewById(R.id.image_choice);
        }
    }
}
