/*
 * Shows the user's messages in two groups, new and read, both handed to one MomentsMsgAdapter.
 * Each onResume calls reqList, which fetches new messages and fetches history only when no new
 * ones come back; either way the adapter is reset with both lists. Tapping a row that carries a
 * message marks it read and opens the balloon detail if the balloon is still active, while a row
 * without a message loads history. The menu action asks for confirmation, clears messages on the
 * server and then reloads quietly. Responses replace the list fields rather than filling them, so
 * each one must be followed by resetGroupList before the adapter sees it.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MessageBean;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.response.BalloonResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.MessageResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsMsgAdapter;
import com.qualerex.dcyy.ui.fragments.moments.bean.MsgContact;

import java.util.ArrayList;

public class MomentsMessageFragment extends BaseFragment {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipe;
    MomentsMsgAdapter mAdapter;
    /**
     * Starts as the empty list given to the adapter in onCreateView; history responses replace the
     * reference, possibly with null, so it reaches the adapter only through resetGroupList.
     */
    ArrayList<MessageBean> mReadList;
    /**
     * Same ownership as mReadList, but filled from the new-message request in reqList.
     */
    ArrayList<MessageBean> mNewList;
    /**
     * Holds the balloon last fetched by jumopNext; it is only used to check isActive before
     * opening the detail.
     */
    private BalloonBean mMoment;

    private MomentBean moment;

    public MomentsMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are an empty bundle, so onCreate finds nothing to read.
     */
    public static MomentsMessageFragment newInstance() {
        MomentsMessageFragment fragment = new MomentsMessageFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Needed so onCreateOptionsMenu runs and the clear action appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("消息列表");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists exist before the adapter is built, so it starts with two empty groups instead
        // of nulls.
        mNewList = new ArrayList<>();
        mReadList = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_moments_message, container, false);
        ButterKnife.bind(this, view);
        mAdapter = new MomentsMsgAdapter(getActivity(), mNewList, mReadList);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // 2. set adapter
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new JItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The clicked position indexes the adapter's combined MsgContact rows; a row whose
                // getMsg is null acts as the load-more entry rather than a message.
                ArrayList<MsgContact> currentSource = mAdapter.getMsgList();
                if (currentSource != null && currentSource.get(postion) != null) {
                    MessageBean msg = currentSource.get(postion).getMsg();
                    if (msg != null) {
                        jumopNext(currentSource.get(postion));
                    } else {
                        loadMore();
                    }
                }
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling only stops the spinner; nothing is reloaded here, and the list refreshes
                // on the next onResume instead.
                swipe.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen reloads both groups with the
        // progress dialog and the empty-list toast enabled.
        reqList(true);
    }

    /**
     * Fetches history and replaces mReadList while keeping mNewList; the adapter is reset even
     * when history is empty, so the read group shows as empty after the toast.
     */
    private void loadMore() {
        showProgressDialog("正在加载数据");
        mRequestService.createHistoryMessageRequest(getActivity(), new JBHResponseListener<MessageResponse>() {
            @Override
            public void onResponse(MessageResponse oldresponse) {
                dismissProgressDialog();
                mReadList = oldresponse.getList();
                if (mReadList == null || mReadList.size() == 0) {
                    showToast("没有更多消息");
                }
                mAdapter.resetGroupList(mNewList, mReadList);
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * 跳转
     *
     * @param msg
     */
    private void jumopNext(final MsgContact msg) {
        // Starts two independent requests: marking the message read and fetching its balloon;
        // navigation does not wait for the read mark.
        if (msg != null) {
            // The caller only passes rows whose getMsg is non-null, so this dereference relies on
            // that check in onItemClick.
            String gid = msg.getMsg().getId();
            if (!TextUtils.isEmpty(gid)) {
                // Both callbacks are empty, so a failed read mark is silent and the list is not
                // updated here.
                mRequestService.createReadMessageRequest(getActivity(), gid, new JBHResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {

                    }

                    @Override
                    public void onError(JBHError error) {

                    }
                });
            }

            // The message names its balloon by id; the detail gets a moment with that id.
            final String balloonId = msg.getMsg().getBalloonId();
            if (!TextUtils.isEmpty(balloonId)) {
                final MomentBean moment = new MomentBean();
                // The balloon id must be a decimal long, since Long.parseLong throws
                // NumberFormatException on anything else.
                moment.setId(Long.parseLong(balloonId));
                moment.setContent(msg.getMsg().getBalloonContent());
                // The id is turned back into a string, so "0042" is parsed to 42 and requested as
                // "42".
                mRequestService.createBalloonByIdReq(getActivity(), String.valueOf(moment.getId()), new JBHResponseListener<BalloonResponse>() {
                    @Override
                    public void onResponse(BalloonResponse response) {
                        // The fetched balloon only decides whether to open; the detail receives
                        // the locally built moment with the message's id and content.
                        mMoment = response.getBalloon();
                        if (mMoment != null && mMoment.isActive()) {
                            FragmentContainerActivity.launch(getActivity(), MomentsDetailFragment.class, MomentsDetailFragment.getFragmentArgs(moment));
                        }else{
                            showToast("气球已经不存在啦");
                        }
                    }

                    // Errors are ignored here, so no toast or detail appears when the lookup
                    // fails.
                    @Override
                    public void onError(JBHError error) {

                    }
                });
            }
        }
    }

    /**
     * isShow 为 true 时显示加载框和无消息提示
     */
    protected void reqList(final boolean isShow) {
        // isShow controls only the progress dialog and the "no messages" toast;
        // dismissProgressDialog is called on every path regardless.
        if (isShow) {
            showProgressDialog("正在加载数据");
        }
        mRequestService.createMessageRequest(getActivity(), new JBHResponseListener<MessageResponse>() {
            @Override
            public void onResponse(MessageResponse response) {
                // On a non-success response only the dialog is dismissed; both lists and the
                // adapter keep their previous contents.
                if (response.isSuccess()) {
                    MomentsMessageFragment.this.mNewList = response.getList();
                    // History is requested only when there are no new messages; with new messages
                    // such as [a, b], the adapter gets [a, b] plus whatever mReadList already
                    // held, initially the empty list.
                    if (mNewList == null || mNewList.size() == 0) {
                        mRequestService.createHistoryMessageRequest(getActivity(), new JBHResponseListener<MessageResponse>() {
                            @Override
                            public void onResponse(MessageResponse oldresponse) {
                                dismissProgressDialog();

                                MomentsMessageFragment.this.mReadList = oldresponse.getList();
                                // The toast needs both an empty history and isShow, so the quiet
                                // reload after clearing never shows it.
                                if ((mReadList == null || mReadList.size() == 0) && isShow) {
                                    showToast("没有消息");
                                }
                                mAdapter.resetGroupList(mNewList, mReadList);
                            }

                            @Override
                            public void onError(JBHError error) {
                                dismissProgressDialog();
                                handleError(error);
                            }
                        });
                    } else {
                        dismissProgressDialog();
                        mAdapter.resetGroupList(mNewList, mReadList);
                    }
                } else {
                    dismissProgressDialog();
                }

            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The click is handled on the action view itself, so the clear action runs through this
        // listener and not through onOptionsItemSelected.
        inflater.inflate(R.menu.menu_empty, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        final View menuView = item.getActionView();
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("清空后无法恢复，确认清空吗？");
                builder.setTitle(R.string.str_dialog_title);
                builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button clears; cancelling, backing out or touching
                        // outside just closes the dialog.
                        clearunread();
                    }
                });
                builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog while clearing; on a success response it reloads with reqList(false)
     * and shows a toast, and on a non-success response it only dismisses the dialog.
     */
    public void clearunread() {
        showProgressDialog("正在清空");
        mRequestService.createClearMsgRequest(getActivity(), true, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    reqList(false);
                    showToast("清空成功");
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mRecyclerview and swipe back to null through the generated binder.
        ButterKnife.unbind(this);
    }
}
