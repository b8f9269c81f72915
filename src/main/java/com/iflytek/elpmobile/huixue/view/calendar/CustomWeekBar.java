/*
 * Header row of weekday labels, inflated from a layout into this bar on a white background, that
 * highlights the label for the selected date.
 */
package com.iflytek.elpmobile.huixue.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.iflytek.elpmobile.study.room.home.R;

public class CustomWeekBar extends WeekBar {

	private int selectedIndex;

	public CustomWeekBar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.huixue_launcher_custom_week_bar, this, true);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDateSelected(Calendar calendar, int weekStart, boolean isWeekHeader) {
		// selectedIndex starts at 0, so the first selection clears child 0 before marking the new
		// child. Only one label stays selected at a time.
		getChildAt(selectedIndex).setSelected(false);
		int newSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
		getChildAt(newSelectedIndex).setSelected(true);
		selectedIndex = newSelectedIndex;
	}
}
