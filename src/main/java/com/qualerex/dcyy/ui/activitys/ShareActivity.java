/*
 * Presents a share sheet for one video and passes it on through ShareUtil.shareWX, shareWXMoments
 * or shareWeibo. onCreate reads the video from the "videoBean" extra, wires the three icons, the
 * cancel button and the blank area, and sets up the Weibo API, which it also stores in
 * SinaWeibo.mWeiboShareAPI. Replies from Weibo reach handleWeiboResponse from onCreate or
 * onNewIntent and end as a toast in onResponse. Activity results go from onActivityResult to
 * ShareUtil.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.utils.ShareUtil;
import com.qualerex.dcyy.share.ShareParams;
import com.qualerex.dcyy.share.SinaWeibo;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

public class ShareActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    private LinearLayout bottom_layout;
    private ImageView iv_wx;
    private ImageView iv_pyq;
    private ImageView iv_wb;
    private Button bt_cancel;
    private LinearLayout blank_layout;

    private VideoBean videoBean;

    private final static int WX = 1;
    private final static int PYQ = 2;
    private final static int WB = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag needs API 19. It is added before super.onCreate and
        // setContentView.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        // Filling the whole window lets blank_layout cover the area outside the sheet, so a tap
        // there closes it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_pyq = (ImageView) findViewById(R.id.iv_pyq);
        iv_wb = (ImageView) findViewById(R.id.iv_wb);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        blank_layout = (LinearLayout) findViewById(R.id.blank_layout);

        bottom_layout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Receives keys only while bottom_layout has focus. Returning false lets the back
                // event carry on after finish is called.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                }
                return false;
            }
        });

        // 测量bottom_layout的高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottom_layout.measure(w, h);
        iv_wx.setOnClickListener(this);
        iv_pyq.setOnClickListener(this);
        iv_wb.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        blank_layout.setOnClickListener(this);
        // If the bundle lacks "videoBean", videoBean is null and share returns without doing
        // anything.
        videoBean = (VideoBean) getIntent().getExtras().getSerializable("videoBean");
        initWeibo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blank_layout:
                finish();
                break;
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.iv_wx:
                share(WX);
                break;
            case R.id.iv_pyq:
                share(PYQ);
                break;
            case R.id.iv_wb:
                share(WB);
                break;
            default:
                break;
        }
    }

    /**
     * Every medium gets the same params: the title, share_link_desc formatted with the title, the
     * share URL base with the video id appended, and the image. An unknown medium builds them and
     * then does nothing.
     */
    private void share(int ShareMedium) {
        if (videoBean != null) {
            ShareParams sp = new ShareParams();
            sp.title = videoBean.getTitle();
            sp.content = String.format(getString(R.string.share_link_desc), videoBean.getTitle());
            sp.url = JBHRequestService.getShareUrl(this) + videoBean.getId();
            sp.imagePath = videoBean.getImg();

            switch (ShareMedium) {
                case WX:
                    ShareUtil.shareWX(this, sp);
                    break;
                case PYQ:
                    ShareUtil.shareWXMoments(this, sp);
                    break;
                case WB:
                    ShareUtil.shareWeibo(this, sp);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so results go only to ShareUtil.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created in initWeibo during onCreate, so it is set before onNewIntent can reach this
     * instance.
     */
    IWeiboShareAPI weiboShareAPI;

    private void initWeibo() {
        // 创建微博 SDK 接口实例
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        // 当 Activity 被重新初始化时（该
        // Activity 处于后台时，可能会由于内存不足被杀掉了），需要调用 IWeiboShareAPI#handleWeiboResponse
        // 来接收微博客户端返回的数据。 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
        // 失败返回 false，不调用上述回调
        weiboShareAPI.handleWeiboResponse(getIntent(), this);
        // 注册第三方应用到微博客户端中
        weiboShareAPI.registerApp();

        // Published to the static SinaWeibo.mWeiboShareAPI field so the same instance is reachable
        // there.
        SinaWeibo.mWeiboShareAPI = weiboShareAPI;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        weiboShareAPI.handleWeiboResponse(intent, this);
        // setIntent after handling keeps getIntent returning the newest intent.
        setIntent(intent);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only the OK, cancel and fail codes get a toast; any other code is ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this, R.string.str_share_success, Toast.LENGTH_SHORT).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this, R.string.str_share_error, Toast.LENGTH_SHORT).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(this, R.string.str_share_failure, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
