/*
 * Feeds a RecyclerView that shows one moment in detail. Position 0 is the header card; when the
 * liked-user list is non-empty, position 1 is a grid of users who liked the moment; every later
 * position is one comment. getItemCount, getItemViewType, onBindViewHolder and the comment holder
 * all use the same offset rule (1 for the header, plus 1 more when likes exist), so they must
 * change together. The single MomentBean field is the state every holder reads, and resetMoment
 * swaps it and rebinds everything. Taps on the header's delete text and on comment rows go to the
 * JItemClickListener, while name spans, the avatar and grid images open other fragments through
 * FragmentContainerActivity.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.JListUtils;
import com.qualerex.dcyy.common.utils.ScreenTools;
import com.qualerex.dcyy.common.utils.TextViewUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.moments.MomentPhotoFragment;
import com.qualerex.dcyy.ui.fragments.moments.UserMomentsFragment;
import com.qualerex.dcyy.ui.fragments.moments.views.FullGridLayoutManager;
import com.qualerex.dcyy.ui.fragments.moments.views.JMovementMethod;
import com.qualerex.dcyy.ui.fragments.moments.views.NineGridLayout;
import com.brivazo.tt.ui.helper.Emoparser;

import java.util.ArrayList;

public class MomentsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type codes returned by getItemViewType. onCreateViewHolder treats any
     * code other than HEADER and ITEM as LIKE.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_LIKE = 2;


    /**
     * Holders read this field at bind time and again at click time, so they see whatever the
     * constructor or resetMoment last stored.
     */
    private MomentBean moment;
    private Context context;
    /**
     * From the header's delete tap this listener receives the adapter position. From a comment row
     * tap it receives the comment list index.
     */
    private JItemClickListener mItemClickListener;


    /**
     * context is used for inflating, for resources and for launching fragments. DetailLikeHolder
     * also casts it to Activity, so it must be an Activity.
     */
    public MomentsDetailAdapter(Context context, @NonNull MomentBean item) {
        this.moment = item;
        this.context = context;
    }


    /**
     * Replacing the moment can shift the like row and every comment index, so the whole data set
     * is rebound rather than single items.
     */
    public void resetMoment(MomentBean momentBean) {
        this.moment = momentBean;
        notifyDataSetChanged();

    }

    /**
     * Only position 0 is the header, whatever the moment holds.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * A comment (CommentBean) names its author and the replied user by id and nickname.
     */
    static User commentUser(long id, String nickName, String avatar) {
        User u = new User();
        // The (int) cast keeps only the low 32 bits, so an id beyond the int range wraps to a
        // different value.
        u.setId((int) id);
        u.setNickName(nickName);
        u.setAvatar(avatar);
        return u;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The like layout is the fallback for every view type that is not header or comment.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new DetailHeaderHolder(LayoutInflater.from(context).inflate(R.layout.layout_moment_detail_header_moment, viewGroup, false));
        } else if (viewType == ITEM_VIEW_TYPE_ITEM)
            return new CommentItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_detail_comment, viewGroup, false));
        else {
            return new DetailLikeHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_detail_like, viewGroup, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (isHeader(i)) {
            // The instanceof checks leave a mismatched holder unbound rather than throwing.
            if (viewHolder instanceof DetailHeaderHolder) {
                DetailHeaderHolder headerHolder = (DetailHeaderHolder) viewHolder;
                headerHolder.setMoment(this.moment);
            }
        } else if (getItemViewType(i) == ITEM_VIEW_TYPE_ITEM) {
            if (viewHolder instanceof CommentItemHolder) {
                CommentItemHolder itemHolder = (CommentItemHolder) viewHolder;
                // The comment index is position − 1 for the header, − 1 more if the like row
                // exists. With 2 likes and 3 comments, position 3 maps to commentList index 1;
                // with no likes it maps to index 2.
                int headerTemp = 0;
                if (!JListUtils.isListEmpty(moment.getLikedUserList())) {
                    headerTemp = 1;
                }
                itemHolder.setComment((MomentCommentBean) moment.getCommentList().get(i - 1 - headerTemp));
            }
        } else if (getItemViewType(i) == ITEM_VIEW_TYPE_LIKE) {
            DetailLikeHolder likeHolder = (DetailLikeHolder) viewHolder;
            // The like row is rebound with the full liked-user list each time it is bound.
            likeHolder.setList(moment.getLikedUserList());
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the like row only when the liked-user list is non-empty; otherwise
        // position 1 is the first comment.
        if (isHeader(position))
            return ITEM_VIEW_TYPE_HEADER;
        else if (!JListUtils.isListEmpty(moment.getLikedUserList()) && position == 1)
            return ITEM_VIEW_TYPE_LIKE;
        else
            return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null moment yields no rows. Otherwise the count is 1 for the header, plus 1 when likes
        // exist, plus the comment count. For example, 2 likes and 3 comments give 5 rows, and no
        // likes and no comments give 1.
        if (moment == null)
            return 0;
        //empty
        else if (JListUtils.isListEmpty(moment.getCommentList())) {
            if (JListUtils.isListEmpty(moment.getLikedUserList()))
                return 1;
            else
                return 2;
        } else//some comment
        {
            if (JListUtils.isListEmpty(moment.getLikedUserList()))
                return 1 + moment.getCommentList().size();
            else
                return 2 + moment.getCommentList().size();

        }
    }


    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Header card showing the moment's author, title, text, image grid, location, counts and date,
     * plus a pop-out panel and a delete action shown only to the author.
     */
    class DetailHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;
        @Bind(R.id.text_name)
        TextView nameView;
        @Bind(R.id.text_title)
        TextView titleView;
        @Bind(R.id.text_detail)
        TextView detailView;
        @Bind(R.id.layout_gird_nine)
        NineGridLayout nineGridLayout;
        @Bind(R.id.text_create_time)
        TextView createTimeView;
        @Bind(R.id.text_like)
        TextView likeView;
        @Bind(R.id.text_comment)
        TextView commentView;
        @Bind(R.id.layout_pop)
        ViewGroup popView;
        @Bind(R.id.text_location)
        TextView locationView;
        @Bind(R.id.text_delete)
        TextView deleteView;

        /**
         * Records whether popView is expanded. It persists across rebinding, so setMoment does not
         * collapse an open panel.
         */
        boolean isPopShowing = false;


        public DetailHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // itemView also gets this listener, but onClick acts only on the three ids it switches
            // on.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.buton_set).setOnClickListener(this);
            avatarView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            // A tapped grid image opens MomentPhotoFragment with the adapter's current file list
            // and the tapped index, so the viewer starts at that picture.
            nineGridLayout.setNineGridListener(new NineGridLayout.OnNineGridListener() {
                @Override
                public void onNineItemSelected(View view, int position) {
                    DetailHeaderHolder.this.getAdapterPosition();
                    FragmentContainerActivity.launch(context, MomentPhotoFragment.class, MomentPhotoFragment.getFragmentArgs(moment.getFiles(), position));
                }
            });
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            switch (i) {
                case R.id.buton_set:
                    showPop();
                    break;
                case R.id.text_delete:
                    if (mItemClickListener != null) {
                        // Passes the header's adapter position, not a comment index.
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    break;
                case R.id.image_avatar:
                    // System moments, and moments without a source, open no user page.
                    if (!moment.isSystem() && moment.getSource() != null)
                        FragmentContainerActivity.launch(context, UserMomentsFragment.class, UserMomentsFragment.getFragmentArgs(moment.getSource()));
                    break;
            }
        }

        public void setMoment(MomentBean moment) {
            TextViewUtils.setText(titleView, moment.getTitle());
            detailView.setText(Emoparser.getInstance(context).emoCharsequence(moment.getContent()));
            // When source is null, nameView and avatarView keep whatever a previous bind put
            // there, since neither is cleared.
            if (moment.getSource() != null)
                nameView.setText(moment.getSource().getNickName());
            // Files are read from the adapter's field; onBindViewHolder passes that same object as
            // the parameter, so both agree. A moment without files hides the grid entirely.
            if (JListUtils.isListEmpty(MomentsDetailAdapter.this.moment.getFiles()))
                nineGridLayout.setVisibility(View.GONE);
            else {
                nineGridLayout.setVisibility(View.VISIBLE);
                nineGridLayout.setImagesData(MomentsDetailAdapter.this.moment.getFiles());
            }
            if (moment.getPosition() != null) {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(moment.getPosition().getName());
            } else
                locationView.setVisibility(View.GONE);
            if (moment.getSource() != null)
                JBHUtils.setFrescoUri(avatarView, moment.getSource().getAvatar());
            // The counts come from the moment's stored numbers, not from the list sizes used to
            // lay out rows, so the two can differ.
            commentView.setText(moment.getCommentNum() + "");
            likeView.setText(moment.getLikeNum() + "");
            // createTimeView is left unchanged when the date string is null or empty.
            if (!TextUtils.isEmpty(moment.getCeatedDate())) {
                createTimeView.setText(JBHTimeUtils.getDateValue(moment.getCeatedDate()));

            }
            // Delete is shown only when source equals, by User.equals, the current user returned
            // by UserDao; a null source hides it.
            if (moment.getSource() == null || !moment.getSource().equals(new UserDao(context).queryCurrentUser())) {
                deleteView.setVisibility(View.GONE);
            } else
                deleteView.setVisibility(View.VISIBLE);

            // A closed panel is forced collapsed on every bind, while an open one is left as is.
            if (!isPopShowing)
                popView.setScaleX(0);
        }

        public void showPop() {
            // Placing the pivot at the measured width makes the panel grow from, and shrink
            // toward, its right edge.
            popView.setPivotX(popView.getMeasuredWidth());

            // Collapsed animates scaleX from 0 to 1 over 300 ms, and expanded animates from 1 to
            // 0. The flag flips as the animation starts, so a second tap mid-animation jumps to
            // the full opposite start value.
            if (!isPopShowing) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(popView, "scaleX", 0f, 1f);
                anim.setDuration(300);
                anim.start();
                isPopShowing = true;
            } else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(popView, "scaleX", 1f, 0f);
                anim.setDuration(300);
                anim.start();
                isPopShowing = false;
            }
        }

    }

    /**
     * comment item
     */
    class CommentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.image_icon)
        ImageView iconView;
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;
        @Bind(R.id.text_title)
        TextView titleView;
        @Bind(R.id.text_time)
        TextView timeView;
        @Bind(R.id.text_content)
        TextView contentView;

        /**
         * A row tap goes to onClick, which reports the comment index.
         */
        public CommentItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void setComment(MomentCommentBean comment) {
            int headerTemp = 0;
            if (!JListUtils.isListEmpty(moment.getLikedUserList())) {
                headerTemp = 1;
            }
            // pos recomputes this row's comment index from getAdapterPosition, using the same
            // header and like-row offsets as onBindViewHolder.
            int pos = getAdapterPosition() - 1 - headerTemp;
            // Only the first comment shows the icon. Other rows use INVISIBLE rather than GONE, so
            // every row keeps the same indent.
            if (pos == 0) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
            JBHUtils.setFrescoUri(avatarView, comment.getAvatar());
            // The name spans only react to taps because of the movement method set below. The
            // comment names its author and the replied user by id and nickname (CommentBean).
            titleView.setText(getCommentLine(commentUser(comment.getUserId(), comment.getNickName(), comment.getAvatar()),
                    comment.getReplayUserId() == 0 ? null : commentUser(comment.getReplayUserId(), comment.getReplyNickName(), null)));
            contentView.setText(Emoparser.getInstance(context).emoCharsequence(comment.getContent()));
            timeView.setText(JBHTimeUtils.getDateValue(comment.getAddDate()));
            // The 14 dip size is set in code on every bind, overriding whatever the layout
            // declares.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            titleView.setMovementMethod(JMovementMethod.getInstance());
        }

        /**
         * Builds the author name, then for a reply the str_replay text and the replied name, then
         * ":". For example, A replying to B gives "A", str_replay, "B", ":". A null author leaves
         * only the reply part and the colon, and a reply user with an empty nickname is dropped.
         */
        public SpannableStringBuilder getCommentLine(User user, User replay) {
            SpannableStringBuilder commentLine = new SpannableStringBuilder();
            if (user != null) {
                String userName = user.getNickName();
                commentLine.append(getSpannaleString(userName, user));
            }

            if (replay != null && !TextUtils.isEmpty(replay.getNickName())) {
                commentLine.append(context.getResources().getText(R.string.str_replay));
                commentLine.append(getSpannaleString(replay.getNickName(), replay));
            }
            commentLine.append(":");

            return commentLine;
        }

        public SpannableString getSpannaleString(String name, User user) {
            // A null name becomes an empty string, which gives a zero-length span that cannot be
            // tapped.
            name = name == null ? "" : name;
            SpannableString subjectSpanText = new SpannableString(name);
            // The span covers the whole name, and EXCLUSIVE_EXCLUSIVE keeps text appended next to
            // it, such as the colon, outside the span.
            subjectSpanText.setSpan(new Clickable(new NameClickListener(user)), 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return subjectSpanText;
        }


        @Override
        public void onClick(View v) {
            int headerTemp = 0;
            if (!JListUtils.isListEmpty(moment.getLikedUserList())) {
                headerTemp = 1;
            }
            // realPos is the commentList index, so a listener can index the list directly without
            // adjusting for the header and like row.
            int realPos = getAdapterPosition() - 1 - headerTemp;

            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, realPos);
        }

        /**
         * Opens the user's moments page with the User built by commentUser, which carries only an
         * id, a nickname and, for the author, an avatar.
         */
        class NameClickListener implements View.OnClickListener {
            private User user;

            public NameClickListener(User user) {
                this.user = user;
            }

            @Override
            public void onClick(View v) {
                FragmentContainerActivity.launch(context, UserMomentsFragment.class, UserMomentsFragment.getFragmentArgs(user));
            }
        }

        /**
         * clickable name span drawn in the click color
         */
        class Clickable extends ClickableSpan implements View.OnClickListener {

            private final View.OnClickListener mListener;

            public Clickable(View.OnClickListener l) {
                mListener = l;
            }

            /**
             * ClickableSpan calls this when the span is tapped, and the call is forwarded to the
             * wrapped NameClickListener.
             */
            @Override
            public void onClick(View v) {
                mListener.onClick(v);
            }

            /**
             * Applied on each draw of the span: default link styling first, then the
             * color_span_click color on top.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去除超链接的下划线
                int color = context.getResources().getColor(R.color.color_span_click);
                ds.setColor(color);
            }
        }
    }

    /**
     * like holder
     */

    class DetailLikeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.recyclerview)
        RecyclerView recyclerview;
        /**
         * Created once per holder and fed through setList on each bind.
         */
        MomentsLikeGridAdapter adapter;


        public DetailLikeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ScreenTools screenTools = ScreenTools.instance(context);
            // Column count is the usable width divided by one cell, using integer division. If
            // getScreenWidth() is 1080 and dip2px returns 240 for 80 and 108 for 36, spanCount is
            // 840 / 108 = 7.
            int width = screenTools.getScreenWidth() - screenTools.dip2px(80);
            int spanCount = width / screenTools.dip2px(36);
            FullGridLayoutManager flManager = new FullGridLayoutManager(context, spanCount);
            flManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(flManager);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            recyclerview.setHasFixedSize(true);
            ArrayList<User> newData = new ArrayList<User>();
            // If context is not an Activity, this cast throws ClassCastException.
            adapter = new MomentsLikeGridAdapter((Activity) context, newData);
            recyclerview.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Replaces the grid adapter's data with the list.
         */
        public void setList(ArrayList<User> list) {
            // Receives moment.getLikedUserList() on every bind of the like row.
            adapter.addAll(list);

        }
    }
}
