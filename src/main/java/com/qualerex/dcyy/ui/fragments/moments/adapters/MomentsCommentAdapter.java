/*
 * Feeds a RecyclerView with the rows under one moment: an optional first row naming the users who
 * liked it, then one row per comment. getItemCount, onBindViewHolder and the holder's onClick all
 * apply the same offset. When the like list is non-empty, position 0 is the likes row and position
 * p maps to comment p-1. Each row is one TextView holding spannable text in which user names are
 * clickable spans that open that user's moments screen. Taps on a comment row go to the registered
 * listener, together with the moment given through setMoment.
 */
package com.qualerex.dcyy.ui.fragments.moments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.moments.UserMomentsFragment;
import com.qualerex.dcyy.ui.fragments.moments.views.JMovementMethod;
import com.brivazo.tt.ui.helper.Emoparser;

import java.util.ArrayList;

public class MomentsCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * Comments in display order. getItemCount and addAll need it to be non-null, and addAll
     * empties and refills this same list in place.
     */
    private ArrayList<MomentCommentBean> list;
    private Context context;
    /**
     * Users who liked the moment. When this list is non-null and non-empty, it adds one leading
     * row.
     */
    private ArrayList<User> likeLsit;
    private MomentsCommentListener mItemClickListener;
    /**
     * Moment handed to the listener on comment taps. It stays null until setMoment is called.
     */
    private MomentBean moment;

    /**
     * Stores the given list references without copying them, so addAll later changes the caller's
     * lists too.
     */
    public MomentsCommentAdapter(Context context, ArrayList<MomentCommentBean> list, ArrayList<User> likeLsit) {
        this.list = list;
        this.likeLsit = likeLsit;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same comment layout, whatever viewType is.
        CommnetItemHolder holder = new CommnetItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_comment, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CommnetItemHolder) {
            CommnetItemHolder holder = (CommnetItemHolder) viewHolder;
            // Example: with 2 likes and 3 comments there are 4 rows. Position 0 shows the likes
            // and position 3 shows list.get(2).
            if (likeLsit != null && likeLsit.size() > 0) {
                if (position == 0) {
                    holder.setLikes(likeLsit);
                } else {
                    MomentCommentBean bean = list.get(position - 1);
                    holder.setComment(bean);
                }
            } else {
                // With no likes, positions map straight to comment indices.
                MomentCommentBean bean = list.get(position);
                holder.setComment(bean);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_VIEW_TYPE_HEADER;
        return type;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the likes line, but only when there is at least one like.
        if (likeLsit != null && likeLsit.size() > 0) {
            return list.size() + 1;

        }
        return list.size();
    }

    class CommnetItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.text_content)
        TextView contentView;

        public CommnetItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A tap on the row's text goes to onClick below, which passes it on to the adapter's
            // listener.
            contentView.setOnClickListener(this);
        }

        public void setLikes(ArrayList<User> list) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ImageSpan imgSpan = new ImageSpan(context, R.mipmap.moment_like);
            // The single "T" only holds the slot that the like icon ImageSpan covers, from index 0
            // to 1, further down.
            builder.append("T");
            builder.append(" ");
            for (int i = 0; i < list.size(); i++) {
                // Null users are skipped. ", " goes before every shown entry except the first.
                if (list.get(i) != null) {
                    String s = list.get(i).getNickName();
                    // A length of 2 means only the icon slot and the space are present, so no name
                    // has been added yet. Example: users [A, null, B] give "T A, B".
                    if (builder.length() == 2) {
                        builder.append(getSpannaleString(s, list.get(i)));
                    } else {
                        builder.append(", ");
                        builder.append(getSpannaleString(s, list.get(i)));
                    }
                }
            }
            builder.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(builder);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contentView.setMovementMethod(JMovementMethod.getInstance());

        }


        public void setComment(MomentCommentBean bean) {
            // Builds the author name, an optional reply part, a colon and the content, then runs
            // the text through Emoparser before showing it. A reply user id of 0 means there is no
            // reply target, and the reply user is built without an avatar.
            contentView.setText(Emoparser.getInstance(context).emoCharsequence(getCommentLine(MomentsDetailAdapter.commentUser(bean.getUserId(), bean.getNickName(), bean.getAvatar()),
                    bean.getReplayUserId() == 0 ? null : MomentsDetailAdapter.commentUser(bean.getReplayUserId(), bean.getReplyNickName(), null), bean.getContent())));
            // The text size and movement method are set on comment rows and on the likes row
            // alike.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contentView.setMovementMethod(JMovementMethod.getInstance());
        }

        /**
         * The author and the reply target are each added only when they are present and have a
         * non-empty nickname. The colon and content are always added. Example: author A replying
         * to B with "hi" gives A, the str_replay text, then "B:hi". With no author the line is
         * just ":hi".
         */
        public SpannableStringBuilder getCommentLine(User user, User replay, String content) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                String subjectName = user.getNickName();
                builder.append(getSpannaleString(subjectName, user));

            }
            if (replay != null && !TextUtils.isEmpty(replay.getNickName())) {
                builder.append(context.getResources().getText(R.string.str_replay));
                builder.append(getSpannaleString(replay.getNickName(), replay));
            }
            builder.append(":");
            builder.append(content);
            return builder;
        }

        /**
         * Uses the unknown-nickname label when s is null. The Clickable span covers the whole name
         * and opens the given user's moments.
         */
        public SpannableString getSpannaleString(String s, User user) {
            SpannableString subjectSpanText;
            if (s != null) {
                subjectSpanText = new SpannableString(s);

            } else {
                subjectSpanText = new SpannableString(context.getString(R.string.label_nickname_unknown));

            }
            subjectSpanText.setSpan(new Clickable(new NameClickListener(subjectSpanText, user)),
                    0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return subjectSpanText;
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The holder can report NO_POSITION while it is being removed or the data is
                // changing, and then the tap is dropped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Mirrors onBindViewHolder: the likes row ignores taps, and later rows shift back
                // by one to index the comment list.
                if (likeLsit != null && likeLsit.size() > 0) {
                    if (position == 0) {
                        return;
                    } else if (position != 0) {
                        position = position - 1;
                    }
                }
                MomentCommentBean bean = list.get(position);
                if (bean != null) {
                    mItemClickListener.commentItemClicked(v, moment, bean);
                }

            }
        }

        /*
       * Actionable Span Classes
       * */
        class NameClickListener implements View.OnClickListener {
            /**
             * The name is stored, but onClick uses only the user.
             */
            private SpannableString userName;
            private User user;

            public NameClickListener(SpannableString name, User user) {
                this.user = user;
                userName = name;
            }

            @Override
            public void onClick(View view) {
                // Opens the user's moments fragment in the container activity, with arguments
                // built from the clicked user.
                FragmentContainerActivity.launch(context, UserMomentsFragment.class, UserMomentsFragment.getFragmentArgs(user));
            }
        }

        /**
         * A span that sends clicks to a plain View.OnClickListener and draws its text in
         * color_span_click with no underline.
         */
        class Clickable extends ClickableSpan implements View.OnClickListener {
            private final View.OnClickListener mListener;

            public Clickable(View.OnClickListener l) {
                mListener = l;
            }

            @Override
            public void onClick(View widget) {
                mListener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call applies the default link color and underline first, and the two
                // lines below then override both.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                int colorValue = context.getResources().getColor(R.color.color_span_click);
                ds.setColor(colorValue);
            }
        }
    }

    public ArrayList<MomentCommentBean> getList() {
        return list;
    }

    /**
     * Swaps the comment list without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setList(ArrayList<MomentCommentBean> list) {
        this.list = list;
    }

    /**
     * Replaces the contents of both lists in place and then redraws every row. A null argument
     * just leaves that list empty.
     */
    public void addAll(ArrayList<MomentCommentBean> list, ArrayList<User> likes) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);

        }
        likeLsit.clear();
        if (likes != null) {
            likeLsit.addAll(likes);
        }
        notifyDataSetChanged();
    }

    public MomentsCommentListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(MomentsCommentListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public MomentBean getMoment() {
        return moment;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }

    /**
     * Receives taps on comment rows with the tapped view, the adapter's current moment and the
     * tapped comment.
     */
    public interface MomentsCommentListener {
        void commentItemClicked(View itemView, MomentBean bean, MomentCommentBean commentBean);
    }
}
