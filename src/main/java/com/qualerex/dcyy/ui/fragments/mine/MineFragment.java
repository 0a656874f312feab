package com.qualerex.dcyy.ui.fragments.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MustInfo;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.BalloonMsgCountResponse;
import com.qualerex.dcyy.common.bean.response.FriendListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.NewFriendManager;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.DialogActivity;
import com.qualerex.dcyy.ui.activitys.HideActivity;
import com.qualerex.dcyy.ui.activitys.MyBalloonActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.SettingFragment;
import com.qualerex.dcyy.ui.fragments.user.FriendListFragment;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;
import com.qualerex.dcyy.ui.fragments.video.BrowseHistoryFragment;
import com.qualerex.dcyy.ui.fragments.video.FavoriteListFragment;
import com.qualerex.dcyy.ui.fragments.video.VideoCacheListFragment;
import com.qualerex.dcyy.ui.view.CircleImageView;
import com.brivazo.tt.imservice.event.AddFriendEvent;
import com.brivazo.tt.imservice.event.MainTabEvent;
import com.brivazo.tt.imservice.event.UnreadContEvent;
import com.brivazo.tt.imservice.manager.IMContactManager;
import com.brivazo.tt.imservice.manager.IMUnreadMsgManager;
import com.brivazo.tt.ui.fragment.ChatFragment;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment {
    public static final JBHLogger logger = JBHLogger.getLogger(MineFragment.class);

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newFriendManager = NewFriendManager.getInstans(getActivity());
        // Paired with unregister in onDestroyView. The onEventMainThread handlers receive events
        // only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setTitle() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        ButterKnife.bind(this, view);

        // Seeds the message and friend badges from the current unread totals before any event
        // arrives. The array must hold at least two counts.
        int[] unCont = IMUnreadMsgManager.instance().getTotalUnreadCount();
        onEventMainThread(new UnreadContEvent(unCont[0], unCont[1]));
        Hide();
        return view;
    }

    /**
     * Tap counter for the user row, reset by the timer or on reaching 7.
     */
    int click_number = 0;
    TimerTask task = null;
    Timer timer = null;

    /**
     * Seven taps on the user row within one timer window open HideActivity.
     */
    private void Hide() {
        line_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_number++;
                if (click_number == 7) {
                    click_number = 0;
                    Intent intent = new Intent(getActivity(), HideActivity.class);
                    startActivity(intent);
                }
                startTimer();
            }
        });
    }

    /**
     * Only one timer runs at a time, so further taps do not extend the window. All seven taps must
     * fall within 3000 ms of the first tap of a burst. For example, 6 taps in 2 s followed by a
     * pause until 4 s resets the count, and the next tap counts as 1. The task runs on the Timer's
     * own thread and nulls timer so the next tap starts a new window.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    click_number = 0;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            };
            timer.schedule(task, 3000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserInfo();
    }

    /**
     * Runs on every resume, so the avatar, name, balloon count, friend requests and friend list
     * are refreshed each time the page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserInfo();
        reqMomentNewNews();
        newFriendManager.getAddFriendsList();
        reqFriendList();
    }

    private void reqMomentNewNews() {
        mRequestService.createMsgCountRequest(getActivity(), new JBHResponseListener<BalloonMsgCountResponse>() {
            @Override
            public void onResponse(BalloonMsgCountResponse response) {
                // The response can arrive after unbind has nulled the views, hence the check. The
                // balloon count goes into the tab total before the dot is toggled.
                if (JBHPreferenceUtil.isNotNull(momentNewNews)) {
                    isMainShowMsg(BALLOON_TYPE, response.getCount());
                    if (response.getCount() > 0) {
                        momentNewNews.setVisibility(View.VISIBLE);
                    } else {
                        momentNewNews.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    public void reqList() {

    }

    @OnClick(R.id.image_avatar)
    public void openUser(View v) {
        // A null mCurrentUser is treated as logged out.
        if (mCurrentUser != null) {
            FragmentContainerActivity.launch(getActivity(), UserInfoFragment.class, null);
        } else {
            ActivityUtils.launchLogin(getActivity());
        }
    }


    @OnClick(R.id.mine_line_balloon)
    public void openBalloon(View v) {
        // Reloads the user from the database before checking. With no user the log-in opens, as
        // from the avatar. Without the required info, DialogActivity opens with flag 2 under
        // request code 222 instead of the balloon page.
        mCurrentUser = mUserDao.queryCurrentUser();
        if (mCurrentUser == null) {
            ActivityUtils.launchLogin(getActivity());
        } else if (!mCurrentUser.isHasMustInfo()) {
            Intent intent = new Intent(getActivity(), DialogActivity.class);
            intent.putExtra("flagactivity", 2);
            startActivityForResult(intent, 222);
        } else {
            startActivity(new Intent(getActivity(), MyBalloonActivity.class));
        }
    }

    @OnClick(R.id.mine_line_friend)
    public void openFriend(View v) {
        FragmentContainerActivity.launch(getActivity(), FriendListFragment.class, null);
    }

    @OnClick(R.id.mine_line_msg)
    public void openMsg(View v) {
        FragmentContainerActivity.launch(getActivity(), ChatFragment.class, null);
    }

    @OnClick(R.id.mine_line_caches)
    public void openCaches(View v) {
        FragmentContainerActivity.launch(getActivity(), VideoCacheListFragment.class, null);
    }


    @OnClick(R.id.mine_line_records)
    public void openRecords(View v) {
        FragmentContainerActivity.launch(getActivity(), BrowseHistoryFragment.class, null);

    }


    @OnClick(R.id.mine_line_favorite)
    public void openFavorite(View v) {
        FragmentContainerActivity.launch(getActivity(), FavoriteListFragment.class, null);
    }

    @OnClick(R.id.mine_line_setting)
    public void openSetting(View v) {
        FragmentContainerActivity.launch(getActivity(), SettingFragment.class, null);
    }


    MustInfo mustinfo;

    /**
     * Does nothing when mCurrentUser is null. A null avatar clears the image rather than keeping
     * the old one.
     */
    public void setUserInfo() {
        if (mCurrentUser != null) {
            if (mCurrentUser.getAvatar() != null) {
                returnBitMap(mCurrentUser.getAvatar());
            } else {
                mAvatarImageView.setImageBitmap(null);
            }
            mUserNameText.setText(mCurrentUser.getNickName());
        }
    }

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and may touch
     * views. A null obj, as BitmapFactory gives when decoding fails, clears the avatar.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (JBHPreferenceUtil.isNotNull(msg.obj) && JBHPreferenceUtil.isNotNull(mAvatarImageView) && JBHPreferenceUtil.isNotNull(msg)) {
                mAvatarImageView.setImageBitmap((Bitmap) msg.obj);
            } else if (JBHPreferenceUtil.isNotNull(mAvatarImageView)) {
                mAvatarImageView.setImageBitmap(null);
            }
        }
    };
    URL myFileUrl = null;
    Bitmap bitmap = null;

    public Bitmap returnBitMap(final String url) {
        // The download runs off the main thread and the result is posted through handler. On an
        // exception nothing is posted, so the current image stays.
        Thread thread = new Thread() {
            public void run() {

                try {
                    myFileUrl = new URL(url);

                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();

                    conn.setDoInput(true);

                    conn.connect();

                    InputStream is = conn.getInputStream();

                    bitmap = BitmapFactory.decodeStream(is);
                    Message message = new Message();
                    message.obj = bitmap;
                    handler.sendMessage(message);

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        };
        thread.start();
        return bitmap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view, which is why the callbacks check views for null first.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    ////////////////////////good friends//////////////////////////

    private void reqFriendList() {
        mRequestService.createFriendListRequest(getActivity(), new JBHResponseListener<FriendListResponse>() {
            @Override
            public void onResponse(FriendListResponse response) {
                if (response.isSuccess() && response.getFriendList() != null) {
                    handleData(response.getFriendList());
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Replaces the whole IM contact map with the server list plus the current user. The add also
     * modifies the list taken from the response.
     */
    private void handleData(ArrayList<User> users) {
        IMContactManager contactManager = IMContactManager.instance();
        contactManager.getUserMap().clear();
        users.add(mCurrentUser);
        contactManager.addMapFriends(users);
    }

    public void onEventMainThread(UnreadContEvent event) {
        if (event != null) {
            int cont = event.getAllUnreadCont();
            isMainShowMsg(MESSAGE_TYPE, cont);
            if (cont > 0) {
                messageCount.setVisibility(View.VISIBLE);
            } else {
                messageCount.setVisibility(View.GONE);
            }

            // Stored for isFriendShowImg, which adds it to friend_cont.
            group_cont = event.getGroupCont();
            isFriendShowImg();
        }
    }


    /**
     * Only SUCCESS updates the friend count. Every other event value is ignored.
     */
    public void onEventMainThread(AddFriendEvent addFriendEvent) {
        switch (addFriendEvent.event) {
            case SUCCESS: {
                isMainShowMsg(FRIEND_TYPE, addFriendEvent.getUnCont());
                isFriendShowImg();
                break;

            }
            default:
                return;

        }

    }

    private void isFriendShowImg() {
        // For example, 0 group items and 2 friend requests give 2, so the friend badge shows.
        int friendCont = group_cont + friend_cont;

        if (friendCont > 0) {
            friendCount.setVisibility(View.VISIBLE);
        } else {
            friendCount.setVisibility(View.GONE);
        }
    }

    /**
     * Keys for isMainShowMsg. Each selects which stored count is replaced.
     */
    private final int BALLOON_TYPE = 1;
    private final int FRIEND_TYPE = 2;
    private final int MESSAGE_TYPE = 3;
    private int balloon_cont = 0;
    private int friend_cont = 0;
    private int message_cont = 0;
    private int group_cont = 0;

    /**
     * Replaces one count, then posts SHOW if the sum of the balloon, friend and message counts is
     * above 0, and HEID otherwise. For example, balloon 0, friend 1, message 0 sums to 1 and posts
     * SHOW. An unknown type changes no count but still re-posts.
     */
    private void isMainShowMsg(int type, int uncont) {
        switch (type) {
            case BALLOON_TYPE:
                balloon_cont = uncont;
                break;
            case FRIEND_TYPE:
                friend_cont = uncont;
                break;
            case MESSAGE_TYPE:
                message_cont = uncont;
                break;
            default:
                break;
        }
        int allUncont = balloon_cont + friend_cont + message_cont;
        if (allUncont > 0) {
            EventBus.getDefault().post(MainTabEvent.SHOW);
        } else {
            EventBus.getDefault().post(MainTabEvent.HEID);
        }

    }


    @Bind(R.id.image_avatar)
    CircleImageView mAvatarImageView;
    @Bind(R.id.text_userName)
    TextView mUserNameText;

    @Bind(R.id.mine_line_user)
    RelativeLayout line_user;
    @Bind(R.id.mine_line_balloon)
    RelativeLayout line_balloon;
    @Bind(R.id.mine_line_friend)
    RelativeLayout line_friend;
    @Bind(R.id.mine_line_msg)
    RelativeLayout line_msg;
    @Bind(R.id.mine_line_caches)
    RelativeLayout line_caches;

    @Bind(R.id.mine_line_records)
    RelativeLayout line_records;
    @Bind(R.id.mine_line_favorite)
    RelativeLayout line_favorite;
    @Bind(R.id.mine_line_setting)
    RelativeLayout line_setting;
    @Bind(R.id.moment_new_news)
    View momentNewNews;

    protected NewFriendManager newFriendManager = null;
    @Bind(R.id.friend_count_notify)
    protected View friendCount;
    @Bind(R.id.message_count_notify)
    protected View messageCount;
}
