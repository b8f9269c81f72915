/*
 * Lets the user choose a date range for filtering and reports it as start and end milliseconds
 * plus a display label. On first view creation it finds the buttons, fills in a default range that
 * runs from the 1st of the month some months back up to today, and builds two date pickers. The
 * pickers are limited to a fixed earliest date through today. The begin and end buttons open their
 * pickers, whose callbacks update the shared year, month, day and millisecond fields. The finish
 * button checks that start is before end and calls the OnTimeRangeListener.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.study.errorbook.widget.picker.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFilter extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private Button beginButton;

    private Button endButton;

    private Calendar nowCalendar;

    private Calendar startCalendar;

    private Calendar endCalendar;

    private TimePicker startPicker;

    private TimePicker endPicker;

    private int startYear;

    private int startMonth;

    private int startDay;

    private long startMillis;

    private long endMillis;

    private int currentYear;

    private int currentMonth;

    private int currentDay;

    private OnTimeRangeListener rangeListener;

    /**
     * Uses the same year, month and day suffixes that initData writes into the buttons, so picked
     * and default dates look alike.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Must run after initData, because nowCalendar is the latest selectable date. The earliest
     * date is set through Calendar.set, which counts months from zero.
     */
    private void initPickers() {
        Calendar beginRange = Calendar.getInstance();
        beginRange.set(2014 , 8, 1);
        startPicker = new TimePicker.TimePickerBuilder(getActivity(), new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Button button = (Button) v;
                button.setText(formatDate(date));
                // The start is moved to 00:00:00 of the picked day, so the whole day is included.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startYear = calendar.get(Calendar.YEAR);
                startMonth = calendar.get(Calendar.MONTH);
                startDay = calendar.get(Calendar.DAY_OF_MONTH);
                startMillis = calendar.getTime().getTime();
            }
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .setLabel("", "", "", "", "", "")
        .setCyclic(false)
        .setDividerColor(Color.DKGRAY)
        .setContentTextSize(21)
        .setRangeDate(beginRange, nowCalendar)
        .setDate(null)
        .build();

        // The end picker's callback writes to the current* fields, which from here on hold the
        // chosen end date rather than today.
        endPicker = new TimePicker.TimePickerBuilder(getActivity(), new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Button button = (Button) v;
                button.setText(formatDate(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The end is moved to 23:59:59, so picking the same day for start and end still
                // gives start before end.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                currentYear = calendar.get(Calendar.YEAR);
                currentMonth = calendar.get(Calendar.MONTH);
                currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                endMillis = calendar.getTime().getTime();
            }
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .setLabel("", "", "", "", "", "")
        .setCyclic(false)
        .setDividerColor(Color.DKGRAY)
        .setContentTextSize(21)
        .setRangeDate(beginRange, nowCalendar)
        .setDate(null)
        .build();
    }

    /**
     * Pads values below 10 with a leading zero, for example 3 becomes "03" and 12 stays "12".
     */
    private String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Must run after initView, because it writes into the buttons. VIP users get a 3-month default
     * span and others a 6-month span. The current time comes from AppInfo.getCurrTime() rather
     * than the device clock.
     */
    private void initData() {

        boolean isVip = UserConfig.getInstance().getVipInfo().isVIP();
        final int timeRange = isVip ? 3 : 6;

        nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(AppInfo.getCurrTime()));

        currentYear = nowCalendar.get(Calendar.YEAR);
        currentMonth = nowCalendar.get(Calendar.MONTH);
        currentDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // start of the range lies timeRange months back, wrapping into the previous year
        int temporyMonth = currentMonth - timeRange;
        // Calendar months run from 0 to 11. For example, a non-VIP user in February has
        // currentMonth 1, so 1 - 6 = -5 rolls back to month 7 of the previous year, shown as "08".
        if (temporyMonth < 0) {
            startYear = currentYear - 1;
            startMonth = 12 + temporyMonth;
        }
        else {
            startYear = currentYear;
            startMonth = temporyMonth;
        }
        startDay = 1;
        beginButton.setText(startYear + "年" + padTwoDigits(startMonth + 1) + "月" + padTwoDigits(startDay) + "日");
        endButton.setText(currentYear + "年" + padTwoDigits(currentMonth + 1) + "月" + padTwoDigits(currentDay) + "日");

        startCalendar = Calendar.getInstance();
        // Milliseconds are not cleared, so the start keeps whatever millisecond of the second
        // Calendar.getInstance() was created in.
        startCalendar.set(startYear, startMonth, startDay, 0, 0, 0);
        startMillis = startCalendar.getTime().getTime();

        endCalendar = Calendar.getInstance();
        endCalendar.set(currentYear, currentMonth, currentDay, 23, 59, 59);
        endMillis = endCalendar.getTime().getTime();
    }

    private void initView() {
        Button finishButton = (Button) rootView.findViewById(R.id.button_finish);
        beginButton = (Button) rootView.findViewById(R.id.button_begin);
        endButton = (Button) rootView.findViewById(R.id.button_end);

        beginButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * An equal start and end counts as invalid too. The label joins the two button texts with "-",
     * so it shows exactly what the user sees.
     */
    private void submitRange() {
        if (startMillis >= endMillis) {
            Toast.makeText(getActivity(), "结束时间须晚于开始时间，请重新选择", Toast.LENGTH_SHORT).show();
        }
        else if (rangeListener != null) {
            rangeListener.onTimeRangeSelected(startMillis, endMillis, beginButton.getText() + "-" + endButton.getText());
        }
    }

    public void setOnTimeRangeListener(OnTimeRangeListener listener) {
        rangeListener = listener;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The views, default range and pickers are built only once. A later call reuses the cached
        // view, which is detached from its old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.time_filter_layout, container, false);
            initView();
            initData();
            initPickers();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_finish) {
            submitRange();
        }
        else if (id == R.id.button_begin) {
            // Each picker opens on the date last chosen or the default, rebuilt from the shared
            // fields.
            startCalendar.set(startYear, startMonth, startDay, 0, 0, 0);
            startPicker.setDate(startCalendar);
            startPicker.show(view);
        }
        else if (id == R.id.button_end) {
            // Sets only the date, so the time of day already held in endCalendar is kept.
            endCalendar.set(currentYear, currentMonth, currentDay);
            endPicker.setDate(endCalendar);
            endPicker.show(view);
        }
    }

    public interface OnTimeRangeListener {
        void onTimeRangeSelected(long start, long end, String range);
    }
}
