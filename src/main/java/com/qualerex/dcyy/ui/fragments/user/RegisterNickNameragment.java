/*
 * After registration, this screen logs in again with the saved credentials, then lets the user set
 * a nickname and, if they choose, an avatar before it opens the main screen. onActivityCreated
 * starts reqLogin, which stores the token and user, logs into LoginMessage and fetches must-info
 * to set the user's hasMustInfo flag. The avatar path runs from the select dialog to the camera or
 * gallery, through crop, an upload-token request, an upload with the Qiniu SDK and an avatar edit
 * request. The nickname path runs from checkInput to updateNickName and then to the main screen.
 * mTempUri is shared by every avatar step, and mUser is shared by login and both update paths.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MustInfo;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.request.LoginReq;
import com.qualerex.dcyy.common.bean.request.UserInfoReqBody;
import com.qualerex.dcyy.common.bean.response.AvatarTokenResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.LoginResponse;
import com.qualerex.dcyy.common.bean.response.MustInfoResponse;
import com.qualerex.dcyy.common.bean.response.UserInfoResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHFileUtils;
import com.qualerex.dcyy.common.utils.JBHImageUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.LoginMessage;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * mRequestService, mUserDao, showToast, showProgressDialog and handleError are not declared here,
 * so they come from BaseFragment or one of its ancestors.
 */
public class RegisterNickNameragment extends BaseFragment implements View.OnClickListener {


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    SimpleDraweeView item_image;
    EditText mNickName;
    TextView button_submit;

    /**
     * Request codes that onActivityResult uses to pick the next step. Gallery picks use 1000 from
     * API 19 up and 1001 below, because the two return Uris need different handling.
     */
    public static final int CHOOSE_GALLEY_KITKAT = 1000;//图库 4.4以上
    public static final int CHOOSE_GALLEY = 1001;//图库
    public static final int CHOOSE_CAMERA = 1002;//拍照
    public static final int CHOOSE_CROP = 1003;//裁剪

    //临时文件
    private Uri mTempUri;
    /**
     * Null until a login response carries user info. Both update paths check for null before
     * writing to it.
     */
    User mUser;


    private TextView menuText;
    private View menuView;
    private String nickName;


    /**
     * Built in onCreate, logged in after a successful login, and released in onDestroy.
     */
    private LoginMessage loginMessage;

    public static final JBHLogger log = JBHLogger.getLogger(RegisterNickNameragment.class);

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegisterNickNameragment.
     */
    public static RegisterNickNameragment newInstance(String param1, String param2) {
        RegisterNickNameragment fragment = new RegisterNickNameragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterNickNameragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Built here because onCreate runs before onActivityCreated, so reqLogin can use it.
        loginMessage=new LoginMessage(getActivity());
        // Without this, onCreateOptionsMenu is never called and the skip action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.layout_register_detial, container, false);

        item_image = (SimpleDraweeView) v.findViewById(R.id.item_image);
        mNickName = (EditText) v.findViewById(R.id.et_name);
        button_submit = (TextView) v.findViewById(R.id.button_submit);

        item_image.setOnClickListener(this);
        button_submit.setOnClickListener(this);

        // JBHUtils.getTextFilter caps input at a limit of 16. checkInput enforces the lower bound.
        mNickName.setFilters(new InputFilter[]{JBHUtils.getTextFilter(16)});

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Login waits until the activity exists, because reqLogin reads preferences and builds
        // requests through getActivity().
        reqLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_image_edit, menu);
        MenuItem item = menu.findItem(R.id.action_edit);

        // The item is drawn through its action view, so the click listener goes on that view and
        // not through onOptionsItemSelected.
        menuView = item.getActionView();
        menuText = (TextView) menuView.findViewById(R.id.menu_text);
        menuText.setText(getString(R.string.menu_button_ignore));
        menuText.setTextColor(getResources().getColor(R.color.color_tab_selector));

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the nickname step and opens the main screen.
                ActivityUtils.launchMain(getActivity());
            }
        });



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_image:
                showSelectDialog();
                break;
            case R.id.button_submit:
                checkInput();
                break;
            default:
                break;
        }
    }
    /**
     * Checks the nickname by its encoded byte count, not its character count. "ab" is 2 bytes and
     * gets the 4–16 message. One CJK character is 3 bytes in UTF-8 and is rejected, while two are
     * 6 bytes and pass. Only input that passes reaches updateNickName, through the nickName field.
     */
    private void checkInput()
    {   nickName=mNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showToast(getResources().getString(R.string.nickNameFragment_empty_nick));
        }
        else if(nickName.getBytes().length<4&&!nickName.equals("")){
            showToast(getResources().getString(R.string.nickNameFragment_alias_within_4_16_character));
        }
        else
        {
            updateNickName();
        }
    }
    /**
     * 更换头像
     */
    public void showSelectDialog() {

        SelectPhotoDialogFragment fragment = SelectPhotoDialogFragment.newInstance();
        fragment.show(getChildFragmentManager(), "SelectPhotoDialogFragment");
        // The listener is attached after show(). Position 0 opens the camera, and any other
        // position opens the gallery.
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

    //打开相册
    public void gallery() {
        // 激活系统图库，选择一张图片
        initTempUri();

        //判断上下版本
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, CHOOSE_GALLEY);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, CHOOSE_GALLEY_KITKAT);
        }

    }

    //初始化
    public void initTempUri() {
        // Deletes any earlier temp file first, so a fresh mTempUri serves as the camera output,
        // the crop output and the upload source.
        JBHFileUtils.delTempFile(getActivity());
        mTempUri = JBHFileUtils.getTempUri(getActivity());
    }

    //拍照
    public void camera() {
        initTempUri();

        // The first Intent is replaced on the next line. EXTRA_OUTPUT makes the camera write the
        // full photo to mTempUri, so the result handler reads that Uri instead of the returned
        // data.
        Intent ImageCaptureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        ImageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageCaptureIntent.putExtra("orientation", 0);
        ImageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        startActivityForResult(ImageCaptureIntent, CHOOSE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= 19) {
        }
        // Any result other than OK, including cancel, deletes the temp file and ends the avatar
        // chain at this step.
        if (resultCode != getActivity().RESULT_OK) {
            JBHFileUtils.delTempFile(getActivity());
            return;
        }
        if (requestCode == CHOOSE_GALLEY || requestCode == CHOOSE_GALLEY_KITKAT) {

            if (data != null) {

                // A pre-19 content Uri goes straight to crop.
                if (requestCode == CHOOSE_GALLEY) {
                    Uri uri = data.getData();
                    cropImageUri(uri);
                } else if (requestCode == CHOOSE_GALLEY_KITKAT) {


                    // A post-19 pick is resolved to a file path with JBHFileUtils.getPath and
                    // wrapped as a file Uri before it is cropped.
                    Uri uri = data.getData();
                    String thePath = JBHFileUtils.getPath(getActivity(), uri);
                    Uri uri2 = Uri.fromFile(new File(thePath));
                    cropImageUri(uri2);
                }

            }
        } else if (requestCode == CHOOSE_CAMERA) {
            if (mTempUri != null) {
                //调整角度
                JBHImageUtils.adjustImage(getActivity(), mTempUri);
                cropImageUri(mTempUri);
            }
        } else if (requestCode == CHOOSE_CROP) {

            // The crop wrote its result to mTempUri, so the upload reads from there.
            uploadAvatar();

        }

    }

    /**
     * Asks an external crop activity for a 1:1 square. With return-data false, the result is not
     * placed in the intent; it is written as JPEG to mTempUri. In the camera case the input and
     * output are the same Uri.
     */
    private void cropImageUri(Uri uri) {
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
     * 上传头像
     */
    protected void uploadAvatar() {
        reqAvatarToken();
    }

    /**
     * 获取上传头像的token
     */
    protected void reqAvatarToken() {
        // This progress dialog stays up across the token, upload and edit requests. Every failure
        // branch and the final edit response dismiss it.
        showProgressDialog(getString(R.string.userInfoFragment_upload_pictures));
        mRequestService.createAvatarTokenRequest(getActivity(), new JBHResponseListener<AvatarTokenResponse>() {
            @Override
            public void onResponse(AvatarTokenResponse response) {
                if (response.isSuccess()) {
                    // The upload token from the server authorises the upload to storage.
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


    public void upLoadAvatarFile(String token) {
        UploadManager uploadManager = new UploadManager();
        // The file is uploaded with a null key and no extra options. The stored key is read back
        // from the response JSON.
        uploadManager.put(mTempUri.getPath(), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // When "key" is missing this passes an empty string, and the edit request
                    // still goes out.
                    String fileKey = response.optString("key", "");
                    uploadFilekey(fileKey);


                } else {
                    dismissProgressDialog();
                    showToast(getString(R.string.userInfoFragment_upload_fails) + info.error);
                }

            }
        }, null);
    }
    /**
     * Registers the uploaded key as the user's avatar. On success the returned avatar is copied
     * into mUser and saved, if mUser exists, and the image view is updated either way.
     */
    private void uploadFilekey(String key) {
        mRequestService.createAvatarEditRequest(getActivity(), key, new JBHResponseListener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    if (mUser != null) {
                        mUser.setAvatar(response.getUser().getAvatar());
                        saveUser();
                    }
                    JBHUtils.setFrescoUri(item_image, response.getUser().getAvatar());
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
     * Every local change in this fragment is persisted through mUserDao.add.
     */
    private void saveUser() {
        mUserDao.add(mUser);
    }

    private void getUserInfo() {
        // Replaces mUser with the DAO's current user, so later steps work on what the DAO returns.
        mUser = mUserDao.queryCurrentUser();
    }

    //检查昵称的合法性
    private void modifyNickName() {

        nickName = mNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.nickNameFragment_experience_directly));
            builder.setTitle(R.string.str_dialog_title);
            builder.setPositiveButton(R.string.str_dialog_sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateNickName();
                        }
                    });

            builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            updateNickName();
        }
    }

    /**
     * Reads the nickName field, so checkInput or modifyNickName must set it first. An empty name
     * skips the request. On success the name is saved locally and the main screen opens; on
     * failure the user stays here with a toast.
     */
    public void updateNickName() {
        if (!TextUtils.isEmpty(nickName)) {
            hiddenKeyboard();
            UserInfoReqBody reqBody = new UserInfoReqBody(getActivity());
            reqBody.setNickName(nickName);
            mRequestService.createNickNameRequest(reqBody, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response.isSuccess()) {
                        if (mUser != null) {
                            mUser.setNickName(nickName);
                            mUserDao.add(mUser);
                        }
                        ActivityUtils.launchMain(getActivity());
                    } else {
                        showToast(getResources().getString(R.string.nickNameFragment_modification_fails));
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });

        } else {
            ActivityUtils.launchMain(getActivity());
        }
    }

    /**
     * Reads the saved credentials array the same way reqLogin does: index 0 holds the account, 1
     * the password, 2 the account type and 3 the country code. Type "0" prefixes the country code,
     * so code "86" and account "123" give the username "86123".
     */
    private void getSsoTgt() {

        Map<String, String> reqBody = new HashMap<>();
        String[] strings = JBHPreferenceUtil.getUserInfo(getActivity());
        String username;
        if (strings == null || !strings[2].equals("0")) {
            username = strings[0];
        } else {
            username = strings[3] + strings[0];
        }
        reqBody.put("username", username);
        reqBody.put("password", strings[1]);
        reqBody.put("service", JBHRequestService.getRootUrl(getActivity()) + "user/login");

        mRequestService.createSsoTgtRequest(reqBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String regex = ".*action=\".*/(.*?)\".*";
                Matcher matcher = Pattern.compile(regex).matcher(response);
                if (matcher.matches()) {
                    String tgt = matcher.group(1);
                    Log.d("LoginSso", "tgt received");
                    if (tgt != null) {
                        // The TGT is stored before it is exchanged for a service ticket.
                        JBHPreferenceUtil.saveSsoTgt(getActivity(), tgt);
                        getSsoSt(tgt);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showToast(getString(R.string.LoginAndRegisterFragment_Logining_failed));
                Log.d("LoginSso", "TGT-response-error");
            }
        });
    }

    private void getSsoSt(String tgt) {
        Map<String, String> reqBody = new HashMap<>();
        reqBody.put("service", JBHRequestService.getRootUrl(getActivity()) + "user/login");
        // The body of the response is stored as the ST, and the login is then run again with it in
        // preferences.
        mRequestService.createSsoStRequest(reqBody, tgt, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("LoginSso", "st received");

                if (response != null) {
                    JBHPreferenceUtil.saveSsoSt(getActivity(), response);

                    reqLogin();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showToast(getString(R.string.LoginAndRegisterFragment_Logining_failed));
                Log.d("LoginSso", "ST-response-error");
            }
        });
    }




    /**
     * An account type of "0" logs in by phone with a country code. Type "1" logs in by email. Any
     * other type sends only the password. The password is copied to a final local so the callback
     * can pass it to LoginMessage.
     */
    private void reqLogin() {

        showProgressDialog("");
        final String[] strings = JBHPreferenceUtil.getUserInfo(getActivity());
        LoginReq reqBody = new LoginReq(getActivity());
        String username = strings[0];
        if (strings[2] != null && "0".equals(strings[2])) {
            reqBody.setCountryCode(strings[3]);
            reqBody.setPhone(username);
        } else if (strings[2] != null && "1".equals(strings[2])) {
            reqBody.setEmail(username);
        }
        final String password = strings[1];
        reqBody.setPassword(strings[1]);
        mRequestService.createLoginRequest(reqBody, new JBHResponseListener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // The token is saved before any user data, and it is saved even when the
                    // response carries no user info.
                    JBHPreferenceUtil.saveUserToken(getActivity(), response.getToken());
                    if (response.getUserInfo() != null) {
                        // The order matters here: the response user is saved, then mUser is
                        // re-read from the DAO, that user's IM name logs into LoginMessage, and
                        // finally must-info is fetched for that same user.
                        mUser = response.getUserInfo();
                        saveUser();
                        getUserInfo();
                        loginMessage.login(mUser.getImName(),password);
                        getMustInfo(mUser);
                    }
                } else if (response.getStatusCode() == JBHStatusCode.LoginInvalidUserNameOrPassword) {
                    launchLogin();

                } else {
                    launchLogin();
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                // On a network or server error the login screen opens first, and then handleError
                // reports the error.
                launchLogin();
                handleError(error);
            }
        });
    }

    /**
     * Finishing the host activity keeps Back from returning to this half-registered screen.
     */
    private void launchLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

        /**
         * Uses a new JBHRequestService instance instead of mRequestService. hasMustInfo is true
         * only when a native place name exists and is non-empty. The user is saved only when the
         * response succeeds.
         */
        private void getMustInfo(final User user) {
        showProgressDialog("");
        JBHRequestService jbhRequestService = JBHRequestService.newInstance(getActivity());
        jbhRequestService.createGetMustInfo(new BaseRequestBody(getActivity()), new JBHResponseListener<MustInfoResponse>() {
            @Override
            public void onResponse(MustInfoResponse response) {

                dismissProgressDialog();
                if (response.isSuccess()) {
                    MustInfo mustinfo = response.getMustInfo();
                    if(mustinfo !=null && mustinfo.getNativePlaceName() !=null && mustinfo.getNativePlaceName().length() >0){
                        user.setHasMustInfo(true);
                    }
                    else{
                        user.setHasMustInfo(false);
                    }
                    mUserDao.add(user);

                }

            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }


    @Override
    public void onDestroy() {

        // Releases LoginMessage before the base class tears down the fragment.
        loginMessage.destroy();
        super.onDestroy();
    }
}
