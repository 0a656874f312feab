/*
 * Feeds a RecyclerView with one image cell per BalloonFiles entry. Each cell is inflated from
 * layout_image and gets its drop shadow when the holder is built. On bind it loads the entry's URL
 * into the SimpleDraweeView. A tap opens MomentPhotoFragment with the whole list and the tapped
 * position.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonFiles;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.moments.MomentPhotoFragment;
import com.qualerex.dcyy.ui.view.shadow.ShadowProperty;
import com.qualerex.dcyy.ui.view.shadow.ShadowViewHelper;

import java.util.ArrayList;

public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {
    private static final int COUNT = 4;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder never reads it.
     */
    private ArrayList<BalloonFiles> mFiles;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private int mCurrentItemId = 0;

    public LayoutAdapter(Context context, RecyclerView recyclerView, ArrayList<BalloonFiles> files) {
        mFiles = files;
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_image, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // The entry's URL string goes through Uri.parse before reaching the Fresco view.
        holder.image_content.setImageURI(Uri.parse(mFiles.get(position).getUrl()));
        holder.image_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time, so the photo viewer gets the full list
                // and opens at the file that was tapped.
                FragmentContainerActivity.launch(mContext, MomentPhotoFragment.class, MomentPhotoFragment.getFragmentArgs(mFiles, position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFiles != null ? mFiles.size() : 0;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image_content;

        public SimpleViewHolder(View view) {
            super(view);
            // The shadow is attached once per holder here, not on each bind, because holders are
            // reused for many positions.
            image_content = (SimpleDraweeView) view.findViewById(R.id.image_content);
            ShadowProperty sp = new ShadowProperty()
                    .setShadowColor(0x77000000)
                    .setShadowRadius(10);
            ShadowViewHelper.bindShadowHelper(sp, image_content, 5, 5);
        }
    }


}
