/*
 * Shows the TextView with the text when the text is non-empty; otherwise hides it with GONE, so it
 * takes no layout space.
 */
package com.qualerex.dcyy.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {
    public static void setText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
