/*
 * Renders profile-style rows of UserInfoContact entries in a RecyclerView, choosing which of
 * several prepared views each row shows from the contact's layout type. onCreateViewHolder
 * inflates a row and binds its views. onBindViewHolder passes the contact at that position to
 * setUserInfo, which first resets shared defaults and then applies one layout-type branch. Taps on
 * the row or on its image go to the optional JItemClickListener together with the row position.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.ArrayList;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.InfoItemHolder> {
    private ArrayList<UserInfoContact> list;
    private Context context;
    private JItemClickListener mItemClickListener;

    /**
     * The list is kept by reference, so changes the caller makes to it must be followed by a
     * notify call.
     */
    public UserInfoAdapter(Context context,ArrayList<UserInfoContact> list) {
        this.list = list;
        this.context = context;
    }
    @Override
    public InfoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        InfoItemHolder holder = new InfoItemHolder(LayoutInflater.from(context).inflate(R.layout.item_user_info,viewGroup,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(InfoItemHolder viewHolder, int i) {
        UserInfoContact contact = list.get(i);
        viewHolder.setUserInfo(contact);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class InfoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.section_view)
        View sectionView;
        @Bind(R.id.item_title)
        TextView titleView;
        @Bind(R.id.item_image)
        SimpleDraweeView imageView;
        @Bind(R.id.item_detail)
        TextView detailView;
        @Bind(R.id.item_qianming)
        TextView qianmingView;
        @Bind(R.id.button)
        TextView button;
        @Bind(R.id.imageView)
        ImageView ivcode;
        @Bind(R.id.layout)
        LinearLayout layout;
        @Bind(R.id.iv_arrow)
        ImageView arrow;
        @Bind(R.id.section_view1)
        View sectionView1;
        public InfoItemHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            view.setOnClickListener(this);
        }

        /**
         * The two section flags are applied in order, so when both are true the second block wins
         * and only sectionView1 shows. When only the first is true, sectionView shows and the
         * second else hides sectionView1.
         */
        public void setUserInfo(UserInfoContact contact) {
            if (contact.isShowSection()) {
                sectionView.setVisibility(View.VISIBLE);
                sectionView1.setVisibility(View.GONE);
            }else {
                sectionView.setVisibility(View.GONE);
            }
            if (contact.isShowSection1()) {
                sectionView.setVisibility(View.GONE);
                sectionView1.setVisibility(View.VISIBLE);
            }else {
                sectionView1.setVisibility(View.GONE);
            }
            // These defaults are set on every bind because holders are reused. A branch below then
            // overrides them where its type needs to.
            titleView.setText(contact.getTitle());
            button.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            qianmingView.setVisibility(View.GONE);
            // The image uses the holder as its listener too. A tap on it reports the same position
            // but passes the image view, which lets the listener tell it apart from a row tap.
            imageView.setOnClickListener(this);
            // Type 0 shows the image, loaded by JBHUtils.setFrescoUri from the contact's URL, and
            // hides the detail, the code image, the arrow and layout.
            if (contact.getLayoutType() == 0) {
                detailView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                JBHUtils.setFrescoUri(imageView,contact.getImageUrl());
                ivcode.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }else if (contact.getLayoutType() == 1) {
                imageView.setVisibility(View.GONE);
                ivcode.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(contact.getDetail());
            }else if (contact.getLayoutType() == 3) {
                detailView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                qianmingView.setVisibility(View.VISIBLE);
                ivcode.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                qianmingView.setText(contact.getDetail());
            }else if (contact.getLayoutType() == 2) {
                titleView.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                ivcode.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                button.setText(contact.getTitle());
            }else if (contact.getLayoutType() == 4) {
                layout.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                qianmingView.setVisibility(View.GONE);
                ivcode.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
                ivcode.setImageResource(R.mipmap.two_dimension_code);
            }
        }
        @Override
        public void onClick(View v) {
            // The position is read when the tap happens. With no listener set, taps do nothing.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v,getPosition());
            }
        }

    }

    public ArrayList<UserInfoContact> getList() {
        return list;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView.
     */
    public void setList(ArrayList<UserInfoContact> list) {
        this.list = list;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
