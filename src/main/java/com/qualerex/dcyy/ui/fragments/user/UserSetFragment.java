/*
 * Shows the settings page for one friend, with three actions: blocking through a toggle,
 * reporting, and deleting. Each action asks for confirmation through the shared bottom popup,
 * which calls back onConfirm or onCancel with the id of the view that opened it. The friend comes
 * from the arguments under "friendUser". A confirmed delete or block sends a request behind a
 * progress dialog; on success both drop the friend from the contact cache, post a DELETE_FRIEND
 * event and close the activity, while a report only shows a toast. The toggle is reset to
 * unchecked on resume, on cancel and on a failed block, so checking it again reopens the popup.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.FriendActionReq;
import com.qualerex.dcyy.common.bean.request.ReportAddFeedbackReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.imservice.event.FriendEvent;
import com.brivazo.tt.imservice.manager.IMContactManager;

import de.greenrobot.event.EventBus;

public class UserSetFragment extends BaseFragment implements View.OnClickListener, BottomPopWindow.OnConfirmListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Friend whose settings are shown; read from the arguments in onCreate and used by every
     * request and message below.
     */
    private User friendUser;
    /**
     * Root view, kept as the anchor every popup is shown against.
     */
    private View view;
    /**
     * Acts as a one-shot trigger for blocking: only a change to checked opens the confirmation.
     */
    private CheckBox toggle_button;

    /**
     * Stores the user under the same key that onCreate reads back.
     */
    public static FragmentArgs getFragmentArgs(User user) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add("friendUser", user);
        return fragmentArgs;
    }

    public UserSetFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment UserSetFragment.
     */
    public static UserSetFragment newInstance(User param1) {
        UserSetFragment fragment = new UserSetFragment();
        Bundle args = new Bundle();
        // Serializable under "friendUser", the key onCreate reads.
        args.putSerializable("friendUser", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            friendUser = (User) getArguments().getSerializable("friendUser");
        }
        // Every action dereferences friendUser, so without it the host activity is closed.
        if (friendUser == null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unchecking here fires onCheckedChanged with false, which is ignored, so no popup opens.
        toggle_button.setChecked(false);
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.str_information_set));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_friend_set, null);
        view.findViewById(R.id.set_report).setOnClickListener(this);
        toggle_button = (CheckBox) view.findViewById(R.id.toggle_button);
        toggle_button.setOnCheckedChangeListener(this);
        view.findViewById(R.id.delete_button).setOnClickListener(this);
        return view;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks made from code (resume, cancel, failed block) arrive here as false and are
        // ignored, so they never reopen the popup.
        if (isChecked) {
            // The button id goes with the popup so onConfirm and onCancel can tell which action it
            // was for.
            BottomPopWindow.getInstans().showPopup(getActivity(), view, buttonView.getId(), getString(R.string.userDetailFragment_addback_msgend), this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_report:
                BottomPopWindow.getInstans().showPopup(getActivity(), view, v.getId(), getString(R.string.userDetailFragment_report_msg), this);
                break;
            case R.id.delete_button: {
                // The friend's nickname is put into the delete prompt's format string.
                String msg = String.format(getString(R.string.userDetailFragment_delete_msg), friendUser.getNickName());
                BottomPopWindow.getInstans().showPopup(getActivity(), view, v.getId(), msg, this);
            }
            break;
        }
    }

    /**
     * Sends the remove request with the friend's id; the progress dialog is dismissed in both the
     * response and the error callback.
     */
    public void deleteFriend() {
        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        mRequestService.createFriendRemoveRequest(getActivity(), friendUser.getId(), new JBHResponseListener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                IMUtils.dismissProgressDialog();
                if (response.isSuccess()) {
                    //清除好友缓存
                    IMContactManager.instance().removeMapFriends(friendUser.getTTUserId());
                    //发送删除好友广播
                    EventBus.getDefault().post(new FriendEvent(FriendEvent.Event.DELETE_FRIEND, friendUser));
                    // The response can arrive after the fragment is detached; the cache and event
                    // updates above still run, and only the toast and finish wait for isAdded.
                    if (isAdded()) {
                        showToast(getString(R.string.userDetailFragment_delete_success));
                        getActivity().finish();
                    }
                } else {
                    // Failures show the server's own status message.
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


    /**
     * Runs the action that matches the view id passed to showPopup.
     */
    @Override
    public void onConfirm(int viewId) {
        switch (viewId) {
            case R.id.toggle_button://屏蔽消息
                createreAddback();
                break;
            case R.id.set_report://投诉
                reportUser();
                break;
            case R.id.delete_button://删除好友
                deleteFriend();
                break;
        }
    }

    /**
     * Only the toggle has state to undo; cancelling a report or delete leaves nothing to reset.
     */
    @Override
    public void onCancel(int viewId) {
        switch (viewId) {
            case R.id.toggle_button:
                toggle_button.setChecked(false);
                break;
        }
    }


    /**
     * Files feedback with the friend's id as the comment id and a fixed type 4; success only shows
     * a toast, and the screen stays open.
     */
    public void reportUser() {
        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        ReportAddFeedbackReqBody reqBody = new ReportAddFeedbackReqBody(getActivity());
        reqBody.setCommentId(friendUser.getId());
        reqBody.setFeedBackType(4);
        mRequestService.createrePortcommentRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                IMUtils.dismissProgressDialog();
                if (response.isSuccess()) {
                    if (isAdded())
                        IMUtils.showToast(getActivity(), getString(R.string.report_succeed));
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

    /**
     * Sends the friend's id; on success the friend is handled like a deleted one: cache cleared,
     * DELETE_FRIEND posted, activity closed.
     */
    public void createreAddback() {
        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        FriendActionReq reqBody = new FriendActionReq(getActivity());
        reqBody.setFriendId(friendUser.getId());
        mRequestService.createreAddbacklistRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                IMUtils.dismissProgressDialog();
                if (response.isSuccess()) {
                    //清除好友缓存
                    IMContactManager.instance().removeMapFriends(friendUser.getTTUserId());
                    //发送删除好友广播
                    EventBus.getDefault().post(new FriendEvent(FriendEvent.Event.DELETE_FRIEND, friendUser));
                    if (isAdded()) {
                        showToast(getString(R.string.feedback_succeed));
                        getActivity().finish();
                    }
                } else {
                    // Unchecking lets the user try again, and the change is ignored by
                    // onCheckedChanged.
                    toggle_button.setChecked(false);
                    IMUtils.showToast(getActivity(), response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                // A network error resets the toggle the same way as a rejected response.
                toggle_button.setChecked(false);
                IMUtils.dismissProgressDialog();
                handleError(error);
            }
        });
    }

}
