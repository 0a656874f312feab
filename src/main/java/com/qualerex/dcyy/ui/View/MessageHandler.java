/*
 * Maps message codes to actions on one LoopView. 1000 redraws it, 2000 runs LoopView.smoothScroll
 * on it and 3000 calls its itemSelected. Other codes only reach the base Handler.
 */
package com.qualerex.dcyy.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Message Handler.
 */
final class MessageHandler extends Handler {

    final LoopView loopview;

    MessageHandler(LoopView loopview) {
        this.loopview = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopview.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.smoothScroll(loopview);
        } else if (msg.what == 3000) {
            loopview.itemSelected();
        }
        super.handleMessage(msg);
    }
}
