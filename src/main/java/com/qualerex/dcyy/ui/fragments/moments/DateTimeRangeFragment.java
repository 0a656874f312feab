/*
 * Lets the user pick either one moment or a start and end moment, and returns the choice to the
 * host activity. onCreate reads the mode from the arguments and sets the title, onCreateView binds
 * the pickers and init sets them up and hides the end widgets in single mode. The confirm action
 * view calls sureClick, which formats the pickers into zero-padded "yyyy-MM-dd HH:mm:ss" strings
 * through getDateTime. It checks them against the current time and sets a two-item string list as
 * the activity result. Every field is valid only between ButterKnife.bind and ButterKnife.unbind.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment for selecting date time range
 */
public class DateTimeRangeFragment extends BaseFragment {
    /**
     * Argument key under which the mode (TYPE_SINGLE or TYPE_RANGE) is stored.
     */
    private static final String ARG_PARAM = "param1";
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_RANGE = 1;

    /**
     * A single Toast reused by showToast, so a new message replaces the one showing instead of
     * queueing behind it.
     */
    private Toast toast = null;
    private int mType;
    @Bind(R.id.startDatePicker)
    DatePicker mStartDatePicker;
    @Bind(R.id.startTimePicker)
    TimePicker mStartTimePicker;
    @Bind(R.id.endDatePicker)
    DatePicker mEndDatePicker;
    @Bind(R.id.endTimePicker)
    TimePicker mEndTimePicker;
    @Bind(R.id.start_text)
    TextView mStartText;
    @Bind(R.id.end_text)
    TextView mEndText;

    /**
     * Builds arguments carrying the mode for a host that starts this fragment through
     * FragmentArgs.
     */
    public static FragmentArgs getFragmentArgs(int type) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, type);
        return args;
    }

    public DateTimeRangeFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty, so getInt in onCreate yields 0 and the fragment runs as TYPE_SINGLE.
     */
    public static DateTimeRangeFragment newInstance() {
        DateTimeRangeFragment fragment = new DateTimeRangeFragment();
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
        // The title depends on mType, so setTitle must follow reading the arguments.
        setHasOptionsMenu(true);
        setTitle();
    }

    @Override
    protected void setTitle() {
        if (mType == TYPE_RANGE)
            setTitle("时间范围");
        else
            setTitle("特定时间");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_date_time, container, false);
        ButterKnife.bind(this, v);
        // init uses the bound fields, so it must run after ButterKnife.bind.
        init();
        return v;
    }

    protected void init() {
        mStartDatePicker.setCalendarViewShown(false);
        mStartTimePicker.setIs24HourView(true);
        mEndDatePicker.setCalendarViewShown(false);
        mEndTimePicker.setIs24HourView(true);

        resizePikcer(mStartDatePicker);
        resizePikcer(mStartTimePicker);
        resizePikcer(mEndDatePicker);
        resizePikcer(mEndTimePicker);
        setCurrentDate(mStartDatePicker);
        setCurrentDate(mEndDatePicker);
        setCurrentTime(mStartTimePicker);
        setCurrentTime(mEndTimePicker);
        // Single mode shows only the start date and time pickers; sureClick then derives the end
        // from them.
        if(mType==TYPE_SINGLE){
            mStartText.setVisibility(View.GONE);
            mEndText.setVisibility(View.GONE);
            mEndTimePicker.setVisibility(View.GONE);
            mEndDatePicker.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each spinner one sixth of the screen width plus 5 px on each side; on a 1080 px wide
     * screen each spinner is 180 px wide.
     */
    private void resizeNumberPicker(NumberPicker np){
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        float density = metric.density;
        int densityDpi = metric.densityDpi;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/6, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5,0,5,0);
        np.setLayoutParams(params);
    }

    private void resizePikcer(FrameLayout tp){
        List<NumberPicker> npList = findNumberPicker(tp);
        for(NumberPicker np:npList){
            resizeNumberPicker(np);
        }
    }

    /**
     * Searches the direct children, recursing into LinearLayouts; the first nested LinearLayout
     * that yields any NumberPicker is returned at once, dropping pickers collected at this level.
     * Returns an empty list for a null group.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if(null != viewGroup){
            for(int i = 0; i < viewGroup.getChildCount(); i++){
                child = viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                }
                else if(child instanceof LinearLayout){
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if(result.size() > 0){
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    protected void setCurrentDate(DatePicker picker) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, as DatePicker expects, so the value passes through
        // without adjustment.
        picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), null);
    }

    protected void setCurrentTime(TimePicker picker) {
    }


    public String getDateTime(DatePicker datePicker, TimePicker timePicker) {
        return getDateTime(datePicker, timePicker, 0);
    }

    /**
     * Adds plus1 minutes, carrying one 60-minute overflow into the hour: 10:59 with plus1 = 1
     * gives "10:59" → "11:00:00". 23:59 is never shifted and gets seconds "59", so it stays within
     * the same day.
     */
    public String getDateTime(DatePicker datePicker, TimePicker timePicker, int plus1) {
        StringBuilder sb = new StringBuilder();
        sb.append(datePicker.getYear());
        sb.append("-");
        // DatePicker months run from 0, so month index 2 becomes "03".
        int month=datePicker.getMonth()+1;
        if(month<10)
            sb.append("0"+month);
        else
            sb.append(String.valueOf(month));
        sb.append("-");
        int day=datePicker.getDayOfMonth();
        if(day<10)
            sb.append("0"+day);
        else
            sb.append(String.valueOf(day));
        sb.append(" ");
        int minute = timePicker.getCurrentMinute();
        int hour=timePicker.getCurrentHour();
        // Only a carry to exactly 60 is handled, so plus1 is expected to be 0 or 1.
        if (hour != 23 || minute != 59) {
            minute += plus1;
            if(minute == 60){
                minute = 0;
                hour += 1;
            }
        }
        if (hour < 10)
            sb.append("0" + hour);
        else
            sb.append(String.valueOf(hour));
        sb.append(":");
        if (minute < 10)
            sb.append("0" + minute);
        else
            sb.append(String.valueOf(minute));
        sb.append(":");
        if(hour == 23 && minute == 59)
            sb.append("59");
        else
            sb.append("00");
        return sb.toString();
    }

    /**
     * The checks compare strings: both sides use the same fixed-width, zero-padded field order, so
     * text order matches time order. "Now" is truncated to the minute with seconds 00, so a start
     * in the current minute passes.
     */
    public void sureClick() {
        String startTime = getDateTime(mStartDatePicker, mStartTimePicker);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        // The message depends on the mode; the range wording names the start time.
        if (startTime.compareTo(date) < 0) {
            if (mType == TYPE_RANGE) {
                showToast("开始时间不能小于当前时间!");
            } else {
                showToast("特定时间不能小于当前时间!");
            }
            return ;
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(startTime);
        if (mType == TYPE_RANGE) {
            String endTime = getDateTime(mEndDatePicker, mEndTimePicker);
            if (endTime.compareTo(date) < 0) {
                showToast("结束时间不能小于当前时间!");
                return ;
            }
            // An end equal to the start passes, since only a strictly later start is rejected.
            if (startTime.compareTo(endTime) > 0) {
                showToast("开始时间不能大于结束时间!");
                return ;
            }
            list.add(endTime);
        } else {
            // In single mode the end is the chosen moment plus one minute, e.g. 09:30 gives start
            // "09:30:00" and end "09:31:00".
            String endTime = getDateTime(mStartDatePicker, mStartTimePicker, 1);
            list.add(endTime);
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The caller reads the serializable list under "key": index 0 is the start and index 1 the
        // end; result code 1 marks a confirmed choice.
        b.putSerializable("key", list);
        intent.putExtras(b);
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    @Override
    protected void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        // The tap lands on the item's action view, so this listener, not onOptionsItemSelected,
        // triggers sureClick.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClick();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_sure) {
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone; nothing may touch the pickers until
        // onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
