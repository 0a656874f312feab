/*
 * Screen for composing and sending a balloon post: text with emoji, up to nine pictures, and four
 * settings rows (type, privacy, location, trigger). Each row opens a picker, and onActivityResult
 * fills in the result. The choices collect in mMomentBean, mSelectPoi and mSelectTrigger. Pressing
 * the confirm action calls send, which either posts at once or first fetches an upload token,
 * compresses and uploads each picture, and posts once every upload has answered OK. sendReq copies
 * the text and uploaded keys into mMomentBean, and toBalloon turns that into the request body. A
 * global-layout listener tracks the soft keyboard's height so the emoji popup and its spacer
 * emoLayout match it.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.BalloonFiles;
import com.qualerex.dcyy.common.bean.entity.BalloonType;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.JPostion;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.MomentFile;
import com.qualerex.dcyy.common.bean.entity.PoiBean;
import com.qualerex.dcyy.common.bean.entity.PrivacyType;
import com.qualerex.dcyy.common.bean.entity.PrivacyUser;
import com.qualerex.dcyy.common.bean.entity.TimeTrigger;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.BalloonReqBody;
import com.qualerex.dcyy.common.bean.response.BalloonTokenResponse;
import com.qualerex.dcyy.common.bean.response.BaseBalloonAddResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHFileUtils;
import com.qualerex.dcyy.common.utils.JBHImageUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsSendAdapter;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsSendGridAdapter;
import com.qualerex.dcyy.ui.fragments.moments.bean.SendContact;
import com.qualerex.dcyy.ui.fragments.moments.bean.TriggerContact;
import com.qualerex.dcyy.ui.fragments.moments.views.JScrollEditText;
import com.brivazo.tt.ui.helper.Emoparser;
import com.brivazo.tt.ui.widget.EmoGridView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multiimage.MultiImageSelectorActivity;

import org.json.JSONObject;

/**
 * 气球发送
 */
public class MomentsSendFragment extends BaseFragment implements JItemClickListener, MomentsSendGridAdapter.MomentsSendGridListener, View.OnTouchListener {

    public static final JBHLogger logger = JBHLogger.getLogger(MomentsSendFragment.class);

    /**
     * Result code the pickers are expected to return; every result except the picture selector's
     * is ignored unless resultCode equals this value.
     */
    public static final int RESULT_OK = 1;

    /**
     * Request codes for the pickers; onActivityResult dispatches on them, and onItemClick maps
     * rows 0 to 3 onto the first four.
     */
    public static final int MOMNET_TYPE = 1000;
    public static final int MOMNET_TYPE_PRIVACY = 1001;
    public static final int MOMNET_TYPE_LOCATION = 1002;
    public static final int MOMNET_TYPE_TRIGGER = 1003;
    public final static int MOMNET_TYPE_IMAGE = 1004;
    public final static int MOMNET_TYPE_IMAGE_EDIT = 1005;

    /**
     * Draft post filled in from the pickers and the text box; sendReq and toBalloon read it when
     * sending.
     */
    MomentBean mMomentBean;

    /**
     * Local paths of the chosen pictures in display order; its size decides whether send uploads,
     * and the selector's limit is nine minus this size.
     */
    ArrayList<String> mImageList;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;

    MomentsSendAdapter mAdapter;

    /**
     * Last trigger returned by the trigger picker; it is passed back to the picker on reopening,
     * and toBalloon reads its begin and end time.
     */
    TriggerContact mSelectTrigger;

    @Bind(R.id.editText)
    JScrollEditText editText;
    @Bind(R.id.emo_layout)
    LinearLayout emoLayout;
    @Bind(R.id.parentPanel)
    LinearLayout parentPanel;

    /**
     * Emoji panel shown at the bottom of parentPanel; enablePopUpView creates it once, and
     * onDestroyView dismisses it.
     */
    private PopupWindow popupWindow;
    private View popUpView;
    /**
     * Set by the layout listener: true while the visible frame is more than 100 px shorter than
     * the root view.
     */
    private boolean isKeyBoardVisible;
    /**
     * Last accepted keyboard height in px; stays 0 until changeKeyboardHeight gets a value above
     * 100.
     */
    private int keyboardHeight = 0;

    /**
     * The arguments bundle is empty, and onCreate reads nothing from it.
     */
    public static MomentsSendFragment newInstance() {
        MomentsSendFragment fragment = new MomentsSendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MomentsSendFragment() {
        // Required empty public constructor
    }


    @Bind(R.id.show_emo_btn)
    ImageView showEmoBtn;

    /**
     * ...气泡的相关信息添进去
     */
    private ArrayList<SendContact> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        // Defaults are privacy 1, content type 1 and balloon type 1. send overwrites the content
        // type, and the pickers overwrite the other two.
        mMomentBean = new MomentBean();

        UserDao dao = new UserDao(getActivity());
        User user = dao.queryCurrentUser();
        // The user id is left unset when no current user is stored.
        if (user != null) {
            mMomentBean.setUserId(String.valueOf(user.getId()));
        }

        mMomentBean.setPrivacyType(1);
        mMomentBean.setContentType(1);
        mMomentBean.setBalloonTypeId(1);

        // Needed so onCreateOptionsMenu is called and the confirm action appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("发送气球");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_moments_send_moment, container, false);
        // Must run before any bound field is used below.
        ButterKnife.bind(this, view);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // Touches on the list go to onTouch, which may hide the keyboard.
        mRecyclerview.setOnTouchListener(this);


        // initData must run before the adapter is built, because the adapter is given mList.
        initData();

        mAdapter = new MomentsSendAdapter(getActivity(), mList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.addImageList(new ArrayList<String>());
        mAdapter.setGridListener(this);
        mAdapter.setItemClickListener(this);

        popUpView = getActivity().getLayoutInflater().inflate(R.layout.emotions_pop_up, null);
        float popUpheight = getResources().getDimension(R.dimen.keyboard_height);

        // onGlobalLayout calls popupWindow.dismiss, and enablePopUpView creates that window right
        // after this registration.
        checkKeyboardHeight(parentPanel);
        enablePopUpView();
        // The dimension is only a starting height: changeKeyboardHeight ignores it if it is 100 px
        // or less, and the layout listener replaces it with the measured keyboard height once the
        // keyboard opens.
        changeKeyboardHeight((int) popUpheight);
        return view;
    }

    // if the height difference shrinks by more than 50, the keyboard was hidden
    private int previousHeightDiffrence = 0;

    /**
     * Kept so onDestroyView can unregister the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    private void checkKeyboardHeight(final View parentLayout) {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // heightDifference is the part of the root view below the visible frame.
                        // For example, a 1920 px root with a frame bottom of 1100 gives 820, which
                        // is treated as an open keyboard of that height.
                        Rect r = new Rect();
                        parentLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = parentLayout.getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;

                        if (previousHeightDiffrence - heightDifference > 50) {
                            // For example, a drop from 820 to 0 closes the popup, and its dismiss
                            // listener then hides emoLayout.
                            popupWindow.dismiss();
                        }
                        previousHeightDiffrence = heightDifference;
                        if (heightDifference > 100) {

                            isKeyBoardVisible = true;
                            changeKeyboardHeight(heightDifference);


                        } else {

                            isKeyBoardVisible = false;

                        }

                    }
                });
    }

    /**
     * Heights of 100 px or less are ignored, so a closed keyboard never shrinks emoLayout; the
     * spacer takes full width and the keyboard's height.
     */
    private void changeKeyboardHeight(int height) {
        if (height > 100) {
            keyboardHeight = height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            emoLayout.setLayoutParams(params);
        }
    }

    private void enablePopUpView() {

        // The grid reports taps to onEmoGridViewItemClick, which edits editText.
        EmoGridView emoGridview = (EmoGridView) popUpView.findViewById(R.id.emo_gridview);
        emoGridview.setOnEmoGridViewItemClick(onEmoGridViewItemClick);
        emoGridview.setAdapter();
        // keyboardHeight may still be 0 here, since changeKeyboardHeight runs after this call in
        // onCreateView; addEmoji sets the real height before each show. The popup is created
        // non-focusable.
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // emoLayout only reserves space while the popup is up, so it is hidden whenever
                // the popup closes: from the button, the keyboard listener or onDestroyView.
                emoLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Toggles the emoji popup. When the keyboard is up, the popup sits over it and emoLayout stays
     * hidden. Otherwise emoLayout is shown at keyboard height, so the same height is reserved in
     * parentPanel under the popup.
     */
    @OnClick(R.id.show_emo_btn)
    public void addEmoji(View v) {
        if (!popupWindow.isShowing()){
            popupWindow.setHeight(keyboardHeight);
            if (isKeyBoardVisible) {
                emoLayout.setVisibility(View.GONE);
            } else {

                emoLayout.setVisibility(View.VISIBLE);
            }

            popupWindow.showAtLocation(parentPanel, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds the four settings rows. Their order is the position onItemClick switches on and the
     * index onActivityResult updates: 0 type, 1 privacy, 2 location, 3 trigger. Location and
     * trigger start with empty details.
     */
    public void initData() {

        mImageList = new ArrayList<String>();

        mList = new ArrayList<SendContact>();


        mList.add(new SendContact(0, R.mipmap.ic_moment_add_type, "气球类型", "闲聊"));
        mList.add(new SendContact(1, R.mipmap.ic_moment_add_privacy, "隐私类型", "公开"));
        mList.add(new SendContact(2, R.mipmap.ic_moment_add_location, "所在位置", ""));
        mList.add(new SendContact(3, R.mipmap.ic_moment_add_trigger, "触发机制", ""));
    }

    /**
     * Runs when the confirm action is pressed. With pictures, it posts as content type 2 even if
     * the text is blank. Without pictures, blank or whitespace-only text such as "   " is refused
     * before any dialog is shown.
     */
    public void send() {

        JBHUtils.hideSoftInputKeyboard(getActivity(), getView());

        // Cleared so keys from an earlier attempt do not count toward the completion check in
        // uploadFiles.
        upLoadedFileList.clear();
        if (mImageList.size()>0) {
            showProgressDialog("加载数据");
            mMomentBean.setContentType(2);
            // Asynchronous: reqUploadToken then uploadFiles, which calls sendReq after the last
            // successful upload.
            uploadImageFiles();
        } else {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                showToast("内容不能为空");
                return;
            }
            showProgressDialog("加载数据");
            mMomentBean.setContentType(1);
            sendReq();
        }
    }


    /**
     * Called either straight from send or from the last upload callback; on the text-only path
     * upLoadedFileList is empty, so no files are attached.
     */
    protected void sendReq() {

        BalloonReqBody reqBody = new BalloonReqBody(getActivity());

        if (TextUtils.isEmpty(editText.getText().toString())) {
            mMomentBean.setContent("");
        } else {
            mMomentBean.setContent(editText.getText().toString());
        }

        // Each uploaded key serves as both file name and thumbnail name; toBalloon later reads
        // only the file name.
        ArrayList<MomentFile> list=new ArrayList<MomentFile>();
        for (int i=0;i<upLoadedFileList.size();i++){
            MomentFile file=new MomentFile();
            file.setFileName(upLoadedFileList.get(i));
            file.setThumName(upLoadedFileList.get(i));
            list.add(file);
        }

        mMomentBean.setFiles(list);
        reqBody.setBalloon(toBalloon());

        // On success the hosting activity is closed. On failure the server's status message is
        // shown and the draft stays for another try.
        mRequestService.createBallRequest(getActivity(), reqBody, new JBHResponseListener<BaseBalloonAddResponse>() {
            @Override
            public void onResponse(BaseBalloonAddResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                     getActivity().finish();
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

    /**
     * balloon/add takes a BalloonBean: the moment's text, type and pictures, who may see it (men
     * only, women only or the chosen friends), its place (mSelectPoi) and its trigger time
     * (mSelectTrigger).
     */
    private BalloonBean toBalloon() {
        BalloonBean balloon = new BalloonBean();
        balloon.setContent(mMomentBean.getContent());
        balloon.setBalloonType(mMomentBean.getBalloonTypeId());
        ArrayList<BalloonFiles> files = new ArrayList<>();
        for (MomentFile f : mMomentBean.getFiles()) {
            BalloonFiles file = new BalloonFiles();
            // Every file is sent with type id 1.
            file.setTypeId(1);
            file.setFileKey(f.getFileName());
            files.add(file);
        }
        balloon.setBalloonFiles(files);
        // Privacy 3 maps to toSex 1, privacy 4 to 2, and any other value to 0.
        balloon.setToSex(mMomentBean.getPrivacyType() == 3 ? 1 : mMomentBean.getPrivacyType() == 4 ? 2 : 0);
        // "-1" is sent unless privacy is 5 with a user list. In that case the object ids are
        // comma-joined: ids 7 and 9 give "7,9", and an empty list gives "".
        String friends = "-1";
        if (mMomentBean.getPrivacyType() == 5 && mMomentBean.getUserPrivacy() != null) {
            friends = "";
            for (PrivacyUser u : mMomentBean.getUserPrivacy()) {
                friends += (friends.isEmpty() ? "" : ",") + u.getObjectId();
            }
        }
        balloon.setFriends(friends);
        // A location is sent only for a POI whose type is not -1 and which has a point; -1 is also
        // the type onActivityResult shows as an empty location row.
        if (mSelectPoi != null && mSelectPoi.getType() != -1 && mSelectPoi.getPoint() != null) {
            balloon.setLatitude(mSelectPoi.getPoint().getLatitude());
            balloon.setLongitude(mSelectPoi.getPoint().getLongitude());
            balloon.setPositionName(mSelectPoi.getTitle());
        }
        if (mSelectTrigger != null && !mSelectTrigger.isNone()) {
            // A time period takes precedence over a specified time when the trigger carries both;
            // a trigger with neither sends no times.
            TimeTrigger time = mSelectTrigger.getTimeTrigger() != null ? mSelectTrigger.getTimeTrigger() : mSelectTrigger.getSpecifiedTime();
            if (time != null) {
                balloon.setBeginTime(time.getStartTime());
                balloon.setEndTime(time.getEndTime());
            }
        }
        return balloon;
    }

    /**
     * Keys of pictures uploaded so far, in completion order; the upload callback calls sendReq
     * when its size reaches that of mImageList.
     */
    ArrayList<String> upLoadedFileList = new ArrayList<String>();

    int uploadFileCount;

    protected void uploadImageFiles() {
        reqUploadToken();
    }

    /**
     * 请求上传图片的Token
     */
    protected void reqUploadToken() {

        mRequestService.createBallTokenRequest(getActivity(), new JBHResponseListener<BalloonTokenResponse>() {
            @Override
            public void onResponse(BalloonTokenResponse response) {

                if (response.isSuccess()) {
                    // Uploads start only after a token is granted; a refused token closes the
                    // progress dialog here.
                    uploadFiles(response.getUpToken());
                } else {
                    dismissProgressDialog();
                    showSnackbar("请求token失败");
                }

            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Compresses each picture into a fresh temp file and uploads it with a null key, so the stored
     * key is read from the upload response. Each successful callback appends one key, and the one
     * that makes the count equal the number of pictures triggers sendReq. For example, with three
     * pictures the third success posts.
     */
    public void uploadFiles(String uploadToken) {
        UploadManager uploadManager = new UploadManager();
        for (int i = 0; i < mImageList.size(); i++) {

            String filePath = mImageList.get(i);
            File tempFile = JBHFileUtils.getTempFile(getActivity());
            JBHImageUtils.compressImage(filePath, tempFile);

            uploadManager.put(tempFile.getPath(), null, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        // A missing key is stored as an empty string and still counts toward
                        // completion.
                        String fileKey = response.optString("key", "");

                        upLoadedFileList.add(fileKey);
                        if (upLoadedFileList.size() == mImageList.size()) {
                            sendReq();
                        }
                    } else {
                        // A failed upload closes the dialog and reports the error; the count then
                        // stays below the total, so this callback path does not reach sendReq.
                        dismissProgressDialog();
                        showToast("文件上传失败 " + info.error);
                    }
                }
            }, null);

        }
    }

    public void upLoadFile(String uploadToken, String path) {

    }

    /**
     * Positions match the rows built in initData; each picker gets the current choice and answers
     * in onActivityResult under its request code.
     */
    @Override
    public void onItemClick(View view, int pos) {
        if (pos == 0) {
            FragmentContainerActivity.launchForResult(this, MomentsTypeFragment.class, MomentsTypeFragment.getFragmentArgs(mMomentBean.getBalloonTypeId()), MOMNET_TYPE);
        } else if (pos == 1) {
            FragmentContainerActivity.launchForResult(this, MomentsPrivacyFragment.class, MomentsPrivacyFragment.getFragmentArgs(mMomentBean.getPrivacyType()), MOMNET_TYPE_PRIVACY);
        } else if (pos == 2) {
            FragmentContainerActivity.launchForResult(this, LocationSelectFragment.class, LocationSelectFragment.getFragmentArgs(mSelectPoi), MOMNET_TYPE_LOCATION);
        } else if (pos == 3) {
            FragmentContainerActivity.launchForResult(this, MomentsTriggerFragment.class, MomentsTriggerFragment.getFragmentArgs(mSelectTrigger), MOMNET_TYPE_TRIGGER);
        }
    }

    @Override
    public void delelePic(int position) {
        mImageList.remove(position);
        mAdapter.addImageList(mImageList);
    }

    @Override
    public void onImageViewClick(int position, int type) {
        // Type 1 is a chosen picture, 0 the add cell; moments take no voice clip (type 2).
        if (type == 1) {
            // The editor gets the whole list and the tapped index, and returns the edited list
            // under MOMNET_TYPE_IMAGE_EDIT.
            FragmentContainerActivity.launchForResult(this, ImageEditFragment.class, ImageEditFragment.getFragmentArgs(mImageList, position), MOMNET_TYPE_IMAGE_EDIT);
        } else if (type == 0) {
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            intent.putExtra("show_camera", true);
            // 最大可选择图片数量
            intent.putExtra("max_select_count", (9 - mImageList.size()));
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, MOMNET_TYPE_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result without data is ignored.
        if (data == null) {
            return;
        }

        // The picture selector is checked before resultCode, so its results are taken whatever
        // code it returns; new paths are appended after the existing ones.
        if (requestCode == MOMNET_TYPE_IMAGE) {     //图片选择
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images != null) {
                mImageList.addAll(images);
                mAdapter.addImageList(mImageList);
            }
        } else if (resultCode == RESULT_OK) {    //气球类型
            if (requestCode == MOMNET_TYPE) {
                if (data.getExtras() != null) {
                    // Each picker returns its choice under "key". Here the value goes into the
                    // draft and the text into row 0.
                    BalloonType balloonType = (BalloonType) data.getExtras().get("key");
                    mMomentBean.setBalloonTypeId(balloonType.getValue());

                    SendContact contact = mList.get(0);
                    contact.setDetail(balloonType.getText());

                    mAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == MOMNET_TYPE_PRIVACY) {   //隐私类型
                PrivacyType privacyType = (PrivacyType) data.getExtras().get("key");
                mMomentBean.setPrivacyType(privacyType.getValue());

                SendContact contact = mList.get(1);
                contact.setDetail(privacyType.getText());

                // The chosen friends replace any earlier list. With no user list the draft gets an
                // empty list, which toBalloon joins into "" when privacy is 5.
                ArrayList<PrivacyUser> users = new ArrayList<PrivacyUser>();
                if (privacyType.getUserList() != null) {
                    for (User u : privacyType.getUserList()) {
                        PrivacyUser privacyUser = new PrivacyUser();
                        privacyUser.setObjectId(u.getTtUserId());
                        users.add(privacyUser);
                    }
                }
                mMomentBean.setUserPrivacy(users);
                mAdapter.notifyDataSetChanged();

            } else if (requestCode == MOMNET_TYPE_LOCATION) {    //所在位置
                if (data.getExtras() == null || data.getExtras() == null) {
                    return;
                }
                PoiBean poiBean = (PoiBean) data.getExtras().getSerializable("key");

                SendContact contact = mList.get(2);
                // Type -1 clears the row text; mSelectPoi still keeps the returned POI, and
                // toBalloon then skips it.
                if (poiBean.getType() != -1) {
                    contact.setDetail(poiBean.getTitle());
                } else {
                    contact.setDetail("");
                }
                mAdapter.notifyDataSetChanged();

                mSelectPoi = poiBean;

            } else if (requestCode == MOMNET_TYPE_TRIGGER) {   //触发机制

                if (data.getExtras() == null) {
                    return;
                }

                TriggerContact trigger = (TriggerContact) data.getExtras().getSerializable("key");
                // No trigger clears the position trigger and shows "无".
                if (trigger.isNone()) {
                    mMomentBean.setPositionTrigger(null);
                    mList.get(3).setDetail("无");
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The row text is overwritten in order, so the last kind present wins; a
                    // trigger with both a specified time and a time period shows "时间段". A trigger
                    // with none of the three keeps the previous row text.
                    ArrayList<JPostion> triggers = new ArrayList<JPostion>();
                    if (trigger.getPostion() != null) {
                        triggers.add(trigger.getPostion());
                        mMomentBean.setPositionTrigger(triggers);
                        mList.get(3).setDetail("位置范围");
                        mAdapter.notifyDataSetChanged();
                    }

                    ArrayList<TimeTrigger> list = new ArrayList<TimeTrigger>();
                    if (trigger.getSpecifiedTime() != null) {
                        list.add(trigger.getSpecifiedTime());
                        mList.get(3).setDetail("特定时间");
                        mAdapter.notifyDataSetChanged();
                    }

                    if (trigger.getTimeTrigger() != null) {
                        list.add(trigger.getTimeTrigger());
                        mList.get(3).setDetail("时间段");
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Stored even when it is none, so toBalloon sees isNone and sends no times.
                mSelectTrigger = trigger;
            } else if (requestCode == MOMNET_TYPE_IMAGE_EDIT) {

                if (data.getExtras() == null) {
                    return;
                }

                // The editor returns the full list, which replaces the current one, so deletions
                // made there take effect here.
                ArrayList<String> images = (ArrayList<String>) data.getExtras().getSerializable("key");
                if (images != null) {
                    mImageList.clear();
                    mImageList.addAll(images);
                    mAdapter.addImageList(mImageList);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        // The confirm item uses an action view, whose own click listener calls send directly.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sure) {

        }
        return super.onOptionsItemSelected(item);
    }

    private EmoGridView.OnEmoGridViewItemClick onEmoGridViewItemClick = new EmoGridView.OnEmoGridViewItemClick() {

        @Override
        public void onItemClick(int facesPos, int viewIndex) {

            // the last cell of each page is the delete button
            int deleteId = (viewIndex + 1) * 20;
            // For example, page 0 has its delete cell at 20 and page 1 at 40; with 30 emoji in
            // all, page 1's delete cell is 30 instead.
            if (deleteId > Emoparser.getInstance(getActivity()).getResIdList().length) {
                deleteId = Emoparser.getInstance(getActivity()).getResIdList().length;
            }
            if (deleteId == facesPos) {
                String msgContent = editText.getText().toString();
                if (msgContent.isEmpty()){
                    return;
                }

                // Deleting drops everything from the last "[" onward, so "ab[x]" becomes "ab";
                // text without "[" is set back unchanged.
                if (msgContent.contains("[")){
                    msgContent = msgContent.substring(0,msgContent.lastIndexOf("["));
                }
                editText.setText(msgContent);
            } else {
                int resId = Emoparser.getInstance(getActivity()).getResIdList()[facesPos];
                String pharse = Emoparser.getInstance(getActivity()).getIdPhraseMap().get(resId);
                int startIndex = editText.getSelectionStart();
                Editable edit = editText.getEditableText();
                // A cursor at the end, or no cursor, appends the phrase; otherwise the phrase is
                // inserted at the cursor. An id with no phrase inserts nothing.
                if (startIndex < 0 || startIndex >= edit.length()) {

                    if (pharse != null) {
                        edit.append(pharse);
                    }
                } else {

                    if (pharse != null) {
                        edit.insert(startIndex, pharse);
                    }
                }
            }
            // After any change the cursor moves to the end of the text, including after a mid-text
            // insert.
            Editable edtable = editText.getText();
            int position = edtable.length();
            Selection.setSelection(edtable, position);
        }
    };

    /**
     * Last POI from the location picker, kept even when its type is -1; it is passed back to the
     * picker on reopening.
     */
    private PoiBean mSelectPoi;

    /**
     * Closes the popup and removes the layout listener before unbind nulls the fields they use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (parentPanel != null && mLayoutListener != null) {
            parentPanel.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        }
        ButterKnife.unbind(this);
    }

    // Where the finger went down, kept until it lifts.
    private float formY = 0;

    /**
     * Any lift that is not an upward move of 50 px or more hides the keyboard. A touch down at 400
     * and up at 380 gives -20 and hides it; up at 300 gives -100 and leaves it. Returns false so
     * the list still handles the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float currentY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                formY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                currentY = event.getY();
                float desY = currentY - formY;
                //加速度向下
                if (desY > -50) {
                    JBHUtils.hideSoftInputKeyboard(getActivity(), mRecyclerview);
                }
                break;
        }
        return false;
    }
}
