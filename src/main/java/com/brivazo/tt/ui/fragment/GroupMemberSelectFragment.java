/*
 * Screen for creating a group that lists every known user except the logged-in one, sorted by
 * display name, in a multi-choice list. Users are loaded either when the service connects after
 * the view exists, or in onCreateView if the service is already there. createGroup collects the
 * checked rows, builds a default name when none is typed, sends the create request and sets the
 * creating flag. GroupEvent results are handled only while that flag is set: success opens the new
 * group's chat, and failure shows a toast.
 */
package com.brivazo.tt.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.R;
import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.imservice.event.GroupEvent;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.utils.IMUIHelper;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.utils.IMUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 发起群聊: 从好友中勾选成员, 可填群名 (不填则以成员名字连成), 建群成功后进入群聊天界面.
 * 从单聊会话打开时 (sessionKey) 那位好友预先选中.
 */
public class GroupMemberSelectFragment extends BaseFragment {

    /**
     * Argument key whose value is read with getSerializable and cast to String.
     */
    public static final String ARG_SESSION_KEY = "session_key";

    private String sessionKey;
    private IMService imService;
    private ListView friendList;
    private EditText groupName;
    private final List<UserEntity> friends = new ArrayList<>();
    /**
     * Set only after the request is accepted. It blocks repeat taps and gates GroupEvent handling,
     * and is cleared by the success or failure event.
     */
    private boolean creating = false;

    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            if (imService != null && friendList != null) {
                loadFriends();
            }
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no key was given, and then nothing is preselected.
            sessionKey = (String) getArguments().getSerializable(ARG_SESSION_KEY);
        }
        EventBus.getDefault().register(this);
        imServiceConnector.connect(getActivity());
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.tt_start_group_chat));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_fragment_group_member_select, container, false);
        friendList = (ListView) view.findViewById(R.id.friend_list);
        // Multiple-choice mode is what makes getCheckedItemPositions reflect the checkboxes.
        friendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        groupName = (EditText) view.findViewById(R.id.group_name);
        view.findViewById(R.id.create_group_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        if (imService != null) {
            loadFriends();
        }
        return view;
    }

    /**
     * 好友 (不含自己), 按名字排序
     */
    private void loadFriends() {
        int loginId = imService.getLoginManager().getLoginId();
        friends.clear();
        // Takes the whole contact map, so the friends list here holds every known user other than
        // the logged-in one.
        for (UserEntity user : imService.getContactManager().getUserMap().values()) {
            if (user.getPeerId() != loginId) {
                friends.add(user);
            }
        }
        // Sorts case-insensitively by display name. Later row positions index into friends, so
        // this order must not change once the adapter is set.
        Collections.sort(friends, new Comparator<UserEntity>() {
            @Override
            public int compare(UserEntity a, UserEntity b) {
                return name(a).compareToIgnoreCase(name(b));
            }
        });
        List<String> names = new ArrayList<>();
        for (UserEntity user : friends) {
            names.add(name(user));
        }
        friendList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        // Only single-chat keys count, in the form type, underscore, peer id; for example, a
        // single-type key ending in "_42" checks the row whose peer id is 42. Other keys are
        // ignored, and parseInt throws if the text after the underscore is not a number.
        if (sessionKey != null && sessionKey.startsWith(DBConstant.SESSION_TYPE_SINGLE + "_")) {
            int peerId = Integer.parseInt(sessionKey.substring(sessionKey.indexOf('_') + 1));
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getPeerId() == peerId) {
                    friendList.setItemChecked(i, true);
                }
            }
        }
    }

    private String name(UserEntity user) {
        // Unnamed users get a formatted placeholder with their id, which is used for both display
        // and sorting.
        return user.getMainName() != null ? user.getMainName() : getString(R.string.tt_unnamed_user, user.getPeerId());
    }

    private void createGroup() {
        if (creating) {
            return;
        }
        List<Integer> memberIds = new ArrayList<>();
        List<String> memberNames = new ArrayList<>();
        // Positions refer to the friends list; a null result is guarded below.
        SparseBooleanArray checked = friendList.getCheckedItemPositions();
        for (int i = 0; i < friends.size(); i++) {
            if (checked != null && checked.get(i)) {
                memberIds.add(friends.get(i).getPeerId());
                memberNames.add(name(friends.get(i)));
            }
        }
        if (memberIds.isEmpty()) {
            IMUtils.showToast(getActivity(), getString(R.string.tt_choose_members), Toast.LENGTH_SHORT);
            return;
        }
        String name = groupName.getText().toString().trim();
        // The default name puts the current user's nickname first, if known, followed by the
        // checked names joined by ", ". For example, nickname Ann with Bob and Cy checked gives
        // "Ann, Bob, Cy".
        if (TextUtils.isEmpty(name)) {
            if (mCurrentUser != null && mCurrentUser.getNickName() != null) {
                memberNames.add(0, mCurrentUser.getNickName());
            }
            name = TextUtils.join(", ", memberNames);
        }
        // A missing service or a false return shows the failure toast and leaves creating false,
        // so the user can try again.
        if (imService == null || !imService.getGroupManager().reqCreateGroup(name, memberIds)) {
            IMUtils.showToast(getActivity(), getString(R.string.tt_create_group_failed), Toast.LENGTH_SHORT);
            return;
        }
        creating = true;
    }

    public void onEventMainThread(GroupEvent event) {
        // Group events that arrive while no request is pending are ignored.
        if (!creating) {
            return;
        }
        switch (event.getEvent()) {
            case CREATE_GROUP_OK:
                creating = false;
                // Opens the new group's chat, then closes the activity that hosts this screen.
                IMUIHelper.openChatActivity(getActivity(), event.getGroup().getSessionKey());
                getActivity().finish();
                break;
            case CREATE_GROUP_FAIL:
                creating = false;
                IMUtils.showToast(getActivity(), getString(R.string.tt_create_group_failed), Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        imServiceConnector.disconnect(getActivity());
        super.onDestroy();
    }
}
