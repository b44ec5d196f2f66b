/*
 * Stand-in for the material date/time picker 1.x TimePickerDialog
 * (com.wdullaer.materialdatetimepicker.time): a DialogFragment showing the platform time picker
 * that reports the chosen time to its listener.
 */
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        /** view is null here: the platform picker has no RadialPickerLayout. */
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener mCallback;
    private int mInitialHourOfDay;
    private int mInitialMinute;
    private boolean mIs24HourMode;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog ret = new TimePickerDialog();
        ret.mCallback = callback;
        ret.mInitialHourOfDay = hourOfDay;
        ret.mInitialMinute = minute;
        ret.mIs24HourMode = is24HourMode;
        return ret;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.TimePickerDialog(getActivity(), new android.app.TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (mCallback != null) {
                    mCallback.onTimeSet(null, hourOfDay, minute);
                }
            }
        }, mInitialHourOfDay, mInitialMinute, mIs24HourMode);
    }
}
