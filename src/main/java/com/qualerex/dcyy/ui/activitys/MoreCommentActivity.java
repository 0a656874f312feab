/*
 * Shows the comments on one video, passed in the launching intent, with pull-to-refresh, endless
 * paging and two filter tabs, and lets the current user post a new comment. The fields pageIndex,
 * pageSize, tag, total and isLoading hold the paging state that onClick, onRefresh and
 * loadNextPage reset or advance before calling requestComment. Each response fills the shared list
 * that backs the adapter. Posting checks the user's profile first, then tags the comment by
 * whether the device is within DIS metres of the video's coordinates. The emoji panel and soft
 * keyboard are switched so the panel only appears once the keyboard has gone.
 */
package com.qualerex.dcyy.ui.activitys;

import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.detail.CommentBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoDetailCommentReqBody;
import com.qualerex.dcyy.common.bean.request.VideoDetialSendCommentReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoDetailCommentResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;
import com.qualerex.dcyy.ui.fragments.video.adapters.VideoDetailsCommentAdapter2;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.ui.view.EndlessRecyclerView;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.ui.widget.EmoGridView;

import java.util.ArrayList;

public class MoreCommentActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerView.Pager {

    private ImageButton bt_fanhui;
    private TextView tv_comment, tv_wish, tv_indeed , tv_publish;
    private EndlessRecyclerView lv_comment;
    private EditText et_comment;
    private SwipeRefreshLayout sr_refresh;
    public static final String VIDEO = "video";
    private VideoBean video;
    private UserDao userDao;
    private User user;
    private ArrayList<CommentBean> list = new ArrayList<>();
    /**
     * pageIndex starts at 1; total is the server's comment count from the latest response and caps
     * further paging in shouldLoad.
     */
    private int pageIndex = 1, pageSize = 10, total;
    private VideoDetailsCommentAdapter2 comment_adapter;
    /**
     * Type of the current list: 0 after open or refresh, 1 or 2 after a tab tap; loadNextPage
     * reuses it so later pages keep the same filter.
     */
    private int tag = 0;
    /**
     * Set before every requestComment and cleared in both callbacks, so shouldLoad never starts a
     * second page while one is in flight.
     */
    private boolean isLoading = false;
    private LinearLayout base_layout, emo_layout;
    /**
     * Kept current by the layout listener from getKeyboardHeight and read when the emoji button is
     * tapped.
     */
    private boolean isKeyBoardShow = false;
    private EmoGridView emo_gridview;
    private ImageView face_iv;
    protected JBHRequestService mRequestService;
    protected JBHApplication mApp;
    private static double DEF_PI = 3.14159265359; // PI
    private static double DEF_PI180 = 0.01745329252; // PI/180.0
    private static double DEF_2PI = 6.28318530712; // 2*PI
    private static double DEF_R = 6370693.5; // radius of earth
    /**
     * Distance threshold in metres, compared with the result of GetShortDistance, whose radius
     * DEF_R is in metres.
     */
    private static final double DIS=5000;
    private  Toast toast=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so location updates start early and so mApp is set, which sendComment reads.
        startLocation();
        initView();
        // Must run before requestComment, which does nothing while video is null.
        initData();
        // Marks the first page as loading so the endless list does not ask for a second page
        // before it arrives.
        isLoading = true;
        requestComment(0);
        // Needs base_layout, so it has to follow initView.
        getKeyboardHeight();
        setTitle(R.string.sppl);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.morecomment;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    private void initData() {
        // If the extra is missing, video stays null and both requestComment and sendComment do
        // nothing.
        video = (VideoBean) getIntent().getSerializableExtra(VIDEO);
        userDao = new UserDao(this);
        user = userDao.queryCurrentUser();
    }

    private void initView() {
        bt_fanhui = (ImageButton) findViewById(R.id.bt_fanhui);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_wish = (TextView) findViewById(R.id.tv_wish);
        tv_indeed = (TextView) findViewById(R.id.tv_indeed);
        tv_publish=(TextView)findViewById(R.id.tv_publish);
        lv_comment = (EndlessRecyclerView) findViewById(R.id.lv_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        sr_refresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        base_layout = (LinearLayout) findViewById(R.id.base_layout);
        emo_layout = (LinearLayout) findViewById(R.id.emo_layout);
        emo_gridview = (EmoGridView) findViewById(R.id.emo_gridview);
        emo_gridview.setEditText(et_comment);
        emo_gridview.setAdapter();
        face_iv = (ImageView) findViewById(R.id.face_iv);
        //listener
        sr_refresh.setOnRefreshListener(this);
        et_comment.setOnClickListener(this);
        face_iv.setOnClickListener(this);
        bt_fanhui.setOnClickListener(this);
        tv_wish.setOnClickListener(this);
        tv_indeed.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        // The adapter holds the same list instance that responses clear and append to in place
        // before calling notifyDataSetChanged.
        comment_adapter = new VideoDetailsCommentAdapter2(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv_comment.setLayoutManager(layoutManager);
        lv_comment.setProgressView(R.layout.item_progress);
        lv_comment.setAdapter(comment_adapter);
        lv_comment.setPager(this);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured with IMUtils.getCount, not String.length, and text past
                // MAX_LENGTH by that count is cut off; setText puts the cursor back at the start,
                // so it is moved to the end.
                String tempStr = et_comment.getText().toString();
                if (IMUtils.getCount(tempStr) > MAX_LENGTH) {
                    et_comment.setText(tempStr.substring(0, IMUtils.getMaxLengthByCharacter(tempStr, MAX_LENGTH)));
                    Editable etext = et_comment.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }
        });

    }

    public static final int MAX_LENGTH = 280;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the keyboard and hides the emoji panel so the two do not overlap.
            case R.id.et_comment:
                showKeyboard();
                emo_layout.setVisibility(View.GONE);
                break;
            case R.id.tv_publish:
                sendComment();
                break;
            case R.id.bt_fanhui:
                finish();
                break;
            // A tab tap resets paging to page 1, so the response replaces the list rather than
            // appending.
            case R.id.tv_wish:
                tv_indeed.setTextColor(getResources().getColor(R.color.guide_lift_text));
                tv_wish.setTextColor(getResources().getColor(R.color.guide_lift_text_on));
                tag = 1;
                isLoading = true;
                pageIndex = 1;
                pageSize = 10;
                requestComment(1);
                break;
            case R.id.tv_indeed:
                tv_indeed.setTextColor(getResources().getColor(R.color.guide_lift_text_on));
                tv_wish.setTextColor(getResources().getColor(R.color.guide_lift_text));
                tag = 2;
                isLoading = true;
                pageIndex = 1;
                pageSize = 10;
                requestComment(2);
                break;
            case R.id.face_iv:
                // Only acts when the panel is hidden. With the keyboard up, it hides the keyboard
                // and lets the one-shot listener from Keyboard show the panel once the keyboard is
                // gone; otherwise it shows the panel at once.
                if (emo_layout.getVisibility() == View.GONE) {
                    if (isKeyBoardShow) {
                        goneKeyboard();
                        Keyboard();
                    } else {
                        emo_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getKeyboardHeight() {
        // This listener is never removed and runs on every layout pass of the window.
        base_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断键盘是否显示
                Rect r = new Rect();
                base_layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = base_layout.getRootView().getHeight();
                // The keyboard counts as shown when the visible frame ends more than 300 px above
                // the root view's bottom; for example, root 1920 and r.bottom 1100 give 820, so it
                // is shown.
                if (screenHeight - r.bottom > 300) {
                    isKeyBoardShow = true;
                } else {
                    isKeyBoardShow = false;
                }
            }
        });

    }

    /**
     * One-shot listener. While the keyboard is still up the emoji panel stays gone; on the first
     * layout pass that finds it gone, the panel is shown, so the two are never visible together.
     * It then removes itself so later layouts don't toggle the panel.
     */
    private void Keyboard() {
        base_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断键盘是否显示
                Rect r = new Rect();
                base_layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = base_layout.getRootView().getHeight();
                if (screenHeight - r.bottom > 300) {
                    emo_layout.setVisibility(View.GONE);
                } else {
                    emo_layout.setVisibility(View.VISIBLE);
                    base_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    /**
     * The type argument goes to the server; pageSize and pageIndex are read from the fields when
     * the call is made.
     */
    private void requestComment(int type) {
        if (video != null) {
            JBHRequestService jbhRequestService = JBHRequestService.newInstance(this);
            VideoDetailCommentReqBody reqBody = new VideoDetailCommentReqBody(this);
            reqBody.setReturnTotalCount(true);
            reqBody.setPageSize(pageSize);
            reqBody.setPageIndex(pageIndex);
            reqBody.setVideoId(video.getId());
            reqBody.setType(type);
            jbhRequestService.creatVideoDetailCommentRequest(reqBody, new JBHResponseListener<VideoDetailCommentResponse>() {
                @Override
                public void onResponse(VideoDetailCommentResponse response) {
                    isLoading = false;
                    // pageIndex is read when the response arrives, so a first-page result replaces
                    // the list and later pages are appended.
                    if (pageIndex == 1) {
                        list.clear();
                    }
                    sr_refresh.setRefreshing(false);
                    lv_comment.setRefreshing(false);
                    ArrayList<CommentBean> commentBeans = response.getList();
                    list.addAll(commentBeans);
                    if (MoreCommentActivity.this.list != null) {
                        total = response.getTotal();
                        // Counts above 99999 are shown in units of ten thousand with the
                        // R.string.wj suffix, truncated by integer division: 123456 shows as 12
                        // plus the suffix, while 99999 shows in full.
                        if (total > 99999) {
                            int wanCount = total / 10000;
                            MoreCommentActivity.this.tv_comment.setText(wanCount + getString(R.string.wj));
                        } else {
                            MoreCommentActivity.this.tv_comment.setText(total + "");
                        }
                        comment_adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onError(JBHError error) {
                    isLoading = false;
                    lv_comment.setRefreshing(false);
                    sr_refresh.setRefreshing(false);
                    // Rolls back the page that failed so the next loadNextPage asks for it again:
                    // a failed page 3 sets pageIndex to 2, and the next load increments it back to
                    // 3.
                    if (pageIndex != 1) {
                        pageIndex--;
                    }
                    handleError(error);
                }
            });
        }
    }

    /**
     * 弹出软键盘
     */
    private void showKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    private void goneKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // The text is trimmed first, so input made only of spaces is rejected with a toast.
        if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.no_comment_content), Toast.LENGTH_SHORT).show();
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
            if (video != null) {
                // Queried again here, not taken from onCreate, so profile changes made since the
                // screen opened are seen.
                user = userDao.queryCurrentUser();
                // Posting needs a non-empty avatar and a nickname other than "qualerex". Anyone
                // else gets the popup that leads to UserInfoFragment, and nothing is sent.
                if (user != null && !TextUtils.isEmpty(user.getAvatar()) && !TextUtils.isEmpty(user.getNickName()) && !user.getNickName().equals("qualerex")) {
                    JBHRequestService jbhRequestService = JBHRequestService.newInstance(this);
                    VideoDetialSendCommentReqBody reqBody = new VideoDetialSendCommentReqBody(this);
                    reqBody.setObjectId(video.getId());
                    reqBody.setContent(et_comment.getText().toString());
                    // Arguments go in longitude, latitude order to match the signature. A fix
                    // within DIS metres of the video sends type 2; anything farther sends type 1.
                    if(GetShortDistance(mApp.longitude,mApp.latitude,video.getLongitude(),video.getLatitude())<=DIS){
                        reqBody.setType(2);
                    }else{
                        reqBody.setType(1);
                    }
                    showProgressDialog(getString(R.string.loading));
                    jbhRequestService.creatVideoDetailSendCommentRequest(reqBody, new JBHResponseListener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            dismissProgressDialog();
                            if (response.isSuccess()) {
                                // Clears the input only on success; the comment list is not
                                // reloaded here.
                                et_comment.setText("");
                                showToast(getResources().getString(R.string.fbcg),1500);
                            } else {
                                showToast(getResources().getString(R.string.fbsb),1500);
                            }
                        }

                        @Override
                        public void onError(JBHError error) {
                            handleError(error);
                        }
                    });
                } else {
                    BottomPopWindow.getInstans().showPopup(MoreCommentActivity.this, base_layout, base_layout.getId(), getString(R.string.no_user), new BottomPopWindow.OnConfirmListener() {
                        @Override
                        public void onConfirm(int viewId) {
                            FragmentContainerActivity.launch(MoreCommentActivity.this, UserInfoFragment.class, null);

                        }

                        @Override
                        public void onCancel(int viewId) {

                        }
                    });

                }

            }
        }
    }

    /**
     * Approximates ground distance in metres on a flat projection. Degrees are converted to
     * radians. The east-west span is the longitude difference scaled by the cosine of the first
     * latitude, the north-south span is the latitude difference, and the result is their
     * hypotenuse times DEF_R. Example: two points 0.01° apart in latitude on one meridian give
     * about 1111.9 m.
     */
    public double GetShortDistance(double lon1, double lat1, double lon2, double lat2) {
        double ew1, ns1, ew2, ns2;
        double dx, dy, dew;
        double distance;

//角度弧度转换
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
        dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经线圈上的投影长度)
// 勾股定理求斜边长
        distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }
    /**
     * Reuses a single Toast, so a new message replaces the one showing instead of queueing. The
     * duration is used only when the Toast is first created; later calls change just the text.
     */
    private  void showToast(String content, int time){
        if(toast==null){
            toast = Toast.makeText(this,content,time);
        }else{
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * Both fields are set only if still null. Each fix is written into application-wide latitude
     * and longitude, which sendComment reads. Failures are ignored, so the last values stay in
     * place.
     */
    public void startLocation() {
        if (mRequestService == null) {
            mRequestService = JBHRequestService.newInstance(this);
        }
        if (mApp == null) {
            mApp = (JBHApplication) getApplication();
        }
        JBHMapLocationManager mJBHMapLocationManager = new JBHMapLocationManager();
        mJBHMapLocationManager.startLocation();
        mJBHMapLocationManager.setOnLocationChangedlistener(new JBHMapLocationChangedListner() {
            @Override
            public void onNewLocation(Location location) {
                if (location != null) {
                    mApp.latitude = location.getLatitude();//获取纬度
                    mApp.longitude = location.getLongitude();//获取经度
                }
            }
            @Override
            public void onLocationFailed() {

            }
        });
    }


    @Override
    public void onRefresh() {
        isLoading = true;
        tv_indeed.setTextColor(getResources().getColor(R.color.guide_lift_text));
        tv_wish.setTextColor(getResources().getColor(R.color.guide_lift_text));
        pageIndex = 1;
        pageSize = 10;
        tag = 0;
        requestComment(0);
    }

    @Override
    public boolean shouldLoad() {
        // True only when no request is in flight and fewer items are shown than the server's
        // total. For example, 10 shown out of 25 loads more, and at 25 out of 25 it stops; while
        // total is still 0 before the first response, it never loads.
        return !isLoading && comment_adapter != null && comment_adapter.getItemCount() < total;
    }

    @Override
    public void loadNextPage() {
        // Advances to the next page under the current tag; a failed request rolls pageIndex back
        // in onError.
        isLoading = true;
        pageIndex++;
        pageSize = 10;
        requestComment(tag);
    }

    @Override
    public void hasNoNextPage() {

    }
}
