/*
 * Shows TriggerType options as rows with a title, an optional detail line and a check box, and
 * keeps their selection flags consistent when a row is tapped. Row 0 is an exclusive choice:
 * selecting it clears the rest, and selecting any other row clears it. Rows 2 and 3 exclude each
 * other. After each tap at least one option stays selected, the whole list is rebound so the check
 * boxes match the flags, and the JItemClickListener gets the tapped position.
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
import com.qualerex.dcyy.common.bean.entity.TriggerType;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

public class MomentsTriggerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selection state lives in these shared TriggerType objects, which the holders change in
     * place.
     */
    ArrayList<TriggerType> list;
    private Context context;
    private JItemClickListener mItemClickListener;

    public MomentsTriggerAdapter(Context context, ArrayList<TriggerType> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        holder = new PrivacyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_moments_privacy, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TriggerType privacy = list.get(position);
        if (viewHolder instanceof PrivacyViewHodler) {
            PrivacyViewHodler holder = (PrivacyViewHodler) viewHolder;
            holder.setType(privacy);

        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    class PrivacyViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.title_view)
        TextView titleView;
        @Bind(R.id.detail_view)
        TextView detailView;
        @Bind(R.id.checkBox)
        CheckBox checkBox;

        public PrivacyViewHodler(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            // The check box only reflects state; making it neither clickable nor focusable lets
            // the tap reach the row's listener.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }

        public void setType(TriggerType privacy) {
            titleView.setText(privacy.getText());
            // A null or empty description hides the detail line instead of leaving a blank gap.
            if (TextUtils.isEmpty(privacy.getDescription())) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(privacy.getDescription());
            }
            checkBox.setChecked(privacy.isSelected());

        }

        /**
         * Acts only for index 0: flips its flag, and if it is now on, clears every other option,
         * so {1,3} becomes {0}. If it is turned off, the others are left as they were.
         */
        public void selectFirst(int pos) {

            if (pos == 0) {
                final TriggerType bean = list.get(pos);
                bean.setIsSelected(!bean.isSelected());
                for (TriggerType p : list) {
                    if (pos == 0) {
                        if (bean.isSelected()) {
                            if (bean != p) {
                                p.setIsSelected(false);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Flips the tapped option, clears index 0, and clears the partner of 2 or 3: with {1,2}
         * selected, tapping 3 gives {1,3}. A tap on 2 or 3 reads the other index, so such a list
         * needs at least four entries.
         */
        public void selectOther(int pos) {

            final TriggerType bean = list.get(pos);
            bean.setIsSelected(!bean.isSelected());
            if (pos == 2) {
                list.get(3).setIsSelected(false);
            }
            if (pos == 3) {
                list.get(2).setIsSelected(false);
            }
            list.get(0).setIsSelected(false);
        }

        /**
         * Stops at the first set flag; an empty list returns false.
         */
        public boolean hasSelected() {
            boolean hasSelect = false;
            for (int i = 0; i < list.size(); i++) {
                TriggerType bean = list.get(i);
                if (bean.isSelected()) {
                    hasSelect = true;
                    break;
                }
            }
            return hasSelect;
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // A holder with no valid adapter position ignores the tap.
            if (pos == RecyclerView.NO_POSITION) return;
            if (pos > 0) {
                selectOther(pos);
            } else {
                selectFirst(pos);
            }
            // Turning off the last option, for example tapping 0 when only 0 is on, falls back to
            // reselecting index 0, so a tap never leaves the set empty.
            if (!hasSelected()) {
                list.get(0).setIsSelected(true);
            }

            // Refreshes all rows because one tap can change several flags, then reports the
            // position once the flags are settled.
            notifyDataSetChanged();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, pos);
            }

        }
    }
}
