/*
 * Drives a list whose row 0 is a header holding a four-column grid of image strings, and whose
 * later rows show SendContact entries with icon, title and detail. Adapter position p maps to list
 * index p - 1 for both binding and click reporting. addImageList stores the strings and refreshes
 * everything, which rebinds the header and pushes the strings into its grid adapter. Row taps go
 * to the JItemClickListener, while grid events go to the listener handed to the grid adapter.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.fragments.moments.bean.SendContact;
import com.qualerex.dcyy.ui.fragments.moments.bean.SendGrid;
import com.qualerex.dcyy.ui.fragments.moments.views.FullGridLayoutManager;

import java.util.ArrayList;

public class MomentsSendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * Held by reference, not copied; list index i appears at adapter position i + 1.
     */
    ArrayList<SendContact> list;
    private Context context;
    private JItemClickListener mItemClickListener;
    MomentsSendGridAdapter.MomentsSendGridListener gridListener;
    /**
     * Latest strings from addImageList; it starts empty, so the header grid gets an empty list
     * until the first call.
     */
    ArrayList<String> imageList = new ArrayList<>();

    public MomentsSendAdapter(Context context, ArrayList<SendContact> list) {
        this.list = list;
        this.context = context;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            holder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_moment_send_header, viewGroup, false));
            // Marked not recyclable so the header's nested grid adapter, built once in the
            // constructor, stays with this holder.
            holder.setIsRecyclable(false);

        } else {
            holder = new SendItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_send, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeader(position)) {//first position
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.updateGrid();
        } else {
            // Shift by one for the header: position 3 reads list.get(2).
            final SendContact contact = list.get(position - 1);
            if (viewHolder instanceof SendItemHolder) {
                SendItemHolder holder = (SendItemHolder) viewHolder;
                holder.setSendContace(contact);
            }
        }

    }


    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty contact list still gives a count of 1 and
        // shows just the header.
        return list.size() + 1;
    }


    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public MomentsSendGridAdapter.MomentsSendGridListener getGridListener() {
        return gridListener;
    }

    public void setGridListener(MomentsSendGridAdapter.MomentsSendGridListener gridListener) {
        this.gridListener = gridListener;
    }

    /**
     * A null argument is ignored and keeps the previous images; otherwise the contents are copied
     * into the adapter's own list, and the full refresh reaches the header through
     * onBindViewHolder and updateGrid.
     */
    public void addImageList(ArrayList<String> imageList) {
        if (imageList != null) {
            this.imageList.clear();
            this.imageList.addAll(imageList);
            notifyDataSetChanged();
        }

    }

    class SendItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.logo_image)
        ImageView logoImage;
        @Bind(R.id.title_text)
        TextView titleText;
        @Bind(R.id.detail_text)
        TextView detailText;

        public SendItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void setSendContace(SendContact contact) {
            titleText.setText(contact.getTitle());
            detailText.setText(contact.getDetail());
            logoImage.setImageResource(contact.getIconRes());
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Reports the contact's list index, not the adapter position: tapping position 1
                // sends 0.
                mItemClickListener.onItemClick(view, getAdapterPosition() - 1);
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.recyclerview)
        RecyclerView recyclerview;
        MomentsSendGridAdapter adapter;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Four spans in vertical orientation lay the images out in rows of four.
            FullGridLayoutManager manager = new FullGridLayoutManager(context, 4);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(manager);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            adapter = new MomentsSendGridAdapter(context);
            // The grid takes whatever gridListener holds when this header holder is built; setting
            // it later does not reach an already built header.
            adapter.setItemClickListener(gridListener);
            recyclerview.setAdapter(adapter);
        }

        public void updateGrid() {
            // Hands the grid the adapter's current imageList and redraws it; this runs on each
            // header bind.
            adapter.addAll(imageList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {

        }
    }


}
