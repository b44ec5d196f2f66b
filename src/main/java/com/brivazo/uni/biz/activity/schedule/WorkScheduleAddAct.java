/*
 * Screen that creates or edits one work schedule entry: the user types content, picks a begin and
 * an end date-time (a date picker followed by a time picker), sets a notify switch and saves
 * through ScheduleApi. initData reads optional edit values from a serialized map in the intent and
 * an optional selectDay query value from the intent URI, then, in edit mode, fills the fields and
 * locks controls according to status. Clicking a time row sets the shared flag mBeginOrEnd, which
 * tells the later onDateSet and onTimeSet callbacks which calendar to update, so the date step
 * must come before the time step. saveSchedule validates the input, converts the times to seconds
 * and sends an add or an edit request depending on whether scheduleId is set.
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
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.ScheduleApi;
import com.brivazo.uni.biz.data.schedule.ScheduleAddData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class WorkScheduleAddAct extends UniBaseAct implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public static final String JUMP_URL = "uni://workscheduleadd";

    /**
     * In edit mode this value disables every field and the save item.
     */
    public static final int STATUS_DISABLE = 0;

    /**
     * In edit mode this value disables only the begin and end rows, so the content and switch stay
     * editable.
     */
    public static final int STATUS_SOME_ENABLE = 1;

    /**
     * Matches no case in initData's switch, so every control stays editable.
     */
    public static final int STATUS_ENABLE = 2;

    private RelativeLayout mRlBegin;

    private RelativeLayout mRlEnd;

    private TextView mTvBegin;

    private TextView mTvEnd;

    private SwitchButton mMsgSwitchBtn;

    private EditText mContent;

    /**
     * Formats the begin and end text shown in the rows after a calendar is set.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    /**
     * Stays null until edit data is loaded or the begin row is first clicked; saveSchedule refuses
     * to save while it is null.
     */
    private Calendar mCalendarForBegin;

    private Calendar mCalendarForEnd;

    /**
     * True while the begin pickers are showing and false for the end pickers; set in the row click
     * handlers.
     */
    private boolean mBeginOrEnd;

    /**
     * Seed day for calendars created on first click: now by default, replaced by the edit begin
     * time and then by selectDay if present.
     */
    private Date mDate;

    /**
     * Empty or null means add mode; otherwise the screen edits this schedule.
     */
    private String scheduleId;

    private String content = "";

    private long begin = 0;

    private long end = 0;

    private String selectedDay;

    /**
     * The default only matters in edit mode, because the save item is always enabled when
     * scheduleId is empty.
     */
    private int status = STATUS_DISABLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();

        pageEvent(JUMP_URL);
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.u_biz_act_schedule_add, null);
        mRlBegin = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_begin_time);
        mMsgSwitchBtn = (SwitchButton) contentView.findViewById(R.id.u_biz_msg_switch_btn);
        mRlEnd = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_end_time);
        mTvBegin = (TextView) contentView.findViewById(R.id.u_biz_tv_begin);
        mTvEnd = (TextView) contentView.findViewById(R.id.u_biz_tv_end);
        mContent = (EditText) contentView.findViewById(R.id.u_biz_et_content);
        mBodyLayout.addView(contentView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is matched in onOptionsItemSelected, and later code reaches this item as
        // getItem(0), which relies on it being the first menu item.
        menu.add(Menu.NONE, 2, 0, getString(R.string.u_biz_save)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                .setEnabled(TextUtils.isEmpty(scheduleId) || status != STATUS_DISABLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2: {
                saveSchedule();
            }
            break;
        }

        return true;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            mDate = Calendar.getInstance().getTime();
            // When the map is present it must hold all five keys, because the Long and Integer
            // values are unboxed directly and a missing one throws.
            HashMap<String, Object> param = (HashMap<String, Object>) intent.getSerializableExtra("uni2uri_key_params");
            if (param != null) {
                scheduleId = (String) param.get("schedule_id");
                content = (String) param.get("schedule_content");
                begin = (Long) param.get("schedule_begin");
                end = (Long) param.get("schedule_end");
                status = (Integer) param.get("schedule_status");
                mDate.setTime(begin);
            }
            Uri resultUri = getIntent().getData();
            if (resultUri != null) {
                selectedDay = resultUri.getQueryParameter("selectDay");
                if (!TextUtils.isEmpty(selectedDay)) {
                    try {
                        // selectDay is given in seconds
                        long time = Long.parseLong(selectedDay);
                        // selectDay is seconds, so a value of 1700000000 becomes 1700000000000 ms;
                        // unparsable text leaves mDate unchanged.
                        mDate.setTime(1000 * time);
                    } catch (NumberFormatException e) {
                    }
                }
            }

            if (TextUtils.isEmpty(scheduleId)) {
                setTitle(getString(R.string.u_biz_schedule_add));
            } else {
                setTitle(getString(R.string.u_biz_schedule_edit));
                mContent.setText(content);

                // Creating both calendars here lets saveSchedule pass its null checks even if the
                // user never reopens a picker.
                mCalendarForBegin = Calendar.getInstance();
                mCalendarForEnd = Calendar.getInstance();
                mCalendarForBegin.setTimeInMillis(begin);
                mCalendarForEnd.setTimeInMillis(end);

                mTvBegin.setText(mSimpleDateFormat.format(mCalendarForBegin.getTimeInMillis()));
                mTvEnd.setText(mSimpleDateFormat.format(mCalendarForEnd.getTimeInMillis()));
                // Switched on first; only the STATUS_DISABLE case below turns it back off.
                mMsgSwitchBtn.setStatus(SwitchButton.STATUS.ON);

                switch (status) {
                    case STATUS_DISABLE: {
                        mMsgSwitchBtn.setStatus(SwitchButton.STATUS.OFF);
                        // The menu may not exist yet when this runs, so the size check avoids
                        // indexing an empty menu.
                        if (mToolbar.getMenu().size() > 0) {
                            mToolbar.getMenu().getItem(0).setEnabled(false);
                        }
                        mRlBegin.setEnabled(false);
                        mRlEnd.setEnabled(false);
                        mTvBegin.setEnabled(false);
                        mTvEnd.setEnabled(false);
                        mContent.setEnabled(false);
                    }
                    break;

                    case STATUS_SOME_ENABLE: {
                        mRlBegin.setEnabled(false);
                        mRlEnd.setEnabled(false);
                        mTvBegin.setEnabled(false);
                        mTvEnd.setEnabled(false);
                    }
                    break;

                    default:
                        break;
                }
            }

            mRlBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkScheduleAddAct.this.hideKeyboard();
                    // Lazily created and seeded from mDate so the date picker opens on the
                    // selected or edited day.
                    if (mCalendarForBegin == null) {
                        mCalendarForBegin = Calendar.getInstance();
                        if (mDate != null) {
                            mCalendarForBegin.setTime(mDate);
                        }
                    }
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            WorkScheduleAddAct.this,
                            mCalendarForBegin.get(Calendar.YEAR),
                            mCalendarForBegin.get(Calendar.MONTH),
                            mCalendarForBegin.get(Calendar.DAY_OF_MONTH)
                    );
                    // Days before today cannot be picked, in both add and edit mode.
                    dpd.setMinDate(Calendar.getInstance());
                    dpd.show(getFragmentManager(), "Datepickerdialog");
                    // The callback fires only after the user picks a date, so setting the flag
                    // after show still happens before onDateSet reads it.
                    mBeginOrEnd = true;
                }
            });

            mRlEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkScheduleAddAct.this.hideKeyboard();
                    if (mCalendarForEnd == null) {
                        mCalendarForEnd = Calendar.getInstance();
                        if (mDate != null) {
                            mCalendarForEnd.setTime(mDate);
                        }
                    }
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            WorkScheduleAddAct.this,
                            mCalendarForEnd.get(Calendar.YEAR),
                            mCalendarForEnd.get(Calendar.MONTH),
                            mCalendarForEnd.get(Calendar.DAY_OF_MONTH)
                    );
                    dpd.setMinDate(Calendar.getInstance());
                    dpd.show(getFragmentManager(), "Datepickerdialog");

                    mBeginOrEnd = false;
                }
            });

            mMsgSwitchBtn.setShadowExtend(0);
            mMsgSwitchBtn.setShadowYDiff(0);

            mContent.requestFocus();
        }
    }

    private void saveSchedule() {
        // Length equal to the limit is rejected, so the longest text accepted is one character
        // short of it.
        if (mContent.length() >= UniConst.MAX_TEXT_CONT_LIMIT) {
            PinkToast.makeText(this, getString(R.string.u_biz_schedule_save_content_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForBegin == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_schedule_save_begin_time_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForEnd == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_schedule_save_end_time_tips), Toast.LENGTH_LONG).show();
        } else if (mCalendarForEnd.before(mCalendarForBegin)) {
            PinkToast.makeText(this, getString(R.string.u_biz_journey_endtime_error), Toast.LENGTH_LONG).show();
        } else if (IdentityUtils.operationVerify(WorkScheduleAddAct.this, 1)) {

            // Milliseconds are cut down to whole seconds, e.g. 1700000000123 ms becomes
            // "1700000000".
            final String begin = mCalendarForBegin.getTimeInMillis() / 1000 + "";
            final String end = mCalendarForEnd.getTimeInMillis() / 1000 + "";
            final String userid = UniUserManager.getInstance().getUserId();
            final String content = mContent.getText().toString();
            String needNotify;

            if (mMsgSwitchBtn.getStatus() == SwitchButton.STATUS.ON) {
                needNotify = "1";
            } else {
                needNotify = "0";
            }


            // The save item is disabled to block repeat submissions while a request is pending;
            // every callback below re-enables it.
            mToolbar.getMenu().getItem(0).setEnabled(false);

            if (TextUtils.isEmpty(scheduleId)) {
                ScheduleApi.getScheduleAdd(userid, begin, end, content, needNotify, new IUniRequestCallback<ScheduleAddData>() {
                    @Override
                    public void onSuccess(ScheduleAddData scheduleAddData) {
                        // The change event is sent even if the screen is no longer usable;
                        // isNotSafe guards only the UI work that follows.
                        BizBusUtil.sendAction(BusData.ACTION_SCHEDULE_EVENT_CHANGED);
                        if (!isNotSafe()) {
                            PinkToast.makeText(WorkScheduleAddAct.this, WorkScheduleAddAct.this.getString(R.string.u_biz_schedule_save_success_tips), Toast.LENGTH_LONG).show();
                            mToolbar.getMenu().getItem(0).setEnabled(true);
                            WorkScheduleAddAct.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // On failure the user stays on the screen with the input intact and can
                        // retry.
                        mToolbar.getMenu().getItem(0).setEnabled(true);
                    }
                });
            } else {
                ScheduleApi.getScheduleEdit(scheduleId, begin, end, content, needNotify, new IUniRequestCallback<ScheduleAddData>() {
                    @Override
                    public void onSuccess(ScheduleAddData scheduleAddData) {
                        BizBusUtil.sendAction(BusData.ACTION_SCHEDULE_EVENT_CHANGED);
                        if (!isNotSafe()) {
                            PinkToast.makeText(WorkScheduleAddAct.this, WorkScheduleAddAct.this.getString(R.string.u_biz_schedule_save_success_tips), Toast.LENGTH_LONG).show();
                            // Unlike the add path, a successful edit also posts this bus event.
                            BusUtil.getBus().post(BusData.ACTION_WORK_SKETCH_EDITED);
                            mToolbar.getMenu().getItem(0).setEnabled(true);
                            WorkScheduleAddAct.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        mToolbar.getMenu().getItem(0).setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * The date goes into the calendar chosen by mBeginOrEnd, and then a 24-hour time picker opens
     * at minute 0 to complete the value in onTimeSet.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        // begin time defaults to no earlier than 9 o'clock, end time to no earlier than 18 o'clock
        TimePickerDialog dpd;
        if (mBeginOrEnd) {
            mCalendarForBegin.set(Calendar.YEAR, year);
            mCalendarForBegin.set(Calendar.MONTH, month);
            mCalendarForBegin.set(Calendar.DAY_OF_MONTH, day);
            // This holds the calendar's current hour; begin starts at that hour or 9, whichever is
            // later, so 14 stays 14 and 7 becomes 9.
            int min = mCalendarForBegin.get(Calendar.HOUR_OF_DAY);
            dpd = TimePickerDialog.newInstance(
                    this,
                    min >= 9 ? min : 9,
                    0,
                    true
            );
        } else {
            mCalendarForEnd.set(Calendar.YEAR, year);
            mCalendarForEnd.set(Calendar.MONTH, month);
            mCalendarForEnd.set(Calendar.DAY_OF_MONTH, day);
            // The end picker starts at the calendar's hour if it is 18 or later, otherwise at 18,
            // so 20 stays 20 and 10 becomes 18.
            int min = mCalendarForEnd.get(Calendar.HOUR_OF_DAY);
            dpd = TimePickerDialog.newInstance(
                    this,
                    min < 18 ? 18 : min,
                    0,
                    true
            );
        }
        dpd.show(getFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        if (mBeginOrEnd) {
            mCalendarForBegin.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendarForBegin.set(Calendar.MINUTE, minute);
            // Seconds are zeroed so the time shown and saved is on a whole minute.
            mCalendarForBegin.set(Calendar.SECOND, 0);
            mTvBegin.setText(mSimpleDateFormat.format(mCalendarForBegin.getTimeInMillis()));
        } else {
            mCalendarForEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendarForEnd.set(Calendar.MINUTE, minute);
            mCalendarForEnd.set(Calendar.SECOND, 0);
            mTvEnd.setText(mSimpleDateFormat.format(mCalendarForEnd.getTimeInMillis()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks before leaving; the negative button only closes the dialog and the
        // positive one finishes the screen.
        new AlertDialog.Builder(this).setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.u_biz_leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.u_biz_leave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }
}
