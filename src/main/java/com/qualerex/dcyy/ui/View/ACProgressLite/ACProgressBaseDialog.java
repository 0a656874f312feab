package com.qualerex.dcyy.ui.View.ACProgressLite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.qualerex.dcyy.library.R;

/**
 * The type AC progress base dialog.
 */
public abstract class ACProgressBaseDialog extends Dialog {

    /**
     * Instantiates a new AC progress base dialog.
     *
     * @param context the context
     */
    protected ACProgressBaseDialog(Context context) {
        super(context, R.style.ACPLDialog);
        // A transparent window background, so only the dialog's own content is drawn over the
        // ACPLDialog style.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Get minimum side of screen int.
     *
     * @param context the context
     * @return the int
     */
    @SuppressWarnings("deprecation")
    protected int getMinimumSideOfScreen(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final int minimumSideOfScreen;
        // Display.getSize exists from API 13. Older devices use the deprecated width and height.
        // The result does not depend on orientation, e.g. 1080x1920 gives 1080.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final Point size = new Point();
            display.getSize(size);
            minimumSideOfScreen = Math.min(size.x, size.y);
        } else {
            //noinspection deprecation
            minimumSideOfScreen = Math.min(display.getWidth(), display.getHeight());
        }

        return minimumSideOfScreen;
    }
}
