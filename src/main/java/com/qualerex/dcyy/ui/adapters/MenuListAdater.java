/*
 * Drives the left menu RecyclerView, taking the title and icon resource of each row from a
 * MenuContact and hiding the divider under the last row. Each holder binds its views through
 * ButterKnife and forwards taps, with the row's adapter position, to the click listener the caller
 * sets.
 */
package com.qualerex.dcyy.ui.adapters;

import android.content.Context;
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
import com.qualerex.dcyy.ui.View.JItemLongClickListener;
import com.qualerex.dcyy.ui.adapters.entity.MenuContact;

import java.util.ArrayList;

public class MenuListAdater extends RecyclerView.Adapter<MenuListAdater.MenuItemHolder> {
    private Context context;
    private ArrayList<MenuContact> list;

    private JItemClickListener mItemClickListener;
    private JItemLongClickListener mItemLongClickListener;

    public MenuListAdater(Context context, ArrayList<MenuContact> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false lets the row take RecyclerView layout
        // params while RecyclerView itself attaches it.
        MenuItemHolder itemHolder = new MenuItemHolder(LayoutInflater.from(context).inflate(R.layout.item_left_menu, viewGroup, false));
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(MenuItemHolder viewHolder, int i) {
            MenuContact menuContact = list.get(i);
        viewHolder.titleTextView.setText(menuContact.getTitle());
        viewHolder.imageView.setImageResource(menuContact.getIconRes());

        // Only the last index loses its divider; with four items, index 3 hides it. VISIBLE is set
        // explicitly because a recycled holder that was last may be reused for another row.
        if (i == list.size()-1){
            viewHolder.dividerView.setVisibility(View.GONE);
        }else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The bound fields are package-private because the binder class assigns them directly.
     */
    class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        @Bind(R.id.text_title)
        TextView titleTextView;
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.divider_view)
        View dividerView;

        public MenuItemHolder(View itemView) {
            super(itemView);
            // Fills the three @Bind fields; the next line looks up the same title view again.
            ButterKnife.bind(this, itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.text_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects pending adapter changes. setItemClickListener must have
            // been called before a row is tapped.
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true so the long press counts as handled.
            mItemLongClickListener.onItemLongClick(v, getPosition());
            return true;
        }
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public JItemLongClickListener getmItemLongClickListener() {
        return mItemLongClickListener;
    }

    public void setItemLongClickListener(JItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }
}
