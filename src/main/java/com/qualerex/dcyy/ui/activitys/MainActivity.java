package com.qualerex.dcyy.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import com.brivazo.tt.imservice.event.MainTabEvent;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.fragments.main.HomeFragment;
import com.qualerex.dcyy.ui.fragments.main.MenuFragment;
import com.qualerex.dcyy.ui.fragments.map.MainMapFragment;
import com.qualerex.dcyy.ui.fragments.mine.MineFragment;
import com.qualerex.dcyy.ui.fragments.recommend.RecommendIndexFragment;
import com.qualerex.dcyy.ui.fragments.video.GuideIndex1Fragment;
import com.qualerex.dcyy.ui.fragments.video.VideoIndexFragment;
import com.qualerex.dcyy.ui.view.JTabButton;
import com.qualerex.dcyy.ui.view.JTabLayout;

import de.greenrobot.event.EventBus;

/**
 * 主页: 底部 JTabLayout 切换推荐、视频、导游、地图、首页和我的; 左侧抽屉是 MenuFragment
 */
public class MainActivity extends BaseActivity implements HomeFragment.OnHomeFragmentListener,
        JTabLayout.JTabLayoutListener {

    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_VIDEO = 1;
    public static final int TAB_GUIDE = 2;
    public static final int TAB_MAP = 3;
    public static final int TAB_HOME = 4;
    public static final int TAB_MINE = 5;

    private static final int[] TAB_TITLES = {R.string.main_tab_recommend, R.string.main_tab_video,
            R.string.main_tab_guide, R.string.main_tab_map, R.string.main_tab_home, R.string.main_tab_mine};

    public JTabLayout mJTabLayout;
    /** 底部页签栏的高度 (px) */
    public int tabLayoutHeight;

    private DrawerLayout mDrawerLayout;
    private final Fragment[] mTabFragments = new Fragment[TAB_TITLES.length];
    private JTabButton mMineTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        super.init();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mJTabLayout = (JTabLayout) findViewById(R.id.layout_jtab);
        tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.tab_layout_height);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            JTabButton button = new JTabButton(this, -1, R.drawable.tab_icon, R.color.tab_text_selector);
            button.setTitle(getString(TAB_TITLES[i]));
            mJTabLayout.addTab(button);
            if (i == TAB_MINE) {
                mMineTab = button;
            }
        }
        mJTabLayout.setTabLayoutListener(this);
        if (getSupportFragmentManager().findFragmentById(R.id.menu_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.menu_container, MenuFragment.newInstance(null, null)).commitAllowingStateLoss();
        }
        mJTabLayout.setCurrentIndex(TAB_RECOMMEND);
        EventBus.getDefault().register(this);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_RECOMMEND:
                return RecommendIndexFragment.newInstance();
            case TAB_VIDEO:
                return VideoIndexFragment.getInstance();
            case TAB_GUIDE:
                return GuideIndex1Fragment.getInstance();
            case TAB_MAP:
                return MainMapFragment.newInstance();
            case TAB_HOME:
                return HomeFragment.newInstance();
            default:
                return MineFragment.newInstance();
        }
    }

    /**
     * 切换页签: 第一次显示时创建 Fragment, 之后只做显示与隐藏; 提交后 (视图已建) 像 ViewPager 一样
     * 给显示的页签 setUserVisibleHint(true), 其余 false
     */
    @Override
    public void onTabChanged(final int index, View v) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabFragments.length; i++) {
            if (i != index && mTabFragments[i] != null) {
                ft.hide(mTabFragments[i]);
            }
        }
        if (mTabFragments[index] == null) {
            mTabFragments[index] = createTab(index);
            ft.add(R.id.container, mTabFragments[index], "tab" + index);
        } else {
            ft.show(mTabFragments[index]);
        }
        ft.runOnCommit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mTabFragments.length; i++) {
                    if (mTabFragments[i] != null) {
                        mTabFragments[i].setUserVisibleHint(i == index);
                    }
                }
            }
        });
        ft.commitAllowingStateLoss();
        getSupportActionBar().setTitle(TAB_TITLES[index]);
    }

    /**
     * 我的页签上的红点: MineFragment 有未读时发 SHOW, 否则 HEID
     */
    public void onEventMainThread(MainTabEvent event) {
        mMineTab.setShowMsg(event == MainTabEvent.SHOW);
    }

    @Override
    public void onHomeFragmentInteraction(int id) {
        mJTabLayout.setCurrentIndex(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 左上角按钮打开侧边菜单
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
