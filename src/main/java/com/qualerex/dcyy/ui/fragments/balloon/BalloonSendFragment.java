/*
 * Builds and submits a balloon post made of text, selected images or one recorded voice clip,
 * together with targeting filters such as age, sex and interest. A single BalloonBean is the
 * shared state: onCreateView fills it with defaults and an asynchronously found location, and
 * afterwards the pickers, the child fragments' results and the submit path all write into it. The
 * menu send action checks the location first. It then runs a chain in which the audio upload goes
 * first, then the image uploads, each behind its own upload-token request, and the create-balloon
 * request goes last. A successful create closes the activity and posts a BalloonEvent carrying the
 * new balloon.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.BalloonFiles;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.PoiBean;
import com.qualerex.dcyy.common.bean.request.BalloonReqBody;
import com.qualerex.dcyy.common.bean.response.BalloonTokenResponse;
import com.qualerex.dcyy.common.bean.response.BaseBalloonAddResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHFileUtils;
import com.qualerex.dcyy.common.utils.JBHImageUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapGetAddrListListner;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.event.BalloonEvent;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.BalloonMoreChoiceFragment;
import com.qualerex.dcyy.ui.fragments.moments.ImageEditFragment;
import com.qualerex.dcyy.ui.fragments.moments.SelfDefiniteFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsSendGridAdapter;
import com.qualerex.dcyy.ui.fragments.moments.audio.AudioDialog;
import com.qualerex.dcyy.ui.fragments.moments.views.FullGridLayoutManager;
import com.qualerex.dcyy.ui.fragments.moments.views.JScrollEditText;
import com.qualerex.dcyy.ui.view.TextPopWin;
import com.qualerex.dcyy.ui.view.TextPopWinRange;
import com.brivazo.tt.ui.helper.AudioPlayerHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.nereo.multiimage.MultiImageSelectorActivity;

import org.json.JSONObject;

public class BalloonSendFragment extends BaseFragment implements MomentsSendGridAdapter.MomentsSendGridListener {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.editText)
    JScrollEditText editText;
    @Bind(R.id.show_emo_btn)
    ImageView showEmoBtn;
    @Bind(R.id.emo_layout)
    LinearLayout emoLayout;
    @Bind(R.id.parentPanel)
    RelativeLayout parentPanel;
    @Bind(R.id.audio_layout)
    LinearLayout audioLayout;

    /**
     * Acts as a toggle. A click while anything is playing stops the player; otherwise it plays the
     * recorded clip from position 0 and runs the frame animation on audioIm's background, which
     * onCreateView sets to a frame animation resource.
     */
    @OnClick(R.id.pl_audio)
    public void playAudio() {
        if (AudioPlayerHandler.getInstance().isPlaying()) {
            AudioPlayerHandler.getInstance().stopPlayer();
        } else {
            AudioPlayerHandler.getInstance().startPlay(audioPath, 0);
            final AnimationDrawable animationDrawable = (AnimationDrawable) audioIm.getBackground();
            // The listener is registered again on every play, so the stop callback always refers
            // to the drawable started by this click. That callback stops the animation and rewinds
            // it to frame 0, so the icon shows its idle frame afterwards.
            AudioPlayerHandler.getInstance().setAudioListener(new AudioPlayerHandler.AudioListener() {
                @Override
                public void onStop() {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                }
            });
            animationDrawable.start();
        }

    }

    @Bind(R.id.audio_time)
    TextView audio_time;
    @Bind(R.id.pl_audio)
    LinearLayout plAudio;


    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.layout_22)
    LinearLayout layout22;
    @Bind(R.id.rl_age)
    RelativeLayout rlAge;
    @Bind(R.id.rl_sex)
    RelativeLayout rlSex;
    @Bind(R.id.rl_interesting)
    RelativeLayout rlInteresting;
    @Bind(R.id.title_text2)
    TextView titleText2;
    @Bind(R.id.layout_23)
    LinearLayout layout23;
    @Bind(R.id.rl_momentset)
    RelativeLayout rlMomentset;
    @Bind(R.id.rl_morechoice)
    RelativeLayout rlMorechoice;
    @Bind(R.id.sex_choice)
    TextView sex_choice;
    @Bind(R.id.age_fromto)
    TextView ageFromto;
    @Bind(R.id.tv_interest)
    TextView tvInterest;
    @Bind(R.id.audio_im)
    View audioIm;
    @Bind(R.id.image_fromto)
    ImageView imageFromto;
    @Bind(R.id.image_choice)
    ImageView imageChoice;
    @Bind(R.id.image_interest)
    ImageView imageInterest;

    /*************************************
     * 常量
     **********************************/

    public static final JBHLogger logger = JBHLogger.getLogger(BalloonSendFragment.class);
    /**
     * Request codes for the child screens; onActivityResult uses them to tell the returned results
     * apart.
     */
    public static final int MOMNET_TYPE_IMAGE = 1004;
    public static final int MOMNET_TYPE_IMAGE_EDIT = 1005;
    public static final int MOMNET_MORE_CHOICE = 1007;
    /**
     * Limit in weighted units from calculateLength, where ASCII counts half. That allows 280 plain
     * ASCII characters or 140 other characters.
     */
    private static final int MAX_COUNT = 140;
    public static final int RESULT_OK = 1;
    public static final int MOMNET_SELF_DEFINE = 1002;



    /*************************************
     * 对象
     **********************************/
    MomentsSendGridAdapter mSendGridAdapter;
    /**
     * Local paths of the chosen images. The grid adapter is refreshed from this list, and its size
     * tells uploadFiles when every image has been uploaded.
     */
    ArrayList<String> mImageList;
    /**
     * Balloon being composed. Defaults, location, picker choices and child-screen results are all
     * written here, and sendReq sends it.
     */
    BalloonBean mMomentBean;
    String[] sexArr;
    String[] loveArr;
    String[] educationArr;
    String[] BloodtypeArr;
    String[] constellationArr;
    String[] ageArr;
    /**
     * One list shared by every TextPopWin picker. setList refills it, so each picker must refill
     * it before building its popup.
     */
    List<String> list = new ArrayList<>();
    /**
     * Upload keys of the images in this send attempt. send clears it so a retry starts empty.
     */
    ArrayList<String> upLoadedFileList = new ArrayList<>();
    /**
     * Both coordinates stay 0.0 until a location callback arrives, and send treats 0.0 as no
     * location yet.
     */
    private double latitude = 0.0;//纬度
    private double longitude = 0.0;//经度
    private String positionName;//地址信息
    JBHMapLocationManager jbhMapLocationManager = new JBHMapLocationManager();


    public static FragmentArgs getFragmentArgs() {
        FragmentArgs args = new FragmentArgs();
        return args;
    }

    /**
     * Options menu support must be switched on here for onCreateOptionsMenu to be called. The
     * string arrays are loaded before the view exists; sexArr and loveArr fill the sex and
     * interest pickers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sexArr = getActivity().getResources().getStringArray(R.array.sex_arrays);
        loveArr = getActivity().getResources().getStringArray(R.array.interesting_arrays);
        educationArr = getActivity().getResources().getStringArray(R.array.xueli_arrays);
        BloodtypeArr = getActivity().getResources().getStringArray(R.array.bloodtype_arrays);
        constellationArr = getActivity().getResources().getStringArray(R.array.Constellation_arrays);
        ageArr = getActivity().getResources().getStringArray(R.array.age_arrays);

    }

    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.momentsSendFragment_send_ballons));
    }

    /**
     * Binding must come first because every later step uses bound fields. mImageList is created
     * here, so the chosen images start empty whenever the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_send, container, false);
        ButterKnife.bind(this, view);
        //初始化recyclerview
        FullGridLayoutManager manager = new FullGridLayoutManager(getActivity(), 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mSendGridAdapter = new MomentsSendGridAdapter(getActivity());
        mSendGridAdapter.addAll(new ArrayList<String>());
        mSendGridAdapter.setItemClickListener(this);
        mImageList = new ArrayList<>();
        mRecyclerview.setAdapter(mSendGridAdapter);
        editText.addTextChangedListener(mTextWatcher);
        // playAudio casts this background to AnimationDrawable, so it has to be a frame animation.
        audioIm.setBackgroundResource(R.anim.tt_voice_play_other);
        //获取默认数据
        initDefaultData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /********
     * 获取默认的 气泡参数信息
     ******/
    private void initDefaultData() {
        // Creates a fresh bean with default settings. Location lookup starts here but completes
        // later, so the latitude, longitude and place name stay unset until a callback fills them.
        mMomentBean = new BalloonBean();
        mMomentBean.setBalloonType(2);//气泡类型
        //设置位置信息
        initLocationData();
        //设置破裂次数
        mMomentBean.setTotalPunctureNum(100);
        //设置有效时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");

        Calendar cal;
        Date curdate1;
        Date curdate2;
        cal = Calendar.getInstance();
        curdate1 = cal.getTime();
        // Adding one DATE gives the same clock time on the next day, so the default lifetime is 24
        // hours.
        cal.add(Calendar.DATE, 1);
        curdate2 = cal.getTime();
        String date1 = formatter.format(curdate1);
        String date2 = formatter.format(curdate2);

        String startTime = date1;
        String endTime = date2;
        mMomentBean.setBeginTime(startTime);
        mMomentBean.setEndTime(endTime);
        //设置距离
        mMomentBean.setDistance(2);
        //设置年龄（默认单点18岁，如需区间，修改开始和结束年龄）
        mMomentBean.setStartAge(18);
        mMomentBean.setEndAge(18);
        //设置性别
        mMomentBean.setToSex(0);
        mMomentBean.setFriends("-1");
        //设置兴趣
        mMomentBean.setInterests(1);
        Log.e("mMomentBean:", mMomentBean.toString());

    }

    /**
     * Picks a location source by the saved app language. For Simplified Chinese ("zh") it does a
     * nearby point-of-interest search and uses the first result. Otherwise it waits for one
     * reverse-geocoded Address. Either way, the first usable answer fills the fields and the bean
     * and then stops location updates.
     */
    private void initLocationData() {
        String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            jbhMapLocationManager.startLocation();
            jbhMapLocationManager.setOnLocationChangedlistener(new JBHMapLocationChangedListner() {
                @Override
                public void onNewLocation(Location location) {
                    if (location != null) {
                        // The POI search runs only until a place name exists. After that, any
                        // further location fix just stops updates.
                        if (TextUtils.isEmpty(positionName)) {
                            jbhMapLocationManager.searchByDistance();
                        } else {
                            jbhMapLocationManager.stopLocation();
                        }
                    }
                }

                @Override
                public void onLocationFailed() {

                }
            });
            jbhMapLocationManager.setGetAddrListListner(new JBHMapGetAddrListListner() {
                @Override
                public void onGetAddrListSuccess(List<PoiBean> poiBeanList) {
                    //定位成功
                    if (poiBeanList != null && poiBeanList.size() > 0) {
                        jbhMapLocationManager.stopLocation();
                        PoiBean poiBean = poiBeanList.get(0);
                        latitude = poiBean.getPoint().getLatitude();
                        longitude = poiBean.getPoint().getLongitude();
                        // The place name is the POI's title and snippet joined by one space.
                        positionName = poiBean.getTitle() + " " + poiBean.getSnippet();
                        mMomentBean.setLatitude(latitude);
                        mMomentBean.setLongitude(longitude);
                        mMomentBean.setPositionName(positionName);
                        mMomentBean.setBalloonType(2);

                    }
                }

                @Override
                public void onGetAddrListFailed(String errorMsg) {

                }

                @Override
                public void onGetOneAddress(Address address) {

                }
            });
        } else {
            // This branch sets no location-changed listener and relies only on the manager calling
            // onGetOneAddress.
            jbhMapLocationManager.startLocation();
            jbhMapLocationManager.setGetAddrListListner(new JBHMapGetAddrListListner() {
                @Override
                public void onGetOneAddress(Address address) {
                    if (address != null) {
                        latitude = address.getLatitude();
                        longitude = address.getLongitude();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Country, admin area, locality and thoroughfare are joined with no
                        // separator, and any empty parts are skipped.
                        if (!TextUtils.isEmpty(address.getCountryName())) {
                            stringBuilder.append(address.getCountryName());
                        }
                        if (!TextUtils.isEmpty(address.getAdminArea())) {
                            stringBuilder.append(address.getAdminArea());
                        }
                        if (!TextUtils.isEmpty(address.getLocality())) {
                            stringBuilder.append(address.getLocality());
                        }
                        if (!TextUtils.isEmpty(address.getThoroughfare())) {
                            stringBuilder.append(address.getThoroughfare());
                        }
                        positionName = stringBuilder.toString();
                        mMomentBean.setLatitude(latitude);
                        mMomentBean.setLongitude(longitude);
                        mMomentBean.setPositionName(positionName);
                        mMomentBean.setBalloonType(2);
                        jbhMapLocationManager.stopLocation();
                    }
                }

                @Override
                public void onGetAddrListSuccess(List<PoiBean> poiBeanList) {

                }

                @Override
                public void onGetAddrListFailed(String errorMsg) {

                }
            });
        }


    }

    /**
     * 选择性别
     */
    private void setSex() {
        setList(sexArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                sex_choice.setText(dateDesc);
                mMomentBean.setToSex(curposition);
            }
        }).dateChose(getResources().getString(R.string.str_boy)).list(list).textCancel(getResources().getString(R.string.self_Gender)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * 选择年龄
     */
    private void setRlAge() {
        List list = getList(18, 80, "");
        // 默认选中
        String minValue = "18";
        String maxValue = "18";
        if (ageFromto.getText().toString().length() > 0) {
            if (ageFromto.getText().toString().contains("-")) {
                minValue = ageFromto.getText().toString().split("-")[0];
                maxValue = ageFromto.getText().toString().split("-")[1];
            }
        }
        TextPopWinRange popwin = new TextPopWinRange.Builder(getActivity(), new TextPopWinRange.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, String dateDesc2, int curposition) {
                // Picks in either order are accepted: choosing 40 and then 25 is swapped, giving
                // the label "25-40" and ages 25 and 40. The label is written back in the same
                // "min-max" form that the preset step parses next time.
                if (Integer.valueOf(dateDesc) > Integer.valueOf(dateDesc2)) {
                    String temp = dateDesc;
                    dateDesc = dateDesc2;
                    dateDesc2 = temp;
                }
                ageFromto.setText(dateDesc + '-' + dateDesc2);
                mMomentBean.setStartAge(Integer.valueOf(dateDesc));
                mMomentBean.setEndAge(Integer.valueOf(dateDesc2));
            }
        }).dateChose(getResources().getString(R.string.age_arr)).list(list).maxValue(maxValue).minValue(minValue).textCancel(getResources().getString(R.string.self_age)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * 获取数字区间
     *
     * @param minNum
     * @param maxNum
     * @param company 单位
     * @return
     */
    public List getList(int minNum, int maxNum, String company) {

        List<String> list = new ArrayList<>();
        for (int i = minNum; i <= maxNum; i++) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * 选择爱好
     */
    private void setLoveArr() {
        setList(loveArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String languagestr, int curposition) {
                tvInterest.setText(languagestr);
                mMomentBean.setInterests(curposition + 1);
            }
        }).dateChose(getResources().getString(R.string.self_takephoto)).list(list).textCancel(getResources().getString(R.string.self_interesting)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Clears first, so the shared list holds only this picker's options and none from an earlier
     * picker.
     */
    public void setList(String[] arr) {
        list.clear();
        for (String str : arr) {
            list.add(str);
        }
    }

    @OnClick(R.id.rl_age)
    public void setRlAge(View view) {
        setRlAge();
    }

    /**
     * Passes the current bean to the custom-settings screen. Its reply comes back under
     * MOMNET_SELF_DEFINE in onActivityResult.
     */
    @OnClick(R.id.rl_momentset)
    public void defineBalloon(View view) {
        //自定义气泡
        FragmentContainerActivity.launchForResult(this, SelfDefiniteFragment.class, SelfDefiniteFragment.getFragmentArgs
                (mMomentBean), MOMNET_SELF_DEFINE);
    }

    /**
     * Passes the current bean to the extra-filters screen. Its reply comes back under
     * MOMNET_MORE_CHOICE.
     */
    @OnClick(R.id.rl_morechoice)
    public void partBalloon(View view) {
        //更多选择 气泡
        FragmentContainerActivity.launchForResult(this, BalloonMoreChoiceFragment.class, BalloonMoreChoiceFragment
                .getFragmentArgs
                        (mMomentBean), MOMNET_MORE_CHOICE);
    }

    @OnClick(R.id.rl_interesting)
    public void pointBalloon(View view) {
        //选择兴趣
        setLoveArr();
    }

    /**
     * Caps the text at MAX_COUNT weighted units by deleting characters just before the cursor
     * until it fits.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editText.getSelectionStart();
            editEnd = editText.getSelectionEnd();

            //先去掉监听器，否则会出现栈溢出
            editText.removeTextChangedListener(mTextWatcher);

            //注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            //因为是中英文混合，单个字符而言，calculateLength函数都会返回1
            while (calculateLength(s.toString()) > MAX_COUNT) {//当输入字符个数超过限制的大小时，进行截断操作
                // Each pass removes the selected range, or one character left of the cursor when
                // nothing is selected. Typing one CJK character into text already at 140 gives
                // 141, and one pass deletes it back to 140.
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // editStart is moved back one step per deletion, so the cursor ends up where the
            // removed text began.
            editText.setSelection(editStart);

            //恢复监听器
            editText.addTextChangedListener(mTextWatcher);

        }
    };

    /*******
     * 获取字符串的长度，英文字符计为0.5，其余字符计为1
     *****/
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /*****
     * 选择性别  重置气泡参数
     ***/
    @OnClick(R.id.rl_sex)
    public void selectsex(View view) {
        setSex();
    }

    /**
     * The dialog is created once and reused, so its record callback is set only once.
     */
    private AudioDialog audioDialog;
    /**
     * An empty audioPath means there is no clip. send uses this to choose between the audio path
     * and the text or image path.
     */
    private String audioPath = "";
    private int audioLength = 0;

    /**
     * Opening the recorder first discards any text, previous clip and previously uploaded audio
     * key, and shows the text box again. A successful recording then hides the text box, so a post
     * carries either text or a voice clip.
     */
    private void showAudioDialog() {
        editText.setText("");
        audioPath = "";
        audioLength = 0;
        uploadAudioPath = null;
        audioLayout.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        if (audioDialog == null) {
            audioDialog = new AudioDialog(getActivity(), R.style.dialog);
            audioDialog.setOnAudioRecord(new AudioDialog.OnAudioRecord() {
                @Override
                public void onAudioRecordSuccess(float seconds, String filePath) {
                    if (!TextUtils.isEmpty(filePath)) {
                        audioPath = filePath;
                        // Seconds are truncated, so 5.8 seconds shows as "5S" and is stored as
                        // length 5.
                        audio_time.setText((int) seconds + "S");
                        audioLength = (int) seconds;
                        audioLayout.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Dismissing first makes show run from a closed state even if the dialog is already on
        // screen.
        if (audioDialog.isShowing())
            audioDialog.dismiss();
        audioDialog.show();
    }

    /***************
     * 发送
     ************/

    public void send() {
        //检验位置信息
        if (mMomentBean.getLatitude() == 0.0 || mMomentBean.getLongitude() == 0.0 || TextUtils.isEmpty(mMomentBean
                .getPositionName())) {
            showToast(getString(R.string.location_failed));
            return;
        }
        //收起軟鍵盤
        JBHUtils.hideSoftInputKeyboard(getActivity(), getView());
        //判断参数
        upLoadedFileList.clear();
        if (!TextUtils.isEmpty(audioPath)) {
            showProgressDialog(getResources().getString(R.string.momentsSendFragment_load_data));
            uploadAudioFiles();
        } else {
            if (TextUtils.isEmpty((editText.getText().toString().trim())) && mImageList.size() == 0) {
                showToast(getResources().getString(R.string.momentsSendFragment_content_not_empty));
                return;
            }
            showProgressDialog(getResources().getString(R.string.momentsSendFragment_load_data));
            if (mImageList.size() > 0) {
                uploadImageFiles();
            } else {
                sendReq();
            }
        }
    }

    /**
     * Last step of the chain; it reads the image keys and audio key left by the uploads. Images
     * are added as typeId 1 in the order their uploads finished, and the clip as typeId 2 with its
     * length in whole seconds.
     */
    protected void sendReq() {
        BalloonReqBody reqBody = new BalloonReqBody(getActivity());
        if (TextUtils.isEmpty(editText.getText().toString())) {
            mMomentBean.setContent("");
        } else {
            mMomentBean.setContent(editText.getText().toString());
        }
        //气泡链接
        ArrayList<BalloonFiles> list = new ArrayList<>();

        //图片链接
        for (int i = 0; i < upLoadedFileList.size(); i++) {
            BalloonFiles file = new BalloonFiles();
            file.setTypeId(1);//图片
            file.setFileKey(upLoadedFileList.get(i));
            list.add(file);
        }

        //音频链接
        if (!TextUtils.isEmpty(uploadAudioPath)) {
            BalloonFiles file = new BalloonFiles();
            file.setTypeId(2);//音频
            file.setDuration(String.valueOf(audioLength));
            file.setFileKey(uploadAudioPath);
            list.add(file);
        }



        mMomentBean.setBalloonFiles(list);
        mMomentBean.setSystem(false);
        reqBody.setBalloon(mMomentBean);
        mRequestService.createBallRequest(getActivity(), reqBody, new JBHResponseListener<BaseBalloonAddResponse>() {
            @Override
            public void onResponse(BaseBalloonAddResponse response) {
                dismissProgressDialog();
                // On success the activity is finished, and the balloon returned by the server is
                // given the user's avatar and local audio and image flags before being posted on
                // the EventBus. On failure the server's status message is shown.
                if (response.isSuccess()) {
                    //提交成功
                    getActivity().finish();
                    BalloonEvent balloonEvent = new BalloonEvent();
                    BalloonBean newBalloon = response.getBalloon();
                    newBalloon.setAvatar(mCurrentUser.getAvatar());
                    if (!TextUtils.isEmpty(audioPath)) {
                        newBalloon.setHasAudio(true);
                    }
                    if (mImageList != null && mImageList.size() > 0) {
                        newBalloon.setImageCount(mImageList.size());
                    }
                    balloonEvent.setMomentBean(newBalloon);
                    EventBus.getDefault().post(balloonEvent);

                } else {
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });

    }


    //上传图片文件
    protected void uploadImageFiles() {
        reqUploadToken();
    }


    //上传音频文件
    protected void uploadAudioFiles() {
        reqUploadAudioToken();
    }

    /**
     * Asks for an upload token and passes it to uploadFiles. A rejected token request closes the
     * progress dialog, which ends this attempt.
     */
    protected void reqUploadToken() {
        mRequestService.createBallTokenRequest(getActivity(), new JBHResponseListener<BalloonTokenResponse>() {
            @Override
            public void onResponse(final BalloonTokenResponse response) {
                if (response.isSuccess()) {
                    uploadFiles(response.getUpToken());
                } else {
                    dismissProgressDialog();
                    showSnackbar(getResources().getString(R.string.momentsSendFragment_failure_request));
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Uses the same token request as the images. After the audio succeeds, the image step asks for
     * a new token.
     */
    protected void reqUploadAudioToken() {
        mRequestService.createBallTokenRequest(getActivity(), new JBHResponseListener<BalloonTokenResponse>() {
            @Override
            public void onResponse(final BalloonTokenResponse response) {
                if (response.isSuccess()) {
                    uploadAudioFiles(response.getUpToken());
                } else {
                    dismissProgressDialog();
                    showSnackbar(getResources().getString(R.string.momentsSendFragment_failure_request));
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    // 上传
    public void uploadFiles(String token) {
        UploadManager uploadManager = new UploadManager();
        for (int i = 0; i < mImageList.size(); i++) {
            String filePath = mImageList.get(i);
            File tempFile = JBHFileUtils.getTempFile(getActivity());
            JBHImageUtils.compressImage(filePath, tempFile);
            uploadManager.put(tempFile.getPath(), null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    //界面已不可用时直接return
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    if (info.isOK()) {
                        String fileKey = response.optString("key", "");
                        upLoadedFileList.add(fileKey);
                        // Uploads finish in any order. The request is sent only when the number of
                        // collected keys equals the number of images, so a failed upload leaves
                        // the count short and this attempt sends nothing.
                        if (upLoadedFileList.size() == mImageList.size()) {
                            sendReq();
                        }
                    } else {
                        dismissProgressDialog();
                        showToast(getResources().getString(R.string.momentsSendFragment_upload_failed) + " " +
                                getResources().getString(R.string.momentsSendFragment_upload_img_tip));
                    }

                }
            }, null);

        }
    }

    /**
     * Key of the uploaded clip. It is null or empty until the audio upload succeeds, and
     * showAudioDialog resets it.
     */
    private String uploadAudioPath;// 上传过的  音频地址

    // 上传音频
    public void uploadAudioFiles(String token) {

        UploadManager uploadManager = new UploadManager();
        uploadManager.put(audioPath, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                //界面已不可用时直接return
                if (getActivity() == null || isDetached()) {
                    return;
                }
                if (info.isOK()) {
                    String fileKey = response.optString("key", "");
                    uploadAudioPath = fileKey;
                    if (mImageList.size() > 0) {
                        uploadImageFiles();
                    } else {
                        // 最后调用发送请求
                        sendReq();
                    }

                } else {
                    dismissProgressDialog();
                    showToast(getResources().getString(R.string.momentsSendFragment_upload_failed) + info
                            .error);
                }
            }

        }, null);

    }

    /**
     * Type 0 opens the multi-image picker, type 2 opens the recorder, and any other type opens the
     * editor at the tapped image.
     */
    @Override
    public void onImageViewClick(int position, int type) {
        if (type == 0) {
            //add
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 最大可选择图片数量
            intent.putExtra("max_select_count", 9 - mImageList.size());
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, MOMNET_TYPE_IMAGE);
        } else if (type == 2) {
            //语音
            showAudioDialog();
        } else {
            //images
            FragmentContainerActivity.launchForResult(this, ImageEditFragment.class, ImageEditFragment.getFragmentArgs
                    (mImageList, position), MOMNET_TYPE_IMAGE_EDIT);
        }
    }

    /**
     * Every change to the list is followed by passing the whole list to the adapter again.
     */
    @Override
    public void delelePic(int position) {
        //remove from list
        mImageList.remove(position);

        mSendGridAdapter.addAll(mImageList);
    }

    /**
     * Each branch runs whenever data is present; resultCode is not checked. New picker results are
     * added to the existing images, while editor results replace the whole list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MOMNET_TYPE_IMAGE) {
            // 获取返回的图片列表
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images != null) {
                    mImageList.addAll(images);
                    mSendGridAdapter.addAll(mImageList);
                }
            }
        } else if (requestCode == MOMNET_TYPE_IMAGE_EDIT) {
            if (data != null && data.getExtras() != null) {
                ArrayList<String> images = (ArrayList<String>) data.getExtras().getSerializable("key");
                if (images != null) {
                    mImageList.clear();
                    mImageList.addAll(images);
                    mSendGridAdapter.addAll(mImageList);
                }
            }
        } else if (requestCode == MOMNET_SELF_DEFINE) {
            if (data != null) {
                //设置气泡参数
                mMomentBean.setDistance(data.getIntExtra("distance", 20));
                mMomentBean.setBeginTime(data.getStringExtra("beginTime"));
                mMomentBean.setEndTime(data.getStringExtra("endTime"));
                mMomentBean.setTotalPunctureNum(data.getIntExtra("breakCount", 100));
                mMomentBean.setLatitude(data.getDoubleExtra("latitude", 0.0));
                mMomentBean.setLongitude(data.getDoubleExtra("longitude", 0.0));
                // The extra key is read exactly as spelled, "positonName", so the child screen
                // must use that spelling.
                mMomentBean.setPositionName(data.getStringExtra("positonName"));
            }
        } else if (requestCode == MOMNET_MORE_CHOICE) {
            //过滤筛选气泡过滤参数
            if (data != null) {

                // Missing filter extras become 0 or 0.0, and missing name strings become null,
                // overwriting the previous values.
                mMomentBean.setHoroscope(data.getIntExtra("Horoscope", 0));
                mMomentBean.setHoroscopeName(data.getStringExtra("HoroscopeName"));
                mMomentBean.setBelief(data.getIntExtra("Belief", 0));
                mMomentBean.setBeliefName(data.getStringExtra("BeliefName"));
                mMomentBean.setBloodType(data.getIntExtra("BloodType", 0));
                mMomentBean.setBloodTypeName(data.getStringExtra("BloodTypeName"));
                mMomentBean.setLanguages(data.getIntExtra("Languages", 0));
                mMomentBean.setLanguagesName(data.getStringExtra("LanguagesName"));
                mMomentBean.setWeightPoundLow(data.getDoubleExtra("WeightPoundLow", 0.0));
                mMomentBean.setWeightLow(data.getDoubleExtra("WeightLow", 0.0));
                mMomentBean.setWeightPoundUp(data.getDoubleExtra("WeightPoundUp", 0.0));
                mMomentBean.setWeightUp(data.getDoubleExtra("WeightUp", 0.0));
                mMomentBean.setHeightInLow(data.getDoubleExtra("HeightInLow", 0.0));
                mMomentBean.setHeightInUp(data.getDoubleExtra("HeightInUp", 0.0));
                mMomentBean.setHeightLow(data.getDoubleExtra("HeightLow", 0.0));
                mMomentBean.setHeightUp(data.getDoubleExtra("HeightUp", 0.0));

                mMomentBean.setEducation(data.getIntExtra("Education", 0));
                mMomentBean.setEducationName(data.getStringExtra("EducationName"));
                mMomentBean.setAreaId(data.getIntExtra("AreaId", 0));
                mMomentBean.setAreaName(data.getStringExtra("AreaName"));
                mMomentBean.setNativePlace(data.getIntExtra("NativePlace", 0));
                mMomentBean.setNativePlaceName(data.getStringExtra("NativePlaceName"));
                mMomentBean.setDialect(data.getStringExtra("Dialect"));
                mMomentBean.setNation(data.getStringExtra("Nation"));

            }

        }

    }

    /**
     * The send item uses a custom action view, so the click is handled on that view and not
     * through onOptionsItemSelected. This depends on setHasOptionsMenu from onCreate.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_send, menu);
        MenuItem item = menu.findItem(R.id.action_send);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

    }

    /**
     * After unbinding, the view fields are null. Location updates and playback are stopped so
     * neither runs on once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        jbhMapLocationManager.stopLocation();
        if (AudioPlayerHandler.getInstance().isPlaying()) {
            AudioPlayerHandler.getInstance().stopPlayer();
        }
    }
}
