/*
 * Shows the signed-in user's video viewing history as a paged swipe list, with swipe-to-delete for
 * one row and an edit mode for deleting many rows at once. On each resume with a current user, the
 * list reloads from page 1 with isClear set. Scrolling to the bottom bumps index and appends the
 * next page through the same reqList path. Deletions fill delList, join its ids in deleteRecords
 * and send them through reqDelete, which reloads page 1 on success. Edit-mode state
 * (isShowCheckBox, isQuan, count and the tv_quan/tv_delete labels) is shared by the click,
 * select-all and back-key handlers.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoViewLog;
import com.qualerex.dcyy.common.bean.request.ViewLogDeleteReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoRecordListResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseDelListFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.BrowseHistoryAdapter;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.ui.view.SwipeMenu;
import com.qualerex.dcyy.ui.view.SwipeMenuCreator;
import com.qualerex.dcyy.ui.view.SwipeMenuItem;
import com.qualerex.dcyy.ui.view.SwipeMenuLayout;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;

import java.util.ArrayList;

public class BrowseHistoryFragment extends BaseDelListFragment implements View.OnClickListener {

    /**
     * Created in initAdapter and handed to the adapter as the same instance, so clearing or adding
     * rows and then calling notifyDataSetChanged is how the screen is refreshed.
     */
    ArrayList<VideoViewLog> mList;
    /**
     * Records picked for the next delete request; refilled before each delete and cleared after a
     * delete response.
     */
    ArrayList<VideoViewLog> delList = new ArrayList<>();
    BrowseHistoryAdapter mAdapter;
    /**
     * Inverted edit flag: true means edit mode is off and the next press of the Edit action enters
     * it.
     */
    boolean isShowCheckBox = true;
    private SwipeMenuCreator creator;
    /**
     * True means tv_quan currently offers select-all; false means it offers cancel-all.
     */
    private boolean isQuan = true;
    /**
     * Last-visible position and its on-screen Y at the last load-more, so an idle event with the
     * bottom row in the same place does not request again.
     */
    private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
    /**
     * index is the 1-based page number; size is the page size and also the row count the list must
     * reach before load-more is tried.
     */
    private int index = 1, size = 10;
    /**
     * Number of rows selected in edit mode, shown in the delete label as "(count)".
     */
    int count = 0;
    private Menu mMenu;
    private View menuView;
    private TextView menuText;

    public BrowseHistoryFragment() {

    }

    /**
     * Attaches an empty Bundle, so getArguments is non-null but holds no values.
     */
    public static BrowseHistoryFragment newInstance() {
        BrowseHistoryFragment fragment = new BrowseHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        SettingUtils.checkNetworkOnPlaying3(getActivity());
        // Required for onCreateOptionsMenu to be called and the Edit action to appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.menu_fragment_subscriptions);
    }


    @Override
    protected void initAdapter() {
        mList = new ArrayList<>();
        mSwipeMenuListView.setAdapter(mAdapter = new BrowseHistoryAdapter(getActivity(), mList));
        // Each row's swipe reveals one red Delete item, 90 dp wide with white 18-size title.
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(R.string.str_delete);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                menu.addMenuItem(deleteItem);
            }
        };

        mSwipeMenuListView.setMenuCreator(creator);

        // Swipe delete does not delete directly; it opens the confirmation popup for that row
        // position.
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                VideoViewLog log = mList.get(position);
                showDialog(position);
            }
        });
        // The bottom bar's visibility decides the mode: hidden means normal mode and a tap plays
        // the video, visible means edit mode and a tap toggles selection.
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (relativeLayout.getVisibility() == View.GONE) {
                    boolean playOrNet = SettingUtils.checkNetworkOnPlaying3(getActivity());
                    VideoViewLog bean = (VideoViewLog) adapterView.getAdapter().getItem(position);

                    if (playOrNet) {
                        playVideo(bean.getVideo());
                    }
                } else {

                    // getChildAt takes an index among the on-screen children, so the first visible
                    // position is subtracted; e.g. position 12 with first visible 10 gives child
                    // 2.
                    int firstVisiblePosition = mSwipeMenuListView.getFirstVisiblePosition();
                    SwipeMenuLayout swipeView = (SwipeMenuLayout) mSwipeMenuListView.getChildAt(position - firstVisiblePosition);
                    BrowseHistoryAdapter.ViewHolder holder = (BrowseHistoryAdapter.ViewHolder) swipeView.getContentView().getTag();
                    VideoViewLog bean = (VideoViewLog) adapterView.getAdapter().getItem(position);
                    // The checkbox is set from the inverse of the model's flag, then the model
                    // copies the checkbox, keeping both in step.
                    holder.checkBox.setChecked(!bean.isSelected());
                    bean.setSelected(holder.checkBox.isChecked());
                    if (holder.checkBox.isChecked()) {
                        count++;
                    } else {
                        count--;
                    }
                    // Example: with 3 rows, checking the third gives count 3, so tv_quan switches
                    // to cancel-all; unchecking one gives 2 and it returns to select-all.
                    if (count == mList.size()) {
                        tv_quan.setText(getString(R.string.str_cancel_check));
                        isQuan = false;
                    } else {
                        tv_quan.setText(getString(R.string.str_select_all));
                        isQuan = true;
                    }
                    tv_delete.setText(getString(R.string.str_delete) + "(" + count + ")");
                }
            }

        });

        // Load-more runs only when scrolling settles, not on every scroll step.
        mSwipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only acts when the last row of the whole list is on screen.
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        View v = absListView.getChildAt(absListView.getChildCount() - 1);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int y = location[1];
                        // A list shorter than one page (e.g. 7 rows with size 10) never triggers
                        // load-more.
                        if (mList != null && mList.size() >= size) {
                            // A new position or Y requests the next page; isClear false makes the
                            // response append, and the return keeps the remembered values from
                            // being reset below.
                            if (absListView.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y) {
                                getLastVisiblePosition = absListView.getLastVisiblePosition();
                                lastVisiblePositionY = y;
                                mAdapter.isVisible(true);
                                index++;
                                isClear = false;
                                reqList();
                                return;
                            } else if (absListView.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {

                            }

                        }
                    }
                    // Any other idle state forgets the remembered position so the next arrival at
                    // the bottom can load again.
                    getLastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        tv_quan.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        // The root view must be focusable in touch mode for backlistener to receive key events.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.setOnKeyListener(backlistener);
    }

    /**
     * Scales dp by the display density and truncates; e.g. 90 dp at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void initViews() {

    }

    /**
     * id is a list position read when the user confirms; delList is replaced by that single row
     * before deleteRecords runs.
     */
    public void showDialog(final int id) {
        BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(), getString(R.string.str_dialog_cache_tip), new BottomPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int viewId) {
                delList.clear();
                VideoViewLog bean = mList.get(id);

                delList.add(bean);
                deleteRecords(false);
            }

            @Override
            public void onCancel(int viewId) {

            }
        });
    }

    /**
     * Every list request carries one ThumbImageBean built from 180 and 150.
     */
    public ArrayList<ThumbImageBean> getThumbArray() {
        ArrayList<ThumbImageBean> mThumbImgList1 = new ArrayList<>();
        mThumbImgList1.add(new ThumbImageBean(180, 150));
        return mThumbImgList1;
    }

    @Override
    protected void reqList() {
        // Captured so onError can tell whether index was changed by a newer request after this one
        // was sent.
        final int pageIndex = index;
        int pageSize = size;
        mRequestService.createVideoRecordListRequest(getActivity(), pageIndex, pageSize, getThumbArray(), new JBHResponseListener<VideoRecordListResponse>() {
            @Override
            public void onResponse(VideoRecordListResponse response) {
                dismissProgressDialog();
                mAdapter.isVisible(false);
                // Old rows are dropped before the success and isAdded checks, so a failed reload
                // still empties the list.
                if (isClear) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (response.isSuccess() && isAdded()) {
                    if (response.getList() != null && response.getList().size() > 0) {
                        mList.addAll(response.getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page past page 1 means the end was reached; an empty first page
                        // gets the empty-history prompt below instead of a toast.
                        if (index > 1) {
                            showToast(getString(R.string.baseDelListFragment_no_more));
                        }
                    }
                    // The Edit action is offered only when rows exist; an empty list also hides
                    // the bottom bar so edit mode cannot stay open over nothing.
                    if (mList.size() > 0 && mList != null) {
                        showEditMenu(mMenu);
                        promptlanguage.setVisibility(View.GONE);
                    } else {
                        hiddenEditMenu(mMenu);
                        relativeLayout.setVisibility(View.GONE);
                        promptlanguage.setVisibility(View.VISIBLE);
                        promptlanguage.setText(getString(R.string.baseDelListFragment_browse_history_empty));
                    }
                    if (JBHPreferenceUtil.isNotNull(layout_network_error)) {
                        layout_network_error.setVisibility(View.GONE);
                    }
                }
                // Called whether or not the response reported success.
                onSuccess();
            }

            @Override
            public void onError(JBHError error) {
                // Error code 0 shows the network-error layout and hides the Edit action.
                if (error.getErrorCode() == 0) {
                    if (JBHPreferenceUtil.isNotNull(layout_network_error)) {
                        layout_network_error.setVisibility(View.VISIBLE);
                        hiddenEditMenu(mMenu);
                    }
                }
                // A failed appended page moves index back so the same page is requested again.
                if (!isClear && index == pageIndex && index > 1) {
                    // Example: a scroll moves index to 3; if that request fails and no newer
                    // request changed index, it goes back to 2 and the next scroll asks for 3
                    // again. Reloads (isClear) and page 1 keep their index.
                    index--;
                }
                onFailed();
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * Rebuilds delList from the rows' selected flags; with an empty mList the old delList is left
     * as it is.
     */
    public void updateDelList() {
        if (mList.size() != 0) {
            delList.clear();
            for (int i = 0; i < mList.size(); i++) {
                VideoViewLog bean = mList.get(i);
                if (bean.isSelected()) {
                    delList.add(bean);
                }
            }
        }
    }

    /**
     * Ids are joined with commas and the trailing one cut off; e.g. ids 4 and 9 give "4,9". An
     * empty delList sends nothing.
     */
    public void deleteRecords(boolean isHaveNum) {
        if (delList.size() > 0) {
            String ids = "";
            for (int i = 0; i < delList.size(); i++) {
                ids += delList.get(i).getId() + ",";
            }
            ids = ids.substring(0, ids.length() - 1);
            reqDelete(ids, isHaveNum);
        }
    }


    /**
     * The progress dialog is closed here only on failure; on success it stays until the page-1
     * reload answers in reqList.
     */
    public void reqDelete(String ids, final boolean isHaveNum) {
        showProgressDialog(getString(R.string.str_deleting));
        ViewLogDeleteReqBody reqBody = new ViewLogDeleteReqBody(getActivity());
        reqBody.setIds(ids);
        mRequestService.createVideoLogDeleteRequest(getActivity(), reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    isClear = true;
                    index = 1;
                    reqList();
                } else {
                    dismissProgressDialog();
                }
                if (JBHPreferenceUtil.isNotNull(layout_network_error)) {
                    layout_network_error.setVisibility(View.GONE);
                }
                // Cleared after any response, success or not; onError leaves delList unchanged.
                delList.clear();
            }

            @Override
            public void onError(JBHError error) {
                if (error.getErrorCode() == 0) {
                    if (JBHPreferenceUtil.isNotNull(layout_network_error)) {
                        layout_network_error.setVisibility(View.VISIBLE);
                    }
                }
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * The list holds only this video, so currentIndex is 0; library setup and the saved
     * orientation are done before the player activity starts.
     */
    public void playVideo(VideoBean video) {
        ArrayList<VideoBean> list = new ArrayList<>();
        list.add(video);
        LibraryUtil.initData(getActivity(), "QualeRex");
        Config.saveDefaultOrientation(getActivity().getWindow());
        Config.instance().getString("info.uniqueIdentifier");
        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);
        String mediaPath = Environment.getExternalStorageDirectory() + "/QualeRex/" + "video" + ".mp4";
        intentVideo.putExtra("mediaFile", mediaPath);
        intentVideo.putExtra("videoList", list);
        intentVideo.putExtra("currentIndex", list.indexOf(video));
        startActivity(intentVideo);
    }


    /**
     * Confirmation is shown only if at least one row is selected; on confirm, forcing isQuan false
     * makes isQuan() take its clearing branch, unselecting all rows and resetting count and
     * labels.
     */
    public void showDialog1() {
        updateDelList();
        if (delList.size() != 0) {
            BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(), getString(R.string.str_dialog_cache_tip), new BottomPopWindow.OnConfirmListener() {
                @Override
                public void onConfirm(int id) {
                    deleteRecords(true);
                    isQuan = false;
                    isQuan();
                }

                @Override
                public void onCancel(int id) {

                }
            });
        }

    }

    /**
     * The menu is kept in mMenu so reqList can show or hide the Edit action later; the action's
     * custom view toggles edit mode.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenu = menu;
        inflater.inflate(R.menu.menu_image_edit, menu);
        MenuItem item = menu.findItem(R.id.action_edit);
        menuView = item.getActionView();
        menuText = (TextView) menuView.findViewById(R.id.menu_text);
        menuText.setText(getString(R.string.str_edit));
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowCheckBox();
            }
        });
    }

    /**
     * Entering edit mode shows checkboxes, resets the delete label to "(0)" and animates the
     * bottom bar in; leaving clears every selection, count and label and hides the bar. The list
     * gets the negated flag in both branches.
     */
    public void isShowCheckBox() {
        if (isShowCheckBox) {
            mSwipeMenuListView.setIsShow(!isShowCheckBox);
            menuText.setText(getString(R.string.momentsFragment_cancel));
            mAdapter.isShowCheckBox(isShowCheckBox);
            tv_delete.setText(getString(R.string.str_delete) + "(0)");
            relativeLayout.setVisibility(View.VISIBLE);
            isShowCheckBox = false;
            setShowAnimation();
        } else {
            for (int i = 0; i < mList.size(); i++) {
                VideoViewLog bean = mList.get(i);
                bean.setSelected(false);
            }
            mSwipeMenuListView.setIsShow(!isShowCheckBox);
            isQuan = true;
            count = 0;
            tv_quan.setText(getString(R.string.str_select_all));
            menuText.setText(getString(R.string.str_edit));
            mAdapter.isShowCheckBox(isShowCheckBox);
            relativeLayout.setVisibility(View.GONE);
            isShowCheckBox = true;
        }
    }

    /**
     * Opens login by its intent action with CLEAR_TOP, then closes the app's other activities when
     * hosted by a BaseActivity.
     */
    @Override
    public void toLoginPage() {
        Intent intent = new Intent();
        intent.setAction("com.qualerex.dcyy.login");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.finishAll();
        }
    }

    /**
     * With no current user a non-cancelable prompt offers login, and confirming deletes the stored
     * users first; otherwise every resume reloads from page 1, replacing the current rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentUser == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.browseHistoryFragment_log_now);
            builder.setTitle(R.string.str_dialog_title);
            builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UserDao userDao = new UserDao(getActivity());
                    userDao.deleteAll();
                    toLoginPage();
                }
            });
            builder.setNegativeButton(R.string.str_dialog_cancel, null);
            builder.setCancelable(false);
            final AlertDialog mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(false);
            builder.show();
        } else {
            showProgressDialog("");
            index = 1;
            isClear = true;
            reqList();
        }
        checkLanguage();
    }

    /**
     * Dispatches the bottom bar's select-all and delete buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quan:
                isQuan();
                break;
            case R.id.tv_delete:
                showDialog1();
                break;
        }
    }

    /**
     * Select-all does nothing on an empty list; either branch ends with notifyDataSetChanged so
     * the checkboxes redraw from the flags.
     */
    public void isQuan() {
        if (isQuan) {
            if (mList.size() > 0) {
                tv_quan.setText(getString(R.string.str_cancel_check));
                for (int i = 0; i < mList.size(); i++) {
                    VideoViewLog bean = mList.get(i);
                    bean.setSelected(isQuan);
                }
                count = mList.size();
                tv_delete.setText(getString(R.string.str_delete) + "(" + mList.size() + ")");
                isQuan = false;
            }




        } else {
            tv_quan.setText(getString(R.string.str_select_all));
            for (int i = 0; i < mList.size(); i++) {
                VideoViewLog bean = mList.get(i);
                bean.setSelected(isQuan);
            }
            count = 0;
            tv_delete.setText(getString(R.string.str_delete) + "(0)");
            isQuan = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * True makes the next reqList response replace mList; false makes it append. Set by onResume
     * and delete success (true) and by load-more (false).
     */
    boolean isClear = false;
    /**
     * Back pressed in edit mode leaves edit mode and consumes the key; otherwise false lets normal
     * back handling run.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {


        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isShowCheckBox) {
                        isShowCheckBox();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
    };
}
