/*
 * A LinearLayoutManager built from a context alone, with no behaviour of its own added.
 */
package com.qualerex.dcyy.ui.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);

    }
}
