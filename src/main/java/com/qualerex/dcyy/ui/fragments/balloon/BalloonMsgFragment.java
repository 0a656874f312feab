/*
 * Shows the user's balloon messages in a vertical list that is loaded once when the view is
 * created, with a label when there are none. Tapping a row sends a mark-read request for that
 * message and, in parallel, fetches the balloon it refers to and opens it in
 * BalloonDetailFragment. A toolbar action clears all messages after a confirmation dialog. mList
 * is shared by the click listener, readMessage and the response callbacks, and the positions the
 * adapter reports index into it.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MessageBean;
import com.qualerex.dcyy.common.bean.response.BalloonResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.MessageResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.balloon.adapter.BalloonMsgAdapter;

import java.util.ArrayList;

public class BalloonMsgFragment extends BaseFragment {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.txt_empty)
    TextView txtEmpty;

    private BalloonMsgAdapter mAdapter;

    /**
     * Replaced by the response list on each successful load, and that list may be null;
     * readMessage and clearMsg change it in place and pass it back to the adapter with
     * resetGroupList.
     */
    private ArrayList<MessageBean> mList;

    /**
     * Returns empty arguments; onCreate reads nothing from getArguments.
     */
    public static FragmentArgs getFragmentArgs() {
        FragmentArgs args = new FragmentArgs();
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Without this, Android never calls onCreateOptionsMenu, so the clear-all action would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.MomentsMessageFragment_message_list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the adapter, so the adapter and the click listener work on an empty
        // non-null list until the first response arrives.
        mList = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_balloon_msg, container, false);
        // Must run before mRecyclerview is used below, because both bound fields are null until
        // then.
        ButterKnife.bind(this, view);
        mAdapter = new BalloonMsgAdapter(getActivity(), mList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new JItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The adapter position indexes mList, so the two must hold the same items in the
                // same order.
                MessageBean msg = mList.get(postion);
                if (msg != null) {
                    jumopNext(msg,postion);
                }
            }
        });
        // Started only after the adapter is attached, because the response hands the new list to
        // mAdapter.
        reqList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marks message gid as read on the server. On success it flags the local item at postion as
     * read and resets the adapter so the row is redrawn. The bounds check covers a list that was
     * reloaded while the request was pending: with postion 5 and a reloaded list of 3 items, 5 < 3
     * fails and nothing changes.
     */
    public void readMessage(String gid,final int postion) {
        mRequestService.createReadMessageRequest(getActivity(), gid, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess() && mList != null && postion < mList.size()) {
                    mList.get(postion).setReaded(true);
                    mAdapter.resetGroupList(mList);
                }
            }

            // Failures are dropped, and the row stays unread in the list.
            @Override
            public void onError(JBHError error) {

            }
        });
    }


    /**
     * Starts two independent requests: a mark-read call, sent only when the message id is
     * non-empty, and a fetch of the balloon by its numeric id converted to a string. The detail
     * screen opens only on a successful balloon response. An unsuccessful one does nothing, and
     * either request may finish first.
     */
    private void jumopNext(MessageBean msg, final int postion) {

        if (msg != null) {
            String gid = msg.getId();
            if (!TextUtils.isEmpty(gid)) {
                readMessage(gid,postion);
            }

            mRequestService.createBalloonByIdReq(getActivity(), String.valueOf(msg.getBalloonId()), new JBHResponseListener<BalloonResponse>() {
                @Override
                public void onResponse(BalloonResponse response) {
                    if (!response.isSuccess()) {
                        return;
                    }
                    BalloonBean mMoment = response.getBalloon();

                    FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(mMoment, false));

                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });
        }
    }


    /**
     * Loads the message list behind a progress dialog, and does nothing at all when the activity
     * is gone or finishing. An unsuccessful response keeps the previous mList. After that, the
     * empty label is shown when the list is null or has no items, for example a successful
     * response with 0 messages, and hidden otherwise.
     */
    protected void reqList() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            showProgressDialog(getString(R.string.ui_fragments_pulluploadFragment_loading));
            mRequestService.createMessageRequest(getActivity(), new JBHResponseListener<MessageResponse>() {
                @Override
                public void onResponse(MessageResponse response) {
                    if (getActivity() != null && !BalloonMsgFragment.this.isDetached()) {
                        dismissProgressDialog();
                        // txtEmpty is set to null by ButterKnife.unbind, so null here means the
                        // view was destroyed after the request began; the dialog is still
                        // dismissed first.
                        if (txtEmpty == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            mList = response.getList();
                            mAdapter.resetGroupList(mList);
                        }
                        if (mList == null || mList.size() == 0) {
                            txtEmpty.setText(getString(R.string.balloon_msg_is_empty));
                            txtEmpty.setVisibility(View.VISIBLE);
                        } else {
                            txtEmpty.setVisibility(View.GONE);
                        }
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
     * The clear action works through a click listener on the item's action view, so action_sure in
     * menu_empty must supply one. The confirmation dialog can be closed with back or a touch
     * outside it, and only its positive button calls clearMsg.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_empty, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.java_confirm_empty));
                builder.setTitle(R.string.str_dialog_title);
                builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearMsg();
                    }
                });
                builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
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

    /**
     * Asks the server to clear all messages, passing true as the request flag. On success the
     * local list is emptied in place and handed back to the adapter, then a toast confirms it. An
     * unsuccessful response only closes the dialog, and errors go to handleError after it closes.
     */
    public void clearMsg() {
        showProgressDialog(getString(R.string.java_emptying));
        mRequestService.createClearMsgRequest(getActivity(), true, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // the list may be null after a request returned no messages
                    if (mList != null) {
                        mList.clear();
                    }
                    mAdapter.resetGroupList(mList);
                    showToast(getString(R.string.java_empty_success));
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
        // Sets mRecyclerview and txtEmpty to null, which is how the callback in reqList detects a
        // destroyed view.
        ButterKnife.unbind(this);

    }
}
