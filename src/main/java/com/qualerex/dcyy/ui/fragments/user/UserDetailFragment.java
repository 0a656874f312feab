/*
 * Shows one user's profile and lets the viewer either add that user as a friend or, if they are
 * already friends, open a chat. The user arrives either directly as a User argument or as an id
 * that searchUser fetches from the server. Either way, setUser fills the views and connects to the
 * IM service to find the matching chat contact. It also offers a menu entry leading to
 * UserSetFragment when the viewed user is a friend whose id differs from mCurrentUser's. A
 * successful add request posts ADD_FRIEND through EventBus before closing, and a DELETE_FRIEND
 * event closes the screen.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.MsgModel;
import com.qualerex.dcyy.common.bean.response.UserInfoResponse;
import com.qualerex.dcyy.common.netservice.JBHRequest;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.imservice.event.FriendEvent;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.ui.widget.IMBaseImageView;
import com.brivazo.tt.utils.IMUIHelper;

import de.greenrobot.event.EventBus;

/**
 * 用户详情Fragment
 */
public class UserDetailFragment extends BaseFragment {
    /**
     * Argument key for a user id string, while ARG_PARAM2 carries a whole User. Each
     * getFragmentArgs overload sets only one of the two.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String userId;
    /**
     * Viewed user; it stays null until it comes from the arguments or from a successful searchUser
     * response.
     */
    private User friendUser = null;
    @Bind(R.id.avatar_imageview)
    IMBaseImageView mAvatarImageview;
    @Bind(R.id.name_textview)
    TextView mNameTextview;
    @Bind(R.id.gender_imgView)
    ImageView mGenderImgView;
    @Bind(R.id.region_textview)
    TextView regionTextview;
    @Bind(R.id.emial_textview)
    TextView mEmialTextview;
    @Bind(R.id.add_user_button)
    Button addUserButton;
    @Bind(R.id.gardView)
    CardView gardView;
    /**
     * Pending user lookup, kept so onDestroyView can cancel it.
     */
    private JBHRequest jbhRequest = null;

    /**
     * createMenu runs from both onCreateOptionsMenu and setUser, in either order. The captured
     * menu and inflater, together with isShowMenu, let whichever call comes last inflate the
     * entries, and only once.
     */
    private MenuInflater menuInflater = null;
    private Menu menu = null;
    private boolean isShowMenu = false;

    /**
     * Starts true and is lowered only when the IM service or the viewed user's contact turns out
     * to be missing. That is why addFriend also checks imService for the case where the service
     * has not connected yet.
     */
    private boolean isSendMsg = true;

    /**
     * TTIM
     */
    private IMService imService;
    /**
     * IM contact of the viewed user, whose session key opens the chat; it is a separate value from
     * mCurrentUser.
     */
    private UserEntity currentUser;

    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            if (imService == null) {
                isSendMsg = false;
            } else {
                // setUser assigns friendUser before calling connect, so it is non-null here.
                currentUser = imService.getContactManager().findContact(friendUser.getTTUserId());
                if (currentUser == null) {
                    isSendMsg = false;
                }
            }
        }

        @Override
        public void onServiceDisconnected() {

        }
    };

    public static FragmentArgs getFragmentArgs(String userId) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM1, userId);
        return args;
    }

    public static FragmentArgs getFragmentArgs(User user) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM2, user);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getSerializable returns null for a missing key. initData prefers friendUser when
            // both values are present.
            userId = (String) getArguments().getSerializable(ARG_PARAM1);
            friendUser = (User) getArguments().getSerializable(ARG_PARAM2);
        }
        setHasOptionsMenu(true);
        // Registering lets onEventMainThread receive FriendEvent posts; onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.str_user_datail));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_detail, container, false);
        ButterKnife.bind(this, view);
        // The default avatar shows until setUser supplies a URL, and it also serves as the
        // fallback image.
        mAvatarImageview.setImageResource(R.mipmap.ic_avatar_default);
        mAvatarImageview.setDefaultImageRes(R.mipmap.ic_avatar_default);
        mAvatarImageview.setCorner(0);
        // Must run after binding, because setUser writes to the bound views.
        initData();
        return view;
    }

    /**
     * Uses a passed User at once; otherwise it fetches by id, or shows an error toast when neither
     * is available.
     */
    public void initData() {
        if (friendUser != null) {
            setUser(friendUser);
        } else {
            if (TextUtils.isEmpty(userId)) {
                IMUtils.showToast(getActivity(), getString(R.string.usermsg_error));
            } else {
                searchUser(userId);
            }
        }
    }

    private void setUser(User friendUser) {
        if (friendUser != null) {
            this.friendUser = friendUser;
            // Connecting here rather than in onCreate guarantees friendUser exists for the contact
            // lookup in onIMServiceConnected.
            imServiceConnector.connect(getActivity());

            // Retries menu creation now that friendUser is known, in case the options menu already
            // exists.
            createMenu();

            mNameTextview.setText(friendUser.getNickName());
            regionTextview.setText(friendUser.getAreaName());
            mAvatarImageview.setImageUrl(friendUser.getAvatar());

            // The card holding the action button is shown only when the viewed user is not equal
            // to mCurrentUser. Its label reads send-message for friends and add-friend otherwise.
            if (!friendUser.equals(mCurrentUser)) {
                gardView.setVisibility(View.VISIBLE);
                if (friendUser.isFriend()) {
                    addUserButton.setText(getString(R.string.str_send_msg));
                } else {
                    addUserButton.setText(getString(R.string.str_add_friend));
                }
            }
        }
    }

    /**
     * Shows a progress dialog and requests the user by id; the dialog is dismissed on every
     * outcome. A success with no user gives a not-found toast, while a failed response or a
     * transport error gives the server-unavailable toast.
     */
    public void searchUser(String id) {
        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        jbhRequest = mRequestService.createGetUserInfoRequest(id, new JBHResponseListener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                IMUtils.dismissProgressDialog();

                if (response.isSuccess()) {
                    if (response.getUser() == null) {
                        IMUtils.showToast(getActivity(), getString(R.string.not_find_userInfo));
                    } else {
                        setUser(response.getUser());
                    }
                } else {
                    IMUtils.showToast(getActivity(), getString(R.string.unavailable_server));
                }
            }

            @Override
            public void onError(JBHError error) {
                IMUtils.dismissProgressDialog();
                IMUtils.showToast(getActivity(), getString(R.string.unavailable_server));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops a late response from writing to views that are about to be
        // unbound.
        if (jbhRequest != null) {
            jbhRequest.cancel();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
        imServiceConnector.disconnect(getActivity());
        EventBus.getDefault().unregister(this);
    }

    /**
     * For a friend, it opens the chat only when the IM service is connected, the contact was found
     * and login info exists; otherwise it shows a send-failed toast. For anyone else, it sends a
     * friend request. On a SUCCESS code it announces the request and closes the activity, and any
     * other code shows the server's message.
     */
    @OnClick(R.id.add_user_button)
    public void addFriend(View v) {
        if (friendUser.isFriend()) {
            if (!isSendMsg || imService == null) {
                showToast(getString(R.string.message_send_failed));
            } else {
                if (imService.getLoginManager().getLoginInfo() == null) {
                    showToast(getString(R.string.message_send_failed));
                } else {
                    IMUIHelper.openChatActivity(getActivity(), currentUser.getSessionKey());
                }
            }
        } else {
            IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
            mRequestService.createFriendAddRequest(getActivity(), friendUser.getId(), new JBHResponseListener<MsgModel>() {
                @Override
                public void onResponse(MsgModel msgModel) {
                    IMUtils.dismissProgressDialog();

                    if (msgModel == null) {
                        showToast(getString(R.string.unavailable_server));
                    } else {
                        if (msgModel.getCode() != JBHStatusCode.SUCCESS) {
                            showToast(msgModel.getMsg());
                        } else {
                            // Posted before finishing, and also once the screen is gone, so other
                            // subscribers learn of the request.
                            EventBus.getDefault().post(new FriendEvent(FriendEvent.Event.ADD_FRIEND, friendUser));
                            // The response can arrive after the fragment is detached, when
                            // getActivity would return null.
                            if (isAdded()) {
                                showToast(getString(R.string.userDetailFragment_request_sent));
                                getActivity().finish();
                            }
                        }
                    }
                }

                @Override
                public void onError(JBHError error) {
                    IMUtils.dismissProgressDialog();
                    // Passes the failure to the inherited handleError.
                    handleError(error);
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        this.menuInflater = inflater;
        createMenu();
    }

    /**
     * Inflates the friend menu only when the menu and inflater are both captured, it has not been
     * shown yet, both users are known, their ids differ and the viewed user is a friend.
     */
    private void createMenu() {
        if (menu != null && menuInflater != null && !isShowMenu) {
            if (mCurrentUser != null && friendUser != null) {
                if (mCurrentUser.getId() != friendUser.getId() && friendUser.isFriend()) {
                    menuInflater.inflate(R.menu.menu_user_detail, menu);
                    isShowMenu = true;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // The delete action opens UserSetFragment for this user, and the item is still passed
            // to super afterwards.
            FragmentContainerActivity.launch(this, UserSetFragment.class, UserSetFragment.getFragmentArgs(friendUser));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus calls this on the main thread for each posted FriendEvent. Only DELETE_FRIEND is
     * handled, by closing the screen; other events are ignored.
     */
    public void onEventMainThread(FriendEvent event) {
        switch (event.getEvent()) {
            case DELETE_FRIEND:
                getActivity().finish();
                break;
        }
    }
}
