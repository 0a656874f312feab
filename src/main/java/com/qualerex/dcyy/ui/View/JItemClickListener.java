/*
 * Callback for a click on an item, given its view and position.
 */
package com.qualerex.dcyy.ui.View;

import android.view.View;

public interface JItemClickListener {
    public void onItemClick(View v, int position);
}
