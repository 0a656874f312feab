package com.qualerex.dcyy.ui.activitys;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.view.JTabLayout;

/**
 * 主页: 底部 JTabLayout 切换各个页签
 */
public class MainActivity extends BaseActivity {

    public JTabLayout mJTabLayout;
    /** 底部页签栏的高度 (px) */
    public int tabLayoutHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        super.init();
        mJTabLayout = (JTabLayout) findViewById(R.id.layout_jtab);
        tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.tab_layout_height);
    }
}
