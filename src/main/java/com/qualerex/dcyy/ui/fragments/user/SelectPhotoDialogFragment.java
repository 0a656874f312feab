/*
 * Shows a two-row list dialog and passes the tapped row's index to the listener the caller set; a
 * tap always dismisses the dialog first, and with no listener set it only dismisses.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.qualerex.dcyy.R;

/**
 * 选择头像来源：0 拍照，1 从相册选择。
 * The caller starts the camera or the picker itself, from the position handed to its listener.
 */
public class SelectPhotoDialogFragment extends DialogFragment {

    public interface PhotoFragmentListener {
        void onItemSelected(int position);
    }

    /**
     * Kept only as a plain field, not in the arguments or saved state, so a dialog the system
     * recreates has no listener until setItemListener is called again.
     */
    private PhotoFragmentListener mListener;

    public static SelectPhotoDialogFragment newInstance() {
        return new SelectPhotoDialogFragment();
    }

    public void setItemListener(PhotoFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = new String[]{getString(R.string.select_photo_camera), getString(R.string.select_photo_gallery)};
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (mListener != null) {
                            mListener.onItemSelected(which);
                        }
                    }
                })
                .create();
    }
}
