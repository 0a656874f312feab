/*
 * Abstract base for list screens built on a SwipeMenuListView. onCreateView inflates
 * fragment_delist and binds the list, two buttons, the layouts and the prompt text into protected
 * fields. It then calls initAdapter before initViews, so initViews can use whatever initAdapter
 * created. A refresh goes straight to reqList, and onSuccess and onFailed are empty hooks. Helpers
 * show or hide every options-menu item, animate relativeLayout in, and switch the app locale.
 */
package com.qualerex.dcyy.ui.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;

import java.util.Locale;

public abstract class BaseDelListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeMenuListView mSwipeMenuListView;
    protected View v;
    protected Button tv_quan;
    protected LinearLayout lineardelete;
    protected Button tv_delete;
    protected RelativeLayout relativeLayout;
    protected TextView promptlanguage;
    protected RelativeLayout layout_network_error;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is assigned here, so the fields are null until onCreateView runs; the
        // subclass hooks below can rely on them.
        v = inflater.inflate(R.layout.fragment_delist, container, false);
        mSwipeMenuListView = (SwipeMenuListView) v.findViewById(R.id.swipeMenuListView_del);
        tv_quan = (Button)v.findViewById(R.id.tv_quan);
        lineardelete = (LinearLayout)v.findViewById(R.id.lineardelete);
        relativeLayout = (RelativeLayout)v.findViewById(R.id.relativeLayout);
        tv_delete = (Button)v.findViewById(R.id.tv_delete);
        promptlanguage = (TextView)v.findViewById(R.id.promptlanguage);
        layout_network_error = (RelativeLayout)v.findViewById(R.id.layout_network_error);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        initAdapter();
        initViews();
        return v;
    }

    protected abstract void initViews();

    protected abstract void initAdapter();

    protected abstract String getTitle();

    protected abstract void reqList();

    @Override
    protected void setTitle() {
        if (!TextUtils.isEmpty(getTitle())) {
            setTitle(getTitle());
        }
    }

    @Override
    public void onRefresh() {
        reqList();
    }

    /**
     * Empty by default; subclasses may override it.
     */
    protected void onSuccess() {

    }

    protected void onFailed() {

    }

    protected void setShowAnimation(){
        // Plays the bottom_top animation resource on relativeLayout, which is only set once
        // onCreateView has run.
        Animation anim= AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_top);
        relativeLayout.startAnimation(anim);
    }

    protected void hiddenEditMenu(Menu mMenu){

        if(mMenu !=null){
            for(int i=0;i<mMenu.size();i++){
                mMenu.getItem(i).setVisible(false);
                mMenu.getItem(i).setEnabled(false);
            }
        }
    }

    protected void showEditMenu(Menu mMenu){
        // The reverse of hiddenEditMenu: every item becomes visible and enabled, and a null menu
        // is ignored.
        if(mMenu!=null){
            for(int i=0;i<mMenu.size();i++){
                mMenu.getItem(i).setVisible(true);
                mMenu.getItem(i).setEnabled(true);
            }
        }
    }

    protected void checkLanguage(){
        // Only a stored value equal to "zh", ignoring case, selects Simplified Chinese; any other
        // value selects English. The locale is set both as the JVM default and in the resource
        // configuration, so later string lookups use it, while views already inflated keep their
        // old text.
        String language= JBHPreferenceUtil.getUserLanguage(getActivity());
        Resources resourse=getActivity().getResources();
        Configuration config=resourse.getConfiguration();
        if(language.equalsIgnoreCase("zh")){
            config.locale= Locale.SIMPLIFIED_CHINESE;
        }else{
            config.locale=Locale.ENGLISH;
        }
        Locale.setDefault(config.locale);
        getActivity().getBaseContext().getResources().updateConfiguration(config, resourse.getDisplayMetrics());
    }

}
