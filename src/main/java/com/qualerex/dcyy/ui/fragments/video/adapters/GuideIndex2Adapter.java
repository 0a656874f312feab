/*
 * Shows tutorial videos in a ListView, each row with a cover image and title, and reuses rows
 * through a HolderView kept in the view's tag. Tapping a cover opens VideoDetailsActivity2,
 * passing the whole list and the tapped position as extras so the details screen can start at that
 * video.
 */
package com.qualerex.dcyy.ui.fragments.video.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;

import java.util.ArrayList;

/**
 * Description :教程的adapter
 */

public class GuideIndex2Adapter extends BaseAdapter{
    private Context context;
    private ArrayList<VideoBean> list;

    /**
     * Takes a raw ArrayList; getView casts each element to VideoBean, so any other element type
     * fails at bind time.
     */
    public GuideIndex2Adapter(Context context,ArrayList list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView==null){
            holderView=new HolderView();

            convertView = LayoutInflater.from(context).inflate(R.layout.guide_list_item,null);
            holderView.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.video_image);
            holderView.tvzbt= (TextView) convertView.findViewById(R.id.tv_zbt);
            holderView.tvfbt= (TextView) convertView.findViewById(R.id.tv_fbt);
            holderView.tvjl= (TextView) convertView.findViewById(R.id.tv_jl);
            holderView.iv_jt= (ImageView) convertView.findViewById(R.id.iv_jt);
            convertView.setTag(holderView);
        }else{
            holderView= (HolderView) convertView.getTag();
        }
        VideoBean videoBean= (VideoBean) list.get(position);
        // A null entry skips binding the image and title for that row.
        if (videoBean!=null){
        // A null image URL gives a null URI, which clears the image.
        holderView.simpleDraweeView.setImageURI(videoBean.getImg()==null ? null : Uri.parse(videoBean.getImg()));
        holderView.tvzbt.setText(videoBean.getTitle());

        }
        // A new listener is set on every bind so it captures this call's position; a recycled row
        // would otherwise open the video it showed earlier.
        holderView.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent=new Intent(context, VideoDetailsActivity2.class);
                // The list goes in as a Serializable extra, so every VideoBean in it must itself
                // be serializable for the intent to be delivered.
                intent.putExtra("key",list);
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class HolderView{
        SimpleDraweeView simpleDraweeView;
        TextView tvzbt,tvfbt,tvjl;
        ImageView iv_jt;
    }
}
