/*
 * Shows a swipe-refreshable, paged list of moments in which the user can like, comment, reply to
 * and delete items, with an emoji popup for composing and a one-shot location fix. onCreateView
 * binds the views and puts the adapter over mList, a list shared with the adapter. It then starts
 * location and installs two keyboard-detecting layout listeners before building the emoji popup.
 * onResume reloads the current user and either loads page one or asks the user to log in. Adapter
 * callbacks set currentMoment, isReply and replayComment, which comment() later reads. Request
 * callbacks change the bean in place and then refresh its row. reqList and loadMore share
 * pageIndex, and the location fix stores the coordinates in mApp, which both requests send.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.MapsInitializer;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;
import com.qualerex.dcyy.common.bean.request.BalloonListReqbody;
import com.qualerex.dcyy.common.bean.response.BalloonCommentResponse;
import com.qualerex.dcyy.common.bean.response.BalloonLikeResponse;
import com.qualerex.dcyy.common.bean.response.BalloonListResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsAdapter;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsCommentAdapter;
import com.brivazo.tt.ui.helper.Emoparser;
import com.brivazo.tt.ui.widget.CustomEditView;
import com.brivazo.tt.ui.widget.EmoGridView;

import java.util.ArrayList;

public class MomentsFragment extends BaseFragment implements JItemClickListener, MomentsCommentAdapter.MomentsCommentListener, AMapLocationListener {
    public static final JBHLogger logger = JBHLogger.getLogger(MomentsFragment.class);
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.swipe)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.edit_comment)
    CustomEditView mCommentEdit;
    @Bind(R.id.button_comment_send)
    Button commentSendButton;
    @Bind(R.id.layout_comment)
    LinearLayout mCommentLayout;
    @Bind(R.id.show_emo_btn)
    ImageView showEmoBtn;
    @Bind(R.id.emo_layout)
    LinearLayout emoLayout;
    @Bind(R.id.parentPanel)
    RelativeLayout parentPanel;
    /**
     * Set by the parentPanel layout listener in checkKeyboardHeight; addEmoji reads it to decide
     * whether emoLayout must reserve space under the popup.
     */
    private boolean isKeyBoardVisible;
    /**
     * Bound to the looper of the thread that constructs the fragment; showKeyBoard posts through
     * it.
     */
    private Handler mHandler = new Handler();

    MomentsAdapter mAdapter;
    /**
     * The same instance is handed to MomentsAdapter, so every add, clear or remove here must be
     * followed by a notify call on mAdapter.
     */
    private ArrayList<MomentBean> mList;
    /**
     * The moment a comment will be posted to. It must be set by onItemClick or commentItemClicked
     * before comment() runs, because comment() reads its id directly.
     */
    private MomentBean currentMoment;

    /**
     * Together with replayComment, decides whether comment() sends the replied-to comment's author
     * id or 0.
     */
    private boolean isReply;
    MomentCommentBean replayComment;
    private int mCurrentPage;
    private PopupWindow popupWindow;
    private View popUpView;
    /**
     * The last keyboard-height estimate; a drop of more than 50 pixels from it is read as the
     * keyboard closing.
     */
    private int previousHeightDiffrence = 0;
    /**
     * Starts at 0 and only takes values above 100. The popup's height is reset from it on every
     * show.
     */
    private int keyboardHeight = 0;
    /**
     * Handles taps in the emoji grid: a delete cell trims the text, and any other cell inserts
     * that emoji's phrase at the cursor.
     */
    private EmoGridView.OnEmoGridViewItemClick onEmoGridViewItemClick = new EmoGridView.OnEmoGridViewItemClick() {
        @Override
        public void onItemClick(int facesPos, int viewIndex) {
            // the cell after the last emoji of each page is the delete key
            int number = (1 + viewIndex) * 20;
            // Caps the delete position at the total emoji count for a short last page. With 50
            // emojis, page index 2 gives 60, which is capped to 50.
            if (number > Emoparser.getInstance(getActivity()).getResIdList().length) {
                number = Emoparser.getInstance(getActivity()).getResIdList().length;
            }
            // Deleting cuts the text at its last '['. Text with no '[' is written back unchanged,
            // and empty text returns early without moving the cursor.
            if (number == facesPos) {
                String msgContent = mCommentEdit.getText()
                        .toString();
                if (msgContent.isEmpty()) {
                    return;
                }
                if (msgContent.contains("[")) {
                    msgContent = msgContent.substring(0,
                            msgContent.lastIndexOf("["));
                }
                mCommentEdit.setText(msgContent);
            } else {
                int resId = Emoparser.getInstance(getActivity()).getResIdList()[facesPos];
                String pharse = Emoparser.getInstance(getActivity())
                        .getIdPhraseMap().get(resId);
                int start = mCommentEdit.getSelectionStart();
                Editable editable;
                editable = mCommentEdit.getEditableText();
                // A cursor that is missing (negative) or at or past the end appends. Only a cursor
                // strictly inside the text inserts at that position. A phrase the map lacks
                // inserts nothing.
                if (start < 0 || start >= editable.length()) {
                    if (pharse != null) {
                        editable.append(pharse);
                    }
                } else {
                    if (pharse != null) {
                        editable.insert(start, pharse);
                    }
                }
            }
            // Both branches end by placing the cursor at the end of the text, even after an insert
            // made mid-text.
            Editable edtable = mCommentEdit.getText();
            int position = edtable.length();
            Selection.setSelection(edtable, position);
        }
    };

    public static MomentsFragment newInstance() {
        MomentsFragment fragment = new MomentsFragment();
        return fragment;
    }

    public MomentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments, container, false);
        // Fields such as mRecyclerview stay null until this call, so every setup step below must
        // come after it.
        ButterKnife.bind(this, view);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reqList();
            }
        });
        // Created here rather than in the constructor, so each new view gets a fresh, empty list
        // for its adapter.
        mList = new ArrayList<>();
        mAdapter = new MomentsAdapter(getActivity(), mCurrentUser, mList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        mAdapter.setCommentItemLitener(this);
        // Returning false leaves scrolling and clicks to the RecyclerView; the touch only closes
        // the adapter's open popup.
        mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mAdapter.hidePop();
                return false;
            }
        });
        try {
            MapsInitializer.initialize(getActivity());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Location starts first so that mApp may already hold coordinates from the last known fix
        // when onResume calls reqList.
        startLocation();
        resKeyBoard();
        popUpView = getActivity().getLayoutInflater().inflate(R.layout.emotions_pop_up, null);
        float popUpheight = getResources().getDimension(R.dimen.keyboard_height);
        // Order matters. The listener only reads popupWindow on a later layout pass, by which time
        // enablePopUpView has built it. changeKeyboardHeight then sizes emoLayout from a resource
        // value until a real keyboard height is measured.
        checkKeyboardHeight(parentPanel);
        enablePopUpView();
        changeKeyboardHeight((int) popUpheight);
        return view;
    }

    /**
     * Estimates the keyboard height from how much of the window is hidden, whenever parentLayout
     * lays out. It records visibility, resizes emoLayout to match and closes the emoji popup when
     * the keyboard goes away.
     */
    private void checkKeyboardHeight(final View parentLayout) {

        parentLayout
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {

                                Rect r = new Rect();
                                parentLayout.getWindowVisibleDisplayFrame(r);


                                int screenHeight = parentLayout.getRootView()
                                        .getHeight();
                                // Example: a root height of 1920 with a visible-frame bottom of
                                // 1100 gives 820. That is above 100, so the keyboard counts as
                                // visible and emoLayout becomes 820 pixels tall.
                                int heightDifference = screenHeight
                                        - (r.bottom);
                                // A fall of more than 50 pixels, for example from 820 to 0, means
                                // the keyboard closed, so the emoji popup is dismissed too.
                                if (previousHeightDiffrence - heightDifference > 50) {
                                    popupWindow.dismiss();
                                }

                                previousHeightDiffrence = heightDifference;
                                if (heightDifference > 100) {
                                    isKeyBoardVisible = true;
                                    changeKeyboardHeight(heightDifference);
                                } else {
                                    isKeyBoardVisible = false;
                                }

                            }
                        });

    }

    /**
     * Values of 100 or below are ignored, so a closed keyboard never shrinks emoLayout or the
     * stored height.
     */
    private void changeKeyboardHeight(int height) {
        if (height > 100) {
            keyboardHeight = height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    keyboardHeight);
            emoLayout.setLayoutParams(params);
        }
    }

    private void enablePopUpView() {
        EmoGridView emoGridview = (EmoGridView) popUpView.findViewById(R.id.emo_gridview);
        emoGridview.setOnEmoGridViewItemClick(onEmoGridViewItemClick);
        emoGridview.setAdapter();

        // At this point keyboardHeight may still be 0, since changeKeyboardHeight runs afterwards
        // in onCreateView. addEmoji therefore sets the height again before each show. Passing
        // false keeps the popup unfocusable, so the edit field keeps input focus.
        popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight, false);
        // Dismissal from any path (a toggle, the keyboard closing, or onDestroyView) also removes
        // the space reserved by emoLayout.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                emoLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles the emoji popup, anchoring it to the bottom of parentPanel at the latest measured
     * keyboard height.
     */
    @OnClick(R.id.show_emo_btn)
    public void addEmoji(View v) {
        if (!popupWindow.isShowing()) {
            popupWindow.setHeight(keyboardHeight);
            // With the keyboard open, the keyboard already holds that space. With it closed,
            // emoLayout is shown at keyboard height so the content above is not covered by the
            // popup.
            if (isKeyBoardVisible) {
                emoLayout.setVisibility(View.GONE);
            } else {
                emoLayout.setVisibility(View.VISIBLE);
            }
            popupWindow.showAtLocation(parentPanel, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only a fragment the user can see reloads, so hidden pages of a pager do not prompt a
        // login or fire requests.
        if (getUserVisibleHint()) {
            if (mAdapter != null) {
                // Re-read on every visible resume so a login done elsewhere shows up. mAdapter is
                // null before onCreateView, which skips the reload.
                mCurrentUser = mUserDao.queryCurrentUser();
                mAdapter.setUser(mCurrentUser);
            }
            if (mCurrentUser == null) {
                showDialog();
            } else {
                reqList();
            }

        }
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您尚未登录，请先登录");
        builder.setTitle("提示");

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("com.qualerex.dcyy.login");
                        // FLAG_ACTIVITY_CLEAR_TOP together with finishAll on a BaseActivity host
                        // leaves only the login screen after the user confirms.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            baseActivity.finishAll();
                        }


                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * Compares by equals against the moment's source; no user means false.
     */
    public boolean isCurrentUser(MomentBean moment) {
        return mCurrentUser != null && mCurrentUser.equals(moment.getSource());
    }

    /**
     * The next page to fetch. reqList resets it to 1 and moves it to 2 on success; loadMore only
     * moves it on after a non-empty page.
     */
    private int pageIndex = 1;

    /**
     * Reloads from page 1 with 20 items, asking for comments and like users plus the coordinates
     * from mApp. It does nothing when no user is logged in.
     */
    public void reqList() {
        pageIndex = 1;
        if (mCurrentUser != null) {
            BalloonListReqbody reqBody = new BalloonListReqbody(getActivity());
            reqBody.setReturnComment(true);
            reqBody.setReturnLikeUser(true);
            reqBody.setPageIndex(pageIndex);
            if (mApp != null) {
                reqBody.setLongitude(mApp.longitude);
                reqBody.setLatitude(mApp.latitude);
            }
            reqBody.setPageSize(20);
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(true);
            }
            mRequestService.createBalloonListReq(getActivity(), reqBody, new JBHResponseListener<BalloonListResponse>() {
                @Override
                public void onResponse(BalloonListResponse response) {
                    // Moved on whenever the response arrives, even one with a null list, so the
                    // next loadMore asks for page 2.
                    ++pageIndex;
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    // A null list keeps the items already shown. A non-null list, even an empty
                    // one, replaces them all.
                    if (response.getList() != null) {
                        mList.clear();
                        mList.addAll(response.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(JBHError error) {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    handleError(error);
                }
            });
        }
    }

    /**
     * Appends the page at pageIndex. A null or empty page leaves pageIndex as it is and shows a
     * toast, so the next tap asks for the same page again.
     */
    private void loadMore() {
        if (mCurrentUser != null) {
            showProgressDialog("正在加载数据...");
            BalloonListReqbody reqBody = new BalloonListReqbody(getActivity());
            reqBody.setReturnComment(true);
            reqBody.setReturnLikeUser(true);
            reqBody.setPageIndex(pageIndex);
            if (mApp != null) {
                reqBody.setLongitude(mApp.longitude);
                reqBody.setLatitude(mApp.latitude);
            }
            reqBody.setPageSize(20);
            mRequestService.createBalloonListReq(getActivity(), reqBody, new JBHResponseListener<BalloonListResponse>() {
                @Override
                public void onResponse(BalloonListResponse response) {
                    dismissProgressDialog();
                    // The progress dialog opened above is dismissed on both success and error
                    // before anything else.
                    if (response.getList() != null && response.getList().size() > 0) {
                        ++pageIndex;
                        mList.addAll(response.getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToast("没有更多了");
                    }
                }

                @Override
                public void onError(JBHError error) {
                    dismissProgressDialog();
                    handleError(error);
                }
            });
        }
    }

    public void like(final MomentBean bean, final int postion) {
        // The wanted state (the opposite of the current one) goes with the request, so the same
        // call both likes and unlikes.
        mRequestService.createBalloonLikeRequest(getActivity(), bean.getId(), !bean.isLiked(), new JBHResponseListener<BalloonLikeResponse>() {
            @Override
            public void onResponse(BalloonLikeResponse response) {
                if (response.isSuccess()) {
                    MomentBean balloon = response.getBalloon();
                    if (balloon != null) {
                        bean.setMoment(balloon);
                    } else {
                        // With no moment in the response, the like is toggled locally. Example:
                        // liked with 3 likes becomes not liked with 2; the count is never taken
                        // below 0.
                        if (bean.isLiked()) {
                            if (bean.getLikeNum() > 0) {
                                bean.setLikeNum(bean.getLikeNum() - 1);
                            }
                        } else {
                            bean.setLikeNum(bean.getLikeNum() + 1);
                        }
                        bean.setLiked(!bean.isLiked());
                    }
                    mAdapter.hidePop();
                    mAdapter.notifyItemChanged(postion);
                }
            }

            @Override
            public void onError(JBHError error) {
                mAdapter.hidePop();
                handleError(error);
            }
        });
    }

    public void comment() {
        if (TextUtils.isEmpty(mCommentEdit.getText().toString().trim())) {
            showToast(getString(R.string.comment_is_empty));
        } else {
            showProgressDialog("正在评论...");
            // 0 is sent as the replied-to user when this is not a reply or no reply target was
            // stored.
            long replyUserId = 0;
            long id = currentMoment.getId();
            if (replayComment != null && isReply == true) {
                replyUserId = replayComment.getUserId();
            }
            // Captures the moment and its row position now, so a click that changes currentMoment
            // during the request cannot redirect the update. The row is the mList index plus one,
            // the same offset onItemClick uses.
            final MomentBean bean = currentMoment;
            final int postion = mList.indexOf(bean) + 1;
            // The id is cast to int, and the text is sent untrimmed even though the empty check
            // above trims.
            mRequestService.createBalloonCommentAddRequset(getActivity(), (int) id, replyUserId, mCommentEdit.getText().toString(), true, new JBHResponseListener<BalloonCommentResponse>() {
                @Override
                public void onResponse(BalloonCommentResponse response) {
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        MomentBean balloon = response.getBalloon();
                        if (balloon != null) {
                            bean.setMoment(balloon);
                        }
                        mAdapter.hidePop();
                        mAdapter.notifyItemChanged(postion);
                        // Hiding the keyboard lets the decor listener from resKeyBoard hide the
                        // comment bar as well.
                        hiddenKeyboard();
                    }
                }

                @Override
                public void onError(JBHError error) {
                    dismissProgressDialog();
                    handleError(error);
                }
            });
        }
    }

    /**
     * The row position is taken before the request. If the moment is no longer in mList, indexOf
     * gives -1 and row 0 is refreshed.
     */
    public void deleteComment(final MomentBean bean, final MomentCommentBean comment) {
        final int postion = mList.indexOf(bean) + 1;
        mRequestService.createBalloonCommentDelRequest(getActivity(), comment.getId(), true, new JBHResponseListener<BalloonCommentResponse>() {
            @Override
            public void onResponse(BalloonCommentResponse response) {
                if (response.isSuccess()) {
                    // The count drops only when a comment list exists, so a moment without one
                    // keeps its count unchanged.
                    if (bean.getCommentList() != null) {
                        bean.getCommentList().remove(comment);
                        bean.setCommentNum(bean.getCommentNum() - 1);
                    }
                    mAdapter.hidePop();
                    mAdapter.notifyItemChanged(postion);
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    @OnClick(R.id.button_comment_send)
    public void sendComment(View v) {
        comment();
    }

    @Override
    public void onItemClick(View view, int postion) {
        switch (view.getId()) {
            // This button's click has no effect here.
            case R.id.buton_set: {
                break;
            }
            case R.id.buton_comment: {
                currentMoment = mList.get(postion);
                mAdapter.hidePop();
                isReply = false;
                showCommentLayout("");
                break;
            }
            case R.id.like_button: {
                // Passes the list index plus one as the row to refresh after the request.
                like(mList.get(postion), postion + 1);
                break;
            }
            case R.id.text_delete: {
                reqDelMoment(mList.get(postion));
                break;
            }
            case R.id.txt_more_info: {
                loadMore();
                break;
            }

        }
    }

    @Override
    public void commentItemClicked(View v, final MomentBean moment, final MomentCommentBean bean) {
        // A tap on one's own comment offers deletion; a tap on anyone else's switches the comment
        // bar into reply mode for that comment.
        if (mCurrentUser != null && bean.getUserId() == mCurrentUser.getId()) {
            showDeleteCommmentDialog(moment, bean);
        } else {
            isReply = true;
            currentMoment = moment;
            replayComment = bean;
            // With no author name the bar is not opened, even though isReply and replayComment are
            // already set.
            if (bean.getNickName() != null) {
                showCommentLayout(getResources().getString(R.string.str_reply) + ":" + bean.getNickName());
            }
        }

    }

    public void showDeleteCommmentDialog(final MomentBean moment, final MomentCommentBean commentBean) {
        String[] arrayFruit = new String[]{getResources().getString(R.string.str_delete)};
        Dialog alertDialog = new AlertDialog.Builder(getActivity()).
                setItems(arrayFruit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has a single item, so any pick deletes the comment.
                        deleteComment(moment, commentBean);
                    }
                }).
                create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    public void showCommentLayout(String hint) {
        mCommentLayout.setVisibility(View.VISIBLE);
        mCommentEdit.setFocusable(true);
        mCommentEdit.requestFocus();
        mCommentEdit.setHint(hint);
        // Clears the tag to -1 and empties the text each time, so a previous draft is never
        // carried over.
        mCommentEdit.setTag(-1);
        mCommentEdit.setText("");
        showKeyBoard();
    }

    public void reqDelMoment(final MomentBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定删除吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        mRequestService.createBalloonDelRequest(getActivity(), (int) bean.getId(), new JBHResponseListener<BaseResponse>() {
                            @Override
                            public void onResponse(BaseResponse response) {
                                if (response.isSuccess()) {
                                    // Removed locally only after the server reports success; a
                                    // failure leaves the list unchanged.
                                    mList.remove(bean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(JBHError error) {
                                handleError(error);
                            }
                        });


                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create();
        builder.show();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The decor listener is removed before unbind because it touches mCommentLayout, which
        // unbind sets to null. Location updates are stopped so no callback reaches the fragment
        // after its view has gone.
        popupWindow.dismiss();
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(kbLayoutListener);
        ButterKnife.unbind(this);

        stopLocation();
    }

    private boolean kbflag;
    private ViewTreeObserver.OnGlobalLayoutListener kbLayoutListener;

    /**
     * Watches the whole window and hides the comment bar each time the keyboard goes from shown to
     * hidden. The listener is kept in a field so onDestroyView can remove it.
     */
    private void resKeyBoard() {
        final View decorView = getActivity().getWindow().getDecorView();
        kbLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int displayHight = rect.bottom - rect.top;
                        int hight = decorView.getHeight();
                        // Example: a 1920-pixel decor view with 1000 pixels visible gives about
                        // 0.52, which is below 0.8, so the keyboard counts as shown.
                        boolean visible = ((double) displayHight / hight < 0.8);
                        if (visible) {
                            kbflag = true;
                        } else if (kbflag) {
                            mCommentLayout.setVisibility(View.GONE);
                            kbflag = false;
                        }
                    }
                };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(kbLayoutListener);
    }

    private void showKeyBoard() {
        // The 10 ms post runs the keyboard request on a later looper pass, after showCommentLayout
        // has made the bar visible and requested focus.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JBHUtils.showSoftInputKeyboard(getActivity(), mCommentEdit);
            }
        }, 10L);


    }

    private LocationManagerProxy aMapLocManager = null;
    protected AMapLocation aMapLocation;

    public void startLocation() {
        aMapLocManager = LocationManagerProxy.getInstance(getActivity());
        // Asks for location updates with this fragment as the listener; the first fix handled in
        // onLocationChanged stops them again.
        aMapLocManager.requestLocationData("lbs", 1000, 5, this);


        // Fills mApp from the last known fix right away, so list requests have coordinates before
        // any new fix arrives.
        AMapLocation location = aMapLocManager.getLastKnownLocation("");
        if (location != null) {
            mApp.latitude = location.getLatitude();
            mApp.longitude = location.getLongitude();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Later calls find the manager already null and skip the teardown.
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destroy();
        }
        aMapLocManager = null;
    }


    /**
     * This overload and the three provider callbacks below are left empty; only the AMapLocation
     * overload acts.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a non-null fix is taken. It overwrites the coordinates in mApp, and the
        // stopLocation call below ends updates, so the fragment keeps the first fix it gets.
        if (location != null) {
            aMapLocation = location;
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();


            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                String cityCode = locBundle.getString("citycode");
                String desc = locBundle.getString("desc");

            }
            String locateMessage = getString(R.string.locate_success) + "(" + geoLng + "," + geoLat + ")";

            mApp.latitude = location.getLatitude();
            mApp.longitude = location.getLongitude();

            stopLocation();
        }
    }

}
