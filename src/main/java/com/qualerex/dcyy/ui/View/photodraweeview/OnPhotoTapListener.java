package com.qualerex.dcyy.ui.View.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * A callback to receive where the user taps on a photo. You will only
     * receive a callback if the user taps on the actual photo, tapping on 'whitespace' will be
     * ignored.
     */
    void onPhotoTap(View view, float x, float y);
}
