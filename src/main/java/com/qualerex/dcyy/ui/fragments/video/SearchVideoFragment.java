/*
 * Video search screen with a search box in the options menu. One list backs the adapter and holds
 * either saved search history or search results, and isHistory together with the static
 * SearchVideoAdapter.type marks which one it is. Typing or submitting text sends a search that
 * replaces the list with results. Clearing the text reloads history from HistoryDao. Tapping a
 * history row re-runs that search. Tapping a result logs the view, stores its title in history and
 * starts JPlayVideoActivity with the whole result list and the tapped index.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.History;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.dao.HistoryDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.View.DividerItemDecoration;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.SearchVideoAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SearchVideoFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    SearchVideoAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    ArrayList<VideoBean> mList;

    TextView tv_search;

    private HistoryDao mHistoryDao;

    /**
     * True while mList shows history titles, false once a search returns a non-null list.
     * onItemClick branches on it.
     */
    private Boolean isHistory = true;

    SearchView mSearchView;

    public static SearchVideoFragment newInstance() {
        SearchVideoFragment fragment = new SearchVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // The list and DAO are set up and history is loaded before onCreateView, so the adapter
        // built there starts with the history rows.
        mList = new ArrayList<>();
        mHistoryDao = new HistoryDao(getActivity());
        // Must follow the HistoryDao construction, because reqList queries it.
        reqList();
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_video, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        tv_search = (TextView) v.findViewById(R.id.tv_search);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(getActivity().getResources()
                .getDrawable(R.drawable.menu_divider), 1);
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new SearchVideoAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new JItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Checked on every tap, but its result only matters for result rows.
                boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
                VideoBean vb = mList.get(postion);
                if (isHistory) {
                    // a history entry re-runs its search
                    mSearchView.setQuery(vb.getTitle(), false);
                    reqSearch(vb.getTitle());
                } else {
                    // When the check returns false the tap does nothing.
                    if (playOrNet) {
                        playVideo(vb);
                    }
                }
            }
        });
        return v;
    }

    /**
     * The reply decides the mode. A successful reply with a list switches to results, while a
     * successful reply with no list clears the rows and shows tv_search.
     */
    private void reqSearch(String keyword) {

        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        reqBody.setKeyword(keyword);
        mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {

            @Override
            public void onResponse(VideoSearchListResponse response) {
                // A reply that is not successful leaves rows, mode and tv_search as they were.
                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        mList.clear();
                        mList.addAll(response.getList());
                        mAdapter.notifyDataSetChanged();
                        // A static field, so the value is shared by every SearchVideoAdapter. Here
                        // 1 marks result rows, and reqList sets 0 for history rows.
                        SearchVideoAdapter.type = 1;
                        isHistory = false;
                        tv_search.setVisibility(View.GONE);
                    } else {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        tv_search.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Looks the title up first so a repeated search updates the date of the existing entry instead
     * of adding a second one. Only the first match is touched.
     */
    public void setHistory(VideoBean videoBean) {
        ArrayList<History> list = mHistoryDao.queryByName(videoBean.getTitle());

        if (null != list && list.size() > 0) {
            History history = list.get(0);
            history.setHistory_date(getDate());
            mHistoryDao.add(history);
        } else {
            History history = new History();
            history.setHistory_name(videoBean.getTitle());
            // Type 1 is the same value reqList queries, so new entries appear in the history list.
            history.setHistory_type(1);
            history.setHistory_date(getDate());
            mHistoryDao.add(history);
        }
    }

    /**
     * Returns the current time as a Date.
     */
    public Date getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return curDate;
    }

    /**
     * Logs and records history before starting the player. The player gets the path under external
     * storage, the full mList and the position of the tapped video in it.
     */
    public void playVideo(VideoBean video) {
        reqVideoLog(video);
        setHistory(video);
        LibraryUtil.initData(getActivity(),"QualeRex");
        Config.saveDefaultOrientation(getActivity().getWindow());
        Config.instance().getString("info.uniqueIdentifier");
        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);
        String mediaFilePath = Environment.getExternalStorageDirectory() + "/QualeRex/video.mp4";
        intentVideo.putExtra("mediaFile", mediaFilePath);
        intentVideo.putExtra("videoList", mList);
        // indexOf uses equals on the bean taken from mList, so tapping the third result passes 2.
        intentVideo.putExtra("currentIndex", mList.indexOf(video));
        startActivity(intentVideo);
    }

    @Override
    public void reqVideoLog(VideoBean video) {
        mRequestService.createVideoLogRequest(getActivity(), video.getId(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }

            @Override
            public void onError(JBHError error) {
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_user_search, menu);
        MenuItem menuItem = menu.findItem(R.id.aciton_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        mSearchView.setQueryHint(getString(R.string.searchVideoFragment_search_video));
        // Opens the search field as soon as the menu is built, without a tap on the icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and text change share the same logic, so each non-empty edit sends its
                // own search.
                if (!TextUtils.isEmpty(query)) {
                    reqSearch(query);
                } else {
                    tv_search.setVisibility(View.GONE);
                    isHistory = true;
                    // Clears before reqList because reqList appends. Without it the history rows
                    // would be listed twice.
                    mList.clear();
                    reqList();
                    // Runs after reqList so the adapter redraws with the reloaded history.
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    reqSearch(newText);
                } else {
                    tv_search.setVisibility(View.GONE);
                    isHistory = true;
                    mList.clear();
                    reqList();
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * Appends type-1 history entries as title-only VideoBeans. It does not clear mList first, so
     * callers must.
     */
    public void reqList() {
        ArrayList<History> list = mHistoryDao.queryByType(1);
        if (null != list && list.size() > 0) {
            for (History history : list) {
                VideoBean videoBean = new VideoBean();
                videoBean.setTitle(history.getHistory_name());
                mList.add(videoBean);
            }
            // Set only when history exists. With no history the list stays empty and type keeps
            // its last value.
            SearchVideoAdapter.type = 0;
        }
    }

}
