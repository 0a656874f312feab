/*
 * Decides whether a server-reported version code is newer than the installed one.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qualerex.dcyy.common.bean.entity.AppUpdateExtensionInfo;

/**
 * 版本检查: 服务器上的版本号比本机安装的版本号大时才需要更新
 */
public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 本机安装的版本号 (清单的 versionCode), 取不到时为 0
     */
    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With a fallback of 0, any positive server version code counts as newer.
            return 0;
        }
    }

    /**
     * 是否有新版本
     */
    public boolean UpdateCheck(AppUpdateExtensionInfo info) {
        // A null info means no update.
        return info != null && info.getVersionCode() > getVersionCode();
    }
}
