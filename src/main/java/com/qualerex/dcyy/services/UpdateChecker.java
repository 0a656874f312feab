/*
 * Shows an AlertDialog with the given update description. Confirming opens the url with
 * ACTION_VIEW, and "later" only closes the dialog. No version check happens here; the caller
 * decides that an update exists.
 */
package com.qualerex.dcyy.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.qualerex.dcyy.R;

/**
 * 有新版本时的提示框: 显示更新说明, 确定后用系统下载/浏览器打开安装包地址
 */
public class UpdateChecker {

    /**
     * The context must be one a dialog can be shown from, such as an Activity, since it is used
     * both for the builder and for startActivity.
     */
    public static void updateWithDialog(final Context context, final String url, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_new_version);
        builder.setMessage(description);
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uri.parse does not validate the url; if no app handles it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
