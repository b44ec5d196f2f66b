package com.brivazo.uni.util.calendar;

/**
 * Host for a date picker: gets the picked day and supplies month count and offset.
 */
public interface DatePickerController {

    /**
     * Callback received when a date is selected
     *
     * @param year  Selected year
     * @param month Selected month
     * @param day   Selected day
     */
    void onDayOfMonthSelected(int year, int month, int day);

    int getMonthCount();

    int getMonthOffset();

}
