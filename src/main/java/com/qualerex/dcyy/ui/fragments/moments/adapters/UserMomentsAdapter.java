/*
 * Builds a user's moments list for a swipe-capable RecyclerView: a profile header at position 0,
 * then for the current user a row that opens the moment composer, then one row per MomentBean,
 * then a load-more footer once there are moments. getItemCount, getItemViewType and
 * onBindViewHolder all decide the row kind from position and isCurrentUser. Each holder subtracts
 * one or two from its adapter position to find its list index. Taps leave the adapter through
 * activity launches, the JItemClickListener on the footer and the optional
 * OnUserMomentDeleteListener on the delete button.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JDate;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MomentSendActivity;
import com.qualerex.dcyy.ui.fragments.moments.MomentsDetailFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsSendFragment;
import com.qualerex.dcyy.ui.fragments.moments.views.GroupImageView;
import com.qualerex.dcyy.ui.fragments.user.UserDetailFragment;
import com.brivazo.tt.ui.helper.Emoparser;

import java.util.ArrayList;

public class UserMomentsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and handed out by getList, so changes a caller makes to it show up in the
     * next layout pass.
     */
    private ArrayList<MomentBean> list;
    /**
     * Switches on the capture row and swipe-to-delete, and shifts every moment's position down by
     * one.
     */
    private boolean isCurrentUser;
    private User mUser;
    private Context context;
    private JItemClickListener mItemClickListener;
    /**
     * May stay null; the delete click checks it before use.
     */
    OnUserMomentDeleteListener onUserMomentDeleteListener;
    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; any other value falls
     * through to a moment row.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_CAPTURE = 2;
    private static final int ITEM_VIEW_TYPE_FOOTER = 3;

    public UserMomentsAdapter(Context con, User user, boolean isCurrentUser, ArrayList<MomentBean> list) {
        this.isCurrentUser = isCurrentUser;
        this.list = list;
        this.context = con;
        this.mUser = user;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Depends on getItemCount, so with an empty list this is true for the header or capture row;
     * callers test those cases first.
     */
    public boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new HeaderItemHolder(LayoutInflater.from(context).inflate(R.layout.layout_moments_header, parent, false));
        } else if (viewType == ITEM_VIEW_TYPE_CAPTURE) {
            return new CaptureItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_moments_user_send, parent, false));
        } else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            return new GetMoreHolder(LayoutInflater.from(context).inflate(R.layout.layout_more_info, parent, false));
        }
        return new MonmentsItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moments_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (isHeader(pos)) {
            if (holder instanceof HeaderItemHolder) {
                HeaderItemHolder holderItem = (HeaderItemHolder) holder;
                holderItem.setHeader(mUser);
            }
        } else if (!isFooter(pos)) {
            // Maps a row to its list index. With the current user, 3 moments give 6 rows: row 0
            // header, row 1 capture, rows 2 to 4 list 0 to 2, row 5 footer.
            int mPos = pos - 1;
            if (isCurrentUser) {
                // The capture row has no data to bind.
                if (pos == 1)
                    return;
                mPos = pos - 2;
            }
            MomentBean bean = list.get(mPos);
            if (holder instanceof MonmentsItemHolder) {
                MonmentsItemHolder holderItem = (MonmentsItemHolder) holder;
                holderItem.setItem(bean);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: with the current user and an empty list, row 1 is both the capture row
        // and the last row, and the capture check must come before the footer check.
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER :
                (isCurrentUser && position == 1 ? ITEM_VIEW_TYPE_CAPTURE :
                        (isFooter(position) ? ITEM_VIEW_TYPE_FOOTER : ITEM_VIEW_TYPE_ITEM));
    }

    // Header, a capture row for the current user, the moments, and a footer only when there are moments.
    @Override
    public int getItemCount() {
        if (isCurrentUser) {
            // For example, 3 moments give 6 rows, but an empty list gives 2 (header and capture)
            // and no footer.
            return list.size() == 0 ? list.size() + 2 : list.size() + 3;
        }
        return list.size() == 0 ? list.size() + 1 : list.size() + 2;
    }

    public ArrayList<MomentBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView; the caller must call a notify
     * method afterwards.
     */
    public void setList(ArrayList<MomentBean> list) {
        this.list = list;
    }

    class HeaderItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.imageView1)
        ImageView backImageView;
        @Bind(R.id.text_userName)
        TextView userNameText;
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;
        @Bind(R.id.text_city)
        TextView cityText;
        @Bind(R.id.text_sign)
        TextView signText;

        public HeaderItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Tapping the avatar opens the profile of mUser, the adapter's user, not a value read
            // from the views.
            avatarView.setOnClickListener(this);
        }

        public void setHeader(User user) {
            // A null user leaves whatever text and image the views already show.
            if (user != null) {
                JBHUtils.setFrescoUri(avatarView, user.getAvatar());
                userNameText.setText(user.getNickName());
                cityText.setText(user.getCityText());
                signText.setText(user.getSignature());
            }
        }

        @Override
        public void onClick(View v) {
            FragmentContainerActivity.launch(context, UserDetailFragment.class, UserDetailFragment.getFragmentArgs(mUser));
        }
    }

    class GetMoreHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_more_info)
        TextView txt_more_info;

        public GetMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.txt_more_info)
        public void showMore() {
            // The adapter position passed on is the footer's, which is always the last row.
            mItemClickListener.onItemClick(txt_more_info, getAdapterPosition());
        }
    }

    class CaptureItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.text_time_day)
        TextView textTimeDay;
        @Bind(R.id.capture_view)
        ImageView captureView;

        public CaptureItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            captureView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens the composer with no fragment arguments.
            MomentSendActivity.launch(context, MomentsSendFragment.class, (FragmentArgs) null);
        }
    }

    class MonmentsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.text_time_day)
        TextView dayView;
        @Bind(R.id.text_time_month)
        TextView monthView;
        @Bind(R.id.text_title)
        TextView titleView;
        @Bind(R.id.text_detail)
        TextView detailView;
        @Bind(R.id.group_image_view)
        GroupImageView imageView;
        @Bind(R.id.above_view)
        View aboveView;
        @Bind(R.id.swipe)
        SwipeLayout swipeLayout;
        @Bind(R.id.delete_button)
        Button delButton;

        public MonmentsItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the current user's moments can be swiped open to show the delete button.
            swipeLayout.setSwipeEnabled(isCurrentUser);
            aboveView.setOnClickListener(this);
            delButton.setOnClickListener(this);
        }

        public void setItem(MomentBean bean) {
            // Same row-to-index mapping as onBindViewHolder; pos is reused below for date grouping
            // and for the swipe manager.
            int pos = getAdapterPosition() - 1;
            if (isCurrentUser)
                pos = getAdapterPosition() - 2;
            if (!TextUtils.isEmpty(bean.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(bean.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }
            detailView.setText(Emoparser.getInstance(context).emoCharsequence(bean.getContent()));
            if (bean.getjDate() != null) {
                JDate date = bean.getjDate();
                // For the current user, a first moment dated today shows no date here.
                if (pos == 0) {
                    if (isCurrentUser) {
                        if (date.isToday()) {
                            dayView.setText("");
                            monthView.setText("");
                        } else {
                            setDate(date);
                        }
                    } else {
                        setDate(date);
                    }
                } else {
                    // Only the first moment of a day shows the date.
                    if (date.equals(list.get(pos - 1).getjDate())) {
                        dayView.setText("");
                        monthView.setText("");
                    } else {
                        setDate(date);
                    }
                }

            }
            // A null or empty file list hides the image group, so a recycled holder doesn't show a
            // previous moment's images.
            if (bean.getFiles() != null && bean.getFiles().size() > 0) {
                imageView.setImageList(bean.getFiles());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Lets the RecyclerSwipeAdapter item manager track this row's open or closed swipe
            // state by list index, so recycled views don't show another row's open state.
            mItemManger.bindView(itemView, pos);
        }

        public void setDate(JDate date) {
            // Today gets the 今天 label and no month. Any other date shows day and month, so day 5
            // of month 3 gives "5" and "3月".
            if (date.isToday()) {
                dayView.setText("今天");
                monthView.setText("");
            } else {
                dayView.setText("" + date.getDay());
                monthView.setText(date.getMonth() + "月");
            }
        }

        @Override
        public void onClick(View v) {
            // Computes the list index again at click time, so it follows the row's current
            // position and not the one it was bound at.
            int pos = getAdapterPosition() - 1;
            if (isCurrentUser)
                pos = getAdapterPosition() - 2;
            MomentBean bean = list.get(pos);
            // Both clicks share this handler; the view id decides whether to open the moment's
            // detail page or report a delete.
            if (v.getId() == R.id.above_view) {
                FragmentContainerActivity.launch(context, MomentsDetailFragment.class, MomentsDetailFragment.getFragmentArgs(bean));
            } else if (v.getId() == R.id.delete_button) {
                if (onUserMomentDeleteListener != null) {
                    onUserMomentDeleteListener.onDelete(bean);
                }
            }
        }
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row reports the same id, and only moment rows contain a view with that id.
        return R.id.swipe;
    }

    /**
     * Gets the MomentBean whose delete button was tapped. Removing it from the list and refreshing
     * the adapter are left to the listener.
     */
    public interface OnUserMomentDeleteListener {
        void onDelete(MomentBean bean);
    }

    public OnUserMomentDeleteListener getOnUserMomentDeleteListener() {
        return onUserMomentDeleteListener;
    }

    public void setOnUserMomentDeleteListener(OnUserMomentDeleteListener onUserMomentDeleteListener) {
        this.onUserMomentDeleteListener = onUserMomentDeleteListener;
    }
}
