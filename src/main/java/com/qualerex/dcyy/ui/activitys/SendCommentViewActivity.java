/*
 * Shows a comment input sheet for one video and posts the comment to the server itself. onCreate
 * takes the video from the "video" extra, builds the views with an inline emoji grid in
 * emo_layout, and installs a permanent layout listener that keeps isKeyBoardShow current. The
 * emoji button reads that flag to decide whether to hide the keyboard first and wait, through a
 * second one-shot listener, before showing the panel. Publishing runs sendComment. It checks the
 * text and the current user, picks a request type from the distance between the device and the
 * video, and reports the outcome through toasts.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoDetialSendCommentReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.ui.widget.EmoGridView;

import de.greenrobot.event.EventBus;

public class SendCommentViewActivity extends Activity implements View.OnClickListener {

    protected JBHApplication mApp;
    private EditText et_comment;
    private TextView tv_publish;
    private LinearLayout blank_layout;
    private ImageView show_emo_btn_vedio;
    private LinearLayout base_layout;
    private LinearLayout emo_layout;
    private EmoGridView emo_gridview;
    private UserDao userDao;
    private User user;
    public static final String VIDEO = "video";
    public static final int COMMENT = 10;
    private VideoBean videoBean;
    /**
     * Written only by the listener that KeyBoard installs and read by the emoji button. It stays
     * false until the first layout pass.
     */
    private boolean isKeyBoardShow = false;

    private static final double DIS = 5000;
    private static double DEF_PI = 3.14159265359; // PI
    private static double DEF_PI180 = 0.01745329252; // 弧度

    private static double DEF_2PI = 6.28318530712; // 2*PI
    private static double DEF_R = 6370693.5; // radius of earth

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendcomment_view);
        initdata();
        initView();
        KeyBoard();
    }

    private void initdata() {
        // sendComment later needs this bean's id, longitude and latitude.
        videoBean = (VideoBean) getIntent().getSerializableExtra(VIDEO);
        mApp = (JBHApplication) getApplication();
        userDao = new UserDao(this);
        user = userDao.queryCurrentUser();
    }

    private void initView() {
        show_emo_btn_vedio = (ImageView) findViewById(R.id.show_emo_btn_vedio);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        blank_layout = (LinearLayout) findViewById(R.id.blank_layout);
        base_layout = (LinearLayout) findViewById(R.id.base_layout);
        emo_layout = (LinearLayout) findViewById(R.id.emo_layout);
        emo_gridview = (EmoGridView) findViewById(R.id.emo_gridview);
        emo_gridview.setEditText(et_comment);
        emo_gridview.setAdapter();
        show_emo_btn_vedio.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        blank_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing by a tap on the blank area sends nothing, and the typed text is
                // discarded with the activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        et_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempStr = et_comment.getText().toString();
                // Same 280 limit, measured by IMUtils.getCount. setText re-enters this watcher
                // with the shortened text, and the cursor is moved to its end.
                if (IMUtils.getCount(tempStr) > 280) {
                    et_comment.setText(tempStr.substring(0, IMUtils.getMaxLengthByCharacter(tempStr, 280)));
                    Editable etext = et_comment.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_emo_btn_vedio:
                // This only opens the panel; a tap while it is visible does nothing. If the
                // keyboard is up, it is hidden first and a one-shot listener reveals the panel
                // once the keyboard has gone, so keyboard and panel are not shown together.
                if (emo_layout.getVisibility() == View.GONE) {
                    if (isKeyBoardShow) {
                        goneKeyboard();
                        getKeyboardHeight();
                    } else {
                        emo_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.et_comment:
                // A tap on the field always trades the panel for the keyboard, so the two are not
                // shown together.
                showKeyboard();
                emo_layout.setVisibility(View.GONE);
                break;
            case R.id.tv_publish:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                // The request is asynchronous and the activity finishes without waiting. The
                // outcome reaches the user only as a toast from the callback, including on
                // error. With an empty field, sendComment only shows a toast and the sheet still
                // closes.
                sendComment();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            default:
                break;
        }
    }

    /**
     * One-shot: it removes itself once the keyboard is hidden. While more than 300 px is still
     * covered, the panel stays gone; then it is shown.
     */
    private void getKeyboardHeight() {
        base_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                base_layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = base_layout.getRootView().getHeight();
                if ((screenHeight - r.bottom) > 300) {
                    emo_layout.setVisibility(View.GONE);
                } else {
                    emo_layout.setVisibility(View.VISIBLE);
                    base_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Installed once in onCreate and never removed. Any gap over 300 px between the root height
     * and the visible frame's bottom means the keyboard is up. For example, 1920 − 1100 = 820 sets
     * the flag, and 1920 − 1920 = 0 clears it.
     */
    private void KeyBoard() {
        base_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                base_layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = base_layout.getRootView().getHeight();
                if ((screenHeight - r.bottom) > 300) {
                    isKeyBoardShow = true;
                } else {
                    isKeyBoardShow = false;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes without sending, with the same fade as the other exits.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendComment() {
        // Emptiness is judged on the trimmed text, but the request below gets the untrimmed text,
        // so leading and trailing spaces reach the server.
        if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.no_comment_content), Toast.LENGTH_SHORT).show();
        } else {
            // The user is re-read at send time. If there is no user, no avatar, no nickname, or
            // the nickname "qualerex", a string event is posted on the default EventBus and
            // nothing is sent.
            user = userDao.queryCurrentUser();
            if (user == null || TextUtils.isEmpty(user.getAvatar()) || TextUtils.isEmpty(user.getNickName()) || user.getNickName().equals("qualerex")) {
                EventBus.getDefault().post("77528");
                return;
            }

            JBHRequestService jbhRequestService = JBHRequestService.newInstance(this);
            VideoDetialSendCommentReqBody reqBody = new VideoDetialSendCommentReqBody(this);
            reqBody.setObjectId(videoBean.getId());
            reqBody.setContent(et_comment.getText().toString());
            // The distance is in metres because DEF_R is. A distance of up to 5000 m (DIS) gives
            // type 2; anything farther gives type 1. For example, a device at (116.05, 40.0) and a
            // video at (116.0, 40.0) give dew ≈ 0.000873 rad and cos 40° ≈ 0.766. That makes dx ≈
            // 4,259 m, so the type is 2.
            if (GetShortDistance(mApp.longitude, mApp.latitude, videoBean.getLongitude(), videoBean.getLatitude()) <= DIS) {
                reqBody.setType(2);
            } else {
                reqBody.setType(1);
            }
            jbhRequestService.creatVideoDetailSendCommentRequest(reqBody, new JBHResponseListener<BaseResponse>() {

                @Override
                public void onError(JBHError error) {
                    Toast.makeText(SendCommentViewActivity.this, SendCommentViewActivity.this.getResources().getString(R.string.fbsb), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    // On success the field is cleared and the success string is shown. A
                    // non-success response gets the same failure toast as onError.
                    if (response.isSuccess()) {
                        et_comment.setText("");
                        Toast.makeText(SendCommentViewActivity.this, SendCommentViewActivity.this.getResources().getString(R.string.fbcg), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SendCommentViewActivity.this, SendCommentViewActivity.this.getResources().getString(R.string.fbsb), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Returns metres from the Earth radius DEF_R. The longitude gap takes the short way across
     * 180° and is scaled by the cosine of the first latitude for the east-west leg, the latitude
     * gap gives the north-south leg, and Pythagoras combines them. Only the first point's latitude
     * enters the cosine, so swapping the two points changes the result slightly when the latitudes
     * differ.
     */
    public double GetShortDistance(double lon1, double lat1, double lon2, double lat2) {
        double ew1, ns1, ew2, ns2;
        double dx, dy, dew;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 经度差
        dew = ew1 - ew2;
        // 若跨东经和西经180 度，进行调整
        if (dew > DEF_PI)
            dew = DEF_2PI - dew;
        else if (dew < -DEF_PI)
            dew = DEF_2PI + dew;
        dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
        dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
        // 勾股定理求斜边长
        distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    private void showKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, as goneKeyboard does.
        m.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    private void goneKeyboard() {
        // The emoji button relies on the layout change that follows this hide to reveal the panel
        // through the one-shot listener.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
    }
}
