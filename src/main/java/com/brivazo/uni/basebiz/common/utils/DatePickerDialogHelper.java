/*
 * Shows a date picker, and optionally a 24-hour time picker after it, limited to a range given as
 * second-based timestamps in strings. With no bounds, both the earliest and the latest date are
 * tomorrow, and tomorrow is preselected. The chosen values reach OnDataClickedListener, with hour
 * and minute zero when isNeedHours is false. Cancelling the date dialog cancels the dismiss dialog
 * if one is given.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.brivazo.uni.base.utils.DigitUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialogHelper {

	public interface OnDataClickedListener{
		void onDataSelected(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}

	public static void setTimerSelector(String startTime, String stopTime, String selectedTime, final FragmentManager manager,  final DatePickerDialogHelper.OnDataClickedListener onDataClickedListener, final boolean isNeedHours, final DialogInterface dismiss){
		/**时间选择器*/
		Calendar calendarStart = Calendar.getInstance();
		/**时间选择器可以选择的最小时间*/
		calendarStart.add(Calendar.DATE, 1);
		/**时间选择器可以选择的最大时间*/
		final Calendar calendarEnd = (Calendar)calendarStart.clone();

		final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

		if(!TextUtils.isEmpty(startTime)){
			// The strings hold seconds, hence the factor of 1000; a parsed value of 0 leaves
			// tomorrow as the minimum.
			long timeBegin = DigitUtil.getLong(startTime) * 1000;
			if(timeBegin != 0){
				Date date;
				try {
					date = new Date(timeBegin);
					calendarStart.setTime(date);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		/**时间选择器默认选中的时间*/
		final Calendar selectedCalendar = (Calendar)calendarStart.clone();

		// Cloned from the start after startTime is applied, so without selectedTime the minimum
		// date is preselected.
		if(!TextUtils.isEmpty(selectedTime)){
			long presetTime = DigitUtil.getLong(selectedTime) * 1000;
			if(presetTime != 0){
				Date s_date;
				try {
					s_date = new Date(presetTime);
					selectedCalendar.setTime(s_date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}


		// The maximum was cloned before startTime was applied, so without stopTime it stays
		// tomorrow even when startTime is later.
		if(!TextUtils.isEmpty(stopTime)){
			long stopTimeLong = DigitUtil.getLong(stopTime) * 1000;
			if(stopTimeLong != 0){
				Date date ;
				try {
					date = new Date(stopTimeLong);
					calendarEnd.setTime(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, final int year, final int month, final int dayOfMonth) {
				// With isNeedHours false and no listener, picking a date does nothing.
				if(onDataClickedListener != null && !isNeedHours){
					//日期选择，时间为全0
					onDataClickedListener.onDataSelected(year, month, dayOfMonth, 0, 0);
				}else if(isNeedHours){
					//日期选择，时间为实际选择的时间
					int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
					// The time picker opens at 09:00 when the preselected hour is before 9 and at
					// 00:00 otherwise; e.g. a preset at 14:30 opens at 00:00. Minutes always start
					// at 0.
					if(hour < 9){
						hour = 9;
					}else{
						hour = 0;
					}
					TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(RadialPickerLayout radialPickerLayout, int hours, int minutes) {
							if(onDataClickedListener != null){
								onDataClickedListener.onDataSelected(year, month, dayOfMonth, hours, minutes);
							}
						}
					}, hour, 0, true).show(manager, "TimepickerDialog2");
				}
			}
		}, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));
		dpd.setMaxDate(calendarEnd);
		dpd.setMinDate(calendarStart);
		if(dismiss != null){
			dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismiss.cancel();
				}
			});
		}
		// The current time in the tag gives each shown dialog its own tag.
		dpd.show(manager, "Datepickerdialog" + String.valueOf(System.currentTimeMillis()));
	}
}
