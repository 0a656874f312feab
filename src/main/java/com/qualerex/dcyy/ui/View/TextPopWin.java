package com.qualerex.dcyy.ui.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom pop-up with one wheel of texts. Confirm reports the text in the middle and its index.
 */
public class TextPopWin extends PickerPopWin {

    private final List<String> mList;
    private final OnTextPickedListener mListener;
    private final LoopView mWheel;

    private TextPopWin(Builder builder) {
        super(builder.context);
        mList = builder.list;
        mListener = builder.listener;
        setButtons(builder.textCancel, null);
        mWheel = addWheel(mList, builder.notLoop, indexOf(mList, builder.dateChose));
    }

    @Override
    protected void onConfirm() {
        if (mListener != null && !mList.isEmpty()) {
            int position = mWheel.getSelectedItem();
            mListener.onTextPickCompleted(mList.get(position), position);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTextPickedListener listener;
        private List<String> list = new ArrayList<String>();
        private String textCancel;
        private String dateChose;
        private boolean notLoop;

        public Builder(Context context, OnTextPickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The texts of the wheel; they are copied, so later changes to the list do not show.
         */
        public Builder list(List<String> list) {
            this.list = new ArrayList<String>(list);
            return this;
        }

        /**
         * Text of the cancel button, which also names what is being picked.
         */
        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        /**
         * The text selected when the pop-up opens; the first one when it is not in the list.
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        /**
         * true stops the wheel at the first and last texts instead of repeating them.
         */
        public Builder isNotLoop(boolean notLoop) {
            this.notLoop = notLoop;
            return this;
        }

        public TextPopWin build() {
            return new TextPopWin(this);
        }
    }

    public interface OnTextPickedListener {
        void onTextPickCompleted(String dateDesc, int curposition);
    }
}
