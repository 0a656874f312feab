package com.qualerex.dcyy.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that shows a caller's view in the given style. Without a gravity it sits at the bottom
 * of the screen at full width; at any other gravity it wraps its view.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View layout, int style, boolean cancelable) {
        this(context, layout, style, cancelable, Gravity.BOTTOM);
    }

    /**
     * @param cancelable whether the back key and a touch outside close the dialog
     */
    public MyDialog(Context context, View layout, int style, boolean cancelable, int gravity) {
        super(context, style);
        setContentView(layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        int width = gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        setWindow(gravity, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Centred dialog of the given size in pixels; 0 (or less) wraps the view in that direction.
     */
    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        setWindow(Gravity.CENTER, width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setWindow(int gravity, int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }
}
