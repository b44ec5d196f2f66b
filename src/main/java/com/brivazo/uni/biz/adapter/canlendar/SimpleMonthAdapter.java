/*
 * Feeds a RecyclerView of month views for a date picker. setData groups schedules into mEvents by
 * month key and day, then refreshes the list. onBindViewHolder works out each position's year and
 * month from the controller's offset and hands that month's events to the view. The adapter
 * listens to every month view it creates and passes taps on to the controller.
 */
package com.brivazo.uni.biz.adapter.canlendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brivazo.uni.biz.data.common.DayEvent;
import com.brivazo.uni.biz.data.schedule.ScheduleListData;
import com.brivazo.uni.biz.util.calendar.DatePickerController;
import com.brivazo.uni.biz.widget.calendar.SimpleMonthView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * One SimpleMonthView a month: getMonthCount() months from the current month moved by
 * getMonthOffset(). Each schedule marks its day with its percent and, when it belongs to a
 * journey, the journey flag. A tapped day goes to the controller as year, month (1 to 12), day.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder>
        implements SimpleMonthView.OnDayClickListener {

    private final Context mContext;
    private final TypedArray mTypedArray;
    private DatePickerController mController;
    /**
     * Set by setData; when false, taps on days are dropped.
     */
    private boolean mClickable;
    /** Events by year * 12 + month (0-based), then by day of month. */
    private final HashMap<Integer, HashMap<Integer, DayEvent>> mEvents = new HashMap<Integer, HashMap<Integer, DayEvent>>();

    public SimpleMonthAdapter(Context context, TypedArray typedArray) {
        mContext = context;
        mTypedArray = typedArray;
    }

    /**
     * clickable: whether tapped days reach the controller.
     */
    public void setData(DatePickerController controller, List<ScheduleListData.Result.Schedule> schedules,
            boolean clickable) {
        mController = controller;
        mClickable = clickable;
        // Each call replaces all marks rather than adding to them.
        mEvents.clear();
        if (schedules != null) {
            // One Calendar is reused for every schedule. It uses the device's default time zone,
            // so a timestamp near midnight can fall on another day in another zone.
            Calendar calendar = Calendar.getInstance();
            for (ScheduleListData.Result.Schedule schedule : schedules) {
                calendar.setTimeInMillis(schedule.getTimestamp());
                // Calendar.MONTH is 0-based: a schedule in March 2024 gives 2024 * 12 + 2 = 24290.
                int key = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
                HashMap<Integer, DayEvent> days = mEvents.get(key);
                if (days == null) {
                    days = new HashMap<Integer, DayEvent>();
                    mEvents.put(key, days);
                }
                DayEvent event = new DayEvent();
                event.setEventProgress(schedule.getPercent());
                event.setIsJourney(!TextUtils.isEmpty(schedule.getJourneyshootingid()));
                // When two schedules fall on the same day, only the later one in the list is kept.
                days.put(calendar.get(Calendar.DAY_OF_MONTH), event);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(mContext, mTypedArray);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Position 0 is the current month moved by getMonthOffset(). With offset -1, position 0
        // shows last month and position 1 this month; Calendar.add carries into the year, so
        // December plus one is January.
        calendar.add(Calendar.MONTH, mController.getMonthOffset() + position);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        SimpleMonthView monthView = (SimpleMonthView) holder.itemView;
        // Views are recycled, so this one may have shown a different month before.
        monthView.reuse();
        // A month with no schedules passes null as its events.
        monthView.setMonthParams(year, month, mEvents.get(year * 12 + month));
        monthView.invalidate();
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a controller, so binding, which reads mController, happens
        // only after that.
        return mController == null ? 0 : mController.getMonthCount();
    }

    @Override
    public void onDayClick(SimpleMonthView simpleMonthView, CalendarDay calendarDay) {
        // A null day or missing controller is ignored.
        if (mClickable && mController != null && calendarDay != null) {
            mController.onDayOfMonthSelected(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(SimpleMonthView itemView) {
            super(itemView);
        }
    }

    /**
     * A day: month runs 1 to 12.
     */
    public static class CalendarDay {
        public int year;
        public int month;
        public int monthDay;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.monthDay = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return monthDay;
        }
    }
}
