/*
 * Callback for a long click on an item, given its view and position.
 */
package com.qualerex.dcyy.ui.View;

import android.view.View;

public interface JItemLongClickListener {
    void onItemLongClick(View v,int position);
}
