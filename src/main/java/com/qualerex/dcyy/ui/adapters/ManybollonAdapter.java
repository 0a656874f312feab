/*
 * Binds a list of BalloonBean items to mblist_item rows that show an avatar, a nickname, and
 * either text content or audio and picture indicators. getView reuses recycled rows through a
 * ListItemView holder stored as each row's tag. setList swaps the backing list and asks the
 * attached list view to redraw.
 */
package com.qualerex.dcyy.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.utils.JBHUtils;

import java.util.ArrayList;

public class ManybollonAdapter extends BaseAdapter {
    private Context context; // 运行上下文
    private ArrayList<BalloonBean> listItems; // 数据集合
    private LayoutInflater listContainer; // 视图容器
    private boolean[] hasChecked;

    public ManybollonAdapter(Context context, ArrayList<BalloonBean> listItems) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
    }

    public ArrayList<BalloonBean> getList() {
        return listItems;
    }

    /**
     * Replaces the list reference, then calls notifyDataSetChanged so the list view requeries
     * getCount and rebinds visible rows.
     */
    public void setList(ArrayList<BalloonBean> list) {
        this.listItems = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the child views found once when a row is inflated, so a recycled row skips
     * findViewById on later binds.
     */
    public final class ListItemView { // 自定义控件集合
        public SimpleDraweeView avatarView; // 头像
        public TextView title; // 标题
        public TextView info; // 信息
        public ImageView img_audio; //音频显示
        public ImageView img_picture; //图片显示
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView = null;
        // A new row is inflated only when the list view has no recycled row to pass in.
        if (convertView == null) {
            listItemView = new ListItemView();
            // 获取mblist_item布局文件的视图
            convertView = listContainer.inflate(R.layout.mblist_item, null);
            // 获取控件对象
            listItemView.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.image_user_avatar);
            listItemView.title = (TextView) convertView.findViewById(R.id.user_name);
            listItemView.info = (TextView) convertView.findViewById(R.id.txt_content);
            listItemView.img_audio = (ImageView) convertView.findViewById(R.id.img_audio);
            listItemView.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // 设置文字和图片
        BalloonBean balloonBean = listItems.get(position);
        JBHUtils.setFrescoUri(listItemView.avatarView, balloonBean.getAvatar());
        listItemView.title.setText(balloonBean.getNickName());
        // Text content takes precedence: when it is non-empty, both icons are hidden even if the
        // item has audio or images.
        if (!TextUtils.isEmpty(balloonBean.getContent())) {
            listItemView.info.setText(balloonBean.getContent());
            listItemView.img_audio.setVisibility(View.GONE);
            listItemView.img_picture.setVisibility(View.GONE);
        }
        else {
            // Rows are recycled, so each branch sets the text and both icon visibilities
            // explicitly; otherwise a previous item's state would remain. Example: empty content,
            // hasAudio true and imageCount 0 give blank text, a visible audio icon and a hidden
            // picture icon.
            listItemView.info.setText("");
            if (balloonBean.isHasAudio()) {
                listItemView.img_audio.setVisibility(View.VISIBLE);
            }
            else {
                listItemView.img_audio.setVisibility(View.GONE);
            }
            if (balloonBean.getImageCount()>0) {
                listItemView.img_picture.setVisibility(View.VISIBLE);
            }
            else {
                 listItemView.img_picture.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
