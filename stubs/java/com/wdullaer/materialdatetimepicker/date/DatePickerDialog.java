/*
 * Stand-in for the material date/time picker 1.x DatePickerDialog
 * (com.wdullaer.materialdatetimepicker.date): a DialogFragment showing the platform date picker,
 * limited to the min/max dates set, that reports the chosen date to its listener.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        /** monthOfYear is 0-based, as in Calendar. */
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * The listener, date and limits live only in fields set by newInstance and the setters, and
     * are not saved with the fragment's state as the library saves its date and limits, so a
     * dialog the system rebuilds comes back without its min and max dates.
     */
    private OnDateSetListener mCallBack;
    private int mYear;
    private int mMonth;
    private int mDay;
    private Calendar mMinDate;
    private Calendar mMaxDate;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog ret = new DatePickerDialog();
        ret.mCallBack = callBack;
        ret.mYear = year;
        ret.mMonth = monthOfYear;
        ret.mDay = dayOfMonth;
        return ret;
    }

    public void setMinDate(Calendar calendar) {
        mMinDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        mMaxDate = calendar;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (mCallBack != null) {
                            mCallBack.onDateSet(DatePickerDialog.this, year, month, dayOfMonth);
                        }
                    }
                }, mYear, mMonth, mDay);
        if (mMinDate != null) {
            dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
        }
        if (mMaxDate != null) {
            dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        }
        return dialog;
    }
}
