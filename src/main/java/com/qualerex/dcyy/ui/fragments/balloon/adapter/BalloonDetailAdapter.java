/*
 * Feeds a RecyclerView with one balloon's detail page: position 0 is a header showing the balloon,
 * and each later position shows one comment, shifted by one. The owner hands over the balloon
 * through resetMoment and the comments through setCommentList; each call refreshes the whole list,
 * and nothing is shown until a balloon is set. The header holder fills text and filter labels, an
 * optional audio clip that is downloaded on its first play, and a horizontal image pager whose
 * side pages are scaled down. Comment and like taps in the header go to the OnAddCommentListner
 * given at construction. Comment rows show the author and an optional replied-to name as clickable
 * spans that open a user profile, and a tap on the row passes the comment's index to the item
 * click listener.
 */
package com.qualerex.dcyy.ui.fragments.balloon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.BalloonFiles;
import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.utils.JBHDateUtils;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.TextViewUtils;
import com.qualerex.dcyy.listener.OnAddCommentListner;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.moments.audio.OkHttpClientManager;
import com.qualerex.dcyy.ui.fragments.moments.views.JMovementMethod;
import com.qualerex.dcyy.ui.fragments.user.UserDetailFragment;
import com.qualerex.dcyy.ui.view.autolabel.AutoLabelUI;
import com.qualerex.dcyy.ui.view.autolabel.AutoLabelUISettings;
import com.qualerex.dcyy.ui.view.recylerviewpager.RecyclerViewPager;
import com.brivazo.tt.ui.helper.AudioPlayerHandler;
import com.brivazo.tt.ui.helper.Emoparser;
import com.brivazo.tt.utils.FileUtil;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class BalloonDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns the header type only for position 0 and the item type for every
     * position after it.
     */
    private final static int ITEM_VIEW_TYPE_HEADER = 0;
    private final static int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * While this is null getItemCount reports 0, so no holder is bound and setMoment is never
     * reached with a null balloon through this adapter.
     */
    private BalloonBean moment;
    /**
     * Comment i is shown at adapter position i + 1. The list is held by reference, so changes made
     * to it by the owner show only after a notify call.
     */
    private ArrayList<MomentCommentBean> mCommentList;
    private Context context;
    private int with;
    /**
     * The header calls this listener with no null check, so its comment and like areas need a
     * non-null listener here.
     */
    private OnAddCommentListner mOnAddCommentListner;
    /**
     * Optional. A comment row checks it for null before passing on a tap, so leaving it unset just
     * makes row taps do nothing.
     */
    private JItemClickListener mItemClickListener;

    public BalloonDetailAdapter(Context ct, OnAddCommentListner listner, int thumbWidth) {
        this.context = ct;
        this.with = thumbWidth;
        this.mOnAddCommentListner = listner;

    }

    /**
     * The first non-null balloon moves the item count from 0 to at least 1, so a full refresh is
     * used rather than a single-item change.
     */
    public void resetMoment(BalloonBean bean) {
        moment = bean;
        notifyDataSetChanged();
    }

    /**
     * Null or an empty list leaves only the header row, as getItemCount shows.
     */
    public void setCommentList(ArrayList<MomentCommentBean> beandata) {
        mCommentList = beandata;
        notifyDataSetChanged();
    }

    /**
     * Position 0 is the header whether or not there are comments.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type inflates its own layout against the parent without attaching it, leaving
        // the RecyclerView to attach the row.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new DetailHeaderHolder(LayoutInflater.from(context).inflate(R.layout.layout_moment_detail_header, viewGroup, false));
        } else if (viewType == ITEM_VIEW_TYPE_ITEM) {
            return new CommentItemHolder(LayoutInflater.from(context).inflate(R.layout.item_moment_detail_comment, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The instanceof checks guard each cast. A header position binds the balloon; a comment
        // position p binds comment p - 1, so position 3 shows mCommentList.get(2).
        if (isHeader(position)) {
            if (viewHolder instanceof DetailHeaderHolder) {
                DetailHeaderHolder holder = (DetailHeaderHolder) viewHolder;
                holder.setMoment(moment);
            }
        } else if (getItemViewType(position) == ITEM_VIEW_TYPE_ITEM) {
            if (viewHolder instanceof CommentItemHolder) {
                CommentItemHolder holder = (CommentItemHolder) viewHolder;
                // p - 1 stays within the list because getItemCount counts only one position per
                // comment after the header.
                holder.setComment(mCommentList.get(position - 1));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Worked counts: no balloon gives 0 rows; a balloon with a null or empty comment list
        // gives 1, the header alone; a balloon with 4 comments gives 5.
        return moment == null ? 0 : (mCommentList == null || mCommentList.size() <= 0) ? 1 : mCommentList.size() + 1;
    }

    public JItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(JItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * setMoment refills the header on every bind. pagerListenersAdded makes the pager's listeners
     * attach once per holder, so binding a recycled header again does not stack duplicate
     * listeners.
     */
    class DetailHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;
        @Bind(R.id.text_name)
        TextView nameView;
        @Bind(R.id.text_title)
        TextView titleView;
        @Bind(R.id.text_create_time)
        TextView createTimeView;
        @Bind(R.id.text_like)
        TextView likeView;
        @Bind(R.id.text_location)
        TextView locationView;
        @Bind(R.id.txt_left_times)
        TextView txt_left_times;
        @Bind(R.id.txt_time_begin)
        TextView txt_time_begin;
        @Bind(R.id.txt_time_end)
        TextView txt_time_end;
        @Bind(R.id.recycler_viewpager)
        RecyclerViewPager recycler_viewpager;
        @Bind(R.id.parentLayout)
        LinearLayout parentLayout;
        @Bind(R.id.lcontrolleft)
        LinearLayout lcontrolleft;
        @Bind(R.id.lcontrolright)
        LinearLayout lcontrolright;
        @Bind(R.id.frame_viewpage)
        FrameLayout frame_viewpage;
        @Bind(R.id.layout_comment)
        LinearLayout layout_comment;
        @Bind(R.id.layout_like)
        LinearLayout layout_like;
        @Bind(R.id.image_like)
        ImageView image_like;
        @Bind(R.id.txt_balloon_type)
        TextView txt_balloon_type;
        @Bind(R.id.ll_audio)
        LinearLayout ll_audio;
        @Bind(R.id.audio_im)
        View audioIm;
        @Bind(R.id.audio_time)
        TextView audio_time;
        @Bind(R.id.layout_labels)
        AutoLabelUI layout_labels;
        @Bind(R.id.layout_comment_like)
        LinearLayout layout_comment_like;

        /**
         * Balloon of the latest bind, read by onClick for avatar taps. The file fields below are
         * rebuilt in setMoment from the adapter's balloon, which is the same object
         * onBindViewHolder passes in.
         */
        BalloonBean momentBean;
        /**
         * Image files for the pager. The same list object goes to each new LayoutAdapter and is
         * read by the page-change listener, so it is cleared and refilled in place on each bind.
         */
        ArrayList<BalloonFiles> imgFils = new ArrayList<>();
        String audioPath;
        String audioLength;
        /**
         * Set on the first bind that has images. Later binds only replace the layout manager and
         * adapter; the existing listeners keep reading this holder's fields.
         */
        boolean pagerListenersAdded;

        /**
         * Views must be bound before anything below touches them. The row, avatar, comment and
         * like areas all share this holder's onClick, which tells them apart by view id.
         */
        public DetailHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            layout_comment.setOnClickListener(this);
            layout_like.setOnClickListener(this);
            layout_labels.setBackgroundResource(R.drawable.rect_bg_blue);

            // On play this background is cast to AnimationDrawable, so the resource must be an
            // animation-list.
            audioIm.setBackgroundResource(R.anim.tt_voice_play_other);
        }

        @Override
        public void onClick(View v) {
            // A tap on the row itself has an id that matches none of these cases, so it does
            // nothing here.
            switch (v.getId()) {
                case R.id.image_avatar:
                    // Taps on a system balloon's avatar do nothing. For other balloons the
                    // poster's detail page opens; only the id is passed in the fragment arguments,
                    // and the avatar and nickname set on u go nowhere.
                    if (!momentBean.isSystem()) {
                        User u = new User();
                        u.setId(momentBean.getUserId());
                        u.setAvatar(momentBean.getAvatar());
                        u.setNickName(momentBean.getNickName());
                        FragmentContainerActivity.launch(context, UserDetailFragment.class, UserDetailFragment.getFragmentArgs(String.valueOf(u.getId())));
                    }
                    break;
                case R.id.layout_comment:
                    // These two calls have no null check, so the listener from the constructor
                    // must be set.
                    mOnAddCommentListner.onAddNewComment();
                    break;
                case R.id.layout_like:
                    mOnAddCommentListner.like();
                    break;
            }
        }

        public void setMoment(BalloonBean bean) {
            momentBean = bean;
            // The end time is compared as text with the current date string. This follows time
            // order only when both strings share the same fixed-width, most-significant-first
            // format. Once the end time sorts before now, the comment and like bar is hidden.
            if (momentBean.getEndTime().compareTo(JBHDateUtils.getCurrentDateStr2()) < 0) {
                layout_comment_like.setVisibility(View.GONE);
            } else {
                layout_comment_like.setVisibility(View.VISIBLE);
            }
            TextViewUtils.setText(titleView, bean.getContent());
            txt_time_begin.setText(bean.getBeginTime());
            txt_time_end.setText(bean.getEndTime());
            // addLabels clears old labels first, so a recycled header does not keep labels from
            // another balloon.
            if (bean.isShowLabels()) {
                addLabels();
                layout_labels.setVisibility(View.VISIBLE);
            } else {
                layout_labels.setVisibility(View.GONE);
            }
            nameView.setText(momentBean.getNickName());
            // The number is joined with an empty string so setText receives text, not an int,
            // which TextView would read as a string resource id.
            txt_left_times.setText(bean.getSurplusPunctureNum() + "");
            JBHUtils.setFrescoUri(avatarView, bean.getAvatar());
            likeView.setText(bean.getPraiseNum() + "");
            locationView.setText(bean.getPositionName());
            // An empty create time skips the formatter and leaves the view's text as it was.
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                createTimeView.setText(JBHTimeUtils.getBalloonDateValue(context, bean.getCreateTime()));
            }
            // An unliked balloon shows ic_moment_liked, and a liked one shows like_already.
            if (!bean.isLiked()) {
                image_like.setImageResource(R.mipmap.ic_moment_liked);
            } else {
                image_like.setImageResource(R.mipmap.like_already);
            }
            // Resetting before the scan stops a balloon with no images or audio from keeping the
            // files of the previous bind.
            imgFils.clear();
            audioPath = null;
            audioLength = null;
            if (moment.getBalloonFiles() != null && moment.getBalloonFiles().size() > 0) {
                for (BalloonFiles file : moment.getBalloonFiles()) {
                    // Type 1 files feed the image pager and type 2 the audio row. With several
                    // type 2 files the last one wins, and other type ids are skipped.
                    if (file.getTypeId() == 1) {
                        imgFils.add(file);
                    } else if (file.getTypeId() == 2) {
                        audioPath = file.getUrl();
                        audioLength = file.getDuration();
                    }
                }
            }
            // The audio row shows only when a type 2 file gave a non-empty URL. A duration of 12
            // is shown as 12, a space and a double quote mark.
            if (!TextUtils.isEmpty(audioPath)) {
                ll_audio.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(audioLength)) {
                    audio_time.setText(audioLength + " \"");
                }

                // Each bind replaces the click listener. It reads audioPath from the holder when
                // tapped, so it always plays the clip of the latest bind.
                ll_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clips are cached in a fixed folder on external storage, named by the
                        // file name OkHttpClientManager derives from the URL. A cached clip plays
                        // at once; otherwise it is downloaded first.
                        final String path = Environment.getExternalStorageDirectory() + "/QualeRex/Audio/";
                        boolean exist = FileUtil.isFileExist(OkHttpClientManager.getInstance().getFileName(audioPath), path);
                        if (exist) {
                            AudioPlayerHandler mgr = AudioPlayerHandler.getInstance();
                            // The player is shared, so a tap while any clip plays stops it instead
                            // of starting this one.
                            if (mgr.isPlaying()) {
                                AudioPlayerHandler.getInstance().stopPlayer();

                            } else {
                                // Playback starts at offset 0. The stop listener set next returns
                                // the icon animation to its first frame when the player reports a
                                // stop.
                                AudioPlayerHandler.getInstance().startPlay(path + File.separator + OkHttpClientManager.getInstance().getFileName(audioPath), 0);
                                final AnimationDrawable animationDrawable = (AnimationDrawable) audioIm.getBackground();

                                AudioPlayerHandler.getInstance().setAudioListener(new AudioPlayerHandler.AudioListener() {
                                    @Override
                                    public void onStop() {
                                        if (animationDrawable != null && animationDrawable.isRunning()) {
                                            animationDrawable.stop();
                                            animationDrawable.selectDrawable(0);
                                        }
                                    }
                                });
                                animationDrawable.start();
                            }
                        } else {
                            // On success the callback gets the saved file's path and applies the
                            // same stop-or-play toggle as a cached clip. Download errors are
                            // dropped, so that tap shows no change.
                            OkHttpClientManager.downloadAsyn(audioPath, path, new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.e("下载之后的文件路径：", response);
                                    AudioPlayerHandler handler = AudioPlayerHandler.getInstance();
                                    if (handler.isPlaying()) {
                                        AudioPlayerHandler.getInstance().stopPlayer();

                                    } else {
                                        AudioPlayerHandler.getInstance().startPlay(response, 0);
                                        final AnimationDrawable animationDrawable = (AnimationDrawable) audioIm.getBackground();

                                        AudioPlayerHandler.getInstance().setAudioListener(new AudioPlayerHandler.AudioListener() {
                                            @Override
                                            public void onStop() {
                                                if (animationDrawable != null && animationDrawable.isRunning()) {
                                                    animationDrawable.stop();
                                                    animationDrawable.selectDrawable(0);
                                                }
                                            }
                                        });
                                        animationDrawable.start();
                                    }
                                }
                            });
                        }
                    }
                });

            } else {
                ll_audio.setVisibility(View.GONE);
            }
            // Every bind with images builds a new horizontal layout manager and a new
            // LayoutAdapter over imgFils. The left arrow starts hidden because the first page has
            // nothing to its left.
            if (imgFils.size() > 0) {
                recycler_viewpager.setVisibility(View.VISIBLE);
                frame_viewpage.setVisibility(View.VISIBLE);
                lcontrolleft.setVisibility(View.GONE);
                LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recycler_viewpager.setLayoutManager(layout);
                recycler_viewpager.setAdapter(new LayoutAdapter(context, recycler_viewpager, imgFils));
                recycler_viewpager.setHasFixedSize(true);
                recycler_viewpager.setLongClickable(true);

                if (!pagerListenersAdded) {
                pagerListenersAdded = true;
                // Scroll, page-change and layout listeners are attached here just once per holder.
                recycler_viewpager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                        int childCount = recycler_viewpager.getChildCount();
                        recycler_viewpager.getChildAt(0).getWidth();
                        int padding = 0;
                        // Scale comes from each page's left edge, with padding 0. Pages at or past
                        // the left edge grow toward 1.1, and pages to the right shrink. Pager
                        // width 1000, page width 800: left 200 gives rate (1000 - 200) / 800 = 1,
                        // scale 0.9; left -400 gives rate 400 / 800 = 0.5, scale 1.05.
                        for (int j = 0; j < childCount; j++) {
                            View v = recyclerView.getChildAt(j);
                            //往左 从 padding 到 -(v.getWidth()-padding) 的范围内，计算百分比
                            if (v.getLeft() <= padding) {
                                float rate;
                                // A page more than its own width past the left edge has its rate
                                // capped at 1, so its scale never goes above 1.1.
                                if (v.getLeft() >= padding - v.getWidth()) {
                                    rate = (padding - v.getLeft()) * 1.0f / v.getWidth();
                                } else {
                                    rate = 1;
                                }
                                v.setScaleY(1 + 0.1f * rate);
                                v.setScaleX(1 + 0.1f * rate);
                            } else {//往右 从 padding 到 recyclerView.getWidth()-padding 的过程中，计算百分比
                                float rate = 0;
                                // A page whose left edge lies beyond the pager's right edge keeps
                                // rate 0 and scale 1.
                                if (v.getLeft() <= recyclerView.getWidth() - padding) {
                                    rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth();
                                }
                                v.setScaleY(1 - 0.1f * rate);
                                v.setScaleX(1 - 0.1f * rate);
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }
                });

                recycler_viewpager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                    @Override
                    public void OnPageChanged(int oldPosition, int newPosition) {
                        Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition + "imgFils.size()=" + imgFils.size());
                        // Arrows by new page: the last page hides the right arrow and shows the
                        // left unless it is also page 0; page 0 shows only the right arrow; middle
                        // pages show both. With 3 images, page 0 shows right, page 1 both, page 2
                        // left.
                        if (imgFils.size() == newPosition + 1) {
                            lcontrolright.setVisibility(View.GONE);
                            if (newPosition > 0) {
                                lcontrolleft.setVisibility(View.VISIBLE);
                            }
                        } else if (newPosition == 0) {
                            lcontrolleft.setVisibility(View.GONE);
                            lcontrolright.setVisibility(View.VISIBLE);
                        } else {
                            lcontrolright.setVisibility(View.VISIBLE);
                            lcontrolleft.setVisibility(View.VISIBLE);
                        }
                    }
                });

                recycler_viewpager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // After each layout the side pages are shrunk to 0.9 so they match the
                        // scroll scaling before any scroll. With two children, the one that is not
                        // current is shrunk. With three or more, children 0 and 2 are shrunk,
                        // child 1 being the page in view.
                        if (recycler_viewpager.getChildCount() < 3) {
                            if (recycler_viewpager.getChildAt(1) != null) {
                                if (recycler_viewpager.getCurrentPosition() == 0) {
                                    View v1 = recycler_viewpager.getChildAt(1);
                                    v1.setScaleY(0.9f);
                                    v1.setScaleX(0.9f);
                                } else {
                                    View v1 = recycler_viewpager.getChildAt(0);
                                    v1.setScaleY(0.9f);
                                    v1.setScaleX(0.9f);
                                }
                            }
                        } else {
                            if (recycler_viewpager.getChildAt(0) != null) {
                                View v0 = recycler_viewpager.getChildAt(0);
                                v0.setScaleY(0.9f);
                                v0.setScaleX(0.9f);
                            }
                            if (recycler_viewpager.getChildAt(2) != null) {
                                View v2 = recycler_viewpager.getChildAt(2);
                                v2.setScaleY(0.9f);
                                v2.setScaleX(0.9f);
                            }
                        }
                    }
                });
                }
            } else {
                // Without images the pager and its frame are hidden; the arrow views keep their
                // last visibility.
                recycler_viewpager.setVisibility(View.GONE);
                frame_viewpage.setVisibility(View.GONE);
            }
        }

        /**
         * Rebuilds the labels from scratch as "name:value" text, clickable and with no cross icon.
         * Age is always added. Sex is added only for codes 0, 1 and 2, and each text filter only
         * when it is non-empty.
         */
        private void addLabels() {
            layout_labels.removeAllViews();
            AutoLabelUISettings autoLabelUISettings = new AutoLabelUISettings.Builder()
                    .withBackgroundResource(R.drawable.rect_bg_blue)
                    .withIconCross(R.drawable.cross)
                    .withMaxLabels(100)
                    .withShowCross(false)
                    .withLabelsClickables(true)
                    .withTextColor(R.color.color_blue_label)
                    .withTextSize(R.dimen.label_title_size)
                    .withLabelPadding(R.dimen.padding_label_view)
                    .build();
            layout_labels.setSettings(autoLabelUISettings);
            // The age range is shown even when both ends are 0.
            layout_labels.addLabel(context.getString(R.string.self_age) + ":" + momentBean.getStartAge() + "-" + momentBean.getEndAge());
            if (momentBean.getToSex() == 0) {
                layout_labels.addLabel(context.getString(R.string.self_sex) + ":" + context.getString(R.string.sex_all));
            } else if (momentBean.getToSex() == 1) {
                layout_labels.addLabel(context.getString(R.string.self_sex) + ":" + context.getString(R.string.str_boy));
            } else if (momentBean.getToSex() == 2) {
                layout_labels.addLabel(context.getString(R.string.self_sex) + ":" + context.getString(R.string.str_girl));
            }
            if (!TextUtils.isEmpty(momentBean.getInterestsName())) {
                layout_labels.addLabel(context.getString(R.string.self_interesting) + ":" + momentBean.getInterestsName());
            }
            if (!TextUtils.isEmpty(momentBean.getHoroscopeName())) {
                layout_labels.addLabel(context.getString(R.string.str_constellation) + ":" + momentBean.getHoroscopeName());
            }
            if (!TextUtils.isEmpty(momentBean.getNativePlaceName())) {
                layout_labels.addLabel(context.getString(R.string.str_placeoforigin) + ":" + momentBean.getNativePlaceName());
            }
            if (!TextUtils.isEmpty(momentBean.getAreaName())) {
                layout_labels.addLabel(context.getString(R.string.xjd) + ":" + momentBean.getAreaName());
            }
            if (!TextUtils.isEmpty(momentBean.getBeliefName())) {
                layout_labels.addLabel(context.getString(R.string.str_faith) + ":" + momentBean.getBeliefName());
            }
            if (!TextUtils.isEmpty(momentBean.getNation())) {
                layout_labels.addLabel(context.getString(R.string.str_nation) + ":" + momentBean.getNation());
            }
            if (!TextUtils.isEmpty(momentBean.getBloodTypeName())) {
                layout_labels.addLabel(context.getString(R.string.str_bloodtype) + ":" + momentBean.getBloodTypeName());
            }
            if (!TextUtils.isEmpty(momentBean.getLanguagesName())) {
                layout_labels.addLabel(context.getString(R.string.self_language) + ":" + momentBean.getLanguagesName());
            }
            if (!TextUtils.isEmpty(momentBean.getDialect())) {
                layout_labels.addLabel(context.getString(R.string.self_dialect) + ":" + momentBean.getDialect());
            }
            String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
            // The language code is compared with the language of Locale.SIMPLIFIED_CHINESE, which
            // is "zh". A match uses the metric fields, anything else the inch and pound fields.
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
                // A range appears only when both ends are non-zero, and the int cast drops
                // fractions: 160 and 0 adds nothing, while 160.0 and 175.9 adds 160-175.
                if (!(momentBean.getHeightLow() == 0 || momentBean.getHeightUp() == 0)) {
                    layout_labels.addLabel(context.getString(R.string.self_height) + ":" + (int) momentBean.getHeightLow() + "-" + (int) momentBean.getHeightUp());
                }
                if (!(momentBean.getWeightLow() == 0 || momentBean.getWeightUp() == 0)) {
                    layout_labels.addLabel(context.getString(R.string.self_weight) + ":" + (int) momentBean.getWeightLow() + "-" + (int) momentBean.getWeightUp());
                }

            } else {
                // 英制
                if (!(momentBean.getHeightInLow() == 0 || momentBean.getHeightInUp() == 0)) {
                    layout_labels.addLabel(context.getString(R.string.self_height) + ":" + (int) momentBean.getHeightInLow() + "-" + (int) momentBean.getHeightInUp());
                }
                if (!(momentBean.getWeightPoundLow() == 0 || momentBean.getWeightPoundUp() == 0)) {
                    layout_labels.addLabel(context.getString(R.string.self_weight) + ":" + (int) momentBean.getWeightPoundLow()
                            + "-" + (int) momentBean.getWeightPoundUp());
                }

            }
            if (!TextUtils.isEmpty(momentBean.getEducationName())) {
                layout_labels.addLabel(context.getString(R.string.self_secondary) + ":" + momentBean.getEducationName());
            }

        }
    }

    /**
     * setComment stores the bound comment so the name spans, which are rebuilt on every bind, read
     * it when tapped.
     */
    class CommentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.image_avatar)
        SimpleDraweeView avatarView;
        @Bind(R.id.text_title)
        TextView titleView;
        @Bind(R.id.text_time)
        TextView timeView;
        @Bind(R.id.text_content)
        TextView contentView;
        MomentCommentBean commentBean;

        public CommentItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void setComment(MomentCommentBean comment) {
            commentBean = comment;

            JBHUtils.setFrescoUri(avatarView, comment.getAvatar());
            // The title holds the author name and, when there is one, the reply text and the
            // replied user's name. The movement method set below is what lets those spans take
            // taps.
            titleView.setText(getCommentLine(comment.getNickName(), comment.getReplyNickName()));
            // Emoparser turns the emoji codes in the content into a styled character sequence
            // before it is shown.
            contentView.setText(Emoparser.getInstance(context).emoCharsequence(comment.getContent()));
            timeView.setText(JBHTimeUtils.getBalloonDateValue(context, comment.getAddDate()));

            // Size, colour and movement method are set on every bind, so a recycled row always
            // gets the same title styling.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleView.setTextColor(context.getResources().getColor(R.color.comment_bg));
            titleView.setMovementMethod(JMovementMethod.getInstance());

        }

        /**
         * For name A and reply name B the line is A, then the str_replay text, then B. Each name
         * is its own clickable span, and a dark grey colour span covers the whole line. An empty
         * reply name leaves only A.
         */
        public SpannableStringBuilder getCommentLine(String name, String replayUserName) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getSpannaleString(name, false));
            if (!TextUtils.isEmpty(replayUserName)) {
                builder.append(context.getResources().getText(R.string.str_replay));
                builder.append(getSpannaleString(replayUserName, true));
            }
            ForegroundColorSpan span_1 = new ForegroundColorSpan(Color.argb(255, 60, 60, 60)); // 设置文本字体为深灰色
            builder.setSpan(span_1, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        }

        /**
         * 得到一段SpannableString内容
         */
        public SpannableString getSpannaleString(String name, boolean isReplyName) {
            // A null name becomes an empty span, which adds no text and so cannot be tapped.
            if (name == null) {
                name = "";
            }
            SpannableString subjectSpanText = new SpannableString(name);
            // isReplyName tells the listener which user id to open: false for the author, true for
            // the replied user.
            subjectSpanText.setSpan(new Clickable(new NameClickListener(isReplyName)), 0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return subjectSpanText;
        }

        @Override
        public void onClick(View v) {
            // Subtracting 1 for the header gives the comment's index in the list. When the holder
            // has no adapter position, getAdapterPosition returns NO_POSITION (-1), so the
            // listener gets -2.
            int mPosition = getAdapterPosition() - 1;
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, mPosition);
            }
        }

        class Clickable extends ClickableSpan implements View.OnClickListener {
            /**
             * Span taps are routed to this listener, which the holder builds as a
             * NameClickListener.
             */
            private final View.OnClickListener mListener;

            public Clickable(View.OnClickListener l) {
                mListener = l;
            }

            /**
             * 重写父类点击事件
             */
            @Override
            public void onClick(View v) {
                mListener.onClick(v);
            }

            /**
             * 重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                // Unlike the parent style, names are drawn with no underline and in
                // color_span_click.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                int theColor = context.getResources().getColor(R.color.color_span_click);
                ds.setColor(theColor);
            }
        }

        /**
         * This reads commentBean when clicked, so it opens the profile of the comment last bound
         * to this row: its author's, or for the reply name the replied user's.
         */
        class NameClickListener implements View.OnClickListener {
            private final boolean isReplyName;

            public NameClickListener(boolean isReplyName) {
                this.isReplyName = isReplyName;
            }

            @Override
            public void onClick(View arg0) {
                User u = new User();
                // Only the id reaches the profile page's arguments. Avatar and nickname always
                // come from the comment author, even for the reply name.
                u.setId((int) (isReplyName ? commentBean.getReplayUserId() : commentBean.getUserId()));
                u.setAvatar(commentBean.getAvatar());
                u.setNickName(commentBean.getNickName());
                FragmentContainerActivity.launch(context, UserDetailFragment.class, UserDetailFragment.getFragmentArgs(String.valueOf(u.getId())));

            }
        }

    }
}
