/*
 * Shows two wheels over one list of texts and reports a from/to pick. The Builder gathers the
 * context, listener, texts, cancel text and opening values, and build() passes it to the private
 * constructor. The constructor picks each wheel's opening text, taking minValue and maxValue first
 * and falling back to the halves of dateChose. onConfirm reads both wheels' selected indexes and
 * passes the matching texts to the listener.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom pop-up with two wheels over the same texts, for a range (from, to). Confirm reports
 * both texts as picked, in either order, and the first wheel's index.
 */
public class TextPopWinRange extends PickerPopWin {

    private final List<String> mList;
    private final OnTextPickedListener mListener;
    private final LoopView mFromWheel;
    private final LoopView mToWheel;

    private TextPopWinRange(Builder builder) {
        super(builder.context);
        mList = builder.list;
        mListener = builder.listener;
        setButtons(builder.textCancel, null);
        // dateChose "from-to" is the opening range when minValue / maxValue are not given.
        String from = builder.minValue;
        String to = builder.maxValue;
        // Example: dateChose " 3 - 7 " gives "3" and "7" after trim. "5-" splits to just ["5"]
        // because split drops trailing empty strings, so the to value stays null. That is why
        // range.length is checked.
        if (builder.dateChose != null && builder.dateChose.contains("-")) {
            String[] range = builder.dateChose.split("-");
            if (from == null) {
                from = range[0].trim();
            }
            if (to == null && range.length > 1) {
                to = range[1].trim();
            }
        }
        // Both wheels index the same mList, so a selected index on either wheel maps straight back
        // to a text in it.
        mFromWheel = addWheel(mList, builder.notLoop, indexOf(mList, from));
        mToWheel = addWheel(mList, builder.notLoop, indexOf(mList, to));
    }

    @Override
    protected void onConfirm() {
        // With an empty list, mList.get would throw, so confirm reports nothing at all.
        if (mListener != null && !mList.isEmpty()) {
            int from = mFromWheel.getSelectedItem();
            int to = mToWheel.getSelectedItem();
            // No ordering is applied: from 5 and to 2 are reported as 5 and 2.
            mListener.onTextPickCompleted(mList.get(from), mList.get(to), from);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTextPickedListener listener;
        /**
         * Without a call to list(), the wheels are built over this empty list and confirm stays
         * silent.
         */
        private List<String> list = new ArrayList<String>();
        private String textCancel;
        private String dateChose;
        private String minValue;
        private String maxValue;
        private boolean notLoop;

        public Builder(Context context, OnTextPickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder list(List<String> list) {
            // Copies the list, so later changes to the caller's list do not reach the wheels.
            this.list = new ArrayList<String>(list);
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        /**
         * Text the first (from) wheel opens on.
         */
        public Builder minValue(String minValue) {
            this.minValue = minValue;
            return this;
        }

        /**
         * Text the second (to) wheel opens on.
         */
        public Builder maxValue(String maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder isNotLoop(boolean notLoop) {
            this.notLoop = notLoop;
            return this;
        }

        public TextPopWinRange build() {
            return new TextPopWinRange(this);
        }
    }

    public interface OnTextPickedListener {
        /**
         * dateDesc is the from text, dateDesc2 the to text, and curposition the from wheel's
         * index.
         */
        void onTextPickCompleted(String dateDesc, String dateDesc2, int curposition);
    }
}
