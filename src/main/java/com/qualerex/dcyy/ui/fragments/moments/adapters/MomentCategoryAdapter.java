/*
 * Lists Interests categories as text labels, colouring the one whose value equals the selected
 * value white and the rest with the not-selected colour. setList replaces both the list and the
 * selected value, then redraws all rows. The adapter never changes the selection itself: a click
 * only reports the row index to the OnCategoryItemClickListener, so the highlight moves only when
 * setList is called again.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Interests;

import java.util.ArrayList;

public class MomentCategoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Interests> interestses;
    /**
     * Starts as the string "0" until setList replaces it; each bind compares it with a row's
     * Interests value to choose that row's colour.
     */
    private String selectedValue="0";

    private OnCategoryItemClickListener mOnCategoryItemClickListener;

    public MomentCategoryAdapter(Context mContext, ArrayList<Interests> interestses) {
        this.mContext = mContext;
        this.interestses = interestses;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setList(ArrayList<Interests> interestses, String selectedValue) {
        this.interestses = interestses;
        // Must not be null, because onBindViewHolder calls equals on it for every row.
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }


    public void setOnCategoryItemClickListener(OnCategoryItemClickListener onCategoryItemClickListener) {
        this.mOnCategoryItemClickListener = onCategoryItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(mLayoutInflater.inflate(R.layout.fragment_moment_map_category_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

        viewHolder.categoryName.setText(interestses.get(position).getText());

        // equals is called on the selected value, so a row whose Interests value is null is simply
        // coloured as not selected.
        if(selectedValue.equals(interestses.get(position).getValue())){
            viewHolder.categoryName.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            viewHolder.categoryName.setTextColor(mContext.getResources().getColor(R.color.label_not_selected_color));
        }



        // The listener captures the position from this bind. Each bind installs a new listener, so
        // the reported index stays current while data changes go through setList, which rebinds
        // every row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnCategoryItemClickListener) {
                    mOnCategoryItemClickListener.onCategoryItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return interestses == null ? 0 : interestses.size();
    }

    public interface OnCategoryItemClickListener {
        void onCategoryItemClick(int index);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.category_name)
        TextView categoryName;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
