/*
 * Shows the current user's id as a QR code image. onCreate encodes the code once, and onCreateView
 * puts the result into the ImageView; if encoding throws, the bitmap stays null and the image
 * stays empty.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.zxing.android.encoding.EncodingHandler;

public class MyCodeFragment extends BaseFragment implements View.OnClickListener {
    ImageView myCodeImgView;
    private Bitmap bitmap;

    public static MyCodeFragment newInstance() {
        MyCodeFragment fragment = new MyCodeFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The user id as a decimal string is the encoded content; 900 is the size passed to
            // the encoder.
            bitmap = EncodingHandler.createQRCode(String.valueOf(mCurrentUser.getId()), 900);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycode, null);
        myCodeImgView = (ImageView) view.findViewById(R.id.my_code);
        // Skipped when encoding failed in onCreate.
        if (bitmap != null){
            myCodeImgView.setImageBitmap(bitmap);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.my_code_title));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
