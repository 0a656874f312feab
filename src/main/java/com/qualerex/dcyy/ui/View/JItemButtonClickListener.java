/*
 * Declares a single callback that reports a clicked view together with its int position.
 */
package com.qualerex.dcyy.ui.View;

import android.view.View;

public interface JItemButtonClickListener {

    void onViewClick(View view, int position);
}
