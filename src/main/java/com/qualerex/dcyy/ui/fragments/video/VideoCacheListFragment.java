/*
 * Lists the current user's cached videos in a swipe list and lets the user play, pause, resume or
 * delete them. reqList loads rows from VideoCacheDao into mList, which the adapter also displays,
 * so adapter positions index mList directly. A broadcast receiver registered in onCreate gets
 * DownloadData updates, finds the row by video id and redraws only that visible row through
 * updateView. Row taps drive the download status codes, or in edit mode toggle selection tracked
 * by count and isQuan. Deletion goes through a confirmation popup to delVideo, and onDestroy
 * unregisters the receiver and writes every bean back to the DAO.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.utils.FileUtil;

import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.common.dao.VideoCacheDao;
import com.qualerex.dcyy.common.utils.JBHConfig;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.services.DownloadData;
import com.qualerex.dcyy.services.DownloadHelper;
import com.qualerex.dcyy.ui.View.DeleteCountListener;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseDelListFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.VideoCacheAdapter;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.ui.view.RoundProgressBar;
import com.qualerex.dcyy.ui.view.SwipeMenu;
import com.qualerex.dcyy.ui.view.SwipeMenuCreator;
import com.qualerex.dcyy.ui.view.SwipeMenuItem;
import com.qualerex.dcyy.ui.view.SwipeMenuLayout;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Status codes used on VideoCacheBean: 0 downloading, 1 complete, 2 failed, 3 waiting, 4 paused; a
 * broadcast with status 5 only triggers stopAllDownloadTask.
 */
public class VideoCacheListFragment extends BaseDelListFragment implements View.OnClickListener,DeleteCountListener {
    public static final JBHLogger logger = JBHLogger.getLogger(VideoCacheListFragment.class);
    VideoCacheAdapter mAdapter;
    VideoCacheDao mDao;
    /**
     * Same list object the adapter renders, so a list position from a click or a broadcast lookup
     * is a valid index here.
     */
    ArrayList<VideoCacheBean> mList;
    /**
     * Filled by updateDelList from the selected beans and consumed by the batch path of
     * deleteRecords.
     */
    ArrayList<VideoCacheBean> delList = new ArrayList<>();
    Menu mMenu;
    private TextView menuText;
    private View menuView;
    /**
     * True while not in edit mode; the next press of the edit action enters edit mode.
     */
    boolean isShowCheckBox = true;
    /**
     * True means the next tap on tv_quan selects every row; false means it clears the selection.
     */
    private boolean isQuan = true;
    /**
     * Number of selected rows in edit mode, shown in the delete label; reset by isQuan and by
     * leaving edit mode.
     */
    private int count=0;
    /**
     * Position whose swipe menu is open, or -1; while set, the receiver skips status-0 progress
     * updates for that row.
     */
    private int swipePosition=-1;

    /**
     * Arguments bundle is empty, so the onCreate check of getArguments finds nothing to read.
     */
    public static VideoCacheListFragment newInstance() {
        VideoCacheListFragment fragment = new VideoCacheListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public VideoCacheListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

        // Required so onCreateOptionsMenu is called and mMenu gets the edit action used by show
        // and hide of the edit menu.
        setHasOptionsMenu(true);

        // Created before onResume, whose reqList reads from it.
        mDao = new VideoCacheDao(getActivity());

        // Listens for the same action string the receiver checks again; paired with
        // unregisterReceiver in onDestroy, so the receiver lives for the whole fragment, not only
        // its view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("download_receiver_action");
        getActivity().registerReceiver(downloadReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every resume, so rows changed elsewhere appear when the
        // screen returns.
        reqList();
        checkLanguage();
    }

    @Override
    protected String getTitle() {
        return  getString(R.string.str_down);
    }

    @Override
    protected void initViews() {
        // The fragment's onClick dispatches these two by view id.
        tv_quan.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // The root view must be focusable to receive key events, so backlistener can catch BACK
        // and leave edit mode.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.setOnKeyListener(backlistener);
    }

    @Override
    protected void initAdapter() {

        mList = new ArrayList<>();
        // Passing this as the DeleteCountListener lets the adapter report selection counts back
        // through getDeleteCount.
        mSwipeMenuListView.setAdapter(mAdapter = new VideoCacheAdapter(mList, getActivity(), this));
        // Each row gets one swipe action, a red delete button 90 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(R.string.str_delete);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Swipe delete marks the row selected and passes the bean, so showDialog takes the
                // single-item path instead of delList.
                VideoCacheBean bean = mList.get(position);
                bean.setSelected(true);
                showDialog(bean);
            }
        });

        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bottom edit bar is hidden outside edit mode, so a tap here controls the
                // download instead of selection.
                if(relativeLayout.getVisibility() == View.GONE) {
                    // Below the free-space threshold reported by FileUtil, nothing starts or stops
                    // and only a toast appears.
                    if(FileUtil.getAvailaleSize() > 10) {
                        VideoCacheBean bean = (VideoCacheBean) parent.getAdapter().getItem(position);
                        // Dispatch on status: 1 plays, 0 pauses or resumes depending on isPause, 3
                        // stops waiting, 4 and anything else (such as 2) restart the download.
                        if (bean.getStatus() == 1) { //完成
                            playVideo(bean.getVideo());
                        } else if (bean.getStatus() == 0) { //下载中
                            // Stops the transfer by URL and saves status 4 with isPause true, so
                            // the next tap takes the resume branch.
                            if (!bean.isPause()) { //点击暂停
                                DLManager.getInstance(getActivity()).dlStop(bean.getVideoUrl());
                                bean.setIsPause(true);
                                bean.setStatus(4);
                                updateCacheBean(bean);
                                Log.e("TAG",bean.getStatus()+"   "+bean.isPause());
                            } else { //暂停的 点击开始
                                // Resuming is gated by the network check; when it returns false
                                // the bean is left unchanged.
                                boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
                                if (playOrNet) {
                                    DownloadHelper.startDownload(getActivity(), bean);
                                    bean.setIsPause(false);
                                    bean.setStatus(0);
                                    updateCacheBean(bean);
                                    // Only the row is redrawn; later progress broadcasts keep it
                                    // current.
                                    updateView(position);
                                }
                            }
                        } else if (bean.getStatus() == 3) { //等待中 点击暂停
                            // A waiting row is stopped and saved as paused, which also requires
                            // the network check to pass.
                            boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
                            if (playOrNet) {
                                DLManager.getInstance(getActivity()).dlStop(bean.getVideoUrl());
                                bean.setIsPause(true);
                                bean.setStatus(4);
                                updateCacheBean(bean);
                                updateView(position);
                            }
                        } else if (bean.getStatus() == 4) { //暂停
                            // Paused rows restart through DownloadHelper and are saved as
                            // downloading; their view updates when the next broadcast arrives.
                            boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
                            if (playOrNet) {
                                DownloadHelper.startDownload(getActivity(), bean);
                                bean.setIsPause(false);
                                bean.setStatus(0);
                                updateCacheBean(bean);
                                Log.e("TAG",bean.getStatus()+"   "+bean.isPause());
                            }
                        } else {//下载失败的 点击开始
                            // Covers failed rows (status 2) and any unlisted status, restarting
                            // them from scratch with the same steps as a resume.
                            boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
                            if (playOrNet) {
                                DownloadHelper.startDownload(getActivity(), bean);
                                bean.setIsPause(false);
                                bean.setStatus(0);
                                updateCacheBean(bean);
                                updateView(position);
                            }
                        }
                    }else {
                        showToast(getString(R.string.baseDelListFragment_clean_space));
                    }
                }else {
                    //点击之后改变checkbox状态，可删除
                    int firstVisiblePosition = mSwipeMenuListView.getFirstVisiblePosition();
                    // Children exist only for visible rows, so the child index is offset by the
                    // first visible position, e.g. position 7 with first visible 5 gives child 2.
                    SwipeMenuLayout swipeView = (SwipeMenuLayout) mSwipeMenuListView.getChildAt(position - firstVisiblePosition);
                    VideoCacheAdapter.ViewHolder holder = (VideoCacheAdapter.ViewHolder) swipeView.getContentView().getTag();
                    VideoCacheBean bean = (VideoCacheBean) parent.getAdapter().getItem(position);
                    // The checkbox is set from the bean's flag and then copied back, so bean and
                    // checkbox cannot disagree.
                    holder.checkbox.setChecked(!bean.isSelected());
                    bean.setSelected(holder.checkbox.isChecked());
                    if(holder.checkbox.isChecked()){
                        count++;
                    }else {
                        count--;
                    }

                    // When every row is selected, e.g. the third of three rows checked makes count
                    // 3, the button switches to cancel-selection and isQuan becomes false.
                    if (count == mList.size()) {
                        tv_quan.setText(getString(R.string.str_cancel_check));
                        isQuan = false;
                    } else {
                        tv_quan.setText(getString(R.string.str_select_all));
                        isQuan = true;
                    }
                    // The delete button shows the current selection count in parentheses.
                    tv_delete.setText(getString(R.string.str_delete)+"("+count+")");
                }
            }
        });

        mSwipeMenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                // Recorded so progress broadcasts for this row are not applied while its menu is
                // open.
                swipePosition = position;
            }

            @Override
            public void onMenuClose(int position) {
               swipePosition = -1;
            }
        });
    }

    @Override
    protected void reqList() {
        // The dialog is dismissed only when the runnable below sends message 999 to handler.
        showProgressDialog("");
        // The reload runs 100 ms later through handler rather than immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                // An empty or null result hides the edit menu and shows the empty-cache prompt;
                // otherwise the rows for the current user id are loaded.
                if (mDao.queryAll(mCurrentUser.getId()) != null && mDao.queryAll(mCurrentUser.getId()).size() > 0) {
                    showEditMenu(mMenu);
                    mList.addAll(mDao.queryAll(mCurrentUser.getId()));
                    promptlanguage.setVisibility(View.GONE);
                } else {
                    hiddenEditMenu(mMenu);
                    promptlanguage.setVisibility(View.VISIBLE);
                    promptlanguage.setText(getString(R.string.baseDelListFragment_cache_empty));
                }
                // The list was cleared and refilled in place, so one notify redraws every row.
                mAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(999);
            }
        }, 100);

    }

    public void playVideo(VideoBean video) {
        // The player gets a one-item list, so currentIndex is always 0.
        ArrayList<VideoBean> list = new ArrayList<>();
        list.add(video);
        // Library setup and the saved window orientation come before the player activity is
        // launched.
        LibraryUtil.initData(getActivity(), "QualeRex");
        Config.saveDefaultOrientation(getActivity().getWindow());
        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);
        // A fixed path under external storage is sent as mediaFile alongside the list; flaghuancun
        // 1 is passed in the extras.
        String mediaPath = Environment.getExternalStorageDirectory() + "/QualeRex/video.mp4";
        intentVideo.putExtra("mediaFile", mediaPath);
        intentVideo.putExtra("videoList", list);
        intentVideo.putExtra("currentIndex", list.indexOf(video));
        intentVideo.putExtra("flaghuancun", 1);
        startActivity(intentVideo);
    }

    protected void delVideo(VideoCacheBean bean) {
        // Cancels the transfer by URL first, then removes the database record, the file under the
        // download path and finally the list entry.
        DLManager.getInstance(getActivity()).dlCancel(bean.getVideoUrl());
        mDao.del(bean);
        File file = new File(JBHConfig.DownLoad_Path + "/" + bean.getFileName());
        if (file.exists()) {
            file.delete();
        }
        // delVideo does not notify the adapter; both deleteRecords variants call
        // notifyDataSetChanged afterwards.
        mList.remove(bean);

        // When the last row is removed, the edit menu and bottom bar are hidden and the empty
        // prompt appears.
        if (mList != null && mList.size() > 0) {
            showEditMenu(mMenu);
            promptlanguage.setVisibility(View.GONE);
        } else {
            hiddenEditMenu(mMenu);
            promptlanguage.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            promptlanguage.setText(getString(R.string.baseDelListFragment_cache_empty));
        }

    }

    /**
     * Only message 999 is handled, which closes the loading dialog started by reqList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 999) {
                dismissProgressDialog();
            }
        }
    };

    /**
     * DAO add is used to persist every change to a bean's status or progress.
     */
    private void updateCacheBean(VideoCacheBean bean) {
        mDao.add(bean);
    }

    //更新下载中的进度
    private void updateDownloadingProgress() {
        // Persists only rows whose status is 0, keeping their latest progress fields in the
        // database.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getStatus() == 0) {
                mDao.add(mList.get(i));
            }
        }
    }
    //更新所有视频BEAN
    private void updateLength() {
        // Writes every bean; it is called from each branch of updateView, so every redraw of a row
        // saves the whole list.
        for (int i = 0; i < mList.size(); i++) {
                mDao.add(mList.get(i));
            }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the two DAO passes then save in-memory statuses
        // and progress before the fragment goes away.
        getActivity().unregisterReceiver(downloadReceiver);
        updateDownloadingProgress();
        updateLength();
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a DownloadData extra, or whose download id matches no row, are
            // ignored.
            DownloadData data = (DownloadData) intent.getSerializableExtra("data");
            if(data != null){
                int itemId = getBeanItemId(data.getDownloadId());
                if(itemId != -1) { //在bean列表里找到数据
                    // Low free space pauses every running or waiting row in memory, and the
                    // broadcast's own status is still applied afterwards.
                    if(FileUtil.getAvailaleSize()<=10){
                        showToast(getString(R.string.baseDelListFragment_clean_space));
                        stopAllDownloadTask();
                    }
                    VideoCacheBean bean = mList.get(itemId);
                    if (intent.getAction().equals("download_receiver_action")) {
                        // Status 5 matches none of the branches below, so its only effect is
                        // stopAllDownloadTask.
                        if(data.getStatus()==5){
                            stopAllDownloadTask();
                        }
                        if(data.getStatus()==2){
                            bean.setStatus(2);
                            updateView(itemId);
                        }else if(data.getStatus()==1){
                            bean.setStatus(1);
                            updateView(itemId);
                        }else if(data.getStatus() == 4){ //暂停
                            bean.setStatus(4);
                            bean.setIsPause(true);
                            updateView(itemId);
                        }else if(data.getStatus() == 0 && itemId != swipePosition) { //下载中
                            bean.setProgress(data.getProgress());
                            bean.setTotalLength(data.getTotalLength());
                            bean.setCurrentLength(data.getCurrentLength());
                            bean.setIsPause(false);
                            bean.setStatus(0);
                            updateView(itemId);
                        }else if(data.getStatus()==3){
                            bean.setStatus(3);
                            updateView(itemId);
                        }
                    }
                }
            }
        }
    };

    /**
     * Linear search returning the first row with a matching video id, or -1 when none matches or
     * the list is empty.
     */
    private int getBeanItemId(long videoId) {
        int itemId = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getVideoId() == videoId) {
                itemId = i;
                break;
            }
        }
        return itemId;
    }

    private VideoCacheBean getBean(long videoId){
        VideoCacheBean bean = null;
        for(int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getVideoId() == videoId) {
                bean = mList.get(i);
                break;
            }
        }
        return bean;
    }

    /**
     * Changes only in-memory state: rows in status 0 or 3 become paused 4; it does not call
     * DLManager or the DAO.
     */
    private void stopAllDownloadTask() {
        for(VideoCacheBean bean : mList){
            if(bean.getStatus() == 0||bean.getStatus()==3) {
                bean.setIsPause(true);
                bean.setStatus(4);
            }
        }
        // A full notify rebuilds every row, so any open swipe menu position is forgotten.
        swipePosition = -1;
       mAdapter.notifyDataSetChanged();
    }

    private void initTaskStatus(){
        for(VideoCacheBean bean : mList){
            if(bean.getStatus() == 0||bean.getStatus()==3) {
                bean.setIsPause(true);
                bean.setStatus(4);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so reqList and delVideo can show or hide the edit action later.
        mMenu = menu;
        inflater.inflate(R.menu.menu_image_edit, menu);
        MenuItem item = menu.findItem(R.id.action_edit);
        menuView = item.getActionView();
        menuText = (TextView) menuView.findViewById(R.id.menu_text);
        // getString needs the fragment attached, so the label and click handler are set only when
        // it is.
        if (isAdded()) {
            menuText.setText(getString(R.string.str_edit));
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowCheckBox();
                }
            });
        }
    }

    /**
     * Toggles edit mode; entering shows checkboxes, the bottom bar and a delete count of 0, and
     * leaving clears every selection and resets isQuan and count.
     */
    public void isShowCheckBox() {
        if (isShowCheckBox) { //编辑
            menuText.setText(getString(R.string.str_cancel));
            // isShowCheckBox is true in this branch, so false is always passed; in the other
            // branch it is false, so true is passed.
            mSwipeMenuListView.setIsShow(isShowCheckBox?false:true);
            mAdapter.isShowCheckBox(isShowCheckBox);
            tv_delete.setText(getString(R.string.str_delete)+"(0)");
            relativeLayout.setVisibility(View.VISIBLE);
            isShowCheckBox = false;
            setShowAnimation();
        } else {
            for(int i = 0; i < mList.size(); i++){
                VideoCacheBean bean = mList.get(i);
                bean.setSelected(false);
            }
            isQuan = true;
            count = 0;
            mSwipeMenuListView.setIsShow(!isShowCheckBox?true:false);
            tv_quan.setText(getString(R.string.str_select_all));
            menuText.setText(getString(R.string.str_edit));
            mAdapter.isShowCheckBox(isShowCheckBox);
            relativeLayout.setVisibility(View.GONE);
            isShowCheckBox = true;
        }
    }

    public void showDialog(final VideoCacheBean bean) {
        swipePosition = -1;
        // A null bean with an empty delList opens no popup.
        if(bean != null || delList.size() != 0) {
            BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(), getString(R.string.str_dialog_cache_tip), new BottomPopWindow.OnConfirmListener() {
                @Override
                public void onConfirm(int id) {
                    //删除文件
                    if (bean != null) {
                        // Single delete from the swipe menu.
                        deleteRecords(bean);
                    } else {
                        deleteRecords();
                        // Forcing isQuan false makes isQuan() take its clear branch: every
                        // selection is cleared, count becomes 0 and the delete label shows 0.
                        isQuan = false;
                        isQuan();
                    }
                }

                @Override
                public void onCancel(int id) {

                }
            });
        }

    }

    /**
     * 收集选中的待删除数据
     */
    public void updateDelList() {
        // delList is cleared and rebuilt from the current selection; if mList is empty, delList is
        // left as it was.
        if (mList.size() != 0) {
            delList.clear();
            for (int i = 0; i < mList.size(); i++) {
                VideoCacheBean bean = mList.get(i);
                if (bean.isSelected()) {
                    delList.add(bean);
                }
            }
        }
    }

    /**
     * delVideo removes each bean from mList, not from delList, so the loop over delList is
     * unaffected by the removals.
     */
    public void deleteRecords() {
            if (delList.size() != 0) {
                if (delList.size() > 0) {
                    for (int i = 0; i < delList.size(); i++) {
                        delVideo(delList.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Shows the number of remaining rows; after a batch delete showDialog then resets
                // the label through isQuan().
                tv_delete.setText(getString(R.string.str_delete) + "(" + mList.size() + ")");
                isQuan = false;
                tv_quan.setText(getString(R.string.str_select_all));
            }
    }

    /**
     * Single-row delete followed by a full list redraw.
     */
    public void deleteRecords(VideoCacheBean bean) {
                delVideo(bean);
                mAdapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels for the current density, e.g. 90 dp at density 2.0 gives 180, with any
     * fraction truncated by the cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Redraws one row in place without notifying the adapter; positions outside the visible range
     * are skipped because no child view exists for them.
     */
    public void updateView(int itemPosition) {
        int visiblePosition = mSwipeMenuListView.getFirstVisiblePosition();
        int lastPosition = mSwipeMenuListView.getLastVisiblePosition();
        if (itemPosition >= visiblePosition && itemPosition <= lastPosition) {
            SwipeMenuLayout view = (SwipeMenuLayout) mSwipeMenuListView.getChildAt(itemPosition - visiblePosition);
            VideoCacheAdapter.ViewHolder holder = (VideoCacheAdapter.ViewHolder) view.getContentView().getTag();
            //重新赋予控件
            if (holder != null) {
                // Views are looked up again from the row each time rather than relying on the
                // holder's earlier references.
                holder.progressBar = (RoundProgressBar) view.findViewById(R.id.progress_bar);
                holder.downloadStatus = (TextView) view.findViewById(R.id.tv_download_status);
                holder.videoPlay = (ImageView) view.findViewById(R.id.video_play);
                holder.horizontalProgressBar = (ProgressBar)view.findViewById(R.id.horizontalProgressBar);
                // First pass sets visibility by status; the paused and waiting checks below then
                // override parts of it, e.g. status 3 ends with the waiting icon and text and the
                // round progress hidden.
                if (mList.get(itemPosition).getStatus() == 1) {//完成
                    holder.videoPlay.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.horizontalProgressBar.setVisibility(View.GONE);
                    holder.videoPlay.setImageResource(R.mipmap.cache_play);
                    updateLength();
                } else if (mList.get(itemPosition).getStatus() ==0){ //下载中
                    holder.videoPlay.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.horizontalProgressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(mList.get(itemPosition).getProgress());
                    holder.horizontalProgressBar.setProgress(mList.get(itemPosition).getProgress());
                    // Only a downloading row refreshes the size labels from the bean's total and
                    // current lengths.
                    holder.fileSize.setText(FileUtil.FormetFileSize(mList.get(itemPosition).getTotalLength()));
                    holder.currentLength.setText(FileUtil.FormetFileSize(mList.get(itemPosition).getCurrentLength()));
                    updateLength();
                }else { //其他状态
                        holder.videoPlay.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(mList.get(itemPosition).getProgress());
                        holder.horizontalProgressBar.setVisibility(View.VISIBLE);
                        holder.horizontalProgressBar.setProgress(mList.get(itemPosition).getProgress());
                        updateLength();
                }
                // Paused rows show the paused text, the pause icon and a different progress
                // drawable than active rows.
                if(mList.get(itemPosition).getStatus()==4){
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.downloadStatus.setText(R.string.videoCacheAdapter_paused);
                    holder.videoPlay.setVisibility(View.VISIBLE);
                    holder.videoPlay.setImageResource(R.mipmap.cache_pause);
                    holder.horizontalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cache_progress_bg));
                }else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.videoPlay.setVisibility(View.GONE);
                    holder.horizontalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_mini));
                    // Within non-paused rows the status text is chosen, with the complete state
                    // also swapping the round progress for the play icon.
                    if(mList.get(itemPosition).getStatus()==1){
                        holder.downloadStatus.setText(R.string.baseDelListFragment_complete);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.videoPlay.setVisibility(View.VISIBLE);
                    }else if(mList.get(itemPosition).getStatus()==2){
                        holder.downloadStatus.setText(R.string.videoCacheAdapter_downloadFailed);

                    }else if(mList.get(itemPosition).getStatus()==0){
                        holder.downloadStatus.setVisibility(View.VISIBLE);
                        holder.downloadStatus.setText(R.string.videoCacheAdapter_downloading);

                    }else {
                        holder.downloadStatus.setVisibility(View.VISIBLE);
                        holder.downloadStatus.setText(R.string.baseDelListFragment_waiting);
                    }
                }
                // Applied last so the waiting look wins over the generic branches above.
                if(mList.get(itemPosition).getStatus()==3){
                    holder.videoPlay.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.horizontalProgressBar.setVisibility(View.VISIBLE);
                    holder.videoPlay.setImageResource(R.mipmap.cache_waiting);
                    holder.downloadStatus.setText(R.string.baseDelListFragment_waiting);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_quan:
                isQuan();
                break;
            case R.id.tv_delete:
                // The selection is gathered before the popup, since the confirm handler works only
                // on delList.
                updateDelList();
                showDialog(null);
                break;
            default:
                break;
        }
    }
    /**
     * Select-all on an empty list changes nothing but still clears swipePosition and redraws.
     */
    public void isQuan() {

        if (isQuan) {
            if (mList.size() > 0) {
                tv_quan.setText(getString(R.string.str_cancel_check));
                for(int i = 0; i < mList.size(); i++){
                    VideoCacheBean bean = mList.get(i);
                    // isQuan is still true here, so every row is marked selected.
                    bean.setSelected(isQuan);
                }

                tv_delete.setText(getString(R.string.str_delete) + "(" + mList.size() + ")");
                count = mList.size();
                isQuan = false;
            }
        } else {
            tv_quan.setText(getString(R.string.str_select_all));
            for(int i = 0; i < mList.size(); i++){
                VideoCacheBean bean = mList.get(i);
                // isQuan is false here, so every row is deselected.
                bean.setSelected(isQuan);
            }
            tv_delete.setText(getString(R.string.str_delete) + "(" + 0 + ")");
            count = 0;
            isQuan = true;
        }
        swipePosition = -1;
        mAdapter.notifyDataSetChanged();
    }

    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // BACK is consumed only in edit mode to leave it; otherwise false lets normal back
            // handling proceed.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && !isShowCheckBox) {
                isShowCheckBox();
                return true;
            }
            return false;
        }
    };

    @Override
    public void getDeleteCount(int count) {
        if(count == mList.size() ){
            tv_quan.setText(getString(R.string.str_cancel_check));
            isQuan =false;
        }else {
            tv_quan.setText(getString(R.string.str_select_all));
            isQuan = true;
        }
        tv_delete.setText(getString(R.string.str_delete)+"("+count+")");
    }
}
