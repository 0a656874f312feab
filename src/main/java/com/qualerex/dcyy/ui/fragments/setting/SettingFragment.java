/*
 * Builds the settings screen as a RecyclerView of SettionContact rows and handles taps on them by
 * position. initList fills mList in onCreate, before the view exists. onCreateView then hands that
 * same list to SettingAdapter and registers the fragment as the adapter's click listener, so the
 * order in initList and the position checks in onItemClick must stay in step. A tap opens another
 * fragment through FragmentContainerActivity, shows a confirmation popup for cache clearing or
 * logout, or starts a server version check. Logout ends the IM session and clears the stored
 * token, but keeps the saved account and country.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VersionUpdateResponse;
import com.qualerex.dcyy.common.dao.HistoryDao;
import com.qualerex.dcyy.common.dao.HistoryLableDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.DataCleanManager;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.UpdateManager;
import com.qualerex.dcyy.services.UpdateChecker;
import com.qualerex.dcyy.ui.View.DividerItemDecoration;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingAdapter;
import com.qualerex.dcyy.ui.fragments.setting.entity.SettionContact;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.brivazo.tt.imservice.manager.IMLoginManager;

import java.util.ArrayList;

public class SettingFragment extends BaseFragment implements JItemClickListener {
    public static final JBHLogger logger = JBHLogger
            .getLogger(SettingFragment.class);

    /**
     * Row models for the adapter, built once in onCreate and shared with mAdapter. Changes to this
     * list show only after the adapter is notified.
     */
    ArrayList<SettionContact> mList;

    private String[] hoddy;
    SettingAdapter mAdapter;

    /**
     * Both DAOs are created in onCreate with the activity context. They are emptied together when
     * a logged-in user confirms cache clearing.
     */
    private HistoryDao mHistoryDao;
    private HistoryLableDao mHistoryLableDao;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Root view of the inflated layout. The bottom popups in onItemClick anchor to it and pass its
     * id.
     */
    private View v;

    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

        }
        mHistoryDao = new HistoryDao(getActivity());
        mHistoryLableDao = new HistoryLableDao(getActivity());
        // Must run in onCreate, before onCreateView, because the adapter is constructed from
        // mList.
        initList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fills mRecyclerView through SettingFragment$$ViewBinder. It has to run before the
        // RecyclerView is configured below.
        ButterKnife.bind(this, v);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mAdapter = new SettingAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        // From here, taps reach onItemClick. Its position checks follow the order of entries added
        // in initList; for example, position 6 is the notifications entry.
        mAdapter.setItemClickListener(this);
        ButterKnife.bind(this, v);
        // The title is set here with an explicit string, and the no-argument setTitle override
        // does nothing.
        setTitle(getString(R.string.java_setting_set));
        return v;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Entries made with the three-argument constructor (indices 0, 3, 5, 8, 10 and 15) carry true
     * and no label; the rest carry a title string and false. Index 16 has an empty title and is
     * the entry onItemClick treats as logout. Inserting or removing an entry shifts every later
     * index, so onItemClick must change to match.
     */
    private void initList() {
        mList = new ArrayList<SettionContact>();
        mList.add(new SettionContact(0, "", true));
        mList.add(new SettionContact(1, "", 0, getString(R.string.settingFragment_clearCache), false));
        mList.add(new SettionContact(2, "", 0, getString(R.string.settingFragment_blocked_list), false));
        mList.add(new SettionContact(3, "", true));
        mList.add(new SettionContact(4, "", 0, getString(R.string.settingFragment_wifi_downloads_only), false));
        mList.add(new SettionContact(5, "", true));
        mList.add(new SettionContact(6, "", 0, getString(R.string.settingFragment_notifications), false));
        mList.add(new SettionContact(7, "", 0, getString(R.string.settingFragment_headset_mode), false));
        mList.add(new SettionContact(8, "", true));
        mList.add(new SettionContact(9, "", 0, getString(R.string.settingFragment_languages), false));
        mList.add(new SettionContact(10, "", true));
        mList.add(new SettionContact(11, "", 0, getString(R.string.settingFragment_check_for_updates), false));
        mList.add(new SettionContact(12, "", 0, getString(R.string.settingFragment_report), false));
        mList.add(new SettionContact(13, "", 0, getString(R.string.settingFragment_licenseandcopyright), false));
        mList.add(new SettionContact(14, "", 0, getString(R.string.settingFragment_terms_of_service_agreement), false));
        mList.add(new SettionContact(15, "", true));
        mList.add(new SettionContact(16, "", 0, "", false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the tapped position. Positions with no branch, such as 0, 4 and 7, do nothing
     * here.
     */
    @Override
    public void onItemClick(View view, int postion) {
        // Position 1 is the clear-cache entry. When mCurrentUser is null, a dialog is shown
        // instead of clearing anything.
        if (postion == 1) {
            if (mCurrentUser == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.java_setting_login));
                builder.setTitle(getString(R.string.momentsFragment_hint));
                builder.setPositiveButton(getString(R.string.str_clean), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // This intent is resolved by its action name. After it starts, finishAll
                        // runs only when the host activity is a BaseActivity.
                        intent.setAction("com.qualerex.dcyy.login");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.finishAll();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.momentsFragment_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            } else {
                // For a logged-in user, clearing happens only after confirmation in the bottom
                // popup anchored to v.
                BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(),
                        getString(R.string.settingFragment_clear_cache),
                        new BottomPopWindow.OnConfirmListener() {
                            @Override
                            public void onConfirm(int viewId) {

                                // Empties both history tables, then clears the app caches through
                                // DataCleanManager, then asks the adapter to rebind all rows.
                                // mList itself is not changed.
                                mHistoryDao.delAll();
                                mHistoryLableDao.delAll();
                                DataCleanManager.clearAllCache(getActivity());
                                mAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onCancel(int viewId) {
                            }
                        });

            }
        } else if (postion == 6) {
            FragmentContainerActivity.launch(this, NewNewsSetFragment.class, null);
        } else if (postion == 9) {
            FragmentContainerActivity.launch(this, LanguageListFragment.class, null);
        } else if (postion == 11) {
            updateVersion();
        } else if (postion == 12) {
            FragmentContainerActivity.launch(this, FeedbackFragment.class, null);
        } else if (postion == 13) {
            FragmentContainerActivity.launch(this, CopyrightFragment.class, null);
        } else if (postion == 14) {
            FragmentContainerActivity.launch(this, ProtocolFragment.class, null);
        } else if (postion == 2) {
            FragmentContainerActivity.launch(this, BlackListFragment.class, null);
        } else if (postion == 16) {
            // Logout also needs confirmation first: exitLogin runs only from onConfirm, and
            // cancelling does nothing.
            BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(),
                    getString(R.string.settingFragment_determine_exit),
                    new BottomPopWindow.OnConfirmListener() {
                        @Override
                        public void onConfirm(int viewId) {
                            exitLogin();
                        }

                        @Override
                        public void onCancel(int viewId) {
                        }
                    });
        }
    }

    @Override
    public void exitLogin() {
        // The IM session is ended first, with the kick-out flag set to false before logOut.
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();

        // Country and account are read before clearUserToken and written back after it, so they
        // survive whatever that call removes. The account is used as an array, taking element 0
        // and element 1.
        City city = JBHPreferenceUtil.getCountry(getActivity());
        String[] account = JBHPreferenceUtil.getUserAccount(getActivity());
        JBHPreferenceUtil.clearUserToken(getActivity());

        JBHPreferenceUtil.saveUserAccount(getActivity(), account[0], account[1]);
        JBHPreferenceUtil.saveCountry(getActivity(), city.getCityId(), city.getCityName(),
                city.getProvinceId(), city.getCityName_EN());

        // Local user records are deleted after the preferences are restored, and the splash screen
        // is launched last.
        mUserDao.deleteAll();
        ActivityUtils.launchSplash(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView; through the view binder this sets
        // mRecyclerView back to null.
        ButterKnife.unbind(this);
    }

    /**
     * request action
     */
    public void reqVideologClear() {
        // A progress dialog stays up until the request answers. It is dismissed on both success
        // and error, and only a successful response shows a toast.
        showProgressDialog(getString(R.string.settingFragment_deleting));
        mRequestService.createVideologClearRequest(getActivity(), new JBHResponseListener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse baseResponse) {
                dismissProgressDialog();
                if (baseResponse.isSuccess()) {
                    Toast.makeText(getActivity(), getString(R.string.settingfragment_cache_success), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(JBHError jbhError) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the server for version info and acts only on a successful response. It shows the update
     * dialog when getAppUpdate is non-null and UpdateManager.UpdateCheck accepts it, and otherwise
     * toasts that the version is current. A failed response or an error shows nothing.
     */
    public void updateVersion() {
        mRequestService.createVersionUpdateRequest(getActivity(), new JBHResponseListener<VersionUpdateResponse>() {
            @Override
            public void onResponse(VersionUpdateResponse updateVersionResponse) {
                if (updateVersionResponse.isSuccess()) {
                    // The check time is stored in epoch milliseconds on every successful response,
                    // whether or not an update exists.
                    JBHPreferenceUtil.saveUpdateTime(getActivity(), System.currentTimeMillis());
                    if (updateVersionResponse.getAppUpdate() != null) {
                        UpdateManager manager = new UpdateManager(getActivity());
                        if (manager.UpdateCheck(updateVersionResponse.getAppUpdate())) {
                            UpdateChecker.updateWithDialog(getActivity(), updateVersionResponse.getAppUpdate().getUrl(), updateVersionResponse.getAppUpdate().getDescription());
                        } else {
                            Toast.makeText(getActivity(), R.string.settingFragment_current_version_is_up_to_date, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.settingFragment_current_version_is_up_to_date, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(JBHError jbhError) {

            }
        });
    }
}
