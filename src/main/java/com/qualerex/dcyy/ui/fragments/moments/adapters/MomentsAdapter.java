/*
 * Drives the moments feed list: a header row showing a user's profile, one row per moment from the
 * backing list, and a trailing more-info row. getItemViewType and onCreateViewHolder pick the
 * holder from the position. onBindViewHolder maps adapter position p to list index p - 1 because
 * the header takes position 0. Clicks flow out through the listener given to setItemClickListener,
 * and the comment listener is handed to each row's nested comment adapter. The fields
 * currentPopView and isPopShowing are shared by all row holders, so opening one row's pop menu
 * collapses any other.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.JListUtils;
import com.qualerex.dcyy.common.utils.TextViewUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.moments.MomentPhotoFragment;
import com.qualerex.dcyy.ui.fragments.moments.UserMomentsFragment;
import com.qualerex.dcyy.ui.fragments.moments.views.FullLinearLayoutManager;
import com.qualerex.dcyy.ui.fragments.moments.views.NineGridLayout;
import com.brivazo.tt.ui.helper.Emoparser;

import java.util.ArrayList;

public class MomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed in. setList replaces it without notifying observers, so a notify
     * call is needed for the change to show.
     */
    private ArrayList<MomentBean> list;
    private Context context;
    private JItemClickListener mItemClickListener;
    private MomentsCommentAdapter.MomentsCommentListener commentItemLitener;
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;
    /**
     * User shown in the header and compared with each moment's source to decide whether the delete
     * action appears.
     */
    User mUser;

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    public MomentsAdapter(Context context, User user, ArrayList<MomentBean> list) {
        this.list = list;
        this.context = context;
        this.mUser = user;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * The footer sits one past the last moment: with 3 moments it is position 4. With an empty
     * list getItemCount returns 1, so this position is never reached.
     */
    public boolean isFooter(int position) {
        return position == list.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Header and footer types get their own layouts; every other type falls through to the
        // moment row layout.
        return itemType == ITEM_VIEW_TYPE_HEADER ? new HeaderItemHolder(LayoutInflater.from(context).inflate(R.layout.layout_moments_header, viewGroup, false)) : itemType == ITEM_VIEW_TYPE_FOOTER ? new GetMoreHolder(LayoutInflater.from(context).inflate(R.layout.layout_more_info, viewGroup, false)) : new MonmentsItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moments, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (isHeader(position)) {
            if (viewHolder instanceof HeaderItemHolder) {
                HeaderItemHolder headerViewHolder = (HeaderItemHolder) viewHolder;
                headerViewHolder.setHeader(mUser);
            }
        } else if (isFooter(position)) {
            if (viewHolder instanceof HeaderItemHolder) {
                GetMoreHolder holder = (GetMoreHolder) viewHolder;
            }
        } else {
            // Position p holds list index p - 1; with 3 moments, positions 1 to 3 read indexes 0
            // to 2.
            MomentBean bean = list.get(position - 1);
            if (viewHolder instanceof MonmentsItemHolder) {
                MonmentsItemHolder holder = (MonmentsItemHolder) viewHolder;
                holder.setMoment(bean);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : isFooter(position) ? ITEM_VIEW_TYPE_FOOTER : ITEM_VIEW_TYPE_ITEM;
    }

    // Header, moments and footer; only the header when there are no moments
    @Override
    public int getItemCount() {
        return list.size() == 0 ? 1 : list.size() + 2;
    }

    /**
     * Holder for the profile header row; a click on the avatar opens the moments page of mUser.
     */
    class HeaderItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.imageView1)
        ImageView backImageView;
        @Bind(R.id.text_userName)
        TextView userNameText;
        @Bind(R.id.text_city)
        TextView cityText;
        @Bind(R.id.text_sign)
        TextView signText;
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;

        public HeaderItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The avatar and the back image both send clicks to onClick, which ignores the back
            // image.
            avatarView.setOnClickListener(this);
            backImageView.setOnClickListener(this);
        }

        public void setHeader(User user) {
            // With a null user, the views keep whatever text and image they last showed.
            if (user != null) {

                JBHUtils.setFrescoUri(avatarView, user.getAvatar());
                userNameText.setText(user.getNickName());
                cityText.setText(user.getCityText());
                signText.setText(user.getSignature());
            }


        }

        @Override
        public void onClick(View v) {
            // The avatar reads the adapter's mUser at click time, so a later setUser changes which
            // user's page it opens.
            if (v.getId() == R.id.image_avatar) {
                if (mUser != null) {
                    FragmentContainerActivity.launch(context, UserMomentsFragment.class, UserMomentsFragment.getFragmentArgs(mUser));
                }
            } else if (v.getId() != R.id.imageView1) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }

        }
    }

    class GetMoreHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_more_info)
        TextView txt_more_info;

        public GetMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Reports the more-info click to the item click listener with the footer's adapter
         * position, list.size() + 1. The listener is called directly, so it has to be set before
         * the footer can be tapped.
         */
        @OnClick(R.id.txt_more_info)
        public void showMore() {
            mItemClickListener.onItemClick(txt_more_info, getAdapterPosition());
        }
    }

    /**
     * Holder for one moment row: it owns a nested comment list adapter and remembers the moment it
     * last showed.
     */
    class MonmentsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.text_name)
        TextView nameTextView;
        @Bind(R.id.text_title)
        TextView titleTextview;
        @Bind(R.id.text_detail)
        TextView detailTextview;
        @Bind(R.id.layout_gird_nine)
        NineGridLayout nineGridLayout;
        @Bind(R.id.text_time)
        TextView timeTextView;
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;
        @Bind(R.id.recycler_comment)
        RecyclerView commentRecyclerView;
        @Bind(R.id.arrow_view)
        View arrowView;
        @Bind(R.id.like_image)
        ImageView likeImage;
        @Bind(R.id.like_textview)
        TextView likeTextview;
        @Bind(R.id.like_button)
        View likeButton;
        @Bind(R.id.buton_comment)
        TextView commentButton;
        @Bind(R.id.layout_pop)
        LinearLayout popView;

        @Bind(R.id.buton_set)
        ImageButton setButton;

        @Bind(R.id.text_location)
        TextView locationView;

        @Bind(R.id.text_delete)
        TextView deleteView;

        /**
         * Created once per holder and refilled with each bound moment's comments and likes.
         */
        MomentsCommentAdapter adapter;
        /**
         * Moment bound last; setMoment compares it with the new moment to decide whether an open
         * pop menu belongs to a different moment.
         */
        MomentBean boundMoment;

        public MonmentsItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            setButton.setOnClickListener(this);
            FullLinearLayoutManager manager = new FullLinearLayoutManager(context, FullLinearLayoutManager.VERTICAL, false);
            manager.setOrientation(FullLinearLayoutManager.VERTICAL);
            commentRecyclerView.setLayoutManager(manager);
            commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new MomentsCommentAdapter(context, new ArrayList<>(), new ArrayList<>());

            commentRecyclerView.setAdapter(adapter);

            nineGridLayout.setNineGridListener(new NineGridLayout.OnNineGridListener() {
                @Override
                public void onNineItemSelected(View v, int imagePos) {
                    // A tapped picture resolves its moment from the current adapter position minus
                    // one. It then opens the photo page at imagePos over all of that moment's
                    // files.
                    int item = getAdapterPosition();
                    MomentBean bean = list.get(item - 1);
                    FragmentContainerActivity.launch(context, MomentPhotoFragment.class, MomentPhotoFragment.getFragmentArgs(bean.getFiles(), imagePos));
                }
            });
            avatarView.setOnClickListener(this);
            nameTextView.setOnClickListener(this);
            commentButton.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            setButton.setOnClickListener(this);
            // Takes the adapter's comment listener as it is at construction time, so only holders
            // created after setCommentItemLitener receive it.
            adapter.setItemClickListener(commentItemLitener);
            deleteView.setOnClickListener(this);
        }

        /**
         * Toggles this row's pop menu. If another row's pop is open, it is collapsed at once
         * without animation. This pop is then animated over 300 ms from scale 0 to 1 when nothing
         * was showing, or from 1 to 0 when its own pop was open.
         */
        public void showPop() {
            if (currentPopView != popView && isPopShowing) {
                currentPopView.setScaleX(0);
                isPopShowing = false;
            }
            // Pivoting at the measured width makes the menu grow and shrink from its right edge.
            popView.setPivotX(popView.getMeasuredWidth());
            if (!isPopShowing) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(popView, "scaleX", 0f, 1f);
                anim.setDuration(300);
                anim.start();
                currentPopView = popView;
                isPopShowing = true;
            } else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(popView, "scaleX", 1f, 0f);
                anim.setDuration(300);
                anim.start();
                isPopShowing = false;
            }
        }

        public void setMoment(MomentBean moment) {
            // A moment without a source user shows an empty name and leaves the avatar untouched,
            // so a recycled holder keeps the previous moment's image.
            nameTextView.setText(moment.getSource() != null ? moment.getSource().getNickName() : null);
            TextViewUtils.setText(titleTextview, moment.getTitle());
            detailTextview.setText(Emoparser.getInstance(context).emoCharsequence(moment.getContent()));
            timeTextView.setText(JBHTimeUtils.getDateValue(moment.getCeatedDate()));
            if (moment.isLiked()) {
                likeTextview.setText(R.string.str_cancel);
            } else {
                likeTextview.setText(R.string.str_like);
            }
            // The photo grid is hidden when JListUtils reports no files; otherwise it is shown
            // with all of them.
            if (JListUtils.isListEmpty(moment.getFiles())) {
                nineGridLayout.setVisibility(View.GONE);
            } else {
                nineGridLayout.setVisibility(View.VISIBLE);
                nineGridLayout.setImagesData(moment.getFiles());
            }
            if (moment.getSource() != null) {
                User user = moment.getSource();
                // Marks the source user as a friend on the moment's own bean object, for every
                // moment shown.
                user.setIsFriend(true);
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    avatarView.setImageURI(Uri.parse(moment.getSource().getAvatar()));
                } else {
                    avatarView.setImageURI(null);
                }
            }

            // The arrow appears only if the moment has at least one comment or at least one like;
            // null lists count as empty.
            if ((moment.getCommentList() != null && moment.getCommentList().size() > 0) || (moment.getLikedUserList() != null && moment.getLikedUserList().size() > 0)) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }

            adapter.addAll(moment.getCommentList(), moment.getLikedUserList());
            adapter.setMoment(moment);
            // A recycled holder may keep the scale of an earlier pop. It is collapsed unless its
            // open pop still belongs to the same moment.
            if (!isPopShowing) {
                popView.setScaleX(0);
            } else if (currentPopView == popView && boundMoment != moment) {
                hidePop();
            }
            // Recorded after the pop check, so that the comparison above sees the previously bound
            // moment.
            boundMoment = moment;
            // A moment (MomentBean) carries no place name, so the place line stays hidden.
            locationView.setVisibility(View.GONE);

            // The delete action appears only on the current user's own moments.
            // mUser is the feed's current user (MomentsFragment hands in mCurrentUser).
            if (mUser == null || !mUser.equals(moment.getSource())) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The settings button toggles the pop, and the avatar and name open the source user's
            // moments. Every other wired view (the whole row, comment, like, delete) goes to the
            // item click listener with index position - 1.
            switch (v.getId()) {
                case R.id.buton_set:
                    showPop();
                    break;
                case R.id.image_avatar:
                case R.id.text_name:
                    FragmentContainerActivity.launch(context, UserMomentsFragment.class, UserMomentsFragment.getFragmentArgs(list.get(getAdapterPosition() - 1).getSource()));
                    break;
                default:
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, getAdapterPosition() - 1);
                    }
            }
        }
    }

    public ArrayList<MomentBean> getList() {
        return list;
    }

    public void setList(ArrayList<MomentBean> list) {
        this.list = list;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public MomentsCommentAdapter.MomentsCommentListener getCommentItemLitener() {
        return commentItemLitener;
    }

    public void setCommentItemLitener(MomentsCommentAdapter.MomentsCommentListener commentItemLitener) {
        this.commentItemLitener = commentItemLitener;
    }

    /**
     * Pop state shared by every row holder: currentPopView is the last pop opened, and
     * isPopShowing says whether it is still open.
     */
    View currentPopView;
    boolean isPopShowing;

    /**
     * Collapses the open pop instantly by zeroing its scale, with no animation; it does nothing
     * when no pop is open.
     */
    public void hidePop() {
        if (isPopShowing && currentPopView != null) {
            isPopShowing = false;
            currentPopView.setScaleX(0);
        }
    }
}
