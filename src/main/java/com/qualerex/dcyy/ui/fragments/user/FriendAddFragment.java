/*
 * Shows the add-friend menu and sends each of its four rows to a destination. onCreateView
 * inflates the layout and registers the fragment itself as the click listener of each row, and
 * onClick switches on the clicked view's id. Three rows open UserSearchFragment,
 * LookAroundFragment or LinkmanFragment through FragmentContainerActivity, and the fourth starts
 * CaptureActivity, but only when the camera permission is already granted.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.utils.IMUtils;
import com.qualerex.dcyy.utils.PermissionUtils;
import com.zxing.android.CaptureActivity;

public class FriendAddFragment extends BaseFragment implements View.OnClickListener {


    public static FriendAddFragment newInstance() {
        FriendAddFragment fragment = new FriendAddFragment();
        return fragment;
    }

    public FriendAddFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_add_friend, null);
        view.findViewById(R.id.fragment_addUserLayout).setOnClickListener(this);
        view.findViewById(R.id.look_addFriendLayout).setOnClickListener(this);
        view.findViewById(R.id.friend_addPhoneLayout).setOnClickListener(this);
        view.findViewById(R.id.friend_code).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the four registered ids reach this switch; any other id would match no case and do
        // nothing.
        switch (v.getId()) {
            case R.id.fragment_addUserLayout:
                FragmentContainerActivity.launch(FriendAddFragment.this, UserSearchFragment.class, null);
                break;
            case R.id.look_addFriendLayout:
                FragmentContainerActivity.launch(FriendAddFragment.this, LookAroundFragment.class, null);
                break;
            case R.id.friend_addPhoneLayout:
                FragmentContainerActivity.launch(FriendAddFragment.this, LinkmanFragment.class, null);
                break;
            case R.id.friend_code:
                // The camera permission is only checked here, never requested. Without it the user
                // gets a toast and the method returns before starting CaptureActivity.
                if (!PermissionUtils.isPermission(getActivity(), android.Manifest.permission.CAMERA)) {
                    IMUtils.showToast(getActivity(), getString(R.string.notget_permission_camera));
                    return;
                }
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.str_add_friend));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
