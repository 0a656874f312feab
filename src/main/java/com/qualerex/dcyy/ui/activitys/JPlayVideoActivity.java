/*
 * Full-screen 360/3D video player that takes a list of videos and a start index from the launching
 * intent. It prefers a finished local download, or else fetches the video details and streams the
 * URL for the chosen definition. It then builds an IM360View and, once the player reports it is
 * ready, follows HTTP redirects and loads the media into a BasicScene. Scene events reach onEvent
 * and are turned into numbered messages for playHandler, while a 100 ms timer refreshes the time
 * label and seek bar. Shared flags such as isShowProgress, isManualPause, switchClicked and
 * isFinished tie together the buffering spinner, definition switching and the end-of-video dialog,
 * and the watched position is reported when the user leaves.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.im360.catalog.Catalog;
import com.im360.event.Event;
import com.im360.event.EventListener;
import com.im360.event.IEventResponder;
import com.im360.event.MediaEvent;
import com.im360.event.TimeChangeEvent;
import com.im360.player.IM360View;
import com.im360.player.IPlayerDelegate;
import com.im360.player.Player;
import com.im360.scene.BasicScene;
import com.im360.scene.Scene;
import com.im360.ws.entities.PackageEntity;
import com.im360.ws.entities.VideoEntity;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoDetailResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.dao.VideoCacheDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHConfig;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.ShareUtil;
import com.qualerex.dcyy.services.DownloadHelper;
import com.qualerex.dcyy.share.ShareParams;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.view.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as the player delegate (initialization callbacks), the touch listener of the 360 view, the
 * seek bar listener and the responder for scene events, so all player feedback arrives through
 * this one object.
 */
public class JPlayVideoActivity extends BaseActivity implements IPlayerDelegate,OnTouchListener, OnSeekBarChangeListener,IEventResponder{

    private static final String TAG = "IM360PlayerActivity";

    /**
     * End-of-video dialog; playHandler message 111 checks it so a second finish never opens a
     * second dialog, and onDestroy dismisses it.
     */
    private MyDialog finishDialog;
    /**
     * Mirror of the scene's paused state, refreshed by playClick, sceneInit and every timer tick.
     */
    private boolean isPaused;

    @Bind(R.id.back_button)
    ImageButton mBackButton;
    @Bind(R.id.header_view)
    LinearLayout mHeaderView;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.play_time_textview)
    TextView mPlayTimeTextview;
    @Bind(R.id.total_time_textview)
    TextView mTotalTimeTextview;
    @Bind(R.id.play_button)
    ImageButton mPlayButton;
    @Bind(R.id.glass_button)
    ImageButton mGlassButton;
    @Bind(R.id.bottom_view)
    RelativeLayout mBottomView;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.play_container_view)
    FrameLayout mPlayContainerView;
    @Bind(R.id.play_title)
    TextView mTitleTextview;

    @Bind(R.id.switch_button)
    TextView mSwitchButton;

    /**
     * Timer that counts buffering ticks before the spinner is shown; created from onEvent and
     * always torn down through cancelBufferTimer.
     */
    Timer bufferTimer;
    private PopupWindow definitionPopup;


    /**
     * Index into mVideoList; in loop mode it is advanced past the last entry, where
     * getCurrentVideo returns null and message 999 ends the activity.
     */
    int mCurrentIndex;
    int mflaghuancun;

    protected User mCurrentUser;
    protected UserDao mUserDao;
    protected JBHRequestService mRequestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before any content view is set, so the window changes
        // are made before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_KEEP_SCREEN_ON keeps the display awake for the whole playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideNavigationBar();

        super.onCreate(savedInstanceState);

        mUserDao = new UserDao(this);
        // Null when nobody is logged in; downloadClick then asks the user to log in instead of
        // downloading.
        mCurrentUser = mUserDao.queryCurrentUser();

        Display mDisplay = getWindowManager().getDefaultDisplay();
        // Pixel size of the display, compared in switchClick and switchDefinition against 1434 by
        // 717 to decide whether the high definition option is offered.
        widthPix = mDisplay.getWidth();
        heightPix = mDisplay.getHeight();

        Log.e("Main", "Width = " + widthPix);
        Log.e("Main", "Height = " + heightPix);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_jplay_video;
    }

    @Override
    protected void init() {
        // The request service is created before initPlayer because initPlayer may call reqVideo,
        // which uses it.
        super.init();
        mRequestService = JBHRequestService.newInstance(this);
        initPlayer();
        setGlassButtonStatus();
    }

    private Toast toast = null;

    @Override
    protected void showToast(String msg) {
        // One Toast is reused so a new message replaces the text of the visible one instead of
        // queuing behind it.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public VideoBean getCurrentVideo() {
        // Returns null when the index is past the end: with 3 videos and index 3, the test 3 <= 2
        // fails.
        return (mVideoList != null && mCurrentIndex <= mVideoList.size() - 1) ? mVideoList.get(mCurrentIndex) : null;
    }

    public void updateViews(VideoBean video) {
        mTotalTimeTextview.setText(JBHTimeUtils.secToTime(video.getDuration()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation;
        Log.i("sqk", "==onConfigurationChanged");
        switch (ori) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.i("sqk", "==landscape");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.i("sqk", "==PORTRAIT");
                break;
        }
    }
    @OnClick(R.id.back_button)
    public void backClick(View v){
        onBackPressed();
    }
    @Override
    public void onBackPressed(){
        if (mBasicscene != null && !isFinished) {
            logTime((long) mBasicscene.getTime());
        } else if (mBasicscene != null && isFinished) {
            logTime((long) mBasicscene.getDuration());
        } else {
            logTime(0);
        }
        super.onBackPressed();
    }
    @OnClick(R.id.play_button)
    public void playClick(View v){
        if (mBasicscene != null) {
            if (mBasicscene.getPaused()) {
                showHideControls();
            }
            mBasicscene.setPaused(!mBasicscene.getPaused());
            isPaused = mBasicscene.getPaused();
            setPlayBtnStatus();
        }
    }
    /**
     * The icon follows the scene's real state. Pausing also sets isManualPause and stops any
     * spinner or buffer count, so a manual pause is never shown as loading.
     */
    public void setPlayBtnStatus(){
        if (mBasicscene != null) {
            if (!mBasicscene.getPaused()) {
                mPlayButton.setImageResource(R.mipmap.video_pause);
                isManualPause = false;
            } else {
                mPlayButton.setImageResource(R.mipmap.video_play);
                isManualPause = true;
                if (isShowProgress) {
                    stopProgress();
                }
                cancelBufferTimer();
            }
        }
    }

    @OnClick(R.id.glass_button)
    public void glassClick(View v){
        // Toggles between the standard view and side-by-side 3D, applying the mode to the player
        // when one exists; the button is selected while in 3D.
        isViewModeStandard = !isViewModeStandard;
        if (isViewModeStandard) {
            if (JBHPreferenceUtil.isNotNull(mPlayer) && JBHPreferenceUtil.isNotNull(Player.ViewMode.STANDARD)) {
                mPlayer.setViewMode(Player.ViewMode.STANDARD);
            }
        } else {
            if (JBHPreferenceUtil.isNotNull(mPlayer) && JBHPreferenceUtil.isNotNull(Player.ViewMode.SIDE_BY_SIDE_3D)) {
                mPlayer.setViewMode(Player.ViewMode.SIDE_BY_SIDE_3D);
            }
        }
        setGlassButtonStatus();
    }

    public void setGlassButtonStatus(){
        mGlassButton.setSelected(!isViewModeStandard);
    }

    /**
     * Streams only remember the chosen definition in preferences. Local files write the viewed
     * time into the cached video JSON and store the record back through the DAO. Both cases send
     * the time to the server, and the response is ignored.
     */
    public void logTime(long time) {
        if (getCurrentVideo() != null) {
            if (!isLocalFile) {
                JBHPreferenceUtil.saveSwitch(JPlayVideoActivity.this, definitionType);
            } else {
                VideoCacheDao dao = new VideoCacheDao(JPlayVideoActivity.this);
                VideoCacheBean temp = dao.queryById((long) getCurrentVideo().getId());
                VideoBean video = getCurrentVideo();
                video.setViewedDuration((int) time);
                Gson gson = new Gson();
                temp.setVideoJson(gson.toJson(video));
                dao.add(temp);
            }

            mRequestService.createVieweddurationRequest(this, getCurrentVideo().getId(), time, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                }

                @Override
                public void onError(JBHError error) {
                }
            });
        }
    }
    /**
     * Reads the intent extras; isViewModeStandard is set to the opposite of is3D. A video with a
     * usable local file goes straight to init360View; otherwise reqVideo fetches fresh details
     * first. The play and switch buttons stay hidden until loading moves on.
     */
    public void initPlayer(){
        try {
            mExtras = getIntent().getExtras();
            if (mExtras != null) {
                // The list is cleared before filling so a repeated call does not append a second
                // copy.
                mVideoList.clear();
                mVideoList.addAll((ArrayList<VideoBean>) mExtras.getSerializable("videoList"));
                mCurrentIndex = mExtras.getInt("currentIndex", 0);
                mflaghuancun = mExtras.getInt("flaghuancun" ,0);
                is3D = mExtras.getBoolean("is3D", false);
                isLoop3D = mExtras.getBoolean("isLoop3D", false);
                isViewModeStandard = !is3D;
                setGlassButtonStatus();
                refreshTitle();
                // A missing packageId gives 0, which makes sceneInit skip the package branch.
                mPackageId = mExtras.getLong("packageId");

                mPlayButton.setVisibility(View.GONE);
                mSwitchButton.setVisibility(View.INVISIBLE);
                if (checkLocal()) {
                    init360View();
                } else {
                    reqVideo();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Prefers a finished local download; otherwise the stream URL for the current definition.
    public String getCurrentUrl(){
        // Besides the URL, this sets definitionType, isLocalFile and the resume point as side
        // effects. If the video is null or anything throws, it returns an empty string, which
        // message 999 treats as the end.
        try {
            VideoBean video = getCurrentVideo();
            if (video != null) {
                VideoCacheBean cacheBean = VideoCacheBean.getVideoCacheBean(video);
                VideoCacheDao dao = new VideoCacheDao(this);
                VideoCacheBean temp = dao.queryById(cacheBean.getVideoId());
                if (temp != null && temp.getStatus() == 1) {
                    String videofileName = temp.getFileName();
                    String filePath = JBHConfig.DownLoad_Path + "/" + videofileName;
                    File file = new File(filePath);
                    if (file.exists()) {
                        // Only definition 1 or 2 from the cache record is accepted; any other
                        // value keeps the current definitionType.
                        if (temp.getDefinitionType() > 0 && temp.getDefinitionType() <=2)
                            definitionType = temp.getDefinitionType();
                        setDefinitionText();

                        isLocalFile = true;
                        // Restores the resume point saved for the local copy, which MEDIA_LOADED
                        // later seeks to.
                        video.setViewedDuration(temp.getVideo().getViewedDuration());
                        return filePath;
                    } else {
                        return video.getVideoUrl(definitionType);
                    }
                } else {
                    // A nonzero saved preference overrides the definition, except right after the
                    // user picked one in the popup (switchClicked), so that choice is not lost.
                    if (JBHPreferenceUtil.getSwitch(this) != 0 && !switchClicked) {
                        definitionType = JBHPreferenceUtil.getSwitch(this);
                    }
                    setDefinitionText();
                    return video.getVideoUrl(definitionType);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same test as getCurrentUrl, but without its side effects: true only for a record
     * with status 1 whose file exists under the download path.
     */
    private boolean checkLocal() {
        boolean result = true;
        VideoBean video = getCurrentVideo();
        if (video != null) {
            VideoCacheBean cacheBean = VideoCacheBean.getVideoCacheBean(video);
            VideoCacheDao dao = new VideoCacheDao(this);
            VideoCacheBean temp = dao.queryById(cacheBean.getVideoId());
            if (temp != null && temp.getStatus() == 1) {
                String videofileName = temp.getFileName();
                String filePath = JBHConfig.DownLoad_Path + "/" + videofileName;
                File file = new File(filePath);
                if (!file.exists()) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // True only when an active network exists and is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The play button is hidden while the spinner shows so the two never overlap; isShowProgress
     * is set even if the bar is missing.
     */
    private void startProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.GONE);
        }
        isShowProgress = true;
    }

    /**
     * The play button comes back only when the controls are currently showing.
     */
    private void stopProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            if (isShowingControls)
                mPlayButton.setVisibility(View.VISIBLE);
        }
        isShowProgress = false;
    }

    @Override
    public void onPlayerInitialized() {
        try {
            if (isLocalFile) {
                sceneInit();
            } else {
                redirectUrl(mMediaFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing if a timer is already running, so onResume and sceneInit can both call it
     * without creating two timers. Ticks run on the timer's own thread, so each one posts
     * Timer_Tick to the UI thread.
     */
    private void startUpdateTimer() {
        if (mUpdateTimer == null) {
            mUpdateTimer = new Timer();
            mUpdateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerMethod();
                }

            }, 0, 100);
        }
    }

    private void TimerMethod() {

        this.runOnUiThread(Timer_Tick);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIm360View != null && !isFinished) {
            mIm360View.resume();
        }
        setBtnStatusPlay();
        startUpdateTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mIm360View != null) {
            mIm360View.pause();
        }

        setPlayBtnStatus();
    }

    @Override
    protected void onStop() {
        try {

            super.onStop();
            if (mUpdateTimer != null) {
                mUpdateTimer.cancel();
                mUpdateTimer = null;
            }
            if (mIm360View != null) {
                mIm360View.stop();
            }
            setPlayBtnStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mIm360View != null) {
            mIm360View.destroy();
        }
        cancelBufferTimer();
        if (finishDialog != null) {
            finishDialog.dismiss();
        }
        isShowingControls = false;
        System.gc();
        super.onDestroy();
    }

    /**
     * Stops the buffer timer and resets its counters. The timer thread and the main thread both
     * call it, so it runs under the activity's lock.
     */
    private synchronized void cancelBufferTimer() {
        if (bufferTimer != null) {
            bufferTimer.cancel();
            bufferTimer = null;
            // Clearing isBufferCounting lets the next BUFFERED_START_TIME_CHANGED start a fresh
            // count.
            budfferCount = 0;
            isBufferCounting = false;
        }
    }

    /**
     * The Handler is bound to the calling thread's looper, and finish runs 500 ms later.
     */
    public void stopPlayingAndClose() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Still images keep all controls hidden. Otherwise the call toggles them: hiding also closes
     * the definition popup, and showing leaves the play button hidden while the spinner is up.
     */
    public void showHideControls() {
        if (isStill) {
            mBottomView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);

        } else if (isShowingControls) {
            mBottomView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
            isShowingControls = false;
            if (definitionPopup != null && definitionPopup.isShowing()) {
                definitionPopup.dismiss();
                definitionPopup = null;
            }
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
            if (!isShowProgress) {
                mPlayButton.setVisibility(View.VISIBLE);
            }
            isShowingControls = true;
        }
    }

    /**
     * The dialog cannot be cancelled, and OK finishes the activity, so every message shown here
     * ends the screen.
     */
    public void showMessage(String message) {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setCancelable(false);
        ad.setMessage(message);
        ad.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        ad.show();
    }


    @Override
    public void onPlayerRender() {
    }

    @Override
    public void onPlayerDestroy() {
    }

    // A short tap without much movement toggles the controls.
    public boolean onTouch(View v, MotionEvent event) {
        if (isFinished) return false;
        boolean isReleased = ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL));
        boolean isPressed = (event.getAction() == MotionEvent.ACTION_DOWN);

        if (isReleased) {
            // A release within 160 ms of the press and within 20 pixels on both axes counts as a
            // tap. For example, up after 100 ms with a 5 px move toggles the controls, while a 300
            // ms drag does not. Returning false lets the view still handle the gesture.
            if ((SystemClock.elapsedRealtime() - mScreenTouchStartedAtTime) < 160) {
                int diffX = Math.abs(mScreenStartedTouchX - (int) event.getX());
                int diffY = Math.abs(mScreenStartedTouchY - (int) event.getY());
                if ((diffX < 20) && (diffY < 20)) {
                    showHideControls();
                    // Controls just shown during playback are hidden again after 3 s by
                    // closeMenuDelay.
                    if (mBasicscene != null && !mBasicscene.getPaused() && isShowingControls)
                        closeMenuDelay();
                }
            } else if (!isFirstTimeUserInteraction) {
                isFirstTimeUserInteraction = true;
            }
        } else if (isPressed) {
            mScreenTouchStartedAtTime = SystemClock.elapsedRealtime();
            mScreenStartedTouchX = (int) event.getX();
            mScreenStartedTouchY = (int) event.getY();
        }
        return false;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs from 0 to 100 because the max is set to 100; 40 on a 300 s video gives
        // setToTime 120. The seek itself waits for onStopTrackingTouch.
        if (fromUser) {
            try {
                float currentProgress = (float) (seekBar.getProgress() * 0.01);
                setToTime = mBasicscene.getDuration() * currentProgress;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar arg0) {
        // -1 marks "no pending seek", so a release without a user drag does not move playback.
        if (setToTime != -1)
            mBasicscene.setTime(setToTime);
    }

    public void onEvent(Event event) {
        // Events are ignored until sceneInit has set mBasicscene; the numeric event id is mapped
        // to its enum by ordinal.
        if ((mBasicscene instanceof BasicScene)) {
            if ((event instanceof MediaEvent)) {
                MediaEvent me = (MediaEvent) event;

                MediaEvent.EventId whichEvent = MediaEvent.EventId.values()[me.getEventId()];

                switch (whichEvent) {
                    case MEDIA_ENDED:
                        // Loop mode advances the index and saves the next position, or 0 after the
                        // last item so a later loop starts over. With 3 videos at index 2, the
                        // index becomes 3, 0 is saved, and message 999 finds no video and
                        // finishes. Without loop mode, message 111 opens the finish dialog.
                        if (isLoop3D) {
                            mCurrentIndex++;
                            if ( mVideoList == null ||mCurrentIndex > (mVideoList.size() - 1)){
                                JBHPreferenceUtil.saveLoop3DPosition(JPlayVideoActivity.this, 0);
                            }else{
                                JBHPreferenceUtil.saveLoop3DPosition(JPlayVideoActivity.this, mCurrentIndex);
                            }
                            setToTime = -1;
                            playHandler.post(playThread);
                        } else {
                                playHandler.sendEmptyMessage(111);
                        }
                        break;
                    case MEDIA_LOAD_INITIATED:
                        if (mBasicscene != null) {
                            Log.d(TAG, "MEDIA_LOAD_INITIATED" + mBasicscene.getDuration());
                        }
                        break;
                    case MEDIA_LOADED:

                        if (mBasicscene != null) {

                            // On a first load, playback resumes at the saved viewed duration when
                            // it is shorter than the video, for example 50 of 200 s. After a
                            // definition switch or a replay, it seeks to setToTime instead.
                            // Clearing switchClicked afterwards lets the timer update the seek bar
                            // again.
                            if (!switchClicked && !isReplay) {
                                if (getCurrentVideo().getViewedDuration() < (long) mBasicscene.getDuration()) {
                                    mBasicscene.setTime(getCurrentVideo().getViewedDuration());
                                } else {
                                    mBasicscene.setTime(setToTime);
                                }

                                Log.d(TAG, "MEDIA_LOADED viewed duration ：" + getCurrentVideo().getViewedDuration());
                            } else {
                                mBasicscene.setTime(setToTime);
                            }
                            switchClicked = false;
                            Log.d(TAG, "MEDIA_LOADED duration ：" + mBasicscene.getDuration());
                        }
                        break;
                    case MEDIA_ERROR:
                        Log.d(TAG, "MEDIA_ERROR");
                        // Load errors go through message 444, which keeps the activity open and
                        // only stops playback.
                        playHandler.sendEmptyMessage(444);
                        break;
                    default:
                        break;
                }
            }
            if ((event instanceof TimeChangeEvent)) {
                TimeChangeEvent te = (TimeChangeEvent) event;

                TimeChangeEvent.EventId whichEvent = TimeChangeEvent.EventId.values()[te.getEventId()];

                switch (whichEvent) {
                    case BUFFERED_START_TIME_CHANGED:
                        // Show the progress indicator only if buffering lasts over more than one tick.
                        if (!isBufferCounting && !isShowProgress && !isManualPause) {
                            playHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The timer is checked and created on the handler's thread and
                                    // ticks every 500 ms: the tick at 0 ms makes the count 1, and
                                    // the tick at 500 ms makes it 2, which sets isShowProgress and
                                    // sends 666. A TIME_CHANGED in between cancels it through
                                    // message 777, so short stalls show no spinner.
                                    if (bufferTimer == null) {
                                        bufferTimer = new Timer();
                                        bufferTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (!isShowProgress) {
                                                    budfferCount++;
                                                    if (budfferCount > 1) {
                                                        isShowProgress = true;
                                                        cancelBufferTimer();
                                                        playHandler.sendEmptyMessage(666);
                                                    }
                                                } else {
                                                    cancelBufferTimer();
                                                }

                                            }
                                        }, 0, 500);
                                        isBufferCounting = true;
                                    }
                                }
                            });
                        }
                        break;
                    case TIME_CHANGED:
                        // Progressing time means buffering has ended; message 777 hides the
                        // spinner and stops the count, and this is skipped while manually paused.
                        if (!isManualPause) {
                            playHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    playHandler.sendEmptyMessage(777);
                                }
                            });
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean isFirstPlayerLoop = true;
    private String mExtraMeta = null;
    private String mExtraArgs = null;

    /**
     * Position and time of the last ACTION_DOWN, used by onTouch to tell a tap from a drag.
     */
    private long mScreenTouchStartedAtTime = 0;
    private int mScreenStartedTouchX = 0;
    private int mScreenStartedTouchY = 0;

    private Bundle mExtras = null;
    private Runnable runShareButtonUpdate = new Runnable() {
        public void run() {
        }
    };


    /**
     * Posted to the UI thread from sceneInit and redirectUrl; it clears the load spinner and shows
     * a message that finishes the activity.
     */
    private Runnable ShowLoadError = new Runnable() {
        public void run() {
            stopProgress();
            isStartedProgressOnLoad = false;
            showMessage("Unable to load media.");
        }
    };

    private Runnable updateTotelTime = new Runnable() {
        public void run() {
            if(mBasicscene != null ){
                    mTotalTimeTextview.setText(JBHTimeUtils.secToTime((int) mBasicscene.getDuration()));
            }
        }
    };

    private Runnable Timer_Tick = new Runnable() {
        // Runs every 100 ms on the UI thread. While playing and not switching definition, it sets
        // the time label and the seek bar: 30 of 120 s gives 0.25, so progress 25. The first tick
        // with a positive duration after a load clears the load spinner, sets the total time,
        // hides the controls and enables the view.
        public void run() {
            if ((mBasicscene != null) ) {
                if (isFirstPlayerLoop) {
                    isFirstPlayerLoop = false;
                }
                if (!mBasicscene.getPaused()) {
                    if (!switchClicked) {
                        float percentage = (float)mBasicscene.getTime( ) / (float)mBasicscene.getDuration();
                        if (JBHPreferenceUtil.isNotNull(mPlayTimeTextview) && JBHPreferenceUtil.isNotNull(JBHTimeUtils.secToTime((int) mBasicscene.getTime()))) {
                            mPlayTimeTextview.setText(JBHTimeUtils.secToTime((int) mBasicscene.getTime()));
                        }


                        if (mSeekBar != null) {
                            mSeekBar.setProgress((int) (percentage * 100));
                        }
                    }
                    if (mBasicscene.getDuration() > 0 && isStartedProgressOnLoad) {
                        if (mTotalTimeTextview != null) {
                            mTotalTimeTextview.setText(JBHTimeUtils.secToTime((int) mBasicscene.getDuration()));
                        }
                        stopProgress();
                        isStartedProgressOnLoad = false;
                        if (isShowingControls) {
                            showHideControls();

                        }
                        mIm360View.setEnabled(true);

                    }
                }

                if (isPaused != mBasicscene.getPaused()) {
                    isPaused = mBasicscene.getPaused();
                }
            }
        }

    };

    /**
     * The buffering percent (0 to 100) matches the seek bar's max, so it is used directly as
     * secondary progress.
     */
    MediaPlayer.OnBufferingUpdateListener OnBufferingUpdate = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mSeekBar.setSecondaryProgress(percent);
        }

    };

    /**
     * The spinner follows MediaPlayer buffering start and end, and the start of rendering hides
     * the controls; returning false leaves the info to other handlers.
     */
    MediaPlayer.OnInfoListener OnInfo = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mProgressBar != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    startProgress();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    stopProgress();
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (isShowingControls)
                        showHideControls();
                }
            }
            return false;
        }
    };

    /**
     * Server-died and unknown errors show a message and finish; any other code restarts the player
     * and reports the error as handled.
     */
    MediaPlayer.OnErrorListener OnError = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            boolean handled = false;
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                showMessage("Error: Media server died.");
                finish();
            } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                showMessage("Error: MEDIA_ERROR_UNKNOWN");
                finish();
            } else {
                mp.start();
                handled = true;
            }
            return handled;
        }
    };

    MediaPlayer.OnCompletionListener OnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            finish();
        }
    };

    boolean isFirstTimeUserInteraction = false;

    /**
     * Shows an empty title when there is no current video.
     */
    private void refreshTitle() {
        VideoBean video = getCurrentVideo();
        if (video != null) {
            mTitleTextview.setText(video.getTitle());
        } else {
            mTitleTextview.setText("");
        }
    }
    /**
     * Replaces the player with a fresh one. The new player's onPlayerInitialized loads mMediaFile,
     * so callers set it first (switchAndPlay, message 999), or keep the old one for replay.
     * isStartedProgressOnLoad lets Timer_Tick clear the spinner once a duration appears, and
     * isFinished is reset so touches and resume work again.
     */
    public void reinitPlayer() {
        isStartedProgressOnLoad = true;
        startProgress();
        showHideControls();
        if (mIm360View != null) {
            mIm360View.destroy();
        }

        mIm360View = new IM360View(getApplicationContext());
        mPlayer = mIm360View.getPlayer();
        mPlayer.setPlayerDelegate(this);

        // The container is emptied so the destroyed view never stays next to the new one.
        mPlayContainerView.removeAllViews();
        mPlayContainerView.addView(mIm360View);
        isFinished = false;
        mIm360View.setOnTouchListener(this);

        if (isStill) {
            mBottomView.setVisibility(View.INVISIBLE);
        }
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(this);

    }

    /**
     * Login prompt: confirming opens the login action with CLEAR_TOP and finishes all activities,
     * while cancelling only closes the dialog.
     */
    public void showDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.java_setting_login));
        builder.setTitle(getString(R.string.str_dialog_title));
        builder.setPositiveButton(getString(R.string.str_dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent();
                i.setAction("com.qualerex.dcyy.login");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                if (JPlayVideoActivity.this instanceof BaseActivity) {
                    ((BaseActivity) JPlayVideoActivity.this).finishAll();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.str_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
    /**
     * Only normal and high are ever offered, and high only on displays of at least 1434 by 717
     * pixels. The current definition is hidden, so with definitionType 1 only high can appear.
     */
    public void switchDefinition() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_popup_definition, null);
        TextView dSuper = (TextView) view.findViewById(R.id.definition_super);
        TextView dHigh = (TextView) view.findViewById(R.id.definition_high);
        TextView dNormal = (TextView) view.findViewById(R.id.definition_normal);
        TextView dLow = (TextView) view.findViewById(R.id.definition_low);

        dSuper.setVisibility(View.GONE);
        dLow.setVisibility(View.GONE);
        if(widthPix >= 1434 && heightPix >= 717) {
            dHigh.setVisibility(View.VISIBLE);
        } else {
            dHigh.setVisibility(View.GONE);
        }
        dNormal.setVisibility(View.VISIBLE);

        if (definitionType == 1) {
            dNormal.setVisibility(View.GONE);
        } else if (definitionType == 2) {
            dHigh.setVisibility(View.GONE);
        }
        // Picking an option closes the popup, sets definitionType (2 for high, 1 for normal) and
        // restarts playback at the current position through switchAndPlay.
        dHigh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (definitionPopup != null && definitionPopup.isShowing()) {
                    definitionPopup.dismiss();
                    definitionPopup = null;
                }

                mSwitchButton.setText(getString(R.string.str_definition_high));
                definitionType = 2;
                switchAndPlay();
            }
        });
        dNormal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (definitionPopup != null && definitionPopup.isShowing()) {
                    definitionPopup.dismiss();
                    definitionPopup = null;
                }

                mSwitchButton.setText(getString(R.string.str_definition_normal));
                definitionType = 1;
                switchAndPlay();
            }
        });

        if (definitionPopup != null && definitionPopup.isShowing()) {
            definitionPopup.dismiss();
            definitionPopup = null;
        }
        definitionPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        definitionPopup.setFocusable(true);
        // A background drawable is set so touches outside the popup dismiss it.
        definitionPopup.setBackgroundDrawable(new BitmapDrawable());
        definitionPopup.setOutsideTouchable(true);
        definitionPopup.update();

        // Both views are measured before showing so their heights are known for the vertical
        // offset.
        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        mSwitchButton.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupHeight = view.getMeasuredHeight();
        int[] location = new int[2];
        mSwitchButton.getLocationOnScreen(location);
        // Show the popup above the switch button.
        definitionPopup.showAsDropDown(mSwitchButton, 0,
                -(popupHeight + mSwitchButton.getMeasuredHeight()));
    }

    @OnClick(R.id.switch_button)
    public void switchClick(View v){
        if (!isLocalFile) {
            if (widthPix >= 1434 && heightPix >= 717) {
                switchDefinition();
            }
        }

    }

    public void switchAndPlay() {

        switchClicked = true;
        float currentProgress = (float) (mSeekBar.getProgress() * 0.01);
        setToTime = mBasicscene != null ? (float) (mBasicscene.getDuration() * currentProgress) - 5 : -1;

        if (mPlayer != null)
            mPlayer.pause();
        if (setToTime < -1) {
            setToTime = -1;
        }

        mMediaFile = getCurrentUrl();
        reinitPlayer();

    }

    /**
     * Definition 1 shows the normal label and 2 the high label; the switch button becomes visible
     * either way.
     */
    public void setDefinitionText() {
        Log.e("definitionType", "definitionType" + definitionType);
        if (definitionType == 1) {
            mSwitchButton.setText(getString(R.string.str_definition_normal));
        } else if (definitionType == 2) {
            mSwitchButton.setText(getString(R.string.str_definition_high));
        }
        mSwitchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Load sources that sceneInit tries in order: package id, source id, video entity, then the
     * media path.
     */
    private long mPackageId = 0;
    private long mSourceId = 0;
    private String mMediaFile = "";
    IM360View mIm360View;

    /**
     * From the isStill extra; when true, the controls are never shown.
     */
    private boolean isStill = false;

    /**
     * True from the start of a load until Timer_Tick sees a positive duration.
     */
    private boolean isStartedProgressOnLoad = false;

    private Timer mUpdateTimer;
    boolean isViewModeStandard = true;

    /**
     * Set while the user has paused; it suppresses the buffering spinner and TIME_CHANGED
     * handling.
     */
    boolean isManualPause = false;
    boolean isShowProgress = false;
    private Player mPlayer;
    private BasicScene mBasicscene;
    private EventListener _listener = null;
    ArrayList<VideoBean> mVideoList = new ArrayList<VideoBean>();

    /**
     * Pending seek target in seconds, or -1 for none.
     */
    float setToTime = -1;

    boolean isLoop3D = false;
    boolean is3D = false;
    boolean isBufferCounting = false;
    int budfferCount = 0;
    /**
     * 1 is normal and 2 is high, as setDefinitionText labels them.
     */
    private int definitionType = 1;

    private int widthPix = 0;
    private int heightPix = 0;
    boolean switchClicked = false;
    boolean isLocalFile = false;
    /**
     * Set when the finish dialog opens and reset by reinitPlayer; while set, touches, resume and
     * the buffering spinner are blocked.
     */
    boolean isFinished = false;
    boolean isReplay = false;
    private VideoEntity mVideoEntity = null;

    private boolean isShowingControls = true;



    /**
     * Goes through message 222 so the "still playing" check is made when the hide actually
     * happens.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                playHandler.sendEmptyMessage(222);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Removing the pending hide first restarts the 3 s countdown, so repeated taps never stack
     * several hides.
     */
    private void closeMenuDelay(){
        playHandler.removeCallbacks(hideControlsRunnable);
        playHandler.postDelayed(hideControlsRunnable, 3000);
    }

    // 999: play current item, 777: buffering done, 666: show buffering, 555: load scene,
    // 444: load failed, 111: playback finished, 222: auto-hide controls.
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The URL is re-resolved for the new index. An empty or null URL, such as past the end
            // of the list, finishes the activity. Otherwise the title is refreshed and the next
            // item starts in side-by-side mode.
            if (msg.what == 999) {
                mMediaFile = getCurrentUrl();
                if (mMediaFile != null) {
                    if (mMediaFile.length() > 0 ) {
                        refreshTitle();
                        isViewModeStandard = false;
                        setGlassButtonStatus();
                        reinitPlayer();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            else if (msg.what == 888) {
            } else if (msg.what == 777) {
                // Buffering ended: the spinner is hidden and the buffer count is stopped.
                if (isShowProgress) {
                    stopProgress();
                }
                cancelBufferTimer();

            } else if (msg.what == 666) {
                if (!isFinished) {
                    startProgress();
                }
            } else if (msg.what == 555) {
                sceneInit();
            } else if (msg.what == 444) {
                // Load failure stops the timer and the view but leaves the activity open, with
                // only a toast shown.
                showToast("Unable to load media");
                if (mUpdateTimer != null) {
                    mUpdateTimer.cancel();
                    mUpdateTimer = null;
                }
                if (mIm360View != null) {
                    mIm360View.stop();
                }
            } else if (msg.what == 111) {
                // The guard keeps a second finish event from opening the dialog twice.
                stopProgress();
                if (finishDialog != null && finishDialog.isShowing()) {
                    return;
                }

                showFinishView();
            } else if (msg.what == 222) {
                // The auto-hide only applies while the scene is playing, so a paused video keeps
                // its controls.
                if (mBasicscene != null && !mBasicscene.getPaused()) {
                    if (isShowingControls) {
                        showHideControls();
                    }
                }
            }
        }

    };
    /**
     * Posted from onEvent when loop mode moves to the next video; it only forwards to message 999.
     */
    Runnable playThread = new Runnable() {

        @Override
        public void run() {
            playHandler.sendEmptyMessage(999);
        }
    };

    private void sceneInit() {

        try {
            boolean loadedOk = false;
            if (mPackageId != 0) {
                PackageEntity thePackage = Catalog.instance().getPackage(
                        mPackageId);
                loadedOk = mPlayer.loadPackage(thePackage);
            } else if (mSourceId != 0) {

                loadedOk = mPlayer.loadSourceById(mSourceId);
            } else if (mVideoEntity != null) {
                loadedOk = mPlayer.loadVideo(mVideoEntity);
            } else if (mMediaFile.length() > 0) {
                loadedOk = mPlayer.loadMedia(mMediaFile);
            }
            if (!loadedOk) {
                runOnUiThread(ShowLoadError);
            } else {
                if (!isViewModeStandard) {
                    mPlayer.setViewMode(Player.ViewMode.SIDE_BY_SIDE_3D);
                }
                Scene scene = mPlayer.getScene();
                _listener = new EventListener();
                _listener.setEventResponder(this);
                if (scene instanceof BasicScene) {
                    mBasicscene = (com.im360.scene.BasicScene) scene;
                    mBasicscene.addEventListener(_listener);

                    if (mVideoEntity != null
                            && mVideoEntity.getVideoMetaComment().length() > 0)
                        mBasicscene.buildScreenFromMeta(mVideoEntity.getVideoMetaComment());
                    if (mExtraMeta != null && mExtraMeta.length() > 0)
                        mBasicscene.buildScreenFromMeta(mExtraMeta);
                    if (mExtraArgs != null && mExtraArgs.length() > 0) {
                        // "ST_PLANAR" in the extra arguments switches the screen to planar
                        // projection.
                        if (mExtraArgs.contains("ST_PLANAR"))
                            mBasicscene.buildScreenFromMeta("{\"proj\":\"pl\"}");
                        // An argument like "SRC[42]" sets mSourceId to 42; non-numeric contents
                        // are ignored.
                        Pattern p = Pattern.compile("SRC\\[(.*?)\\]");
                        Matcher m = p.matcher(mExtraArgs);
                        if (m.find()) {
                            try {
                                String strSourceNum = m.group(1);
                                mSourceId = Long.parseLong(strSourceNum);
                                runOnUiThread(runShareButtonUpdate);
                            } catch (NumberFormatException nfe) {
                            }
                        }
                    }

                    isPaused = mBasicscene.getPaused();


                    mBasicscene.setOnBufferingUpdateListener(OnBufferingUpdate);
                    mBasicscene.setOnInfoListener(OnInfo);
                    mBasicscene.setOnErrorListener(OnError);
                    mBasicscene.setOnCompletionListener(OnCompletion);
                }
                startUpdateTimer();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Follows 302 redirects until the final media URL answers 200, then loads it.
    public void redirectUrl(String url) {

        // Each call uses its own client and shuts it down in finally; a 302 recurses with a new
        // client for each hop.
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet httpgets = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpgets);
            HttpEntity entity = response.getEntity();
            if (response.getStatusLine().getStatusCode() == 200) {
                Log.e("locationUrl", "locationUrl200==" + url);
                if (entity != null) {
                    // The request is aborted once 200 is seen, so the media body is never
                    // downloaded here; the player opens the URL itself.
                    httpgets.abort();
                    mMediaFile = url;
                    if (mMediaFile.length() > 0) {

                        sceneInit();

                    }
                }

            } else {
                if (response.getStatusLine().getStatusCode() == 302) {
                    String locationUrl = response.getLastHeader("Location")
                            .getValue();
                    redirectUrl(locationUrl);

                    Log.e("locationUrllocationUrl", "locationUrl302===="
                            + locationUrl);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(ShowLoadError);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Changes only the icon and isManualPause, not the scene; onResume uses it.
     */
    public void setBtnStatusPlay() {
        if (mBasicscene != null) {
            mPlayButton.setImageResource(R.mipmap.video_pause);
            isManualPause = false;
        }
    }

    public void setBtnStatusPause() {
        if (mBasicscene != null) {
            mPlayButton.setImageResource(R.mipmap.video_play);
            isManualPause = true;
            if (isShowProgress) {
                stopProgress();
            }
            cancelBufferTimer();

        }
    }

    private void init360View() {
        // Note the unbraced outer if: only the URL checks depend on mMediaFile being non-null, and
        // everything from the videoEntity extra onward always runs.
        boolean errorOnStartup = false;
        mMediaFile = getCurrentUrl();
        if (mMediaFile != null)
            if (mMediaFile.length() > 0) {
                // Still images skip the load spinner.
                isStill = mExtras.getBoolean("isStill", false);
                if (mMediaFile.toLowerCase().startsWith("http")
                        && !isNetworkAvailable()) {
                    showMessage("No network connection is found.");
                    errorOnStartup = true;
                } else if (!isStill) {
                    startProgress();
                    isStartedProgressOnLoad = true;
                }
            }

            String videoEntityAsJSON = mExtras.getString("videoEntityAsJSON");
            if (videoEntityAsJSON != null) {
                mVideoEntity = new VideoEntity();
                mVideoEntity.parseJson(videoEntityAsJSON);
            }

            try {
                // A missing sourceId makes parseLong throw NumberFormatException, which is caught,
                // so mSourceId stays 0.
                mSourceId = Long.parseLong(mExtras.getString("sourceId"));
                if (mSourceId != 0) {
                    if (!isNetworkAvailable()) {
                        showMessage("No network connection is found. Required to play a Video Source.");
                        errorOnStartup = true;
                    } else {
                        startProgress();
                        isStartedProgressOnLoad = true;
                    }
                }
            } catch (NumberFormatException nfe) {
            }

            mExtraMeta = mExtras.getString("extraMeta");
            mExtraArgs = mExtras.getString("extraArgs");


            // On a startup error no view is created; the message dialog already on screen finishes
            // the activity when confirmed.
            if (!errorOnStartup) {

                mIm360View = new IM360View(getApplicationContext());

                mPlayer = mIm360View.getPlayer();

                mPlayer.setPlayerDelegate(this);

                if(JBHPreferenceUtil.isNotNull(mPlayContainerView)) {
                    mPlayContainerView.addView(mIm360View);
                }

                if(JBHPreferenceUtil.isNotNull(mIm360View)) {
                    mIm360View.setOnTouchListener(this);
                }

                if (isStill) {
                    mBottomView.setVisibility(View.INVISIBLE);
                }
                if(JBHPreferenceUtil.isNotNull(mSeekBar)){
                    mSeekBar.setMax(100);
                    mSeekBar.setOnSeekBarChangeListener(this);
                }

            }
    }

    private void reqVideo(){
        // Replaces the current list entry with the server's details before init360View, so URLs
        // and durations come from the response. A failed response shows its status message, which
        // ends the activity; network errors go to handleError.
        mRequestService.createVideoDetailRequest(this, getCurrentVideo().getId(), new JBHResponseListener<VideoDetailResponse>() {
            @Override
            public void onResponse(VideoDetailResponse response) {
                if (response.isSuccess()) {
                    Log.d(TAG, "CurrentVideo : " + response.getVideo());
                    mVideoList.set(mCurrentIndex,response.getVideo());
                    init360View();
                } else {
                    showMessage(response.getHeader().getStatusMsg());

                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);

            }
        });
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    // Hide navigation and status bars; immersive sticky mode where available.
    public void hideNavigationBar()
    {
        int uiFlags = 0x00000000;
        uiFlags |= 0x00000002;
        uiFlags |= 0x00000800;
        if(Build.VERSION.SDK_INT >= 19)
            uiFlags |= 0x00001000;
        else
            uiFlags |= 0x00000001;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        super.onKeyUp(keyCode, event);
        if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN ||keyCode==KeyEvent.KEYCODE_VOLUME_UP ){
            hideNavigationBar();
        }
        return false;
    }
    private void showFinishView(){
        // isFinished blocks touches and resume from here on, and makes onBackPressed report the
        // full duration.
        isFinished = true;
        if(JBHPreferenceUtil.isNotNull(mBottomView)) {
            mBottomView.setVisibility(View.GONE);
        }
        if(JBHPreferenceUtil.isNotNull(mHeaderView)) {
            mHeaderView.setVisibility(View.GONE);
        }
        showFinishDialog();
    }
    private void showFinishDialog(){
        // The dialog opens in menu mode with the share area hidden, and text_cancel restores that
        // state. Close and cancel both dismiss it and run onBackPressed, which reports the full
        // duration. Replay clears setToTime and sets isReplay, so the reload skips the saved
        // viewed duration.
        View view = getLayoutInflater().inflate(R.layout.dialog_video_finish, null);
        SimpleDraweeView video_image = (SimpleDraweeView) view.findViewById(R.id.video_image);
        TextView button_rePlay = (TextView) view.findViewById(R.id.button_rePlay);
        TextView button_share = (TextView) view.findViewById(R.id.button_share);
        TextView button_download = (TextView) view.findViewById(R.id.button_download);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        ImageView dialog_close = (ImageView) view.findViewById(R.id.dialog_close);
        final LinearLayout layout_menu = (LinearLayout) view.findViewById(R.id.layout_menu);
        final LinearLayout layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
        final TextView share_line_top = (TextView) view.findViewById(R.id.share_line_top);
        final TextView share_line_bottom = (TextView) view.findViewById(R.id.share_line_bottom);
        final TextView text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        final TextView text_auth = (TextView) view.findViewById(R.id.text_auth);
        final TextView dialog_title_en = (TextView) view.findViewById(R.id.dialog_title_en);
        layout_menu.setVisibility(View.VISIBLE);
        layout_share.setVisibility(View.GONE);
        share_line_top.setVisibility(View.GONE);
        share_line_bottom.setVisibility(View.GONE);
        text_cancel.setVisibility(View.GONE);
        text_auth.setVisibility(View.VISIBLE);
        final VideoBean video = getCurrentVideo();
        ShareParams sp = new ShareParams();
        if(video != null){
            dialog_title.setText(video.getTitle());
            JBHUtils.setFrescoUri(video_image,video.getImg());
            sp.title = video.getTitle();
            sp.content = String.format(getString(R.string.share_link_desc), video.getTitle());
            // The share link is the service's share URL followed by the video id.
            sp.url = JBHRequestService.getShareUrl(this) + video.getId();
            sp.imagePath = video.getImg();

        }else{
            dialog_title.setText("");
        }
        String language = JBHPreferenceUtil.getUserLanguage(this);
        // The English subtitle is shown only when the user language is simplified Chinese.
        if(language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())){

            dialog_title_en.setText(video.getEnTitle());
        }else{
            dialog_title_en.setText("");

        }
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_menu.setVisibility(View.VISIBLE);
                layout_share.setVisibility(View.GONE);
                share_line_top.setVisibility(View.GONE);
                share_line_bottom.setVisibility(View.GONE);
                text_cancel.setVisibility(View.GONE);
                text_auth.setVisibility(View.VISIBLE);
                dialog_title_en.setText(video.getEnTitle());

            }
        });
        finishDialog = new MyDialog(this, view, R.style.dialog,true);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                onBackPressed();
            }
        });
        button_rePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                isReplay = true;
                setToTime = -1;
                mBottomView.setVisibility(View.VISIBLE);
                mHeaderView.setVisibility(View.VISIBLE);
                reinitPlayer();
            }
        });
        button_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chinese users get ShareActivity and English users AbroadShareActivity; any other
                // language does nothing.
                if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(JBHPreferenceUtil.getUserLanguage(JPlayVideoActivity.this))) {

                    Intent shareIntent = new Intent();
                    shareIntent.setClass(JPlayVideoActivity.this,
                            ShareActivity.class);
                    shareIntent.putExtra("videoBean", video);

                    startActivity(shareIntent);
                }else if(Locale.ENGLISH.getLanguage().equals(JBHPreferenceUtil.getUserLanguage(JPlayVideoActivity.this))) {
                    Intent shareIntent = new Intent();
                    shareIntent.setClass(JPlayVideoActivity.this,
                            AbroadShareActivity.class);
                    shareIntent.putExtra("videoBean", video);
                    startActivity(shareIntent);
                }
            }
        });
        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadClick();
            }
        });
        finishDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishDialog.dismiss();
                onBackPressed();
            }
        });
        // Shown only while the activity is not finishing, because a dialog cannot be attached to a
        // window that is going away.
        if (finishDialog != null&& !isFinishing()) {
            finishDialog.show();
        }
    }

    public void downloadClick() {
    // Downloads need a logged-in user. A video that already has a cache record only gets the
    // "exists" toast, so a video is queued at most once.
    if (mCurrentUser ==null ){
        showDialog();
    }else {
        VideoCacheBean cacheBean = VideoCacheBean.getVideoCacheBean(getCurrentVideo());
        VideoCacheDao dao = new VideoCacheDao(JPlayVideoActivity.this);
        VideoCacheBean temp = dao.queryById(cacheBean.getVideoId());
        if (temp != null) {
            showToast(getString(R.string.download_video_exist));
        } else {
            // The record is stored before the download starts, under the user whose list shows it.
            cacheBean.setUserId("" + mCurrentUser.getId());
            dao.add(cacheBean);
            DownloadHelper.startDownload(this, cacheBean);
            showToast(getString(R.string.download_video_add));
        }
    }
    }

}
