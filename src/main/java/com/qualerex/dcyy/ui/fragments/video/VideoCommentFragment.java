/*
 * Comment screen for one video, taken from the "video" argument that getFragmentArgs builds.
 * reqList loads PAGE_SIZE comments per page into mList, which the adapter shows. Page 1 replaces
 * the list, as on first load, pull to refresh or after posting, and later pages are appended when
 * the list is scrolled to its end. One input box serves three modes held in mReplyTo and mEditing:
 * a plain comment, a reply to someone else's comment, or an edit of one's own. send picks the
 * request from those fields, and resetInput returns to a plain comment; deleting removes the row
 * locally without reloading.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.CommentBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.CommentResponse;
import com.qualerex.dcyy.common.bean.response.VideoCommentListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.video.adapters.PullCommentAdater;

import java.util.ArrayList;

/**
 * 视频评论页: 分页列出评论, 下拉刷新、滑到底加载更多; 点别人的评论是回复, 长按自己的评论可编辑或删除
 */
public class VideoCommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * With 45 comments, pages 1 to 3 hold 20, 20 and 5 rows.
     */
    private static final int PAGE_SIZE = 20;

    private VideoBean mVideo;
    private final ArrayList<CommentBean> mList = new ArrayList<CommentBean>();
    private PullCommentAdater mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private EditText mEditText;

    /**
     * Last page that loaded successfully; it changes only on success, so a failed page 2 is
     * requested again as page 2 on the next scroll.
     */
    private int mPageIndex = 1;
    /**
     * Starts at 0, so scrolling loads nothing until page 1 has answered with the server's total.
     */
    private int mTotal;
    /**
     * Set while a list request is pending, because onScroll fires many times at the bottom;
     * without it the same next page would be requested again and again.
     */
    private boolean mLoading;
    /** 正在回复的评论 (null 为直接评论视频) */
    private CommentBean mReplyTo;
    /** 正在编辑的自己的评论 */
    private CommentBean mEditing;

    /**
     * Stored under "video", the key onCreate reads back with getSerializable.
     */
    public static FragmentArgs getFragmentArgs(VideoBean video) {
        FragmentArgs args = new FragmentArgs();
        args.add("video", video);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mVideo stays null, and reqList then returns without loading anything.
        if (getArguments() != null) {
            mVideo = (VideoBean) getArguments().getSerializable("video");
        }
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.str_comment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_comment, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.comment_refresh);
        mListView = (ListView) view.findViewById(R.id.comment_listview);
        mEditText = (EditText) view.findViewById(R.id.comment_edit);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter = new PullCommentAdater(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CommentBean comment = mList.get(position);
                // Taps on one's own comment are ignored here; those comments are handled through
                // the long-press menu.
                if (!isMine(comment)) {
                    // Clearing mEditing keeps reply and edit modes exclusive, just as showOptions
                    // clears mReplyTo when it starts an edit.
                    mEditing = null;
                    mReplyTo = comment;
                    mEditText.setHint(getString(R.string.str_reply) + " " + comment.getNickName());
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                CommentBean comment = mList.get(position);
                if (isMine(comment)) {
                    showOptions(comment);
                    return true;
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int totalItems) {
                // 滑到最后一行且服务器还有更多时加载下一页
                if (totalItems > 0 && first + visible >= totalItems && mList.size() < mTotal && !mLoading) {
                    // For example, with 20 of 45 loaded, the last row visible and no load pending,
                    // page 2 is requested; the totalItems > 0 test stops a request while the list
                    // is empty.
                    reqList(mPageIndex + 1);
                }
            }
        });
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        reqList(1);
        return view;
    }

    @Override
    public void onRefresh() {
        reqList(1);
    }

    private boolean isMine(CommentBean comment) {
        // With no current user, no comment counts as mine, so taps always start a reply and long
        // presses never open the menu.
        return mCurrentUser != null && comment.getUserId() == mCurrentUser.getId();
    }

    private void reqList(final int pageIndex) {
        if (mVideo == null) {
            return;
        }
        mLoading = true;
        mRequestService.createVideoCommnetListRequest(getActivity(), mVideo.getId(), pageIndex, PAGE_SIZE, new JBHResponseListener<VideoCommentListResponse>() {
            @Override
            public void onResponse(VideoCommentListResponse response) {
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                if (response.isSuccess()) {
                    // Clearing inside the callback rather than before the request keeps the old
                    // comments on screen while page 1 loads.
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    if (response.getList() != null) {
                        mList.addAll(response.getList());
                    }
                    mPageIndex = pageIndex;
                    mTotal = response.getTotal();
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                handleError(error);
            }
        });
    }

    private void send() {
        String content = mEditText.getText().toString();
        // Whitespace-only text is rejected, but accepted text is sent untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            showToast(getString(R.string.no_comment_content));
            return;
        }
        if (mEditing != null) {
            // Held in finals because mEditing can change before the server answers; the callback
            // then updates in place the comment that was actually edited, with no reload.
            final CommentBean comment = mEditing;
            final String newContent = content;
            mRequestService.createCommentEditRequest(getActivity(), (int) comment.getId(), newContent, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response.isSuccess()) {
                        comment.setContent(newContent);
                        mAdapter.notifyDataSetChanged();
                        resetInput();
                    } else {
                        showToast(response.getHeader().getStatusMsg());
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });
        } else {
            // Only the replied-to comment's user id is sent, as text, or null for a plain comment;
            // a reply to user 57 sends "57".
            String replyUserId = mReplyTo == null ? null : String.valueOf(mReplyTo.getUserId());
            mRequestService.createCommentAddRequset(getActivity(), mVideo.getId(), replyUserId, content, new JBHResponseListener<CommentResponse>() {
                @Override
                public void onResponse(CommentResponse response) {
                    if (!isAdded()) return;
                    if (response.isSuccess()) {
                        showToast(getString(R.string.fbcg));
                        resetInput();
                        // The new comment appears by reloading page 1, not by being inserted
                        // locally.
                        reqList(1);
                    } else {
                        showToast(response.getHeader().getStatusMsg());
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });
        }
    }

    /**
     * Called only after a successful post or edit, so on failure the typed text and the current
     * mode stay in place for a retry.
     */
    private void resetInput() {
        mEditing = null;
        mReplyTo = null;
        mEditText.setText("");
        mEditText.setHint(R.string.str_comment_hint);
        hiddenKeyboard();
    }

    private void showOptions(final CommentBean comment) {
        String[] items = {getString(R.string.str_edit), getString(R.string.str_delete)};
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 (edit) loads the comment text into the box with the cursor at its end, so
                // the next send edits this comment; item 1 deletes it.
                if (which == 0) {
                    mReplyTo = null;
                    mEditing = comment;
                    mEditText.setText(comment.getContent());
                    mEditText.setSelection(mEditText.getText().length());
                } else {
                    delete(comment);
                }
            }
        }).show();
    }

    private void delete(final CommentBean comment) {
        mRequestService.createCommentDelRequest(getActivity(), (int) comment.getId(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    // mTotal drops along with the removed row so that mList.size() < mTotal still
                    // tells whether pages remain; 20 of 45 becomes 19 of 44.
                    mList.remove(comment);
                    mTotal--;
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }
}
