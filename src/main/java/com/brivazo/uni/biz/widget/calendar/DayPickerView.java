package com.brivazo.uni.biz.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.canlendar.SimpleMonthAdapter;
import com.brivazo.uni.biz.data.schedule.ScheduleListData;
import com.brivazo.uni.biz.util.calendar.DatePickerController;

import java.util.List;

/**
 * Vertical list of months (SimpleMonthView), styled by the u_biz_DayPickerView attributes.
 */
public class DayPickerView extends RecyclerView {

    private SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.u_biz_DayPickerView);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SimpleMonthAdapter(context, typedArray);
        setAdapter(mAdapter);
    }

    /**
     * Shows the controller's months with the days of the given schedules marked; clickable says
     * whether a tapped day goes to the controller.
     */
    public void setController(DatePickerController controller, List<ScheduleListData.Result.Schedule> schedules,
            boolean clickable) {
        mAdapter.setData(controller, schedules, clickable);
    }
}
