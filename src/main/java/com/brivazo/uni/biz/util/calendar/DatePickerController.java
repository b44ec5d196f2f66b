/*
 * Callback contract that supplies a month count and a month offset, and receives a selected year,
 * month and day.
 */
package com.brivazo.uni.biz.util.calendar;

public interface DatePickerController {
    int getMonthCount();

    int getMonthOffset();

    void onDayOfMonthSelected(int year, int month, int day);

}
