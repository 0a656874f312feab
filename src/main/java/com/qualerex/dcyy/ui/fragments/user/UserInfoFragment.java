/*
 * Shows the signed-in user's profile as a vertical list of rows (avatar, nickname, phone, email,
 * QR code, required and optional information) and sends each row tap to a screen, popup or dialog.
 * Rows are UserInfoContact entries built in onCreateView and filled from the shared mCurrentUser
 * by updateInfo, which runs when the view is created, on every resume and after each successful
 * edit. Changing the avatar is a chain of steps: capture or pick an image, crop it into the temp
 * URI, request an upload token, upload the file to Qiniu, then send the returned key to the server
 * and store the new avatar URL. Gender and birthday edits send an EditUserInfoReqBody and, only on
 * success, update mCurrentUser, hand it to mUserDao and redraw the list. The fragment registers
 * with EventBus in onCreateView and submits OptionalInfo events it receives as optional-info
 * changes.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.OptionalInfo;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.EditUserInfoReqBody;
import com.qualerex.dcyy.common.bean.request.OptionalInfoRequest;
import com.qualerex.dcyy.common.bean.response.AvatarTokenResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.UserInfoResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHFileUtils;
import com.qualerex.dcyy.common.utils.JBHImageUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.UserInfoAdapter;
import com.qualerex.dcyy.ui.fragments.user.adapters.UserInfoContact;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.ui.view.DatePickerPopWin;
import com.qualerex.dcyy.ui.view.MyDialog;
import com.qualerex.dcyy.ui.view.WheelView;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zxing.android.encoding.EncodingHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserInfoFragment extends BaseFragment implements JItemClickListener, BottomPopWindow.OnConfirmListener {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final JBHLogger logger = JBHLogger.getLogger(UserInfoFragment.class);
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    RecyclerView mRecyclerView;
    UserInfoAdapter mAdapter;
    /**
     * Row models in display order; each row's id, not its list position, decides how updateInfo
     * fills it and what onItemClick does with a tap.
     */
    ArrayList<UserInfoContact> mTitleList;
    /**
     * Scratch reference reused by updateInfo while walking the rows.
     */
    UserInfoContact info;
    //是否当前页面刷新显示头像
    private boolean isUpload = false;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserInfoFragment.
     */
    public static UserInfoFragment newInstance(String param1, String param2) {
        // Arguments go into the fragment's Bundle rather than fields so the framework keeps them
        // when it recreates the fragment; onCreate reads them back under the same two keys.
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this no-argument constructor, so any start-up values
     * must come from the arguments Bundle.
     */
    public UserInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        getUserInfo();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_user_info, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        mTitleList = new ArrayList<>();
        // The first value of each entry is the id that updateInfo and onItemClick switch on;
        // changing an id here changes both how the row is filled and what a tap does. The other
        // values go to UserInfoAdapter as given.
        mTitleList.add(new UserInfoContact(0, getString(R.string.userInfoFragment_photo), "", false, 0, true));
        mTitleList.add(new UserInfoContact(1, getString(R.string.userInfoFragment_alias), "", false, 1, false));
        mTitleList.add(new UserInfoContact(2, getString(R.string.userInfoFragment_mobile), "", false, 1, false));
        mTitleList.add(new UserInfoContact(3, getString(R.string.userInfoFragment_email), "", false, 1, false));
        mTitleList.add(new UserInfoContact(4, getString(R.string.userInfoFragment_my_QR_code), "", false, 4, false));
        mTitleList.add(new UserInfoContact(5, getString(R.string.userInfoFragment_required_information), "", true, 1, false));
        mTitleList.add(new UserInfoContact(6, getString(R.string.userInfoFragment_extra_information), "", false, 1, false));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given mTitleList itself, so updateInfo edits the entries in place and
        // only has to notify the adapter afterwards.
        mAdapter = new UserInfoAdapter(getActivity().getBaseContext(), mTitleList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        // Fills the rows from the current user before the list is first drawn.
        updateInfo(mCurrentUser);

        //注册观察者
        EventBus.getDefault().register(this);
        return v;
    }

    /**
     * Copies fields of user into the rows whose ids match and then redraws the whole list once; a
     * null user leaves every row as it was and skips the redraw. When isUpload has been set by a
     * successful avatar update, reaching the avatar row also closes the upload progress dialog
     * opened in reqAvatarToken.
     */
    public void updateInfo(User user) {

        if (user != null) {
            for (int j = 0; j < mTitleList.size(); j++) {
                info = mTitleList.get(j);
                int i = info.getId();
                if (i == 0) {
                    info.setImageUrl(user.getAvatar());
                    if (isUpload) {
                        dismissProgressDialog();
                    }
                } else if (i == 1) {
                    info.setDetail(user.getNickName());
                } else if (i == 2) {
                    // A null or "" phone shows the placeholder string, so the row is never blank;
                    // the email row below follows the same rule.
                    if (user.getPhone() == null || user.getPhone().equals("")) {
                        info.setDetail(getString(R.string.userInfoFragment_empty));
                    } else {
                        info.setDetail(user.getPhone());
                    }
                } else if (i == 3) {
                    if (user.getEmail() == null || user.getEmail().equals("")) {
                        info.setDetail(getString(R.string.userInfoFragment_empty));
                    } else {
                        info.setDetail(user.getEmail());
                    }
                } else if (i == 5) {
                } else if (i == 6) {
                } else if (i == 7) {
                } else if (i == 8) {
                    info.setDetail(user.getSignature());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    private void getUserInfo(){
    }
    /**
     * Called on resume and after every successful edit, so the rows are redrawn from mCurrentUser
     * as it stands at that moment.
     */
    private void updateUserInfo() {
        getUserInfo();
        updateInfo(mCurrentUser);
    }
    /**
     * Hands the changed mCurrentUser to mUserDao.add; each success handler calls this before
     * redrawing.
     */
    private void saveUser(){
        mUserDao.add(mCurrentUser);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume so the rows show mCurrentUser as it is after returning from any
        // screen launched from here.
        updateUserInfo();
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.userInfoFragment_profile));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Shared dialog slot used by both the gender picker and the QR dialog; it holds whichever of
     * the two was created last.
     */
    private MyDialog builder = null;

    @Override
    public void onItemClick(View view, int pos) {
        // pos is the adapter position, translated to the row id so dispatch follows ids. A tap on
        // the avatar image view opens the full-size avatar; any other tap on the avatar row starts
        // the change-avatar flow instead.
        int postion = mTitleList.get(pos).getId();

        if (view.getId() == R.id.item_image) {
            showAvata();
        } else {
            if (postion == 0) {
                settingAvatar();
            } else if (postion == 1) {
                toNickNamePage();
            } else if (postion == 2) {
                // With no phone bound the user goes straight to binding with argument 1; otherwise
                // isPhone records that the phone is being changed and a bottom popup asks for
                // confirmation, which onConfirm handles.
                if (TextUtils.isEmpty(mCurrentUser.getPhone())) {
                    FragmentContainerActivity.launch(this, BindEmailPhoneFragment.class, BindEmailPhoneFragment.getFragmentArgs(1));
                } else {
                    isPhone=true;
                    BottomPopWindow.getInstans().showPopup(getActivity(), view, view.getId(), getString(R.string.userInfoFragment_Change_mobile_email), this);
                }
            } else if (postion == 3) {
                if (TextUtils.isEmpty(mCurrentUser.getEmail())) {
                    // Same pattern as the phone row, but binding uses argument 2 and isPhone is
                    // cleared so onConfirm treats it as an email change.
                    FragmentContainerActivity.launch(this, BindEmailPhoneFragment.class, BindEmailPhoneFragment.getFragmentArgs(2));
                } else {
                    isPhone=false;
                    BottomPopWindow.getInstans().showPopup(getActivity(), view, view.getId(), getString(R.string.userInfoFragment_Change_mobile_email), this);
                }
            } else if (postion == 4) {
                showMyCode();
            } else if (postion == 5) {
                FragmentContainerActivity.launch(UserInfoFragment.this, RequiredInformationFragment.class, null);
            } else if (postion == 6) {
                FragmentContainerActivity.launch(UserInfoFragment.this, OptionalInformationFragment.class, null);
            } else if (postion == 7) {
            } else if (postion == 8) {
            } else if (postion == 9) {
                exitAppDialog();
            }
        }
    }

    /**
     * 查看头像大图
     */
    private void showAvata() {
        // Passes the current avatar URL so the viewer shows the same image as the list row.
        FragmentContainerActivity.launch(getActivity(), ShowUserAvataFragment.class, ShowUserAvataFragment.getFragmentArgs(mCurrentUser.getAvatar()));
    }

    /**
     * 性别
     */
    WheelView wv;

    /**
     * Builds a three-entry wheel whose indexes 0, 1 and 2 map to sex codes 1, 2 and 3 when the
     * user confirms.
     */
    private void settingGender() {

        //创建一页面
        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gender_dialog, null);
        // The shared list field is rebuilt on each call, so the wheel always gets exactly the
        // three entries.
        list = new ArrayList<String>();
        list.clear();
        list.add(getString(R.string.str_boy));
        list.add(getString(R.string.str_girl));
        list.add("保密");
        // 设置滑轮
        wv = (WheelView) v.findViewById(R.id.wheelView);
        // 设置选项
        wv.setData(list);
        // A stored sex of 0 means none chosen; sex-1 would give index -1, so it falls back to the
        // first entry. A stored 2 selects index 1 and a stored 3 selects index 2.
        if (mCurrentUser.getSex() == 0) {
            defaultSex = 0;
        } else {
            defaultSex = mCurrentUser.getSex() - 1;
        }
        //加入默认性别
        wv.setDefault(defaultSex);
        TextView complete = (TextView) v.findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the wheel index by one to the server code: 0 sends 1, 1 sends 2, anything
                // else sends 3.
                if (wv.getSelected() == 0) {
                    reqGender(1);
                } else if (wv.getSelected() == 1) {
                    reqGender(2);
                } else {
                    reqGender(3);
                }
                // builder was assigned to this dialog just before it was shown, so this closes the
                // gender picker.
                builder.dismiss();
            }
        });
        builder = new MyDialog(getActivity(), v, R.style.dialog, true);
        builder.show();
    }

    private Calendar c = null;
    private static final String LEFT_DATE_STRING = "-";
    int year = 0;
    int month = 0;
    int day = 0;
    /**
     * Month and day shown when the user has no usable birthday; together with 1985 the picker
     * opens at 1985-6-15. A parsed birthday overwrites these fields, and the new values stay for
     * later calls.
     */
    int defaultMonth = 6;
    int defaultDay = 15;
    int selectedYear = 0;

    /**
     * Opens a date picker running from 1900 to the current year, preset to the stored birth date
     * or to the default date, and sends the chosen date to the server.
     */
    private void setBirthday() {
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        //代表没生日,用1985年做为默认
        if (mCurrentUser.getBirth() == null || mCurrentUser.getBirth().equals("0001-01-01 00:00:00") || mCurrentUser.getBirth().equals("") || mCurrentUser.getBirth().equals("0001-01-01")) {
            selectedYear = 1985;
        } else {
            // A value such as "1990-03-07 00:00:00" is cut at the space and then at '-', giving
            // year 1990, month 3 and day 7. A year of 0 or less leaves selectedYear and the
            // default month and day as they were; a part that is not a number makes parseInt
            // throw.
            String[] split = mCurrentUser.getBirth().split(" ");
            String[] split1 = split[0].split(LEFT_DATE_STRING);
            //年份大于0时才使用已有生日
            if (Integer.parseInt(split1[0]) > 0) {
                selectedYear = Integer.parseInt(split1[0]);
                defaultMonth = Integer.parseInt(split1[1]);
                defaultDay = Integer.parseInt(split1[2]);
            }

        }
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(),
                new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // The listener's year, month and day parameters hide the fields of the
                        // same names; only dateDesc is used and is sent as given.
                        reqBirthday(dateDesc);
                    }
                }).textConfirm("完成") //text of confirm button
                .textCancel("出生日期") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(20) // pick view text size
                .colorCancel(Color.parseColor("#666666")) //color of cancel button
                .colorConfirm(Color.parseColor("#0085ff"))//color of confirm button
                .minYear(1900) //min year in loop
                .maxYear(year) // max year in loop

                .dateChose(selectedYear + LEFT_DATE_STRING + defaultMonth + LEFT_DATE_STRING + defaultDay) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(getActivity());
    }

    /**
     * 请求生日
     *
     * @param birthday
     */
    private void reqBirthday(final String birthday) {
        // Only the birth field is set on the request. The local user changes only after the server
        // reports success; a failed response shows a toast and keeps the old value, and transport
        // errors go to handleError.
        EditUserInfoReqBody reqBody = new EditUserInfoReqBody(getActivity());
        reqBody.setBirth(birthday);
        mRequestService.createEditUserInfoRequst(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    mCurrentUser.setBirth(birthday);
                    saveUser();
                    updateUserInfo();
                } else {
                    showToast("修改失败");
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * 退出登录
     */
    @Override
    public void exitLogin() {
        // Logs out of the IM service with the kick-out flag cleared, then clears the stored token.
        // The saved account and country are read before the clearing and written back afterwards,
        // so they are stored again whatever clearUserToken removes. All cached users are then
        // deleted and the splash screen is launched.
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();
        City country = JBHPreferenceUtil.getCountry(getActivity());
        String[] userName_pwd = JBHPreferenceUtil.getUserAccount(getActivity());
        JBHPreferenceUtil.clearUserToken(getActivity());
        JBHPreferenceUtil.saveUserAccount(getActivity(), userName_pwd[0], userName_pwd[1]);
        JBHPreferenceUtil.saveCountry(getActivity(), country.getCityId(), country.getCityName(), country.getProvinceId(), country.getCityName_EN());

        mUserDao.deleteAll();

        ActivityUtils.launchSplash(getActivity());
    }

    public void exitAppDialog() {
        // Confirming runs exitLogin; cancelling, pressing back or touching outside only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.str_dialog_exit);
        builder.setTitle(R.string.str_dialog_title);
        builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitLogin();
            }
        });
        builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private ArrayList<String> list;

    /**
     * 跳转到国家列表的页面
     */
    private void toCountryPage() {
        // CountryListFragment.TYPE is static, so the value set here is what the launched screen
        // sees, and it stays set for later users of that class.
        CountryListFragment.TYPE = 1;
        FragmentContainerActivity.launch(getActivity(), CountryListFragment.class, CountryListFragment.getFragmentArgs(null));
    }

    /**
     * 跳转到修改昵称的页面
     */
    private void toNickNamePage() {

        // Hands the current user to the nickname screen; this list picks up any change on the next
        // onResume.
        FragmentContainerActivity.launch(getActivity(), NickNameFragment.class, NickNameFragment.getFragmentArgs(mCurrentUser));
    }

    private Bitmap bitmap;

    // 弹窗使用的视图
    private View v;
    private ImageView myCodeImgView;
    private SimpleDraweeView item_image;
    private TextView name;

    /**
     * 展示我的二维码
     */
    private void showMyCode() {
        // Encodes the user id as text into a 1200-pixel QR bitmap and shows it with the avatar and
        // nickname in a centered dialog. If encoding throws, the stack trace is printed and bitmap
        // keeps its previous value, which is null on first use.
        int pic_width = 1200;
        try {
            if (mCurrentUser != null) {
                bitmap = EncodingHandler.createQRCode(String.valueOf(mCurrentUser.getId()), pic_width);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        //创建一页面
        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mycode, null);
        myCodeImgView = (ImageView) v.findViewById(R.id.my_code);
        item_image = (SimpleDraweeView) v.findViewById(R.id.item_image);
        name = (TextView) v.findViewById(R.id.name);
        myCodeImgView.setImageBitmap(bitmap);
        //加入头像
        JBHUtils.setFrescoUri(item_image, mCurrentUser.getAvatar());
        name.setText(mCurrentUser.getNickName());
        builder = new MyDialog(getActivity(), v, R.style.dialog, false, Gravity.CENTER);
        builder.show();
    }

    /**
     * 设置性别
     */
    int defaultSex = 1;

    /**
     * 请求性别
     *
     * @param type
     */
    private void reqGender(final int type) {
        // type is the sex code 1, 2 or 3 from the wheel. As with the birthday, mCurrentUser
        // changes only after the server reports success.
        EditUserInfoReqBody reqBody = new EditUserInfoReqBody(getActivity());
        reqBody.setSex(type);
        mRequestService.createEditUserInfoRequst(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    mCurrentUser.setSex(type);
                    saveUser();
                    updateUserInfo();
                } else {
                    showToast("修改失败");
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * 设置头像
     */
    private void settingAvatar() {
        // Opens the camera-or-gallery choice, which is the first step of the avatar chain.
        showSelectDialog();
    }

    /**
     * 上传头像
     */
    protected void uploadAvatar() {
        //先请求token
        reqAvatarToken();
    }

    /**
     * 请求头像Token
     */
    protected void reqAvatarToken() {
        // The progress dialog opened here stays up through the token request, the upload and the
        // key submission. Each failure branch closes it, and on success updateInfo closes it
        // through isUpload.
        showProgressDialog(getString(R.string.userInfoFragment_upload_pictures));
        mRequestService.createAvatarTokenRequest(getActivity(), new JBHResponseListener<AvatarTokenResponse>() {
            @Override
            public void onResponse(AvatarTokenResponse response) {
                if (response.isSuccess()) {
                    //上传头像
                    upLoadAvatarFile(response.getUpToken());
                } else {
                    dismissProgressDialog();
                    showSnackbar(getString(R.string.momentsSendFragment_failure_request));
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * 上传到七牛，并返还上传的路径
     *
     * @param token
     */
    public void upLoadAvatarFile(String token) {
        UploadManager uploadManager = new UploadManager();
        // Uploads the cropped file at mTempUri with a null key, which leaves the key choice to the
        // service; the chosen key is read from the JSON response. The callback can arrive after
        // the user has left, so it does nothing once the fragment has no activity or is detached.
        uploadManager.put(mTempUri.getPath(), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (getActivity() != null && !UserInfoFragment.this.isDetached()) {
                    if (info.isOK()) {
                        // optString returns "" when the response has no key field.
                        String fileKey = response.optString("key", "");
                        uploadFilekey(fileKey);
                    } else {
                        dismissProgressDialog();
                        showToast(getString(R.string.userInfoFragment_upload_fails) + info.error);
                    }
                }
            }
        }, null);
    }

    /**
     * 将七牛返还的图片url更新
     *
     * @param fileKey
     */
    private void uploadFilekey(String fileKey) {
        // The server turns the key into an avatar URL, and the returned user's avatar replaces the
        // local one. isUpload is set first so the redraw closes the progress dialog.
        mRequestService.createAvatarEditRequest(getActivity(), fileKey, new JBHResponseListener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (response.isSuccess()) {
                    isUpload = true;
                    mCurrentUser.setAvatar(response.getUser().getAvatar());
                    saveUser();
                    //刷新列表中的头像
                    updateUserInfo();
                    mAdapter.notifyDataSetChanged();
                } else {
                    dismissProgressDialog();
                    showSnackbar(getString(R.string.momentsSendFragment_failure_request));
                }

            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * Separate request codes let onActivityResult tell apart the older gallery pick, the
     * media-store pick used from API 19, the camera capture and the crop step.
     */
    public static final int CHOOSE_GALLEY_KITKAT = 1000;
    public static final int CHOOSE_GALLEY = 1001;
    public static final int CHOOSE_CAMERA = 1002;
    public static final int CHOOSE_CROP = 1003;

    /**
     * Single working file for the avatar chain: the camera writes here, the crop writes here and
     * the upload reads from here.
     */
    private Uri mTempUri;

    /**
     * Deletes the previous temp file and takes a fresh URI; camera and gallery call this first so
     * each avatar attempt starts from an empty file.
     */
    public void initTempUri() {
        JBHFileUtils.delTempFile(getActivity());
        mTempUri = JBHFileUtils.getTempUri(getActivity());
    }

    public void showSelectDialog() {

        // Position 0 in the choice dialog opens the camera; any other position opens the gallery.
        SelectPhotoDialogFragment fragment = SelectPhotoDialogFragment.newInstance();
        fragment.show(getChildFragmentManager(), "SelectPhotoDialogFragment");
        fragment.setItemListener(new SelectPhotoDialogFragment.PhotoFragmentListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    camera();
                } else {
                    gallery();
                }
            }
        });
    }

    /**
     * 打开相册
     */
    public void gallery() {
        initTempUri();
        // Below API 19 this uses ACTION_GET_CONTENT for any image type; from API 19 it uses
        // ACTION_PICK on external media images, whose result is resolved to a file path later.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, CHOOSE_GALLEY);
        } else {
            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(picture, CHOOSE_GALLEY_KITKAT);
        }
    }

    /**
     * 相机拍摄
     */
    public void camera() {
        initTempUri();
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra("orientation", 0);

        // EXTRA_OUTPUT makes the camera write the full image to mTempUri, so onActivityResult
        // reads that URI instead of the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        startActivityForResult(intent, CHOOSE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        // Any non-OK result, including a cancel, deletes the temp file and ends the chain. A
        // gallery result with no data does nothing.
        if (resultCode != Activity.RESULT_OK) {
            JBHFileUtils.delTempFile(getActivity());
        } else if (requestCode == CHOOSE_GALLEY || requestCode == CHOOSE_GALLEY_KITKAT) {
            if (data != null) {
                if (requestCode == CHOOSE_GALLEY) {
                    uri = data.getData();
                    cropImageUri(uri);
                } else if (requestCode == CHOOSE_GALLEY_KITKAT) {
                    // From API 19 the picked content URI is resolved to a file path and wrapped as
                    // a file URI before cropping.
                    uri = data.getData();
                    String thePath = JBHFileUtils.getPath(getActivity(), uri);
                    Uri uri2 = Uri.fromFile(new File(thePath));
                    cropImageUri(uri2);
                }
            }
        } else if (requestCode == CHOOSE_CAMERA) {
            if (mTempUri != null) {
                // The captured file is adjusted in place and then cropped from and into the same
                // mTempUri.
                JBHImageUtils.adjustImage(getActivity(), mTempUri);
                cropImageUri(mTempUri);
            }
        } else if (requestCode == CHOOSE_CROP) {
            // A finished crop has written mTempUri, so the upload starts here; the avatar row sits
            // at adapter position 0.
            uploadAvatar();
            mAdapter.notifyItemChanged(0);
        }
    }

    private void cropImageUri(Uri uri) {
        // Asks the system crop activity for a 1:1 crop of uri, written as JPEG into mTempUri
        // rather than returned in the intent, so the upload step reads the file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CHOOSE_CROP);
    }

    /**
     * Set by onItemClick just before the change popup opens and read by onConfirm, so it always
     * matches the row that was tapped.
     */
    boolean isPhone=true;

    @Override
    public void onConfirm(int viewId) {
        // The choice is passed both through the static field and through the launch arguments.
        VerificationPasswordFragment.isPhone = isPhone;
        FragmentContainerActivity.launch(getActivity(), VerificationPasswordFragment.class, VerificationPasswordFragment.getFragmentArgs(isPhone));
    }

    /**
     * Declining the change popup needs no action.
     */
    @Override
    public void onCancel(int viewId) {
    }

    /**
     * 监听观察者模式的接口，用来修改可选信息
     *
     * @param optionalInfo
     */
    public void onEventMainThread(OptionalInfo optionalInfo) {
        // Greenrobot EventBus finds this method by its name and calls it on the main thread for
        // each posted OptionalInfo. Nothing is sent when isNull reports the info empty. The
        // response can arrive after the fragment is removed, so toasts are shown only while it is
        // still added.
        if (!JBHPreferenceUtil.isNull(optionalInfo)) {
            OptionalInfoRequest request = new OptionalInfoRequest(getActivity());
            request.setOptionalInfo(optionalInfo);
            mRequestService.createModifyOptionalInfo(request, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response.isSuccess()) {
                        if (isAdded())
                            showToast(getString(R.string.update_succeed_str));
                    } else {
                        if (isAdded())
                            showToast(getString(R.string.update_failed_str));
                    }
                }

                @Override
                public void onError(JBHError er) {
                    handleError(er);
                }
            });
        }
    }
}
