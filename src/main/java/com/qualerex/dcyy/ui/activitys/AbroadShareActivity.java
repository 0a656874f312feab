/*
 * Runs as a full-screen share sheet. onCreate wires the three share targets, the cancel button and
 * the blank area, and reads the VideoBean extra. onClick fills a ShareParams from that video and
 * sends it to one of two ShareUtil methods or to the system share chooser. onActivityResult passes
 * results back to ShareUtil.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.utils.ShareUtil;
import com.qualerex.dcyy.share.ShareParams;

/**
 * 非中文用户的分享页: 微信好友、朋友圈, 以及交给系统分享 (其他应用); 没有微博
 */
public class AbroadShareActivity extends Activity implements View.OnClickListener {

    private VideoBean videoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, and it is added before super.onCreate.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_abroad);
        // Stretches the window to full screen so blank_layout covers the area around the panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.iv_wx).setOnClickListener(this);
        findViewById(R.id.iv_pyq).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.blank_layout).setOnClickListener(this);
        videoBean = (VideoBean) getIntent().getSerializableExtra("videoBean");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A missing VideoBean makes every button simply close the page, so nothing below reads a
        // null video.
        if (id == R.id.bt_cancel || id == R.id.blank_layout || videoBean == null) {
            finish();
            return;
        }
        ShareParams sp = new ShareParams();
        sp.title = videoBean.getTitle();
        // share_link_desc is a format string that takes the video title as its argument.
        sp.content = String.format(getString(R.string.share_link_desc), videoBean.getTitle());
        // Appends the video id directly to the share base URL, with no separator.
        sp.url = JBHRequestService.getShareUrl(this) + videoBean.getId();
        sp.imagePath = videoBean.getImg();
        if (id == R.id.iv_wx) {
            ShareUtil.shareWX(this, sp);
        } else if (id == R.id.iv_pyq) {
            ShareUtil.shareWXMoments(this, sp);
        } else if (id == R.id.iv_more) {
            // The plain-text share puts the content and the URL in one text, separated by a space,
            // and opens a chooser titled with str_share.
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, sp.title);
            send.putExtra(Intent.EXTRA_TEXT, sp.content + " " + sp.url);
            startActivity(Intent.createChooser(send, getString(R.string.str_share)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to ShareUtil, so it can handle the results of shares it started.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }
}
