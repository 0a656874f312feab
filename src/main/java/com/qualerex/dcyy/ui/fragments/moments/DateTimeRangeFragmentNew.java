/*
 * Lets the user pick a single moment or a start/end range with a date picker and a 24-hour time
 * picker, and returns the choice to the host activity as "yyyy-MM-dd HH:mm:ss" strings. onCreate
 * reads the mode from the arguments, and onCreateView binds the views before init seeds both times
 * with the current minute. Each picker change goes through onDatetimeChanged, which writes to
 * startTime or endTime depending on which edit field last gained focus. The menu's action view
 * calls sureClick, which checks the times against now, sets result code 1 with the list and
 * finishes the activity. Times are compared as strings, which keeps chronological order because
 * every part is zero-padded to a fixed width.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeRangeFragmentNew extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * Bundle key for the mode, written by getFragmentArgs and read in onCreate.
     */
    private static final String ARG_PARAM = "param1";
    public final static int TYPE_SINGLE = 0;
    public final static int TYPE_RANGE = 1;
    @Bind(R.id.datePicker)
    DatePicker mDatePicker;
    @Bind(R.id.timePicker)
    TimePicker mTimeIicker;
    @Bind(R.id.start_text)
    TextView mStartText;
    @Bind(R.id.end_text)
    TextView mEndText;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.edit_start_time)
    EditText editStartTime;
    @Bind(R.id.edit_end_time)
    EditText editEndTime;
    @Bind(R.id.end_time_lay)
    RelativeLayout endTimeLay;
    @Bind(R.id.select_time_lay)
    LinearLayout selectTimeLay;
    private int mType;//TYPE_SINGLE 单独时间；TYPE_RANGE 时间段
    private Toast toast = null;
    /**
     * Both hold full strings including seconds, while the edit fields show only the first 16
     * characters.
     */
    private String startTime = "", endTime = "";
    private boolean isEditingStartTime = false;

    public static FragmentArgs getFragmentArgs(int type) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, type);
        return args;
    }

    /**
     * The bundle carries no mode, so getInt falls back to 0 and the fragment runs as TYPE_SINGLE.
     */
    public static DateTimeRangeFragmentNew newInstance() {
        DateTimeRangeFragmentNew fragment = new DateTimeRangeFragmentNew();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_PARAM);
        }
        // Without this flag onCreateOptionsMenu is never called and the confirm action never
        // appears.
        setHasOptionsMenu(true);
        setTitle();
    }

    @Override
    protected void setTitle() {
        // mType must already be read from the arguments, which onCreate does before calling this.
        if (mType == TYPE_RANGE)
            setTitle("时间范围");
        else
            setTitle("特定时间");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_time_new, container, false);
        // Binding must come before init, because init dereferences the bound fields.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    protected void init() {
        mDatePicker.setCalendarViewShown(false);
        mTimeIicker.setIs24HourView(true);
        resizePikcer(mDatePicker);
        resizePikcer(mTimeIicker);
        setCurrentDate(mDatePicker);
        setCurrentTime(mTimeIicker);
        editStartTime.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editStartTime.setOnFocusChangeListener(this);
        editEndTime.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editEndTime.setTextIsSelectable(true);
        editStartTime.setTextIsSelectable(true);
        editEndTime.setOnFocusChangeListener(this);
        // Seconds are fixed at 00 so the seed matches picker-built strings, which are precise only
        // to the minute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        endTime = date;
        startTime = date;
        // INVISIBLE, unlike GONE, keeps the end row's space, so the layout does not shift between
        // modes.
        if(mType==TYPE_SINGLE)
            endTimeLay.setVisibility(View.INVISIBLE);
        // substring(0, 16) keeps "yyyy-MM-dd HH:mm" and drops ":ss".
        editStartTime.setText(startTime.substring(0, 16));
        editEndTime.setText(endTime.substring(0, 16));
    }

    private void resizeNumberPicker(NumberPicker np) {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
        // Each wheel gets a sixth of the screen width, for example 180 px on a 1080 px wide
        // screen, plus 5 px side margins.
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        np.setLayoutParams(params);
    }

    private void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * Direct NumberPicker children are collected, but the first nested LinearLayout that yields
     * any pickers returns its list at once, so pickers sitting in more than one group are not
     * merged.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        if (viewGroup != null) {
            View child = null;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 设置日期
     */
    protected void setCurrentDate(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes through
        // without adjustment.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        onDatetimeChanged();
                    }
                });
    }

    /**
     * Writes to whichever field last gained focus; in single-time mode, or in range mode before any
     * focus change, picker edits go to the start time or the end time respectively.
     */
    private void onDatetimeChanged() {
        if (isEditingStartTime || mType == TYPE_SINGLE) {
            startTime = getDateTime(mDatePicker, mTimeIicker);
            editStartTime.setText(startTime.substring(0, 16));
        } else {
            endTime = getDateTime(mDatePicker, mTimeIicker);
            editEndTime.setText(endTime.substring(0, 16));
        }
    }

    /**
     * 设置时间
     */
    protected void setCurrentTime(TimePicker timePicker) {
        // Only the change listener is attached here; the picker keeps the time it starts with.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onDatetimeChanged();
            }
        });
    }

    public String getDateTime(DatePicker datePicker, TimePicker timePicker) {
        return getDateTime(datePicker, timePicker, 0);
    }

    /**
     * Builds "yyyy-MM-dd HH:mm:ss" with zero padding; month index 2 becomes "03" because
     * DatePicker months start at 0. plus is added to the minute only, and the two-argument
     * overload passes 0.
     */
    public String getDateTime(DatePicker datePicker, TimePicker timePicker, int plus) {
        StringBuilder sb = new StringBuilder();
        sb.append((datePicker.getYear()));
        sb.append("-");
        int month = datePicker.getMonth() + 1;
        if (month < 10) {
            sb.append("0" + month);
        } else {
            sb.append(String.valueOf(month));
        }
        sb.append("-");
        int day = datePicker.getDayOfMonth();
        if (day < 10) {
            sb.append("0" + day);
        } else {
            sb.append(String.valueOf(day));
        }
        sb.append(" ");
        int minute = timePicker.getCurrentMinute();
        int hour = timePicker.getCurrentHour();
        minute += plus;
        if (hour < 10) {
            sb.append("0" + hour);
        } else {
            sb.append(String.valueOf(hour));
        }
        sb.append(":");
        if (minute < 10) {
            sb.append("0" + minute);
        } else {
            sb.append(String.valueOf(minute));
        }
        sb.append(":");
        // 23:59 gets ":59" so the string marks the day's last second, for example "… 23:59:59";
        // every other minute ends in ":00".
        if (hour == 23 && minute == 59)
            sb.append("59");
        else
            sb.append("00");
        return sb.toString();
    }

    /**
     * On a parse failure the stack trace is printed and null is returned.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public void sureClick() {
        // "Now" is truncated to the minute, so a start equal to the current minute passes, because
        // only a result below zero is rejected.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        if (startTime.compareTo(date) < 0) {
            if (mType == TYPE_RANGE)
                showToast("开始时间不能小于当前时间!");
            else
                showToast("特定时间不能小于当前时间!");
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(startTime);
        if (mType == TYPE_RANGE) {
            if (endTime.compareTo(date) < 0) {
                showToast("结束时间不能小于当前时间!");
                return;
            }
            // An end equal to the start is allowed; only a start later than the end is refused.
            if (startTime.compareTo(endTime) > 0) {
                showToast("开始时间不能大于结束时间!");
                return;
            }
            list.add(endTime);
        } else {
            // A single time gets an end exactly 60,000 ms later, for example 14:30:00 gives
            // 14:31:00, so callers always receive two entries.
            Date start = strToDate(startTime);
            Date end = new Date(start.getTime() + 60 * 1000);
            endTime = formatter.format(end);
            list.add(endTime);
        }
        // The caller reads result code 1 and takes the list from the extras under "key".
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("key", list);
        intent.putExtras(b);
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    @Override
    protected void showToast(String msg) {
        // One Toast is reused so a new message replaces the visible one instead of queueing behind
        // it.
        if (toast == null)
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        else
            toast.setText(msg);
        toast.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        // A menu item with a custom action view does not route its clicks to
        // onOptionsItemSelected, so the listener is set on the view itself.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClick();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sure) {
            // handled by the action view's click listener
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here nulls the view fields, so they must not be used after onDestroyView.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_sure)
    public void sureSelectTime(View view) {
        // Hides the picker area; showSelectTimeLay brings it back when either edit field gains
        // focus.
        selectTimeLay.setVisibility(View.INVISIBLE);
    }

    public void showSelectTimeLay() {
        if (selectTimeLay.getVisibility() == View.INVISIBLE)
            selectTimeLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v.getId() == R.id.edit_start_time) {
                showSelectTimeLay();
                isEditingStartTime = true;
            } else if (v.getId() == R.id.edit_end_time) {
                showSelectTimeLay();
                isEditingStartTime = false;
            }
        }
    }
}
