/*
 * Lets a user enter a new journey: destination, travel way, merchant count, single price and set
 * price, plus begin, end and deadline dates picked from date dialogs. Each of the three date rows
 * opens its own DatePickerDialog and records in mCalendarTag which one is open. The single
 * onDateSet callback then writes the chosen day into the matching calendar and label. Each
 * picker's earliest and latest day depend on the other dates already chosen. The submit menu item
 * runs saveSchedule, which validates the dates and posts them as epoch seconds with the text
 * fields. On success it announces the saved journey on a bus and closes the page.
 */
package com.brivazo.uni.biz.activity.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.JourneyApi;
import com.brivazo.uni.biz.data.journey.JourneyAddData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.utils.MGVegetaGlass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JourneyScheduleAddAct extends UniBaseAct
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Deep-link address of this page; onCreate also passes it to pageEvent.
     */
    public static final String JUMP_URL = "uni://journeyshootingadd";

    private RelativeLayout mRlBegin;
    private RelativeLayout mRlEnd;
    private RelativeLayout mRlDeadline;
    private TextView mTvBegin;
    private TextView mTvEnd;
    private TextView mTvDeadline;
    private EditText mTargetLoc;
    private EditText mTravelWay;
    private EditText mMerchantCount;
    private EditText mSinglePrice;
    private EditText mSetPrice;

    /**
     * Each stays null until its date is picked in onDateSet; saveSchedule treats null as not yet
     * chosen, and the click handlers use the set ones to bound the other pickers.
     */
    private Calendar mCalendarForBegin;
    private Calendar mCalendarForEnd;
    private Calendar mCalendarForDeadline;

    /**
     * Which picker is open: 0 begin, 1 end, any other value deadline; each row handler sets it and
     * onDateSet reads it.
     */
    private int mCalendarTag;
    /**
     * Raw selectDay query value, read as seconds since the epoch; null when the intent, its data
     * URI or the parameter is missing.
     */
    private String selectDay;
    /**
     * Format :yyyy.MM.dd
     */
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /**
     * Day the begin picker starts from; the current time unless selectDay parses as a number.
     */
    private Date mSelectedDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData attaches listeners to the rows it looks up.
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.u_biz_act_journey_schedule_add, null);
        mRlBegin = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_begin_time);
        mRlEnd = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_end_time);
        mTvBegin = (TextView) contentView.findViewById(R.id.u_biz_tv_begin);
        mTvEnd = (TextView) contentView.findViewById(R.id.u_biz_tv_end);
        mRlDeadline = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_deadline);
        mTvDeadline = (TextView) contentView.findViewById(R.id.u_biz_tv_deadline);
        mTargetLoc = (EditText) contentView.findViewById(R.id.u_biz_et_target_loc);
        mTravelWay = (EditText) contentView.findViewById(R.id.u_biz_et_travel_way);
        mMerchantCount = (EditText) contentView.findViewById(R.id.u_biz_et_merchant_count);
        mSinglePrice = (EditText) contentView.findViewById(R.id.u_biz_et_singleprice);
        mSetPrice = (EditText) contentView.findViewById(R.id.u_biz_et_setprice);

        // The inflated layout goes into the base activity's mBodyLayout container.
        mBodyLayout.addView(contentView);

        setTitle(R.string.u_biz_schedule_journey_add);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is matched in onOptionsItemSelected to trigger saveSchedule.
        menu.add(0, 2, 0, getString(R.string.u_biz_submit)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs for every item first, and true is returned whatever the id.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                saveSchedule();
                break;
        }
        return true;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                selectDay = uri.getQueryParameter("selectDay");
            }
        }
        // Example: selectDay "86400" gives 86,400,000 ms after the epoch; an empty or absent value
        // leaves the current time.
        mSelectedDay = Calendar.getInstance().getTime();
        if (!TextUtils.isEmpty(selectDay)) {
            try {
                long time = Long.parseLong(selectDay);
                mSelectedDay.setTime(time * 1000);
            } catch (NumberFormatException e) {
                // keep today when selectDay is not a number
            }
        }

        mRlBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // mSelectedDay is assigned in initData before any click can happen, so until begin
                // is picked the picker opens on selectDay plus one day. The tomorrow value set on
                // the line before is then overwritten.
                Calendar initial = mCalendarForBegin;
                if (initial == null) {
                    initial = Calendar.getInstance();
                    initial.setTime(getTomorrow().getTime());
                    if (mSelectedDay != null) {
                        initial.setTime(mSelectedDay);
                        initial.add(Calendar.DATE, 1);
                    }
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        JourneyScheduleAddAct.this,
                        initial.get(Calendar.YEAR),
                        initial.get(Calendar.MONTH),
                        initial.get(Calendar.DAY_OF_MONTH)
                );
                //最早明天
                dpd.setMinDate(getTomorrow());
                // A chosen deadline replaces the tomorrow minimum with the deadline's day plus
                // one, so begin lands after the deadline.
                if (mCalendarForDeadline != null) {
                    Calendar minDay = Calendar.getInstance();
                    minDay.setTime(mCalendarForDeadline.getTime());
                    minDay.add(Calendar.DATE, 1);
                    dpd.setMinDate(minDay);
                }

                // Once end is chosen, begin can be no later than end's day.
                if (mCalendarForEnd != null) {
                    dpd.setMaxDate(mCalendarForEnd);
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
                // The tag is read later, when the user confirms a date in onDateSet.
                mCalendarTag = 0;
            }
        });
        mRlEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Until end is picked, the picker opens on the day after begin, or on tomorrow when
                // begin is unset.
                Calendar initial = mCalendarForEnd;
                if (initial == null) {
                    initial = Calendar.getInstance();
                    initial.setTime(getTomorrow().getTime());
                    if (mCalendarForBegin != null) {
                        initial.setTime(mCalendarForBegin.getTime());
                        initial.add(Calendar.DATE, 1);
                    }
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        JourneyScheduleAddAct.this,
                        initial.get(Calendar.YEAR),
                        initial.get(Calendar.MONTH),
                        initial.get(Calendar.DAY_OF_MONTH)
                );
                // End may share begin's day: begin is stored at 00:00:00 and end at 23:59:59, so
                // saveSchedule's begin-after-end check still passes.
                if (mCalendarForBegin != null) {
                    dpd.setMinDate(mCalendarForBegin);
                } else {
                    dpd.setMinDate(getTomorrow());
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
                mCalendarTag = 1;
            }
        });
        mRlDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The latest deadline is the day before begin, or today when begin is unset; the
                // earliest is now.
                Calendar maxCalendar = Calendar.getInstance();
                if (mCalendarForBegin != null) {
                    maxCalendar.setTime(mCalendarForBegin.getTime());
                    maxCalendar.add(Calendar.DATE, -1);
                }

                // Each time the dialog opens, it starts at this cap.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        JourneyScheduleAddAct.this,
                        maxCalendar.get(Calendar.YEAR),
                        maxCalendar.get(Calendar.MONTH),
                        maxCalendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setMaxDate(maxCalendar);
                // Example: with begin set to tomorrow, the maximum is today and the minimum is
                // now, so only today can be chosen.
                dpd.setMinDate(Calendar.getInstance());
                dpd.show(getFragmentManager(), "Datepickerdialog");
                mCalendarTag = 2;
            }
        });

        mTargetLoc.requestFocus();
    }

    /**
     * Returns a new Calendar each call, one day after the current moment, keeping the current time
     * of day.
     */
    private Calendar getTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        return tomorrow;
    }

    private void saveSchedule() {
        // The checks run in order and only the first failure shows a toast; nothing is sent until
        // all of them pass.
        if (mCalendarForBegin == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_schedule_save_begin_time_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForEnd == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_schedule_save_end_time_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForDeadline == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_schedule_save_dead_line_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForBegin.getTimeInMillis() > mCalendarForEnd.getTimeInMillis()) {
            PinkToast.makeText(this, getString(R.string.u_biz_journey_endtime_error), Toast.LENGTH_LONG).show();
        } else if (mCalendarForDeadline.getTimeInMillis() > mCalendarForBegin.getTimeInMillis()) {
            PinkToast.makeText(this, getString(R.string.u_biz_journey_deadline_date_error), Toast.LENGTH_LONG).show();
        } else if (IdentityUtils.operationVerify(this, 1)) {
            // Times go to the server as whole seconds in decimal strings, e.g. 1700000000123 ms
            // becomes "1700000000".
            String begin = mCalendarForBegin.getTimeInMillis() / 1000 + "";
            String end = mCalendarForEnd.getTimeInMillis() / 1000 + "";
            String deadline = mCalendarForDeadline.getTimeInMillis() / 1000 + "";
            JourneyApi.postJourneyAdd(mTargetLoc.getText().toString(),
                    begin,
                    end,
                    mTravelWay.getText().toString(),
                    mSinglePrice.getText().toString(),
                    mSetPrice.getText().toString(),
                    mMerchantCount.getText().toString(),
                    deadline, new IUniRequestCallback<JourneyAddData>() {
                        @Override
                        public void onSuccess(JourneyAddData journeyAddData) {
                            // The page finishes even when the response is null; the event, the
                            // toast and the bus message are only sent when data came back.
                            if (journeyAddData != null) {
                                MGVegetaGlass.instance().event("7001");
                                PinkToast.makeText(JourneyScheduleAddAct.this, getString(R.string.u_biz_journey_add_success), Toast.LENGTH_LONG).show();
                                // Listeners get the new journey id with begin and end in
                                // milliseconds, not the seconds sent to the server.
                                BizBusUtil.sendJourneyScheduleSaved(journeyAddData.getResult().getJourneyShootingId(), mCalendarForBegin.getTimeInMillis(), mCalendarForEnd.getTimeInMillis());
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(int httpCode, String json) {

                        }
                    });
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Begin is fixed at 00:00:00, while end and deadline are fixed at 23:59:59, so comparisons
        // between them cover whole days.
        if (mCalendarTag == 0) {
            // Created on the first pick and reused after that, so a later pick overwrites the same
            // instance that the pickers and saveSchedule read.
            if (mCalendarForBegin == null) {
                mCalendarForBegin = Calendar.getInstance();
            }
            mCalendarForBegin.set(Calendar.YEAR, year);
            mCalendarForBegin.set(Calendar.MONTH, month);
            mCalendarForBegin.set(Calendar.DAY_OF_MONTH, day);
            mCalendarForBegin.set(Calendar.HOUR_OF_DAY, 0);
            mCalendarForBegin.set(Calendar.MINUTE, 0);
            mCalendarForBegin.set(Calendar.SECOND, 0);
            mTvBegin.setText(mSimpleDateFormatForDate.format(mCalendarForBegin.getTimeInMillis()));

        } else if (mCalendarTag == 1) {
            if (mCalendarForEnd == null) {
                mCalendarForEnd = Calendar.getInstance();
            }
            mCalendarForEnd.set(Calendar.YEAR, year);
            mCalendarForEnd.set(Calendar.MONTH, month);
            mCalendarForEnd.set(Calendar.DAY_OF_MONTH, day);
            mCalendarForEnd.set(Calendar.HOUR_OF_DAY, 23);
            mCalendarForEnd.set(Calendar.MINUTE, 59);
            mCalendarForEnd.set(Calendar.SECOND, 59);
            mTvEnd.setText(mSimpleDateFormatForDate.format(mCalendarForEnd.getTimeInMillis()));
        } else {
            if (mCalendarForDeadline == null) {
                mCalendarForDeadline = Calendar.getInstance();
            }
            mCalendarForDeadline.set(Calendar.YEAR, year);
            mCalendarForDeadline.set(Calendar.MONTH, month);
            mCalendarForDeadline.set(Calendar.DAY_OF_MONTH, day);
            mCalendarForDeadline.set(Calendar.HOUR_OF_DAY, 23);
            mCalendarForDeadline.set(Calendar.MINUTE, 59);
            mCalendarForDeadline.set(Calendar.SECOND, 59);
            mTvDeadline.setText(mSimpleDateFormatForDate.format(mCalendarForDeadline.getTimeInMillis()));
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {

    }

    @Override
    public void onBackPressed() {
        //页面离开确认
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.u_biz_leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.u_biz_leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }
}
