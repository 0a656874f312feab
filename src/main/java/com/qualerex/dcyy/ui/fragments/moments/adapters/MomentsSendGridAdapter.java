/*
 * Builds and shows the grid of cells used when composing a post. There is one cell per chosen
 * image path, an add-photo cell while fewer than nine images are chosen, and an audio cell that is
 * always last. addAll is the only way data enters the adapter; until it runs the list is null and
 * the grid is empty. Each cell's type decides which views are visible at bind time. Clicks report
 * the cell's position and type, or a delete request from the close button, to
 * MomentsSendGridListener.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.moments.bean.SendGrid;

import java.io.File;
import java.util.ArrayList;

/**
 * 属于发送动态时GridView中图片的Adapter
 */
public class MomentsSendGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据集合
     */
    ArrayList<SendGrid> list;

    /**
     * Context
     */
    private Context context;

    /**
     * Listener
     */
    private MomentsSendGridListener itemClickListener;


    public MomentsSendGridAdapter(Context context) {

        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemHolder itemHolder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_send_grid, viewGroup, false));
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) viewHolder;
            SendGrid grid = list.get(i);
            // 0: 添加图片, 2: 音频, 其他: 已选图片
            if (grid.getType() == 0) {
                // Every branch sets all four views, because a recycled holder may come from a cell
                // of a different type.
                holder.rl_all_photo.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.imgAudio.setVisibility(View.GONE);
                holder.btn_close.setVisibility(View.GONE);
            } else if (grid.getType() == 2) {
                holder.rl_all_photo.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.imgAudio.setVisibility(View.VISIBLE);
                holder.btn_close.setVisibility(View.GONE);
            } else {
                // The add panel is made INVISIBLE rather than GONE, so it still takes up layout
                // space behind the image.
                holder.rl_all_photo.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imgAudio.setVisibility(View.GONE);
                holder.btn_close.setVisibility(View.VISIBLE);
                // getUrl is treated as a local file path and turned into a file Uri for the drawee
                // view to load.
                holder.imageView.setImageURI(Uri.fromFile(new File(grid.getUrl())));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void addAll(ArrayList<String> strs) {
        // Clears the list in place when one exists, so the adapter keeps the same list object
        // across calls.
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }

        ArrayList<SendGrid> grids = new ArrayList<>();
        if (strs != null) {
            for (int i = 0; i < strs.size(); i++) {
                SendGrid grid = new SendGrid();
                grid.setType(1);
                grid.setUrl(strs.get(i));
                grids.add(grid);
            }
        }

        // The add cell is included only below nine images. With 8 paths, grids holds 8 entries, so
        // the add cell becomes the ninth. With 9 or more paths it is left out, and all the paths
        // are still kept.
        if (grids.size() < 9) {
            SendGrid grid = new SendGrid();
            grid.setType(0);
            grids.add(grid);
        }
        // The audio cell is appended in every case, so a null or empty input still yields two
        // cells: add and audio.
        SendGrid grid = new SendGrid();
        grid.setType(2);
        grids.add(grid);
        list.addAll(grids);
        notifyDataSetChanged();

    }

    /**
     * Grid中每一项的ItemHolder
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.select_imageView)
        SimpleDraweeView imageView;
        @Bind(R.id.rl_all_photo)
        RelativeLayout rl_all_photo;
        @Bind(R.id.img_audio)
        ImageView imgAudio;
        @Bind(R.id.btn_close)
        ImageButton btn_close;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            // The close button has its own listener, so its taps go to delelePic rather than the
            // row's onClick; it is visible only on image cells.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.delelePic(getAdapterPosition());
                    }
                }
            });

        }


        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION (-1) means the cell is being removed or the data has just changed;
                // returning here avoids calling list.get(-1).
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Passes the type read from the list: 0 for the add cell, 2 for audio, and 1 for
                // image cells created by addAll.
                itemClickListener.onImageViewClick(position, list.get(position).getType());
            }
        }
    }

    public MomentsSendGridListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(MomentsSendGridListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface MomentsSendGridListener {
        void onImageViewClick(int position, int type);

        void delelePic(int position);
    }
}
