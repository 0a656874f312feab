/*
 * Abstract base for list screens that refresh when pulled down and load more when pulled up, built
 * on LocationFragment. onCreateView inflates the shared list layout, labels both pull directions
 * and routes both to reqList. It then calls initAdapter before initViews, so subclasses can use
 * their adapter while setting up views. Subclasses supply the title, the list request and the
 * setup steps, and may override the empty onSuccess and onFailed hooks.
 */
package com.qualerex.dcyy.ui.fragments.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

public abstract class PulluploadFragment extends LocationFragment implements JItemClickListener, AMapLocationListener {
    /**
     * Static, so one value is shared by every instance of every subclass; it starts at 0 until
     * some code sets it.
     */
    public static int ALL_PAGE_SIZE;
    protected PullToRefreshListView mPullToRefreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_to_refresh_list);
        // BOTH enables pulling at the top and at the bottom of the list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy holds the bottom loading labels; the (true, false) proxy below
        // holds the top ones.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.ui_fragments_pulluploadFragment_show_more));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.ui_fragments_pulluploadFragment_refresh_release));
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.ui_fragments_pulluploadFragment_loading));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.ui_fragments_pulluploadFragment_pull_down_refresh));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.ui_fragments_pulluploadFragment_refresh_release));
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.ui_fragments_pulluploadFragment_loading));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both directions call the same reqList, so a subclass must track for itself
                // whether it is refreshing or loading more.
                reqList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqList();
            }
        });
        initAdapter();
        initViews();
        return v;
    }

    @Override
    protected void setTitle() {
        // A null or empty title leaves the current title unchanged; otherwise the title is passed
        // to the setTitle(String) overload.
        if (!TextUtils.isEmpty(getTitle())) {
            this.setTitle(getTitle());
        }
    }

    protected abstract String getTitle();

    protected abstract void initViews();

    protected abstract void reqList();

    protected abstract void initAdapter();

    protected void onSuccess() {

    }

    protected void onFailed() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
