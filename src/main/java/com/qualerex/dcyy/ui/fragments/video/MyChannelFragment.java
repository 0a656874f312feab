/*
 * Shows the signed-in user's subscribed channels in a vertical list and lets them unsubscribe.
 * initAdapter builds the list and adapter over one shared ArrayList. reqList fetches the user's
 * channels and keeps only those that carry a video. reloadData then switches between the data view
 * and the no-data message by list size and redraws. An unsubscribe that succeeds removes the
 * channel locally and tells the registered OnChannelFragmentChangeListener, so the owner can
 * refresh its other tab. Taps are routed by the id of the tapped child view.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.ChannelListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseListFragment;
import com.qualerex.dcyy.ui.fragments.video.adapters.MyChannelAdapter;

import java.util.ArrayList;

public class MyChannelFragment extends BaseListFragment {

    /**
     * Built in initAdapter over mList itself, so changing mList and calling notifyDataSetChanged
     * is enough to redraw.
     */
    MyChannelAdapter mAdapter;
    /**
     * Created in initAdapter. reqList callbacks, unsubs and onItemClick all read it, so they rely
     * on initAdapter having run first.
     */
    ArrayList<Channel> mList;

    /**
     * May be null. unsubs checks it before use, and SubscribeFragment sets it to itself.
     */
    OnChannelFragmentChangeListener channelFragmentChangeListener;

    public static MyChannelFragment newInstance() {
        MyChannelFragment fragment = new MyChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyChannelFragment() {
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        onRefresh();
    }

    /**
     * Every path that changes mList ends here. A non-empty list shows the data view; an empty one
     * shows the no-data message from getNoDataMsg.
     */
    public void reloadData() {
        if (mList.size() > 0) {
            showDataView(true);
        } else {
            showDataView(false);
        }
        // Runs on every reload, before the redraw, so no row stays open after the list changes.
        mAdapter.closeAllItems();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getNoDataMsg() {
        return getString(R.string.myChannelFragment_please_subscribe);
    }

    @Override
    protected void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mList = new ArrayList<>();
        mAdapter = new MyChannelAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected void reqList() {
        // The callback only reaches the list through fields, so a refresh replaces the rows rather
        // than adding a second list.
        mRequestService.createUserChannelListRequest(getActivity(), 0, 100, new JBHResponseListener<ChannelListResponse>() {
            @Override
            public void onResponse(ChannelListResponse response) {
                onSuccess();
                // A response that is not successful leaves the current rows and views as they
                // were.
                if (response.isSuccess()) {
                    mList.clear();
                    if (response.getList() != null) {
                        for (Channel ch : response.getList()) {
                            // Channels with a null video are dropped. For example, a reply with
                            // three channels, one of them without a video, yields two rows.
                            if (ch.getVideo() != null) {
                                mList.add(ch);
                            }
                        }
                    }
                    reloadData();
                }
            }

            @Override
            public void onError(JBHError error) {
                // On error the old rows stay. reloadData still runs, so the view matches whatever
                // mList holds.
                onFailed();
                handleError(error);
                reloadData();
            }
        });
    }

    public void unsubs(final Channel channel) {
        mRequestService.createUnSubscribeRequest(getActivity(), channel.getId(), new JBHResponseListener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                // Only a successful reply changes anything. A failed one, or an error, keeps the
                // channel in the list.
                if (response.isSuccess()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.myChannelFragment_unsubscribe), Toast.LENGTH_SHORT).show();
                    // Removes by equals. The channel came from mList in onItemClick, so it is
                    // found.
                    mList.remove(channel);
                    if (channelFragmentChangeListener != null) {
                        channelFragmentChangeListener.onChannelChanged(MyChannelFragment.this, channel);
                    }
                    reloadData();
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * postion indexes mList directly, which stays valid because the adapter is built on the same
     * list.
     */
    @Override
    public void onItemClick(View view, int postion) {
        final Channel channel = mList.get(postion);
        int id = view.getId();
        if (id == R.id.above_view) {
            FragmentContainerActivity.launch(getActivity(), ChannelVideoFragment.class, ChannelVideoFragment.getFragmentArgs(channel));
        } else if (id == R.id.delete_button) {
            // The delete button unsubscribes at once. The subscribe button below asks for
            // confirmation first and calls the same unsubs only on the positive button.
            unsubs(channel);
        } else if (id == R.id.button_subs) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.java_my_channel_fragment_unsubscribe);
            builder.setTitle(R.string.momentsFragment_hint);
            builder.setPositiveButton(R.string.chatFragment_confirms,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            unsubs(channel);
                        }
                    });

            builder.setNegativeButton(R.string.chatFragment_cancels,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
        }
    }

    public OnChannelFragmentChangeListener getChannelFragmentChangeListener() {
        return channelFragmentChangeListener;
    }

    public void setChannelFragmentChangeListener(OnChannelFragmentChangeListener channelFragmentChangeListener) {
        this.channelFragmentChangeListener = channelFragmentChangeListener;
    }
}
