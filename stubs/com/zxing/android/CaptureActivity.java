/*
 * Stand-in for the QR-code scanner of the zxing Android client copy the app carried
 * (com.zxing.android), which needs a camera: only what the app uses. There is no camera here: the
 * "scanned" text is the intent extra EXTRA_SCAN_TEXT, else the Java system property
 * "stub.scan.text". It is handed back as the result (extra "codedContent"); the app's own QR codes
 * hold a user id (see MyCodeFragment), so a text of digits opens that user's details, where the
 * user can be added as a friend. With nothing scanned the screen closes, cancelled.
 */
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.user.UserDetailFragment;

public class CaptureActivity extends Activity {

    public static final String EXTRA_SCAN_TEXT = "scan_text";
    public static final String PROPERTY = "stub.scan.text";
    public static final String DECODED_CONTENT_KEY = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (TextUtils.isEmpty(text)) {
            text = System.getProperty(PROPERTY);
        }
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
        } else {
            handleDecode(text.trim());
        }
        finish();
    }

    private void handleDecode(String text) {
        setResult(RESULT_OK, new Intent().putExtra(DECODED_CONTENT_KEY, text));
        if (TextUtils.isDigitsOnly(text)) {
            FragmentContainerActivity.launch(this, UserDetailFragment.class, UserDetailFragment.getFragmentArgs(text));
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }
}
