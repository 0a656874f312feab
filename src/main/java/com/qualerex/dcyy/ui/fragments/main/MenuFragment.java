/*
 * Side menu screen that shows the current user's avatar and name above a five-item list, where
 * each entry launches another page through FragmentContainerActivity. onCreateView binds the
 * views, builds the list and installs an item listener that maps positions to pages. onCreateView
 * and onResume both reread the current user from mUserDao and redraw the header. Header taps go to
 * the user page when a user is present and to login otherwise. Views are bound in onCreateView and
 * released in onDestroyView, so the bound fields are usable only between those two calls.
 */
package com.qualerex.dcyy.ui.fragments.main;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.View.MyLayoutManager;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.adapters.MenuListAdater;
import com.qualerex.dcyy.ui.adapters.entity.MenuContact;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.map.JMapFragment;
import com.qualerex.dcyy.ui.fragments.setting.SettingFragment;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;
import com.qualerex.dcyy.ui.fragments.video.BrowseHistoryFragment;
import com.qualerex.dcyy.ui.fragments.video.FavoriteListFragment;
import com.qualerex.dcyy.ui.fragments.video.SubscribeFragment;
import com.qualerex.dcyy.ui.fragments.video.VideoCacheListFragment;

import java.util.ArrayList;

public class MenuFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    @Bind(R.id.image_avatar)
    SimpleDraweeView mAvatarImageView;
    @Bind(R.id.text_userName)
    TextView mUserNameText;
    @Bind(R.id.button_setting)
    View mSettingButton;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.layout_setting)
    LinearLayout layout_setting;
    ArrayList<MenuContact> mList;
    MenuListAdater mAdapter;
    User mUser;

    /**
     * Stores both strings in the argument bundle, which the system keeps across fragment
     * recreation; onCreate reads them back into mParam1 and mParam2.
     */
    public static MenuFragment newInstance(String param1, String param2) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system recreates fragments through this no-argument constructor, so any input must
     * arrive through the arguments bundle.
     */
    public MenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        // Must run before the list setup below, since this call fills in mRecyclerView and the
        // other bound fields.
        ButterKnife.bind(this, v);
        // The order of these adds fixes the positions the item listener uses: 0 map, 1 channel
        // subscriptions, 2 history, 3 favorites, 4 cache.
        mList = new ArrayList<>();
        Resources res = getResources();
        mList.add(new MenuContact(0, R.mipmap.ic_menu_map, res.getString(R.string.menu_fragment_travel_map)));
        mList.add(new MenuContact(0, R.mipmap.ic_menu_channel, res.getString(R.string.menu_fragment_channel_subscriptions)));
        mList.add(new MenuContact(0, R.mipmap.ic_menu_history, res.getString(R.string.menu_fragment_subscriptions)));//查看历史
        mList.add(new MenuContact(0, R.mipmap.ic_menu_favorite, res.getString(R.string.menu_fragment_my_favorite)));
        mList.add(new MenuContact(0, R.mipmap.ic_menu_cache, res.getString(R.string.menu_fragment_cache_list)));
        mAdapter = new MenuListAdater(getActivity(), mList);
        MyLayoutManager manager = new MyLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new JItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Positions follow the list order; for example, a tap on the fourth row gives 3
                // and opens the favorites list. Any position above 4 does nothing.
                if (postion == 0) {
                    FragmentContainerActivity.launch(getActivity(), JMapFragment.class, null);
                } else if (postion == 1) {
                    toSubcribePage();
                } else if (postion == 2) {
                    toBrowsePage();
                } else if (postion == 3) {
                    toOffLinePage();
                } else if (postion == 4) {
                    toCachepage();
                }
            }
        });
        // Fills the header once the views exist; onResume repeats this.
        getUserInfo();
        return v;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each return to this screen, so a login, logout or profile change made on
        // another page shows up in the header.
        getUserInfo();

    }

    /**
     * With a user, it is handed to mUserDao.add before the avatar and name are shown. With null,
     * the name text shows the login prompt and the avatar is cleared.
     */
    public void setUserInfo() {
        if (mUser != null) {
            mUserDao.add(mUser);
            JBHUtils.setFrescoUri(mAvatarImageView, mUser.getAvatar());
            mUserNameText.setText(mUser.getNickName());
        } else {
            // The cast picks the Uri overload for the null argument, which clears the image.
            mAvatarImageView.setImageURI((Uri) null);
            mUserNameText.setText(R.string.menu_fragment_log_in_now);
        }
    }

    /**
     * Reloads mUser before drawing, so setUserInfo and toUserInfoPage act on the stored current
     * user rather than an earlier value.
     */
    private void getUserInfo() {
        mUser = mUserDao.queryCurrentUser();
        setUserInfo();

    }

    protected void toSubcribePage() {
        FragmentContainerActivity.launch(getActivity(), SubscribeFragment.class, null);
    }

    protected void toBrowsePage() {
        FragmentContainerActivity.launch(getActivity(), BrowseHistoryFragment.class, null);
    }

    /**
     * Opens the favorites list; the menu item at position 3 calls it.
     */
    protected void toOffLinePage() {
        FragmentContainerActivity.launch(getActivity(), FavoriteListFragment.class, null);
    }

    void toCachepage() {
        FragmentContainerActivity.launch(getActivity(), VideoCacheListFragment.class, null);
    }

    @OnClick({R.id.text_userName, R.id.image_avatar})
    void toUserInfoPage() {
        // mUser holds the result of the last getUserInfo call, so null here means no current user
        // was found and the login page is shown instead.
        if (mUser != null)
            FragmentContainerActivity.launch(getActivity(), UserInfoFragment.class, null);
        else
            ActivityUtils.launchLogin(getActivity());
    }

    @OnClick({R.id.button_setting, R.id.layout_setting})
    void toSettingPage() {
        FragmentContainerActivity.launch(getActivity(), SettingFragment.class, null);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; they stay null until the next onCreateView binds a new
        // layout.
        ButterKnife.unbind(this);
    }
}
