/*
 * Turns ContextCompat.checkSelfPermission for one permission name into a simple granted or
 * not-granted boolean.
 */
package com.qualerex.dcyy.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * 是否已获得权限 permission (如 Manifest.permission.CAMERA); 只检查, 不发起申请
     */
    public static boolean isPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
