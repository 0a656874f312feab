/*
 * Shows a comment or reply input sheet and hands the typed text back to the caller as an activity
 * result instead of sending it. onCreate reads the optional reply extras, builds the views, wraps
 * an inflated emoji grid in a PopupWindow, asks for the keyboard after a short delay and installs
 * a layout listener that measures the keyboard. That listener and the emoji button share
 * keyboardHeight and popupWindow, so the panel is sized to the space the keyboard takes and is
 * closed when that space disappears. Publishing, a tap on the blank area and the back key each
 * close the sheet with a fade.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.ui.widget.EmoGridView;

import java.util.Timer;
import java.util.TimerTask;

public class SendCommentBallViewActivity extends Activity implements View.OnClickListener {

    protected JBHApplication mApp;
    private EditText et_comment;
    private TextView tv_publish;
    private LinearLayout blank_layout;
    private PopupWindow popupWindow;
    private LinearLayout base_layout;
    private View popUpView;
    /**
     * Last measured keyboard height in pixels. It stays 0 until the layout listener sees a gap
     * over 300 px, so the popup is built with height 0 and resized later.
     */
    private int keyboardHeight;
    private ImageView show_emo_btn_vedio;
    protected UserDao mUserDao;
    protected User mCurrentUser;
    protected JBHRequestService mRequestService;
    public static final String VIDEO = "video";
    public static final int COMMENT = 10;
    public static final int REPLY = 11;
    private VideoBean videoBean;
    private int pageIndex = 1;
    private int pageSize = 10;
    private static final double DIS = 5000;
    private static double DEF_PI = 3.14159265359; // PI
    private static double DEF_PI180 = 0.01745329252; // 弧度

    private MomentCommentBean replyComment;

    /**
     * Changes only when the starting intent carries an isReply extra. It then decides both the
     * hint text and which extras the result holds.
     */
    private boolean isReply = false;

    private static double DEF_2PI = 6.28318530712; // 2*PI
    private static double DEF_R = 6370693.5; // radius of earth

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendcommentball_view);
        mApp = (JBHApplication) getApplication();
        mUserDao = new UserDao(this);
        mCurrentUser = mUserDao.queryCurrentUser();
        if (getIntent().hasExtra("isReply")) {
            isReply = getIntent().getBooleanExtra("isReply", false);
            // May be null even in reply mode. initView then falls back to a hint without a
            // nickname, and publishing passes the null on in the result.
            replyComment = (MomentCommentBean) getIntent().getSerializableExtra("replyComment");
        }
        // Order matters: initView inflates popUpView and finds et_comment, which enablePopUpView
        // needs, and popupWindow must exist before the layout listener or any click touches it.
        initView();
        enablePopUpView();
        delayKeyboard();
        getKeyboardHeight();
    }

    private void initView() {
        show_emo_btn_vedio = (ImageView) findViewById(R.id.show_emo_btn_vedio);
        et_comment = (EditText) findViewById(R.id.et_comment);
        if (isReply) {
            if (null != replyComment && !TextUtils.isEmpty(replyComment.getNickName())) {
                et_comment.setHint(getString(R.string.str_reply) + " " + replyComment.getNickName() + ":");
            } else {
                et_comment.setHint(getString(R.string.str_reply) + ":");
            }
        } else {
            et_comment.setHint(getString(R.string.str_comment) + ":");
        }

        tv_publish = (TextView) findViewById(R.id.tv_publish);
        blank_layout = (LinearLayout) findViewById(R.id.blank_layout);
        base_layout = (LinearLayout) findViewById(R.id.base_layout);
        popUpView = getLayoutInflater().inflate(R.layout.emotions_pop_up, null);
        show_emo_btn_vedio.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        blank_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
                // receives no text.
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
                // When IMUtils.getCount reports more than 280, the text is cut to the prefix
                // length that IMUtils.getMaxLengthByCharacter gives for 280, and the cursor is
                // moved to the end. setText re-enters this watcher, which then checks the
                // shortened text.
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
                // The popup gets the last measured keyboard height and is pinned to the bottom of
                // base_layout, and a second tap closes it. Either way the keyboard is requested
                // again 100 ms later.
                if (!popupWindow.isShowing()) {
                    popupWindow.setHeight(keyboardHeight);
                    popupWindow.showAtLocation(base_layout, Gravity.BOTTOM, 0, 0);
                } else {
                    popupWindow.dismiss();
                }
                delayKeyboard();
                break;
            case R.id.et_comment:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_publish:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);

                Intent intent = new Intent();
                // The text is trimmed but not checked, so an empty string still returns with
                // RESULT_OK. The caller tells the cases apart by key: "comment" alone for a new
                // comment, "replyComment" plus "replyContent" for a reply.
                String comment = et_comment.getText().toString().trim();
                if (!isReply) {
                    intent.putExtra("comment", comment);
                } else {
                    intent.putExtra("replyComment", replyComment);
                    intent.putExtra("replyContent", comment);
                }

                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            default:
                break;
        }
    }

    /**
     * Runs on every layout pass for the life of the activity. The root height minus the visible
     * frame's bottom counts as the keyboard: a 1920 px root with a bottom of 1100 gives 820, which
     * is stored and applied to the popup. A gap of 300 or less dismisses an open popup, so hiding
     * the keyboard also closes the emoji panel.
     */
    private void getKeyboardHeight() {
        base_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                base_layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = base_layout.getRootView().getHeight();
                int height = screenHeight - r.bottom;
                if (height > 300) {
                    keyboardHeight = height;
                    popupWindow.setHeight(keyboardHeight);
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void enablePopUpView() {
        EmoGridView emoGridview = (EmoGridView) popUpView.findViewById(R.id.emo_gridview);
        emoGridview.setEditText(et_comment);
        emoGridview.setAdapter();

        // Not focusable, so the EditText keeps input focus while the grid is linked to it. The
        // height passed here is keyboardHeight, which is still 0 at this point in onCreate.
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Flat approximation in metres, based on DEF_R. The longitude gap is wrapped to at most π in
     * magnitude and scaled by the cosine of the first latitude to give the east-west leg, and the
     * latitude gap gives the north-south leg. For example, (0°, 0°) to (1°, 0°) gives dew ≈
     * 0.017453 rad and dx ≈ 111,190 m. Longitudes 179° and −179° differ by 358°, which the wrap
     * turns into 2°.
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

    /**
     * Schedules one SHOW_FORCED request 100 ms later on a new Timer's own thread. Each call from
     * onCreate or the emoji button creates its own Timer.
     */
    private void delayKeyboard() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
            }
        };
        // 延迟毫秒执行任务task
        timer.schedule(task, 100);
    }
}
