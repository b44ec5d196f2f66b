/*
 * Shows a form for creating a journey schedule, sends it to the server and closes when the server
 * answers with success. The begin, end and deadline rows each open a date picker whose bounds come
 * from the dates already chosen, and one onDateSet callback stores whichever date was picked.
 * mCalendarTag records which row opened the picker, so it must be set on each tap before the user
 * confirms a date. saveSchedule checks that all three dates are present and ordered, converts them
 * to Unix seconds and posts them with the text fields. Leaving by the back key or the left title
 * button first asks for confirmation.
 */
package com.brivazo.uni.activity.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.JourneyApi;
import com.brivazo.uni.data.journey.JourneyAddData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JourneyScheduleAddAct extends UniBaseAct implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Page URL passed to pageEvent in onCreate.
     */
    public static final String JUMP_URL = "uni://journeyshootingadd";

    private TextView mTvBegin, mTvEnd, mTvDeadline;
    private EditText mTargetLoc, mTravelWay, mMerchantCount, mSinglePrice, mSetPrice;
    private RelativeLayout mRlBegin, mRlEnd, mRlDeadline;

    /**
     * Which date onDateSet writes to: 0 for begin, 1 for end, and any other value (set to 2) for
     * the deadline.
     */
    private int mCalendarTag;
    /**
     * Each stays null until a date is picked. saveSchedule treats null as "not chosen".
     */
    private Calendar mCalendarForBegin, mCalendarForEnd, mCalendarForDeadline;
    /**
     * Formats the chosen dates for the row labels, e.g. "2024.03.05" style, with a four-digit year
     * and two-digit month and day.
     */
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    /**
     * Reference day for the begin picker. It starts as the current time and is moved to the
     * selectDay query value when that parses.
     */
    private Date mSelectedDay;
    /**
     * Raw selectDay query parameter, read as a count of seconds; it stays null when there is no
     * intent data.
     */
    private String selectDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData attaches listeners to the row views that
        // initView looks up.
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        View view = View.inflate(this, R.layout.act_journey_schedule_add, null);
        mRlBegin = (RelativeLayout) view.findViewById(R.id.rl_begin_time);
        mRlEnd = (RelativeLayout) view.findViewById(R.id.rl_end_time);
        mTvBegin = (TextView) view.findViewById(R.id.tv_begin);
        mTvEnd = (TextView) view.findViewById(R.id.tv_end);
        mRlDeadline = (RelativeLayout) view.findViewById(R.id.rl_deadline);
        mTvDeadline = (TextView) view.findViewById(R.id.tv_deadline);
        mTargetLoc = (EditText) view.findViewById(R.id.et_target_loc);
        mTravelWay = (EditText) view.findViewById(R.id.et_travel_way);
        mMerchantCount = (EditText) view.findViewById(R.id.et_merchant_count);
        mSinglePrice = (EditText) view.findViewById(R.id.et_singleprice);
        mSetPrice = (EditText) view.findViewById(R.id.et_setprice);

        // The inflated layout is placed in the base class's body container; the title bar buttons
        // and title text also come from the base class.
        mBodyLayout.addView(view);
        // Same leave-confirmation dialog as onBackPressed: the negative button only closes the
        // dialog, and the positive one finishes the activity.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(JourneyScheduleAddAct.this);
                builder.setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();

            }
        });
        mRightBtn.setText(getResources().getString(R.string.shooting_reUpload));
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and upload both happen inside saveSchedule; an invalid form only
                // shows a toast.
                saveSchedule();
            }
        });
        mTitleTv.setText(R.string.schedule_journey_add);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                selectDay = data.getQueryParameter("selectDay");
            }
        }
        // A fresh Date from the current time, so a missing or unparsable selectDay leaves the
        // reference day at now.
        mSelectedDay = Calendar.getInstance().getTime();
        if (!TextUtils.isEmpty(selectDay)) {
            try {
                long time = Long.parseLong(selectDay);
                // selectDay is in seconds, so 1700000000 becomes 1700000000000 ms here. A
                // non-numeric value throws NumberFormatException and is ignored, keeping the
                // current time.
                mSelectedDay.setTime(time * 1000);
            } catch (NumberFormatException e) {

            }
        }
        mRlBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Until begin is picked, the picker opens on the day after mSelectedDay. initData
                // always sets mSelectedDay, so the tomorrow value is replaced.
                Calendar initial = mCalendarForBegin;
                if (initial == null) {
                    initial = Calendar.getInstance();
                    initial.setTime(getTomorrow().getTime());
                    if (mSelectedDay != null) {
                        initial.setTime(mSelectedDay);
                        initial.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        JourneyScheduleAddAct.this,
                        initial.get(Calendar.YEAR),
                        initial.get(Calendar.MONTH),
                        initial.get(Calendar.DAY_OF_MONTH)
                );
                // Begin is never earlier than tomorrow. When a deadline exists, the minimum is set
                // again to the day after the deadline, so begin falls strictly after it.
                dpd.setMinDate(getTomorrow());
                if (mCalendarForDeadline != null) {
                    Calendar minDay = Calendar.getInstance();
                    minDay.setTime(mCalendarForDeadline.getTime());
                    minDay.add(Calendar.DAY_OF_MONTH, 1);
                    dpd.setMinDate(minDay);
                }
                if (mCalendarForEnd != null) {
                    // An already chosen end caps begin, keeping begin on or before end.
                    dpd.setMaxDate(mCalendarForEnd);
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
                // The tag is set after show, but the date callback only fires once the user
                // confirms, so it still sees this value.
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
                        initial.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        JourneyScheduleAddAct.this,
                        initial.get(Calendar.YEAR),
                        initial.get(Calendar.MONTH),
                        initial.get(Calendar.DAY_OF_MONTH)
                );

                // End may fall on the begin day itself. Begin is stored at 00:00:00 and end at
                // 23:59:59, so the same day still passes saveSchedule's begin-before-end check.
                if(mCalendarForBegin != null) {
                    dpd.setMinDate(mCalendarForBegin);
                }else{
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
                // Every tap opens the picker at the latest allowed day.
                // The latest deadline is the day before begin, or today when begin is unset.
                Calendar maxCalendar = Calendar.getInstance();
                if(mCalendarForBegin != null){
                    maxCalendar.setTime(mCalendarForBegin.getTime());
                    maxCalendar.add(Calendar.DAY_OF_MONTH, -1);
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        JourneyScheduleAddAct.this,
                        maxCalendar.get(Calendar.YEAR),
                        maxCalendar.get(Calendar.MONTH),
                        maxCalendar.get(Calendar.DAY_OF_MONTH)
                );
                // The deadline range runs from today to the day before begin. If begin is
                // tomorrow, both bounds fall on today, so today is the only choice.
                dpd.setMaxDate(maxCalendar);
                dpd.setMinDate(Calendar.getInstance());
                dpd.show(getFragmentManager(), "Datepickerdialog");
                mCalendarTag = 2;
            }
        });
        mTargetLoc.requestFocus();
    }

    /**
     * Returns a new Calendar one day ahead of the current moment, keeping the current time of day.
     */
    private Calendar getTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return tomorrow;
    }

    /**
     * Runs the checks in order and stops at the first that fails, with one toast per failure:
     * begin missing, end missing, deadline missing, begin after end, deadline after begin. Only
     * when all pass and operationVerify returns true is the form posted.
     */
    private void saveSchedule() {
        if (mCalendarForBegin == null) {
            UniToast.makeText(this, getString(R.string.schedule_save_begin_time_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForEnd == null) {
            UniToast.makeText(this, getString(R.string.schedule_save_end_time_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForDeadline == null) {
            UniToast.makeText(this, getString(R.string.schedule_save_dead_line_tips), Toast.LENGTH_LONG).show();
        } else if(mCalendarForBegin.getTimeInMillis() > mCalendarForEnd.getTimeInMillis()){
            UniToast.makeText(this, getString(R.string.journey_endtime_error), Toast.LENGTH_LONG).show();
        } else if(mCalendarForDeadline.getTimeInMillis() > mCalendarForBegin.getTimeInMillis()){
            UniToast.makeText(this, getString(R.string.journey_deadline_date_error), Toast.LENGTH_LONG).show();
        } else {
            if (UniUserManager.getInstance(this).operationVerify(1, this)) {
                // Millisecond times are cut to whole seconds and sent as strings; for example
                // 1700000000999 ms is sent as "1700000000".
                String beginTime = mCalendarForBegin.getTimeInMillis() / 1000 + "";
                String endTime = mCalendarForEnd.getTimeInMillis() / 1000 + "";
                String deadline = mCalendarForDeadline.getTimeInMillis() / 1000 + "";
                // Text fields are sent as typed; none of them is checked for being empty or
                // numeric here.
                JourneyApi.postJourneyAdd(mTargetLoc.getText().toString(), beginTime, endTime, mTravelWay.getText().toString(),
                        mSinglePrice.getText().toString(), mSetPrice.getText().toString(), mMerchantCount.getText().toString(),
                        deadline, new UICallback<JourneyAddData>() {
                            @Override
                            public void onSuccess(JourneyAddData journeyAddData) {
                                if (journeyAddData != null) {
                                    MGVegetaGlass.instance().event("7001");
                                    UniToast.makeText(JourneyScheduleAddAct.this,
                                            getString(R.string.journey_add_success), Toast.LENGTH_LONG).show();
                                    // The bus event carries begin and end in milliseconds, not the
                                    // seconds sent to the server.
                                    BusUtil.sendJourneyScheduleSaved(
                                            journeyAddData.getResult().getJourneyShootingId(),
                                            mCalendarForBegin.getTimeInMillis(),
                                            mCalendarForEnd.getTimeInMillis()
                                    );
                                }
                                // The screen closes on any success callback, even when the
                                // returned data is null and no toast or event was sent.
                                finish();
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
            }
        }
    }

    /**
     * Year, month and day come from the picker. The time of day is fixed per field: begin at
     * 00:00:00, end and deadline at 23:59:59. Each Calendar is created on first use and reused
     * after that, so a second pick overwrites the first.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        //开始时间为0，结束时间为1
        if (mCalendarTag == 0) {
            if (mCalendarForBegin == null) {
                mCalendarForBegin = Calendar.getInstance();
            }
            mCalendarForBegin.set(Calendar.YEAR, year);
            mCalendarForBegin.set(Calendar.MONTH, monthOfYear);
            mCalendarForBegin.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mCalendarForBegin.set(Calendar.HOUR_OF_DAY, 0);
            mCalendarForBegin.set(Calendar.MINUTE, 0);
            mCalendarForBegin.set(Calendar.SECOND, 0);
            mTvBegin.setText(mSimpleDateFormatForDate.format(
                    mCalendarForBegin.getTimeInMillis()));
        } else if (mCalendarTag == 1) {
            if (mCalendarForEnd == null) {
                mCalendarForEnd = Calendar.getInstance();
            }
            mCalendarForEnd.set(Calendar.YEAR, year);
            mCalendarForEnd.set(Calendar.MONTH, monthOfYear);
            mCalendarForEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mCalendarForEnd.set(Calendar.HOUR_OF_DAY, 23);
            mCalendarForEnd.set(Calendar.MINUTE, 59);
            mCalendarForEnd.set(Calendar.SECOND, 59);

            mTvEnd.setText(mSimpleDateFormatForDate.format(
                    mCalendarForEnd.getTimeInMillis()));
        } else {
            if (mCalendarForDeadline == null) {
                mCalendarForDeadline = Calendar.getInstance();
            }
            mCalendarForDeadline.set(Calendar.YEAR, year);
            mCalendarForDeadline.set(Calendar.MONTH, monthOfYear);
            mCalendarForDeadline.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mCalendarForDeadline.set(Calendar.HOUR_OF_DAY, 23);
            mCalendarForDeadline.set(Calendar.MINUTE, 59);
            mCalendarForDeadline.set(Calendar.SECOND, 59);

            mTvDeadline.setText(mSimpleDateFormatForDate.format(
                    mCalendarForDeadline.getTimeInMillis()));
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

    }

    /**
     * Replaces the default back action with the same confirmation dialog as the left title button,
     * so back alone never closes the form.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(JourneyScheduleAddAct.this);
        builder.setTitle(getString(R.string.exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }
}
