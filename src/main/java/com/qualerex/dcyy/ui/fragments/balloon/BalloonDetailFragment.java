/*
 * Shows one balloon with its paged comments and lets the user like it, comment, reply, delete
 * their own comments or their own balloon, and report it or act on its author through bottom
 * popups. The balloon arrives through fragment arguments. onCreateView builds the list, then
 * either punctures the balloon first or loads its details directly, and a successful detail load
 * replaces mMoment and triggers the comment fetch. Comment text comes back from
 * SendCommentBallViewActivity through onActivityResult and is posted, after which the list reloads
 * from page one. Report and popup choices arrive as EventBus events and confirmations routed
 * through onConfirm by view id, and network callbacks read and update the shared fields mMoment,
 * mCommentList, pageIndex and mIsLiked.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;
import com.qualerex.dcyy.common.bean.request.FriendActionReq;
import com.qualerex.dcyy.common.bean.request.ReportAddFeedbackReqBody;
import com.qualerex.dcyy.common.bean.response.BalloonCommentListResponse;
import com.qualerex.dcyy.common.bean.response.BalloonCommentResponse;
import com.qualerex.dcyy.common.bean.response.BalloonLikeResponse;
import com.qualerex.dcyy.common.bean.response.BalloonResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHDateUtils;
import com.qualerex.dcyy.listener.OnAddCommentListner;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitys.SendCommentBallViewActivity;
import com.qualerex.dcyy.ui.event.BalloonEvent;
import com.qualerex.dcyy.ui.event.JubaoEvent;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.balloon.adapter.BalloonDetailAdapter;
import com.qualerex.dcyy.ui.view.JubaoBottomPopWindow;
import com.qualerex.dcyy.ui.view.LaheiBottomPopWindow;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.ui.helper.AudioPlayerHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 汽球详情
 */
public class BalloonDetailFragment extends BaseFragment implements JubaoBottomPopWindow.OnConfirmListener, LaheiBottomPopWindow.OnConfirmListener, JItemClickListener {

    /**
     * Bundle key for the balloon, shared by getFragmentArgs and onCreate; the second key,
     * "isNeedBreak", is a literal repeated in both places, so changing one side alone breaks the
     * handoff.
     */
    private static final String ARG_PARAM = "param1";
    @Bind(R.id.txt_empty)
    TextView txtEmpty;
    /**
     * Not bound by ButterKnife; onCreateView takes it from the pull-to-refresh wrapper's
     * refreshable view, so it is only usable after that call.
     */
    RecyclerView mRecyclerview;
    @Bind(R.id.pull_to_refresh_moment_detail)
    PullToRefreshRecyclerView pull_to_refresh_moment_detail;
    /**
     * Starts as the argument copy and is replaced by the server's balloon after a successful
     * detail load; like responses then update its liked flag and praise count in place.
     */
    private BalloonBean mMoment;
    private View view;
    private BalloonDetailAdapter mAdapter;

    /**
     * Holds every comment page fetched so far; it is cleared only when page 1 comes back
     * non-empty, and the same list instance is handed to the adapter each time.
     */
    private ArrayList<MomentCommentBean> mCommentList = new ArrayList<MomentCommentBean>();

    /**
     * Seeded from the loaded balloon and flipped only after a like request succeeds; balloonlike
     * sends its negation as the wanted state.
     */
    private boolean mIsLiked = false;

    /**
     * Next page to request, starting at 1; it advances only after a non-empty page and is reset to
     * 1 after a comment or reply is posted, which makes the next fetch replace the list.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * When true, the balloon is punctured before it is loaded, and a needBreak BalloonEvent is
     * posted both when the view is created and when it is destroyed.
     */
    private boolean isNeedBreak = false;
    private boolean isMomentNull = false;
    /**
     * isSystem and isMyBalloon decide in onCreateOptionsMenu whether no menu, the delete menu or
     * the more menu is shown.
     */
    private boolean isSystem = false;
    /**
     * Kept from the arguments because the detail response replaces mMoment; reqBalloonDetail
     * writes it back onto the new object before handing it to the adapter.
     */
    private boolean isShowLabels = false;
    private boolean isMyBalloon = false;

    /**
     * Packs the balloon, which onCreate reads back with getSerializable, and the puncture flag
     * under the keys onCreate expects.
     */
    public static FragmentArgs getFragmentArgs(BalloonBean momentBean, boolean isNeedBreak) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, momentBean);
        args.add("isNeedBreak", isNeedBreak);
        return args;
    }

    /**
     * The arguments are an empty Bundle, so onCreate finds no balloon, sets isMomentNull and
     * leaves mMoment null; onCreateView then shows the does-not-exist text and sends no request.
     */
    public static BalloonDetailFragment newInstance() {
        BalloonDetailFragment fragment = new BalloonDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BalloonDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields null here, which skips all flag setup below and leaves
            // isNeedBreak, isSystem, isShowLabels and isMyBalloon false.
            mMoment = (BalloonBean) getArguments().getSerializable(ARG_PARAM);
            if (mMoment == null) {
                isMomentNull = true;
            } else {
                isNeedBreak = getArguments().getBoolean("isNeedBreak", false);
                isSystem = mMoment.isSystem();
                isShowLabels = mMoment.isShowLabels();
                // Numeric id comparison between the signed-in user and the balloon owner; a match
                // makes onCreateOptionsMenu offer deletion.
                if (mCurrentUser.getId() == mMoment.getUserId()) {
                    isMyBalloon = true;
                }
            }
        }
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_moments_detail, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so JubaoEvent delivery follows the
        // view lifecycle.
        EventBus.getDefault().register(this);
        // Screen width in pixels, read only to pass into the adapter.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        setTitle(getString(R.string.dateTimeRangeFragment_balloon_details));
        mRecyclerview = pull_to_refresh_moment_detail.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());

        // Adapter callbacks: adding a comment opens the comment screen with request code 10, which
        // onActivityResult routes to comment(); like goes to balloonlike.
        mAdapter = new BalloonDetailAdapter(getActivity(), new OnAddCommentListner() {
            @Override
            public void onAddNewComment() {
                Intent comment_intent = new Intent(BalloonDetailFragment.this.getActivity(), SendCommentBallViewActivity.class);
                BalloonDetailFragment.this.startActivityForResult(comment_intent, 10);
                BalloonDetailFragment.this.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void like() {
                balloonlike();
            }

            @Override
            public void cancelLike() {

            }
        }, width);
        mRecyclerview.setAdapter(mAdapter);

        mAdapter.setItemClickListener(this);

        // Only pull-up is enabled, so onPullUpToRefresh is the sole trigger here, and it loads the
        // next comment page at the current pageIndex.
        pull_to_refresh_moment_detail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_to_refresh_moment_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentList();
            }
        });

        if (mMoment == null) {
            txtEmpty.setVisibility(View.VISIBLE);
            txtEmpty.setText(getString(R.string.balloon_does_not_exist));
        }

        // Puncture path: the detail load waits for the puncture response, while the needBreak
        // event is posted at once, before that response arrives.
        if (isNeedBreak) {
            reqPunctureBalloon();
            BalloonEvent event = new BalloonEvent();
            event.setNeedBreak(true);
            EventBus.getDefault().post(event);
        } else if (mMoment != null) {
            reqBalloonDetail();
        }
        return view;
    }

    @Override
    public void onConfirm(int viewId) {
        switch (viewId) {
            case 100:
                createreAddback();
                break;
            case 101:
                reportUser();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the puncture request for the current balloon id and continues with reqBalloonDetail on
     * success; an error only closes the progress dialog.
     */
    private void reqPunctureBalloon() {
        showProgressDialog(getString(R.string.loading));
        mRequestService.createBalloonPunctureReq(this.getActivity(), String.valueOf(mMoment.getId()),
                new JBHResponseListener<BalloonResponse>() {
                    @Override
                    public void onResponse(BalloonResponse response) {
                        dismissProgressDialog();
                        if (response.isSuccess()) {
                            reqBalloonDetail();
                        } else {
                            // On a rejected puncture the options menu is switched off and the
                            // server's status message is shown in place of the content.
                            setHasOptionsMenu(false);
                            txtEmpty.setVisibility(View.VISIBLE);
                            txtEmpty.setText(response.getHeader().getStatusMsg());
                        }
                    }

                    @Override
                    public void onError(JBHError error) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Loads the balloon by id and picks what to show: no balloon or a deleted one gives the
     * does-not-exist text, an inactive one the frozen text, otherwise the content, the options
     * menu and the comments.
     */
    private void reqBalloonDetail() {
        showProgressDialog(getString(R.string.loading));
        mRequestService.createBalloonByIdReq(getActivity(), String.valueOf(mMoment.getId()),
                new JBHResponseListener<BalloonResponse>() {
                    @Override
                    public void onResponse(BalloonResponse response) {
                        dismissProgressDialog();
                        if (response.isSuccess()) {
                            // The callback can arrive after the fragment has left its activity;
                            // returning here avoids touching views and resources then.
                            if (getActivity() == null || isDetached()) return;
                            mMoment = response.getBalloon();
                            if (mMoment != null) {
                                if (mMoment.isActive()) {
                                    if (mMoment.isDelete()) {
                                        txtEmpty.setVisibility(View.VISIBLE);
                                        txtEmpty.setText(getString(R.string.balloon_does_not_exist));
                                    } else {
                                        txtEmpty.setVisibility(View.GONE);
                                        // Lexicographic comparison of the end-time string with the
                                        // current date string: a negative result means the end
                                        // time sorts before now, and then only the owner gets the
                                        // options menu; otherwise the menu is enabled for
                                        // everyone.
                                        if (mMoment.getEndTime().compareTo(JBHDateUtils.getCurrentDateStr2()) < 0) {
                                            if (mMoment.getUserId() == mCurrentUser.getId()) {
                                                setHasOptionsMenu(true);
                                            }
                                        } else {
                                            setHasOptionsMenu(true);
                                        }
                                        mIsLiked = mMoment.isLiked();
                                        // Restores the label flag from the arguments, since the
                                        // replacement object comes from the response.
                                        mMoment.setShowLabels(isShowLabels);
                                        mAdapter.resetMoment(mMoment);
                                        // Comments are fetched only once the moment is in the
                                        // adapter, using pageIndex as it stands, which is 1 on the
                                        // first load.
                                        getCommentList();
                                    }
                                } else {
                                    txtEmpty.setVisibility(View.VISIBLE);
                                    txtEmpty.setText(getString(R.string.balloon_had_been_frozen));
                                }
                            } else {
                                txtEmpty.setVisibility(View.VISIBLE);
                                txtEmpty.setText(getString(R.string.balloon_does_not_exist));
                            }
                        }
                    }

                    @Override
                    public void onError(JBHError error) {
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Sends the balloon owner's user id in a FriendActionReq; success shows the feedback toast and
     * closes the hosting activity, failure shows the server's status message.
     */
    public void createreAddback() {
        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        FriendActionReq reqBody = new FriendActionReq(getActivity());
        reqBody.setFriendId(mMoment.getUserId());
        mRequestService.createreAddbacklistRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                IMUtils.dismissProgressDialog();
                if (response.isSuccess()) {
                    showToast(getString(R.string.feedback_succeed));
                    getActivity().finish();
                } else {
                    IMUtils.showToast(getActivity(), response.getHeader().getStatusMsg());
                }

            }

            @Override
            public void onError(JBHError error) {
                IMUtils.dismissProgressDialog();
                handleError(error);
            }
        });
    }


    public void reportUser() {
    }


    /**
     * Requests page pageIndex of pageSize comments. Example: the first call fetches page 1, clears
     * the list, appends up to 10 items and moves pageIndex to 2; an empty or failed page leaves
     * pageIndex unchanged, so the next pull asks for the same page again.
     */
    public void getCommentList() {
        // Returns without a request when the host activity is absent or already destroyed.
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // The balloon id is narrowed to int for this request, as it is for the comment add,
        // balloon delete and report requests.
        mRequestService.createBalloonCommnetListRequest(getActivity(), (int) mMoment.getId(),
                pageIndex, pageSize, new JBHResponseListener<BalloonCommentListResponse>() {
                    @Override
                    public void onResponse(BalloonCommentListResponse response) {
                        if (getActivity() == null || isDetached()) return;
                        // Stops the pull-to-refresh indicator on every response, including empty
                        // or unsuccessful ones, so the user can pull again.
                        pull_to_refresh_moment_detail.onRefreshComplete();
                        if (response.isSuccess() && response.getList() != null && response.getList().size() > 0) {
                            if (pageIndex == 1)
                                mCommentList.clear();
                            mCommentList.addAll(response.getList());
                            mAdapter.setCommentList(mCommentList);
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onError(JBHError error) {
                        if (getActivity() == null || isDetached()) return;
                        pull_to_refresh_moment_detail.onRefreshComplete();
                        handleError(error);
                    }
                });
    }

    /**
     * Sends the toggled state, !mIsLiked. Example: not liked with praise 4 sends true; on success
     * mIsLiked becomes true and praise 5, and unliking a count of 5 gives 4. The adapter is
     * refreshed whether or not the request succeeded, so a failure redraws the old state.
     */
    public void balloonlike() {
        mRequestService.createBalloonLikeRequest(getActivity(), mMoment.getId(), !mIsLiked, new JBHResponseListener<BalloonLikeResponse>() {
            @Override
            public void onResponse(BalloonLikeResponse response) {
                if (response.isSuccess()) {
                    mIsLiked = !mIsLiked;
                    mMoment.setLiked(mIsLiked);
                    if (mIsLiked) {
                        mMoment.setPraiseNum(mMoment.getPraiseNum() + 1);
                    } else {
                        mMoment.setPraiseNum(mMoment.getPraiseNum() - 1);
                    }
                }

                mAdapter.resetMoment(mMoment);
            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    /**
     * Posts a new comment, with 0L where reply() passes the replied-to user id; empty or null text
     * only shows a toast. After success pageIndex goes back to 1, so the reload clears the list
     * and starts again from the first page.
     */
    public void comment(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.comment_is_empty));
        } else {
            showProgressDialog(getString(R.string.java_monments_commenting));
            mRequestService.createBalloonCommentAddRequset(getActivity(), (int) mMoment.getId(), 0L, content, true, new JBHResponseListener<BalloonCommentResponse>() {
                @Override
                public void onResponse(BalloonCommentResponse response) {
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        if (response.isSuccess()) {
                            pageIndex = 1;
                            getCommentList();
                        }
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
     * Same flow as comment(), but carries the user id of the comment being replied to, or 0L when
     * the reply screen returned no comment.
     */
    public void reply(MomentCommentBean commentBean, String commentContent) {
        if (TextUtils.isEmpty(commentContent)) {
            showToast(getString(R.string.comment_is_empty));
        } else {
            showProgressDialog(getString(R.string.java_monments_commenting));
            mRequestService.createBalloonCommentAddRequset(getActivity(), (int) mMoment.getId(), (commentBean != null) ? commentBean.getUserId() : 0L, commentContent, true, new JBHResponseListener<BalloonCommentResponse>() {
                @Override
                public void onResponse(BalloonCommentResponse response) {
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        if (response.isSuccess()) {
                            pageIndex = 1;
                            getCommentList();
                        }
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
     * Removes the comment locally instead of reloading. ArrayList.remove matches by equals, and
     * the instance passed here comes from mCommentList through onItemClick, so the same object is
     * found; pageIndex is left as it is.
     */
    public void deleteComment(final MomentCommentBean comment) {
        mRequestService.createBalloonCommentDelRequest(getActivity(), comment.getId(), true, new JBHResponseListener<BalloonCommentResponse>() {
            @Override
            public void onResponse(BalloonCommentResponse response) {
                if (response.isSuccess()) {
                    mCommentList.remove(comment);
                    mAdapter.setCommentList(mCommentList);
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Asks for confirmation first, and only the positive button sends the delete request. On
     * success a BalloonEvent with the delete flag is posted, a toast is shown and the hosting
     * activity is finished.
     */
    public void reqDelMoment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.delete_balloon_tip));
        builder.setTitle(getString(R.string.str_dialog_title));
        builder.setPositiveButton(getString(R.string.str_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog("");
                mRequestService.createBalloonDelRequest(getActivity(), (int) mMoment.getId(), new JBHResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissProgressDialog();
                        if (response.isSuccess()) {
                            BalloonEvent event = new BalloonEvent();
                            event.setDelete(true);
                            EventBus.getDefault().post(event);
                            showToast(getString(R.string.delete_balloon_success));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(JBHError error) {
                        dismissProgressDialog();
                        handleError(error);
                    }
                });
            }
        });
        builder.setNegativeButton(getString(R.string.str_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Single-entry list dialog: choosing that entry deletes the given comment, while a tap outside
     * or back just dismisses it.
     */
    public void showDeleteCommmentDialog(final MomentCommentBean commentBean) {
        String[] arrayFruit = new String[]{getResources().getString(
                R.string.str_delete)};
        Dialog alertDialog = new AlertDialog.Builder(getActivity()).setItems(arrayFruit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(commentBean);
            }
        }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Comment taps act only while the balloon's end time sorts at or after the current date
     * string, and the position is used directly as an index into mCommentList. A tap on one's own
     * comment offers deletion; any other opens the reply screen with request code 11 and the
     * comment attached as "replyComment".
     */
    @Override
    public void onItemClick(View view, int postion) {
        if (mMoment.getEndTime().compareTo(JBHDateUtils.getCurrentDateStr2()) >= 0) {
            MomentCommentBean bean = mCommentList.get(postion);
            if (bean.getUserId() == mCurrentUser.getId()) {
                showDeleteCommmentDialog(bean);
            } else {
                Intent comment_intent = new Intent(getActivity(), SendCommentBallViewActivity.class);
                comment_intent.putExtra("isReply", true);
                comment_intent.putExtra("replyComment", bean);
                startActivityForResult(comment_intent, 11);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Mirrors onCreateView: re-posts the needBreak event when the puncture flag is set, releases
     * the bound views and the EventBus registration, and stops any audio that is playing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isNeedBreak) {
            BalloonEvent event = new BalloonEvent();
            event.setNeedBreak(true);
            EventBus.getDefault().post(event);
        }

        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

        if (AudioPlayerHandler.getInstance().isPlaying()) {
            AudioPlayerHandler.getInstance().stopPlayer();
        }
    }

    /**
     * Runs only after setHasOptionsMenu(true), which reqBalloonDetail calls. System balloons get
     * no menu, the owner gets the delete item and anyone else gets menu_more.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!isSystem) {
            if (isMyBalloon) {
                inflater.inflate(R.menu.menu_delete, menu);
                MenuItem item = menu.findItem(R.id.item_delete);
                // The delete item uses an action view, so its click is handled by this listener
                // rather than by onOptionsItemSelected.
                item.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reqDelMoment();
                    }
                });
            } else {
                inflater.inflate(R.menu.menu_more, menu);
            }
        }


    }

    /**
     * EventBus calls this on the main thread while the fragment is registered. JUBAO sends a
     * report for this balloon; LAHEI opens the confirmation popup unless the balloon is the user's
     * own.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(JubaoEvent event) {
        switch (event) {
            case JUBAO:
                IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
                ReportAddFeedbackReqBody reqBody = new ReportAddFeedbackReqBody(getActivity());
                reqBody.setBalloonid((int) mMoment.getId());
                reqBody.setFeedBackType(3);
                reqBody.setSource(3);
                mRequestService.createrePortcommentRequest(reqBody, new JBHResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        IMUtils.dismissProgressDialog();
                        if (response.isSuccess()) {
                            // The popup is shown with id 101, which onConfirm routes to
                            // reportUser.
                            JubaoBottomPopWindow.getInstans().showPopupnoconfirm(getActivity(), view, 101, getString(R.string.balloon_add_to_jubao_tip));
                        } else {
                            IMUtils.showToast(getActivity(), response.getHeader().getStatusMsg());
                        }
                    }

                    @Override
                    public void onError(JBHError error) {
                        IMUtils.dismissProgressDialog();
                        handleError(error);
                    }
                });

                break;
            case LAHEI:
                if (mCurrentUser.getId() == mMoment.getUserId()) {
                    showToast(getString(R.string.cant_add_to_to_black_list));
                } else {
                    // Passes this fragment as the confirm listener with id 100, so confirming
                    // leads to createreAddback through onConfirm.
                    LaheiBottomPopWindow.getInstans().showPopup(getActivity(), view, 100, getString(R.string.balloon_add_to_black_tip), this);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 10 returns a new comment under "comment"; 11 returns the target comment under
     * "replyComment" and its text under "replyContent". Only the presence of data is checked, not
     * resultCode, so a null intent does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 10) {
                String content = data.getStringExtra("comment");
                comment(content);

            }

            if (requestCode == 11) {
                MomentCommentBean commentBean = (MomentCommentBean) data.getSerializableExtra("replyComment");

                String content = data.getStringExtra("replyContent");
                reply(commentBean, content);

            }
        }
    }
}
