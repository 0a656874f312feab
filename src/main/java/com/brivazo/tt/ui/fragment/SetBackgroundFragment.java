/*
 * Lets the user choose a chat background for one session, either from the gallery or with the
 * camera. A gallery pick goes to PickPhotoActivity. A camera capture writes to a file path held in
 * takePhotoSavePath and returns through onActivityResult, which stores that path in
 * SharedPreferences under the session key and posts a SELECT_SETBACKGROUP SelectPhoneEvent.
 * Receiving that event finishes the host activity. The fragment is registered on EventBus from
 * onCreate until onDestroy.
 */
package com.brivazo.tt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.brivazo.tt.R;
import com.brivazo.tt.imservice.event.SelectPhoneEvent;
import com.brivazo.tt.ui.activity.PickPhotoActivity;
import com.brivazo.tt.utils.CommonUtil;
import com.brivazo.tt.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SetBackgroundFragment extends BaseFragment implements OnClickListener {

    /**
     * Target file of the pending camera capture; stays empty until the camera option is tapped and
     * is saved across recreation so the result can still find it.
     */
    private String takePhotoSavePath = "";
    private String sessionKey;

    /**
     * Uses the same "sessionKey" name that onCreate looks up in the arguments.
     */
    public static FragmentArgs getFragmentArgs(String sessionKey) {
        FragmentArgs args = new FragmentArgs();
        args.add("sessionKey", sessionKey);
        return args;
    }


    public static SetBackgroundFragment newInstance(String sessionKey) {
        SetBackgroundFragment fragment = new SetBackgroundFragment();
        Bundle args = new Bundle();
        args.putSerializable("sessionKey", sessionKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionKey = (String) getArguments().getSerializable("sessionKey");
        }
        // Restores the capture path if the fragment was recreated while the camera app was open.
        if (savedInstanceState != null && savedInstanceState.getString("takePhotoSavePath") != null) {
            takePhotoSavePath = savedInstanceState.getString("takePhotoSavePath");
        }

        // Registration lasts until onDestroy, so events can reach the fragment while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.set_the_current_background));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View curView = inflater.inflate(R.layout.tt_fragment_setbackgroup, null);
        curView.findViewById(R.id.textView1).setOnClickListener(this);
        curView.findViewById(R.id.textView2).setOnClickListener(this);

        return curView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takePhotoSavePath", takePhotoSavePath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView1:
                // Without a session key the gallery option does nothing.
                if (!TextUtils.isEmpty(sessionKey)) {
                    Intent intent = new Intent(getActivity(), PickPhotoActivity.class);
                    intent.putExtra("key_type", 1);
                    intent.putExtra("chat_session_key", sessionKey);
                    startActivity(intent);
                }
                break;
            case R.id.textView2:
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                // A millisecond timestamp gives each capture its own file name.
                takePhotoSavePath = CommonUtil.getImageSavePath(String.valueOf(System.currentTimeMillis()) + ".jpg");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(takePhotoSavePath)));
                // Request code 3023 is the one onActivityResult matches.
                startActivityForResult(getImageByCamera, 3023);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(SelectPhoneEvent event) {
        switch (event.getEvent()) {
            // The fragment's own post after a camera capture also arrives here, so a successful
            // capture closes the host activity.
            case SELECT_SETBACKGROUP:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the stored background unchanged and skips the super call.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 3023) {
                // The session key itself is the preference key, so each session keeps one
                // background path.
                SharedPreferencesUtil.putString(getActivity(), sessionKey,
                        takePhotoSavePath);
                EventBus.getDefault().post(
                        new SelectPhoneEvent(takePhotoSavePath, SelectPhoneEvent.Event.SELECT_SETBACKGROUP));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
