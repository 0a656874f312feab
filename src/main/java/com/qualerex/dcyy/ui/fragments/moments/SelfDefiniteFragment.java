/*
 * Lets the user edit a balloon's search radius, break count, active time window and location, then
 * return them to the launching activity. The BalloonBean passed in the arguments seeds every
 * control and is changed in place as the user edits. The seek bar and the distance have a two-way
 * table in onCreateView and onProgressChanged. The date and time pickers write into whichever time
 * field has focus, and the preset buttons and the text watcher set the break count. A location
 * comes back through onActivityResult from either an in-app picker or the Google Play services
 * place picker, chosen by the user's language. The confirm menu item checks the time range, then
 * puts the values into a result intent and finishes the activity.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The class implements OnFocusChangeListener but leaves its callback empty; the two time fields
 * use their own anonymous focus listeners. The OnClickListener implementation is onClick(View),
 * which is also bound to the preset layouts.
 */
public class SelfDefiniteFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Key under which getFragmentArgs stores the bean and onCreate reads it back.
     */
    private static final String ARG_PARAM = "balloon";
    /**
     * The two request codes let onActivityResult tell a result of the in-app location fragment
     * from one of the Google place picker, because each result carries a different payload.
     */
    private static final int REQU_MAPS_CODE = 2001;
    private static final int REQU_MAPS_CODE_GOOGLE = 2002;
    /**
     * The working copy of the balloon settings. The UI handlers write every edit into it, and the
     * confirm action reads it to build the result intent.
     */
    private BalloonBean mBalloon;
    @Bind(R.id.seek_distance)
    SeekBar seekDistance;
    @Bind(R.id.txt_location)
    TextView txtLocation;
    @Bind(R.id.txt_distance)
    TextView txtDistance;
    @Bind(R.id.editText_times)
    EditText editTextTimes;

    @Bind(R.id.layout_five_times)
    RelativeLayout layoutFiveTimes;
    @Bind(R.id.layout_ten_times)
    RelativeLayout layoutTenTimes;
    @Bind(R.id.layout_thirty_times)
    RelativeLayout layoutThirtyTimes;
    @Bind(R.id.layout_hundred_times)
    RelativeLayout layoutHundredTimes;
    @Bind(R.id.layout_five_hundred_times)
    RelativeLayout layoutFiveHundredTimes;
    @Bind(R.id.tv_five_times)
    TextView tv_five_times;

    @Bind(R.id.tv_ten_times)
    TextView tv_ten_times;

    @Bind(R.id.tv_thirty_times)
    TextView tv_thirty_times;

    @Bind(R.id.tv_hundred_times)
    TextView tv_hundred_times;

    @Bind(R.id.tv_five_hundred_times)
    TextView tv_five_hundred_times;

    @Bind(R.id.start_text)
    TextView startText;

    @Bind(R.id.tv_start_time)
    EditText tvStartTime;

    @Bind(R.id.begin_time_lay)
    RelativeLayout beginTimeLay;

    @Bind(R.id.end_text)
    TextView endText;

    @Bind(R.id.tv_end_time)
    EditText tvEndTime;

    @Bind(R.id.end_time_lay)
    RelativeLayout endTimeLay;

    @Bind(R.id.datePicker)
    DatePicker datePicker;

    @Bind(R.id.timePicker)
    TimePicker timePicker;

    @Bind(R.id.btn_cancel)
    Button btn_cancel;

    @Bind(R.id.select_time_lay)
    LinearLayout selectTimeLay;

    @Bind(R.id.rl_location)
    RelativeLayout rlLocation;

    private boolean isEditingStartTime = false;//true--正在编辑开始时间 false--正在编辑结束时间

    @Override
    protected void setTitle() {
        setTitle(this.getResources().getString(R.string.momentsPrivacyFragment_public));
    }

    /**
     * Wraps the bean so that FragmentContainerActivity can hand it to this fragment as an argument
     * under ARG_PARAM.
     */
    public static FragmentArgs getFragmentArgs(BalloonBean balloonBean) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, balloonBean);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bean is read before super.onCreate. onCreateView dereferences mBalloon directly, so
        // the fragment has to be launched with arguments built by getFragmentArgs.
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM)) {
            mBalloon = (BalloonBean) getArguments().get(ARG_PARAM);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Full "yyyy-MM-dd HH:mm:ss" strings for the window being edited. The text fields show only
     * their first 16 characters, and the confirm action compares and saves these full values.
     */
    String StartTime;
    String EndTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below are ordered. Views must be bound before any field is touched, and the
        // seek bar listener is attached before setProgress, so the progress set below also runs
        // onProgressChanged and refreshes mBalloon's distance and label.
        View v = inflater.inflate(R.layout.fragment_self_definite, container, false);
        ButterKnife.bind(this, v);

        txtLocation.setText(getString(R.string.searching_address));
        seekDistance.setOnSeekBarChangeListener(this);
        setHasOptionsMenu(true);

        // The calendar pane is hidden and 24-hour mode is set before resizing, so findNumberPicker
        // sees the spinner layout. setCurrentDate sets the date picker to today and attaches the
        // date-changed listener that calls onDatetimeChanged; setCurrentTime attaches only the
        // time-changed listener and leaves the time picker at its current time.
        datePicker.setCalendarViewShown(false);
        timePicker.setIs24HourView(true);
        resizePikcer(datePicker);
        resizePikcer(timePicker);
        setCurrentDate(datePicker);
        setCurrentTime(timePicker);
        // This is the inverse of the bands in onProgressChanged. Each distance from 2 to 20 maps
        // to a progress inside its own band, so it round-trips: distance 8 → progress 59 → band
        // 58–64 → distance 8. A distance outside 2–20 keeps the raw value set on the line above.
        int distance = mBalloon.getDistance();
        seekDistance.setProgress(mBalloon.getDistance());
        if (distance == 2) {
            seekDistance.setProgress(0);
        } else if (distance == 3) {
            seekDistance.setProgress(12);
        } else if (distance == 4) {

            seekDistance.setProgress(24);
        } else if (distance == 5) {

            seekDistance.setProgress(36);
        } else if (distance == 6) {

            seekDistance.setProgress(48);
        } else if (distance == 7) {

            seekDistance.setProgress(53);
        } else if (distance == 8) {

            seekDistance.setProgress(59);
        } else if (distance == 9) {

            seekDistance.setProgress(66);
        } else if (distance == 10) {

            seekDistance.setProgress(72);
        } else if (distance == 11) {

            seekDistance.setProgress(77);
        } else if (distance == 12) {

            seekDistance.setProgress(80);
        } else if (distance == 13) {

            seekDistance.setProgress(82);
        } else if (distance == 14) {

            seekDistance.setProgress(85);
        } else if (distance == 15) {

            seekDistance.setProgress(87);
        } else if (distance == 16) {

            seekDistance.setProgress(90);
        } else if (distance == 17) {

            seekDistance.setProgress(92);
        } else if (distance == 18) {

            seekDistance.setProgress(94);
        } else if (distance == 19) {

            seekDistance.setProgress(96);
        } else if (distance == 20) {
            seekDistance.setProgress(100);
        }

        // The "unit" string holds the literal placeholder "value", which is replaced by the
        // distance number. The same step is repeated in onProgressChanged.
        String unit = getString(R.string.unit).replace("value", String.valueOf(mBalloon.getDistance()));
        txtDistance.setText(unit);
        StartTime = mBalloon.getBeginTime();
        EndTime = mBalloon.getEndTime();
        // Taking the first 16 characters of "yyyy-MM-dd HH:mm:ss" drops the ":ss" part. The bean's
        // times must therefore be at least 16 characters long, or substring throws.
        tvStartTime.setText(mBalloon.getBeginTime().substring(0, 16));
        tvEndTime.setText(mBalloon.getEndTime().substring(0, 16));
        txtLocation.setText(mBalloon.getPositionName());
        editTextTimes.setText(String.valueOf(mBalloon.getTotalPunctureNum()));
        // Only afterTextChanged acts. It keeps the stored break count within 1 to 999 as the user
        // types.
        editTextTimes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, for example while the user deletes the last digit, leaves the stored
                // count at its previous value.
                if (!TextUtils.isEmpty(s.toString())) {
                    int breakCount = Integer.parseInt(s.toString());
                    // Writing the clamped value back with setText runs this watcher again. That
                    // second pass sees 999 or 1, falls through to the plain store and stops. For
                    // example, typing 1500 stores 999 and shows "999", while typing 0 stores 1 and
                    // shows "1".
                    if (breakCount > 999) {
                        mBalloon.setTotalPunctureNum(999);
                        editTextTimes.setText(String.valueOf(999));
                    } else if (breakCount == 0) {
                        mBalloon.setTotalPunctureNum(1);
                        editTextTimes.setText(String.valueOf(1));
                    } else {
                        mBalloon.setTotalPunctureNum(breakCount);
                    }

                }
            }
        });

        // Focusing a time field opens the picker panel and records which field the picker changes
        // go to. Focus on the end field sets the flag back to false, so onDatetimeChanged then
        // writes EndTime.
        tvStartTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSelectTimeLay();
                    isEditingStartTime = true;
                }
            }
        });

        tvEndTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSelectTimeLay();
                    isEditingStartTime = false;
                }
            }
        });

        // The two time fields are filled only from the pickers, so the soft keyboard is kept from
        // opening when they take focus.
        disableShowSoftInput(tvStartTime);
        disableShowSoftInput(tvEndTime);

        return v;
    }


    /**
     * 禁止Edittext弹出软件盘，光标依然正常显示。
     */
    public void disableShowSoftInput(EditText editText) {
        // The method is reached through reflection, and any exception is swallowed. Where the
        // lookup or the call fails, the field just keeps its default keyboard behaviour.
        Class<EditText> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hiding with INVISIBLE rather than GONE matters. showSelectTimeLay reopens the panel only
     * from the INVISIBLE state.
     */
    @OnClick(R.id.btn_cancel)
    public void sureSelectTime(View view) {

        selectTimeLay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind clears the bound view fields, so no handler may touch a view after
        // this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress < 6) {
            mBalloon.setDistance(2);
        } else if (progress >= 6 && progress < 16) {
            mBalloon.setDistance(3);
        } else if (progress >= 16 && progress < 28) {

            mBalloon.setDistance(4);
        } else if (progress >= 28 && progress < 42) {

            mBalloon.setDistance(5);
        } else if (progress >= 42 && progress < 52) {

            mBalloon.setDistance(6);
        } else if (progress >= 52 && progress < 58) {

            mBalloon.setDistance(7);
        } else if (progress >= 58 && progress < 65) {

            mBalloon.setDistance(8);
        } else if (progress >= 65 && progress < 72) {

            mBalloon.setDistance(9);
        } else if (progress >= 72 && progress < 76) {

            mBalloon.setDistance(10);
        } else if (progress >= 76 && progress < 79) {

            mBalloon.setDistance(11);
        } else if (progress >= 79 && progress < 81) {

            mBalloon.setDistance(12);
        } else if (progress >= 81 && progress < 83) {

            mBalloon.setDistance(13);
        } else if (progress >= 83 && progress <= 85) {

            mBalloon.setDistance(14);
        } else if (progress >= 86 && progress <= 88) {

            mBalloon.setDistance(15);
        } else if (progress >= 89 && progress <= 90) {

            mBalloon.setDistance(16);
        } else if (progress >= 91 && progress <= 92) {

            mBalloon.setDistance(17);
        } else if (progress >= 93 && progress <= 94) {

            mBalloon.setDistance(18);
        } else if (progress >= 95 && progress <= 96) {

            mBalloon.setDistance(19);
        } else if (progress >= 97 && progress <= 100) {

            mBalloon.setDistance(20);
        }
        // The label is rebuilt from the bean, not from progress, so it always shows the stored
        // step.
        String unit = getString(R.string.unit).replace("value", String.valueOf(mBalloon.getDistance()));
        txtDistance.setText(unit);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 调整NumberPicker大小
     */
    private void resizeNumberPicker(NumberPicker np) {

        // Only widthPixels is used. Each spinner gets one sixth of the screen width plus 5-pixel
        // side margins; a 1080-pixel-wide screen gives 180-pixel spinners.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        float density = metric.density;  // 屏幕密度
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        np.setLayoutParams(params);
    }

    /**
     * 调整FrameLayout中NumberPicker的大小
     */
    private void resizePikcer(FrameLayout tp) {
        // Applies resizeNumberPicker to whatever spinners findNumberPicker returns for the date or
        // time picker.
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Collects NumberPicker children directly under viewGroup and searches nested
        // LinearLayouts recursively. The first nested LinearLayout that yields any pickers is
        // returned at once, and pickers gathered at the current level are dropped. A null group
        // gives an empty list.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    // The early return stops the search at the first LinearLayout that holds
                    // spinners. Pickers that are direct siblings of that layout, or sit in later
                    // ones, are not included.
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 设置选择器的日期
     */
    protected void setCurrentDate(DatePicker datePicker) {
        // Month is 0-based here, as Calendar and DatePicker both use that convention, so no
        // adjustment is needed.
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                        onDatetimeChanged();
                    }
                });
    }

    /**
     * Both picker listeners end up here. The current state of both pickers becomes the full time
     * string for the field that last gained focus, and that field shows its first 16 characters.
     */
    private void onDatetimeChanged() {
        if (isEditingStartTime) {
            StartTime = getDateTime(datePicker, timePicker);
            tvStartTime.setText(StartTime.substring(0, 16));
        } else {
            EndTime = getDateTime(datePicker, timePicker);
            tvEndTime.setText(EndTime.substring(0, 16));
        }
    }

    /**
     * 设置选择器的时间
     */
    protected void setCurrentTime(TimePicker timePicker) {
        // Only the listener is attached here; the time picker keeps its default current time. The
        // hour and minute are read from it later in getDateTime.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onDatetimeChanged();
            }
        });
    }


    /**
     * 获取完整的时间格式
     */
    public String getDateTime(DatePicker date, TimePicker time) {

        // The offset is always 0 through this overload, which is the only caller of the
        // three-argument form in this class.
        return getDateTime(date, time, 0);
    }

    /**
     * 获取完整的时间格式
     */
    public String getDateTime(DatePicker date, TimePicker time, int plus1) {
        // Builds a zero-padded "yyyy-MM-dd HH:mm:ss" string from the two pickers, so that the
        // strings compare correctly as text in the confirm check.
        StringBuilder dateTime = new StringBuilder();
        dateTime.append(date.getYear());
        dateTime.append("-");
        // DatePicker months run from 0 to 11, so 1 is added and single digits are padded. Month
        // index 2 becomes "03", and day 7 becomes "07".
        int month = date.getMonth() + 1;
        if (month < 10) {
            dateTime.append("0" + month);
        } else {
            dateTime.append(String.valueOf(month));
        }
        dateTime.append("-");
        int day = date.getDayOfMonth();
        if (day < 10) {
            dateTime.append("0" + day);
        } else {
            dateTime.append(String.valueOf(day));
        }
        dateTime.append(" ");

        // Only a minute pushed past 59 by plus1 rolls to the next hour; with plus1 = 0, 14:59
        // stays "14:59:00". Because hour 23 is excluded, the hour never passes 23 and the date
        // never changes.
        int minute = time.getCurrentMinute();
        int hour = time.getCurrentHour();
        minute += plus1;

        // 23:59 保持不变
        if (!(hour == 23 && minute == 59)) {
            minute += plus1;
            if (minute > 59) {
                minute = 0;
                hour++;
            }
        }

        if (hour < 10) {
            dateTime.append("0" + hour);
        } else {
            dateTime.append(String.valueOf(hour));
        }
        dateTime.append(":");
        if (minute < 10) {
            dateTime.append("0" + minute);
        } else {
            dateTime.append(String.valueOf(minute));
        }

        // Only 23:59 gets ":59" seconds; every other time gets ":00". For example, 23:59 becomes
        // "23:59:59" and 08:05 becomes "08:05:00".
        if (hour == 23 && minute == 59) {
            dateTime.append(":59");
        } else {
            dateTime.append(":00");
        }

        return dateTime.toString();
    }


    /**
     * Parses the same "yyyy-MM-dd HH:mm:ss" layout in the default time zone. On a parse failure it
     * prints the stack trace and returns null, so callers must handle null.
     */
    public static Date strToDate(String strDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date strtodate = null;

        try {
            strtodate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strtodate;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The confirm item's click is taken from its action view, so the menu_sure layout must
        // give action_sure an action view, or getActionView() returns null.
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rangeMessage = SelfDefiniteFragment.this.getResources().getString(R.string.dateTimeRangeFragment_start_end);
                // Plain string comparison gives the time order here, because both values use the
                // same fixed-width, zero-padded layout with the most significant field first.
                // Equal start and end times pass.
                if (StartTime.compareTo(EndTime) > 0) {

                    showToast(rangeMessage);
                } else {
                    // The maximum end is the start with its year increased by one. A start in year
                    // Y yields a maximum with year Y+1 and the same month, day and time, so the
                    // window may span at most one calendar year.
                    String maxEndTime = Integer.valueOf((StartTime.substring(0, 4))) + 1 + StartTime.substring(4, StartTime.length());
                    if (maxEndTime.compareTo(EndTime) < 0) {

                        showToast(getString(R.string.dateTimeRangeFragment_big_end_time));
                    } else {

                        // The bean is updated only after both range checks pass, so a rejected
                        // confirm leaves its stored times unchanged.
                        mBalloon.setBeginTime(StartTime);
                        mBalloon.setEndTime(EndTime);

                        Intent intent = new Intent();
                        intent.putExtra("distance", mBalloon.getDistance());
                        intent.putExtra("beginTime", mBalloon.getBeginTime());
                        intent.putExtra("endTime", mBalloon.getEndTime());
                        intent.putExtra("breakCount", mBalloon.getTotalPunctureNum());
                        intent.putExtra("latitude", mBalloon.getLatitude());
                        intent.putExtra("longitude", mBalloon.getLongitude());
                        intent.putExtra("positonName", mBalloon.getPositionName());
                        // The launching activity reads result code 1002 and these extra keys,
                        // spelling included, so renaming one breaks the caller.
                        getActivity().setResult(1002, intent);

                        getActivity().finish();
                    }

                }
            }
        });
    }

    @Override
    @OnClick({R.id.layout_five_times, R.id.layout_ten_times, R.id.layout_thirty_times, R.id.layout_hundred_times, R.id.layout_five_hundred_times})
    public void onClick(View view) {

        // Each preset stores its count, highlights its own layout with the _bg shape and the light
        // text colour, and resets the other four. A new preset has to be added to every branch.
        switch (view.getId()) {
            case R.id.layout_five_times:

                // setText runs the text watcher, which stores the same value again. The explicit
                // store below keeps the count correct in either case.
                editTextTimes.setText(String.valueOf(5));
                mBalloon.setTotalPunctureNum(5);

                layoutFiveTimes.setBackgroundResource(R.drawable.shape_round_edit_bg);
                tv_five_times.setTextColor(getResources().getColor(R.color.color_DDEEFF));

                layoutTenTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_ten_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutThirtyTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_thirty_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutFiveHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                break;
            case R.id.layout_ten_times:

                editTextTimes.setText(String.valueOf(10));
                mBalloon.setTotalPunctureNum(10);

                layoutFiveTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutTenTimes.setBackgroundResource(R.drawable.shape_round_edit_bg);
                tv_ten_times.setTextColor(getResources().getColor(R.color.color_DDEEFF));


                layoutThirtyTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_thirty_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutFiveHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                break;
            case R.id.layout_thirty_times:

                editTextTimes.setText(String.valueOf(30));
                mBalloon.setTotalPunctureNum(30);
                layoutFiveTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutTenTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_ten_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutThirtyTimes.setBackgroundResource(R.drawable.shape_round_edit_bg);
                tv_thirty_times.setTextColor(getResources().getColor(R.color.color_DDEEFF));


                layoutHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutFiveHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                break;
            case R.id.layout_hundred_times:

                editTextTimes.setText(String.valueOf(100));
                mBalloon.setTotalPunctureNum(100);
                layoutFiveTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutTenTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_ten_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutThirtyTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_thirty_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutHundredTimes.setBackgroundResource(R.drawable.shape_round_edit_bg);
                tv_hundred_times.setTextColor(getResources().getColor(R.color.color_DDEEFF));



                layoutFiveHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                break;
            case R.id.layout_five_hundred_times:

                editTextTimes.setText(String.valueOf(500));
                mBalloon.setTotalPunctureNum(500);

                layoutFiveTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_five_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutTenTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_ten_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutThirtyTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_thirty_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutHundredTimes.setBackgroundResource(R.drawable.shape_round_edit);
                tv_hundred_times.setTextColor(getResources().getColor(R.color.color_666666));


                layoutFiveHundredTimes.setBackgroundResource(R.drawable.shape_round_edit_bg);
                tv_five_hundred_times.setTextColor(getResources().getColor(R.color.color_DDEEFF));


                break;
        }

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * The panel opens only from INVISIBLE, which is the state sureSelectTime leaves it in. A panel
     * that is already visible is left alone.
     */
    public void showSelectTimeLay() {

        if (selectTimeLay.getVisibility() == View.INVISIBLE) {
            selectTimeLay.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.rl_location)
    public void onClick() {
        // Users whose saved language is Simplified Chinese get the in-app SelectLocGDFragment;
        // everyone else gets the Google Play services place picker. The two request codes route
        // each result to its own branch in onActivityResult.
        String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            FragmentContainerActivity.launchForResult(this, SelectLocGDFragment.class,
                    SelectLocGDFragment.getFragmentArgs(), REQU_MAPS_CODE);
        } else {
            Intent intent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
            startActivityForResult(intent, REQU_MAPS_CODE_GOOGLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The in-app picker branch does not check resultCode. It applies each of latitude,
        // longitude and position name only if that extra is present, so a partial result changes
        // only those fields.
        if (requestCode == REQU_MAPS_CODE) {
            if (data != null) {
                if(data.hasExtra("latitude")){
                    double mLatitude = data.getDoubleExtra("latitude", 0);
                    mBalloon.setLatitude(mLatitude);
                }
                if(data.hasExtra("longitude")){
                    double mLontitude = data.getDoubleExtra("longitude",0);
                    mBalloon.setLongitude(mLontitude);
                }
                if(data.hasExtra("positonName")){
                    String mPositionName = data.getStringExtra("positonName");
                    mBalloon.setPositionName(mPositionName);
                    txtLocation.setText(mPositionName);
                }
            }
        } else if (requestCode == REQU_MAPS_CODE_GOOGLE) {
            Activity context = this.getActivity();
            // The Google branch needs RESULT_OK and a non-null extras bundle. It then takes the
            // coordinates and the place name from the Place that PlacePicker decodes from the
            // intent.
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, getActivity());
                String stBuilder = (String) place.getName();
                String address = (String) place.getAddress();

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mBalloon.setLatitude(place.getLatLng().latitude);
                    mBalloon.setLongitude(place.getLatLng().longitude);
                    mBalloon.setPositionName(stBuilder);
                    txtLocation.setText(stBuilder);
                }
            }
        }
        // The superclass is called after both branches, so it sees every result, including those
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
