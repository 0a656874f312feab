/*
 * Runs once per process at start-up and holds app-wide state. It keeps a static application
 * context, the screen width in dp, public fields for the last location, and a list of open pages
 * that can be closed together. onCreate sets up Fresco with the shared pipeline config and starts
 * the chat service. Pages are tracked only through addActivity and removeActivity, so
 * finishOtherActivity reaches only pages that registered themselves.
 */
package com.qualerex.dcyy.app;

import android.app.Application;
import android.content.Context;

import com.brivazo.tt.app.IMApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.qualerex.dcyy.common.utils.FrescoConfig;
import com.qualerex.dcyy.ui.activitis.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 记录打开的页面, 保存定位和屏幕宽度, 启动 Fresco 和聊天服务
 */
public class JBHApplication extends Application {

    /**
     * Set in onCreate, so getAppContext returns null if it is called before the application is
     * created.
     */
    private static Context sAppContext;

    /** 最近一次定位 */
    public double latitude;
    public double longitude;
    /** 屏幕宽度 (dp) */
    public int screenWithDip;

    private final List<BaseActivity> mActivities = new ArrayList<BaseActivity>();

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        // Pixel width divided by density, truncated toward zero; for example, 1080 px at density
        // 3.0 gives 360 dp.
        screenWithDip = (int) (getResources().getDisplayMetrics().widthPixels
                / getResources().getDisplayMetrics().density);
        Fresco.initialize(this, FrescoConfig.getImagePipelineConfig(this));
        IMApplication.getInstance().startIMService(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public void addActivity(BaseActivity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭除 current 以外的所有页面
     */
    public void finishOtherActivity(BaseActivity current) {
        // Loops over a copy, so the loop is not affected if the list changes while pages are being
        // finished.
        for (BaseActivity activity : new ArrayList<BaseActivity>(mActivities)) {
            // Compared by reference, so only the exact current instance is left open.
            if (activity != current) {
                activity.finish();
            }
        }
    }
}
