/*
 * Shows a list of PoiBean places as RecyclerView rows, each with a title, a detail line hidden
 * when empty, and a check image when the place is selected. The adapter holds the caller's list by
 * reference; setList swaps it and redraws every row. The holder reads the selection state from
 * each PoiBean on every bind, so a change to a bean's selection shows after a notify call. Row
 * clicks go from the holder to the JItemClickListener with the row's current adapter position.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.PoiBean;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

public class LocationSearchAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    /**
     * 全局的Context
     */
    private Context context;

    /**
     * 数据集合
     */
    ArrayList<PoiBean> list;

    /**
     * Item点击监听
     */
    private JItemClickListener mItemClickListener;

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it appear
     * after a notify call.
     */
    public LocationSearchAdapter(Context context, ArrayList<PoiBean> list1) {
        this.list = list1;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        SearchViewHodler itemHolder = new SearchViewHodler(LayoutInflater.from(context).inflate(R.layout.item_location_search, viewGroup, false));
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // list.get throws if i is out of range; getItemCount keeps i valid only while the list
        // matches what the RecyclerView was last told.
        final PoiBean poi = list.get(i);
        if (viewHolder instanceof SearchViewHodler) {
            SearchViewHodler holder = (SearchViewHodler) viewHolder;
            holder.setPoi(poi);
        }


    }

    public ArrayList<PoiBean> getList() {
        return list;
    }

    public PoiBean getItem(int postion) {
        return list.get(postion);
    }

    /**
     * Replaces the list and redraws every row; passing null gives an empty list, since
     * getItemCount then returns 0.
     */
    public void setList(ArrayList<PoiBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    /**
     * 地点搜索结果的ViewHolder
     */
    class SearchViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.checkBox)
        ImageView checkBox;
        @Bind(R.id.title_view)
        TextView titleView;
        @Bind(R.id.detail_view)
        TextView detailView;

        public SearchViewHodler(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row is the click target. The check image is made non-clickable and
            // non-focusable so taps on it fall through to the row.
            view.setOnClickListener(this);

            checkBox.setClickable(false);
            checkBox.setFocusable(false);

        }

        public void setPoi(PoiBean poi) {
            titleView.setText(poi.getTitle());
            detailView.setText(poi.getSnippet());
            // Hides the detail line when the snippet is null or empty. The visible case is set
            // back explicitly because a reused holder may still have it hidden.
            if (TextUtils.isEmpty(poi.getSnippet())) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
            }

            // Unselected rows clear the image. Both branches set it so a recycled holder does not
            // keep an earlier check mark.
            if (poi.isSelected()) {
                checkBox.setImageResource(R.mipmap.ic_checkbox_single);
            } else {
                checkBox.setImageBitmap(null);
            }

        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or after a
            // data change that has not been laid out yet; such clicks are dropped.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }


        }
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
