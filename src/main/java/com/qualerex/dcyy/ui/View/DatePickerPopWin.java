/*
 * Builds three LoopView wheels in a PickerPopWin: years from minYear to maxYear, months 1 to 12,
 * and the days of the chosen month. The starting date from parseDate is clamped into range before
 * the wheel positions are set. The year and month wheels share a listener that rebuilds the day
 * wheel through updateDays. On confirm, the wheel positions are turned back into numbers, the day
 * is clamped once more, and the date and its text go to the listener.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom pop-up with year, month and day wheels. The day wheel follows the chosen year and
 * month (28 to 31 days). Confirm reports the date, month 1-based, and its "yyyy-MM-dd" text.
 */
public class DatePickerPopWin extends PickerPopWin {

    private final OnDatePickedListener mListener;
    /**
     * The year wheel's index 0 stands for this year; getYear adds the selected index to it.
     */
    private final int mMinYear;
    private final LoopView mYearWheel;
    private final LoopView mMonthWheel;
    private final LoopView mDayWheel;

    private DatePickerPopWin(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        mMinYear = builder.minYear;
        // An inverted range collapses to minYear alone; for example, min 2000 and max 1990 give a
        // single year, 2000.
        int maxYear = Math.max(builder.minYear, builder.maxYear);
        setButtons(builder.textCancel, builder.textConfirm);
        // A size of 0 or less, and a colour of 0 below, leave PickerPopWin's defaults, so a fully
        // transparent colour cannot be chosen.
        if (builder.btnTextSize > 0) {
            mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
            mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        }
        if (builder.colorCancel != 0) {
            mCancelBtn.setTextColor(builder.colorCancel);
        }
        if (builder.colorConfirm != 0) {
            mConfirmBtn.setTextColor(builder.colorConfirm);
        }

        int[] chosen = parseDate(builder.dateChose);
        // Example with minYear 1900 and maxYear 2020: year 2030 becomes 2020, month 14 becomes 12,
        // and day 40 becomes 31, the last day of that month.
        int year = Math.max(mMinYear, Math.min(chosen[0], maxYear));
        int month = Math.max(1, Math.min(chosen[1], 12));
        int day = Math.max(1, Math.min(chosen[2], daysIn(year, month)));

        // Wheel positions are offsets: year minus minYear, month minus 1, day minus 1.
        mYearWheel = addWheel(numbers(mMinYear, maxYear), true, year - mMinYear);
        mMonthWheel = addWheel(numbers(1, 12), false, month - 1);
        mDayWheel = addWheel(numbers(1, daysIn(year, month)), false, day - 1);
        if (builder.viewTextSize > 0) {
            mYearWheel.setTextSize(builder.viewTextSize);
            mMonthWheel.setTextSize(builder.viewTextSize);
            mDayWheel.setTextSize(builder.viewTextSize);
        }
        // Only the year and month change how many days there are, so the day wheel gets no
        // listener.
        LoopListener dayFollows = new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                updateDays();
            }
        };
        mYearWheel.setListener(dayFollows);
        mMonthWheel.setListener(dayFollows);
    }

    /**
     * Gives the day wheel the days of the chosen month; a day past the end becomes the last one.
     */
    private void updateDays() {
        int days = daysIn(getYear(), getMonth());
        // Example: day 31 is chosen, then the month changes to February of 2021. days is 28, so
        // the day becomes min(31, 28) = 28 at index 27.
        int day = Math.min(mDayWheel.getSelectedItem() + 1, days);
        // The position is set after the new items, so it indexes the shortened or lengthened list.
        mDayWheel.setItems(numbers(1, days));
        mDayWheel.setInitPosition(day - 1);
    }

    private int getYear() {
        return mMinYear + mYearWheel.getSelectedItem();
    }

    private int getMonth() {
        return mMonthWheel.getSelectedItem() + 1;
    }

    @Override
    protected void onConfirm() {
        int year = getYear();
        int month = getMonth();
        // Clamped again so that a day index past the month's end is never reported.
        int day = Math.min(mDayWheel.getSelectedItem() + 1, daysIn(year, month));
        if (mListener != null) {
            mListener.onDatePickCompleted(year, month, day, formatDate(year, month, day));
        }
    }

    static String formatDate(int year, int month, int day) {
        // Locale.US keeps ASCII digits; month 3 and day 5 are written as "03" and "05", and the
        // year is not padded.
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }

    static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields, so the calendar lands on day 1 of that month.
        // getActualMaximum accounts for leap years, giving 29 for February 2000 and 28 for
        // February 1900.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "y-M-d" (unpadded or padded) into {year, month, day}; today for a missing or bad date.
     */
    static int[] parseDate(String date) {
        Calendar today = Calendar.getInstance();
        // The default is today, with Calendar's 0-based month shifted to 1 to 12.
        int[] result = {today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)};
        if (date != null) {
            String[] parts = date.trim().split("-");
            // A string that does not split into exactly three parts, such as one using slashes,
            // keeps today.
            if (parts.length == 3) {
                try {
                    // The values are not range-checked here; the constructor clamps them.
                    result = new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                            Integer.parseInt(parts[2].trim())};
                } catch (NumberFormatException e) {
                    // today stays
                }
            }
        }
        return result;
    }

    /**
     * Both ends are inclusive; from greater than to gives an empty list.
     */
    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textCancel;
        private String textConfirm;
        /**
         * 0 means the setting was not given, and the default is kept.
         */
        private int btnTextSize;
        private int viewTextSize;
        private int colorCancel;
        private int colorConfirm;
        private int minYear = 1900;
        /**
         * Defaults to the current year at the time the builder is created.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        /**
         * Button text size in sp.
         */
        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        /**
         * Wheel text size in sp.
         */
        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /**
         * The date the wheels open on, "y-M-d"; it is kept inside the year range.
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }
}
