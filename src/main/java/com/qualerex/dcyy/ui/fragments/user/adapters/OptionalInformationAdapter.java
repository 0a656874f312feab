/*
 * Shows OptionalInformationBean entries in a RecyclerView, each row holding a title, a detail text
 * and a section divider that appears only when the bean asks for it. onCreateViewHolder inflates a
 * row, and the holder binds its views with ButterKnife. onBindViewHolder hands the bean at that
 * position to the holder. A tap on a row goes to the optional JItemClickListener together with the
 * row position.
 */
package com.qualerex.dcyy.ui.fragments.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.OptionalInformationBean;
import com.qualerex.dcyy.ui.View.JItemClickListener;

import java.util.List;

public class OptionalInformationAdapter extends RecyclerView.Adapter<OptionalInformationAdapter.InfoItemHolder> {
    private Context mContext;
    private List<OptionalInformationBean> mList;
    private JItemClickListener mItemClickListener;

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public List<OptionalInformationBean> getmList() {
        return mList;
    }

    /**
     * Stores the caller's list by reference and does not notify the RecyclerView, so a notify call
     * must follow for rows to refresh.
     */
    public void setmList(List<OptionalInformationBean> mList) {
        this.mList = mList;
    }

    /**
     * The list is kept, not copied, and must not be null because getItemCount reads its size.
     */
    public OptionalInformationAdapter(List<OptionalInformationBean> mList, Context mContext) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public InfoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        InfoItemHolder holder = new InfoItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_optional,viewGroup,false));
        return holder;

    }

    @Override
    public void onBindViewHolder(InfoItemHolder viewHolder, int i) {
        OptionalInformationBean bean = mList.get(i);
        viewHolder.setItem(bean);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class InfoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.detail)
        TextView detail;
        @Bind(R.id.view)
        View v;

        public InfoItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(this);
        }

        public void setItem(OptionalInformationBean bean) {
            // Both branches are needed because holders are reused: otherwise a divider shown for
            // one bean would stay for the next.
            if (bean.isShowSection()) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
            title.setText(bean.getTitle());
            detail.setText(bean.getDetail());
        }

        @Override
        public void onClick(View v) {
            // The listener is read when the tap happens, so one set after binding still takes
            // effect. With no listener, taps are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v,getPosition());
            }
        }

    }
}
