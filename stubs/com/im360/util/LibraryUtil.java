/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 */
package com.im360.util;

import android.content.Context;

import com.im360.Config;

public final class LibraryUtil {

    private LibraryUtil() {
    }

    /** Sets the library up for the app of this name (see Config). */
    public static void initData(Context context, String appName) {
        Config.init(context, appName);
    }
}
