/*
 * Shows privacy options as a single-choice list. Each row shows an option's text, an optional
 * description, and a checkbox that mirrors the option's selected flag. Selection state lives on
 * the PrivacyType objects themselves. Tapping a row marks it selected, clears the rest, notifies
 * the item listener and redraws all rows. getSelectedType reads the result back.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.PrivacyType;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

public class MomentsPrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list object, not a copy, so selection changes made here are visible to
     * the caller.
     */
    ArrayList<PrivacyType> list;
    private Context context;
    private JItemClickListener mItemClickListener;

    public MomentsPrivacyAdapter(Context context, ArrayList<PrivacyType> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder hodler = null;
        hodler = new PrivacyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_moments_privacy, viewGroup, false));
        return hodler;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PrivacyType privacy = list.get(i);
        if (viewHolder instanceof PrivacyViewHodler) {
            PrivacyViewHodler holder = (PrivacyViewHodler) viewHolder;
            holder.setPrivacy(privacy);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the first selected option, or null when none is selected or the list is empty.
     */
    public PrivacyType getSelectedType(){
        for(PrivacyType t:list){
            if(t.isSelected()){
                return t;
            }

        }
        return null;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }

    class PrivacyViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.checkBox)
        CheckBox checkBox;
        @Bind(R.id.title_view)
        TextView titleView;
        @Bind(R.id.detail_view)
        TextView detailView;

        public PrivacyViewHodler(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            // The checkbox takes no clicks or focus, so taps reach the row's listener and the
            // checkbox only displays isSelected.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }

        public void setPrivacy(PrivacyType privacy) {
            titleView.setText(privacy.getText());
            // A null or empty description hides the detail line entirely.
            if (TextUtils.isEmpty(privacy.getDescription())) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(privacy.getDescription());
            }
            checkBox.setChecked(privacy.isSelected());
        }

        @Override
        public void onClick(View view) {

            int pos=getAdapterPosition();
            // NO_POSITION occurs while a row is being removed or the data is waiting for a layout
            // pass; returning early avoids a bad index.
            if(pos==RecyclerView.NO_POSITION) return;
            PrivacyType bean=list.get(pos);
            // Example: with A selected, tapping C marks C and the loop clears A and B. Tapping the
            // row that is already selected keeps it selected, so this handler never leaves all
            // options cleared.
            if(!bean.isSelected()){
                bean.setIsSelected(true);
            }
            // single choice: clear every other entry
            for(PrivacyType p:list){
                if(p!=bean) p.setIsSelected(false);
            }

            // The listener runs after the flags are updated but before the rows redraw.
            if(mItemClickListener!=null)mItemClickListener.onItemClick(view, pos);
            notifyDataSetChanged();

        }
    }
}
