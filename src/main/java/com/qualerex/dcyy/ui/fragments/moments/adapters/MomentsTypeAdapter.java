/*
 * Shows BalloonType options as rows with a title, an optional detail line and a check box, and
 * enforces a single choice: tapping a row marks it selected and clears every other flag. The flags
 * live in the shared list objects, and a full refresh after each tap makes each check box match
 * them.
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
import com.qualerex.dcyy.common.bean.entity.BalloonType;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

public class MomentsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Objects whose selection flags onClick edits in place; the adapter reads them on every bind.
     */
    ArrayList<BalloonType> list;
    private Context context;
    private JItemClickListener mItemClickListener;

    public MomentsTypeAdapter(Context context, ArrayList<BalloonType> list) {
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
        BalloonType privacy = list.get(position);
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
            // Kept non-clickable and non-focusable so taps go to the row and the check box only
            // mirrors the flag.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }

        public void setType(BalloonType privacy) {
            titleView.setText(privacy.getText());
            // A null or empty description hides the detail line.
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
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            final BalloonType bean = list.get(pos);
            // Tapping an already selected row keeps it on rather than toggling it off: with 1
            // selected, tapping 1 leaves {1}, while tapping 2 gives {2}.
            if (!bean.isSelected()) {
                bean.setIsSelected(true);
            }
            for (BalloonType p : list) {
                if (p != bean) {
                    p.setIsSelected(false);
                }
            }

            // Rebinds every row, since both the previously selected row and the tapped one change.
            notifyDataSetChanged();


        }
    }
}
