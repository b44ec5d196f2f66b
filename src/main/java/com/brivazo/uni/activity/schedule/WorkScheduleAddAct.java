/*
 * Lets the user create a new schedule entry or edit an existing one, picking begin and end through
 * a date dialog followed by a time dialog. initData decides the mode: a data URI means a new entry
 * seeded with an optional day, while intent extras carry an existing entry whose status locks some
 * or all fields. The mBeginOrEnd flag is set when a time row is tapped, and it routes both picker
 * callbacks to the begin or the end calendar. saveSchedule validates the content and both
 * calendars, then calls the add or edit API with times in seconds and closes the screen on
 * success.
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
import com.brivazo.uni.api.ScheduleApi;
import com.brivazo.uni.data.schedule.ScheduleAddData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkScheduleAddAct extends UniBaseAct implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Page name reported through pageEvent when the screen is created.
     */
    public static final String JUMP_URL = "uni://workscheduleadd";

    /**
     * Edit levels passed in from the detail screen. 0 locks every field and the save button, 1
     * locks only the two time rows, and 2 leaves everything editable. WorkScheduleDetailAct uses
     * the same values to show or hide its edit and delete buttons.
     */
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_SOME_ENABLE = 1;
    public static final int STATUS_ENABLE = 2;

    private RelativeLayout mRlBegin;
    private SwitchButton mMsgSwitchBtn;
    private RelativeLayout mRlEnd;
    private TextView mTvBegin;
    private TextView mTvEnd;
    private EditText mContent;
    /**
     * True while the begin row's pickers are in use and false for the end row; onDateSet and
     * onTimeSet read it to choose which calendar to change.
     */
    private boolean mBeginOrEnd;
    /**
     * In add mode these stay null until their row is first tapped; in edit mode they are built
     * from the extras. saveSchedule refuses to save while either one is null.
     */
    private Calendar mCalendarForBegin;
    private Calendar mCalendarForEnd;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /**
     * Seed for a calendar created on a row tap: the current time, the selectDay from the URI, or
     * the entry's begin time when editing.
     */
    private Date mDate;
    private String seletedDay;

    /**
     * The existing entry's id from the extras. Empty or null means add mode, which makes
     * saveSchedule choose the add API over the edit API.
     */
    private String id;
    private String content = "";
    private long begin = 0;
    private long end = 0;
    /**
     * Only read in edit mode, where a missing extra gives STATUS_ENABLE instead of this default.
     */
    private int status = STATUS_DISABLE;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData fills and enables the views that initView
        // looks up.
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.act_schedule_add, null);
        mRlBegin = (RelativeLayout)contentView.findViewById(R.id.rl_begin_time);
        mMsgSwitchBtn = (SwitchButton)contentView.findViewById(R.id.msg_switch_btn);
        mRlEnd = (RelativeLayout)contentView.findViewById(R.id.rl_end_time);
        mTvBegin = (TextView)contentView.findViewById(R.id.tv_begin);
        mTvEnd = (TextView)contentView.findViewById(R.id.tv_end);
        mContent = (EditText)contentView.findViewById(R.id.et_content);
        mBodyLayout.addView(contentView);
        // The title bar's back button asks the same leave-page question as onBackPressed, so one
        // tap cannot drop unsaved input.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(WorkScheduleAddAct.this)
                        .setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WorkScheduleAddAct.this.finish();
                    }
                }).create().show();
            }
        });
        mRightBtn.setText(getResources().getString(R.string.save));
        mRightBtn.setVisibility(View.VISIBLE);
        // Save button; saveSchedule disables it while a request is in flight.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSchedule();
            }
        });
    }
    private void initData(){
        Intent intent = getIntent();
        if(intent == null){
            finish();
        }else{
            // Seeds the pickers with the current time before either branch changes it.
            mDate = Calendar.getInstance().getTime();
            Uri uri = getIntent().getData();
            if(uri != null){
                // selectDay is read as seconds since the epoch, so 86400 becomes 86400000 ms. A
                // value that is not a number is ignored and leaves the seed at the current time.
                seletedDay = uri.getQueryParameter("selectDay");
                if(!TextUtils.isEmpty(seletedDay)){
                    try{
                        long time = Long.parseLong(seletedDay);
                        mDate.setTime(time * 1000L);
                    }catch (NumberFormatException e){

                    }
                }
            }else{
                // Without a data URI the detail screen started this activity. Its extras carry
                // begin and end already in milliseconds, so mDate takes begin unchanged; a missing
                // begin or end extra becomes 0.
                id = intent.getStringExtra(WorkScheduleDetailAct.SCHEDULE_ID);
                content = intent.getStringExtra(WorkScheduleDetailAct.SCHEDULE_CONTENT);
                begin = intent.getLongExtra(WorkScheduleDetailAct.SCHEDULE_BEGIN,0l);
                end = intent.getLongExtra(WorkScheduleDetailAct.SCHEDULE_END,0l);
                status = intent.getIntExtra(WorkScheduleDetailAct.SCHEDULE_STATUS,STATUS_ENABLE);
                mDate.setTime(begin);
            }
            // Only edit mode prefills the calendars; in add mode they stay null until a row is
            // tapped.
            if(TextUtils.isEmpty(id)) {
                mTitleTv.setText(getString(R.string.schedule_add));
            }else{
                mTitleTv.setText(getString(R.string.schedule_edit));
                mContent.setText(content);
                mCalendarForBegin = Calendar.getInstance();
                mCalendarForEnd = Calendar.getInstance();
                mCalendarForBegin.setTimeInMillis(begin);
                mCalendarForEnd.setTimeInMillis(end);
                mTvBegin.setText(mSimpleDateFormat.format(mCalendarForBegin.getTimeInMillis()));
                mTvEnd.setText(mSimpleDateFormat.format(mCalendarForEnd.getTimeInMillis()));
                // The switch starts ON for an editable entry, and only the fully locked status
                // turns it OFF.
                mMsgSwitchBtn.setStatus(SwitchButton.STATUS.ON);
                switch (status){
                    case STATUS_DISABLE:
                        mMsgSwitchBtn.setStatus(SwitchButton.STATUS.OFF);
                        mRightBtn.setEnabled(false);
                        mRlBegin.setEnabled(false);
                        mRlEnd.setEnabled(false);
                        mTvBegin.setEnabled(false);
                        mTvEnd.setEnabled(false);
                        mContent.setEnabled(false);
                        break;
                    // Time rows are locked here, while the content field and the save button stay
                    // enabled.
                    case STATUS_SOME_ENABLE:
                        mRlBegin.setEnabled(false);
                        mRlEnd.setEnabled(false);
                        mTvBegin.setEnabled(false);
                        mTvEnd.setEnabled(false);
                        break;
                }
            }
            mRlBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    // The calendar is created on the first tap, seeded from mDate, and kept
                    // afterwards, so the next tap reopens on the last picked day. Creating it here
                    // lets onDateSet assume it is non-null.
                    if(mCalendarForBegin == null) {
                        mCalendarForBegin = Calendar.getInstance();
                        if(mDate != null){
                            mCalendarForBegin.setTime(mDate);
                        }
                    }
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            WorkScheduleAddAct.this,
                            mCalendarForBegin.get(Calendar.YEAR),
                            mCalendarForBegin.get(Calendar.MONTH),
                            mCalendarForBegin.get(Calendar.DAY_OF_MONTH)
                    );
                    // Days before today cannot be chosen; the time of day has no limit.
                    dpd.setMinDate(Calendar.getInstance());
                    dpd.show(getFragmentManager(), "Datepickerdialog");
                    // Setting the flag after show is enough, because onDateSet only runs once the
                    // user picks a day.
                    mBeginOrEnd = true;
                }
            });

            mRlEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    if(mCalendarForEnd == null) {
                        mCalendarForEnd = Calendar.getInstance();
                        if(mDate != null){
                            mCalendarForEnd.setTime(mDate);
                        }
                    }
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            WorkScheduleAddAct.this,
                            mCalendarForEnd.get(Calendar.YEAR),
                            mCalendarForEnd.get(Calendar.MONTH),
                            mCalendarForEnd.get(Calendar.DAY_OF_MONTH)
                    );
                    // The end date has the same lower bound as begin; whether end comes after
                    // begin is checked only in saveSchedule.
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

    /**
     * Checks run in order: content length, begin, end, end not before begin, then the user check. Only the first failing
     * rule shows a toast. A length equal to MAX_TEXT_CONT_LIMIT is already rejected.
     */
    private void saveSchedule(){
        if(mContent.length() >= UniConst.MAX_TEXT_CONT_LIMIT){
            UniToast.makeText(this,getString(R.string.schedule_save_content_tips), Toast.LENGTH_LONG).show();
        }else if(mCalendarForBegin == null){
            UniToast.makeText(this,getString(R.string.schedule_save_begin_time_tips), Toast.LENGTH_LONG).show();
        }else if(mCalendarForEnd == null){
            UniToast.makeText(this,getString(R.string.schedule_save_end_time_tips), Toast.LENGTH_LONG).show();
        }else if(mCalendarForEnd.before(mCalendarForBegin)){
            UniToast.makeText(this,getString(R.string.journey_endtime_error), Toast.LENGTH_LONG).show();
        }else if(UniUserManager.getInstance(this).operationVerify(1,this)){
            // Times are sent as whole seconds, so 1000999 ms becomes "1000".
            String begin = mCalendarForBegin.getTimeInMillis() / 1000 + "";
            String end = mCalendarForEnd.getTimeInMillis() / 1000 + "";
            String userid = UniUserManager.getInstance(this).getUserId();
            String content = mContent.getText().toString();
            // The reminder flag is sent as text: "1" when the switch is ON, otherwise "0".
            String needNotify = "0";
            if(mMsgSwitchBtn.getStatus() == SwitchButton.STATUS.ON){
                needNotify = "1";
            }
            // The button stays disabled until the callback returns, so repeated taps cannot send
            // duplicate requests; each callback enables it again.
            mRightBtn.setEnabled(false);
            if(TextUtils.isEmpty(id)){
                ScheduleApi.getScheduleAdd(userid, begin, end, content, needNotify, new UICallback<ScheduleAddData>() {
                    @Override
                    public void onSuccess(ScheduleAddData scheduleAddData) {
                        // The change event is sent even if the screen is already gone; only the
                        // toast and finish depend on isNotSafe.
                        BusUtil.sendAction(BusUtil.ACTION_SCHEDULE_EVENT_CHANGED);
                        if(!isNotSafe()){
                            UniToast.makeText(WorkScheduleAddAct.this,getString(R.string.schedule_save_success_tips), Toast.LENGTH_LONG).show();
                            mRightBtn.setEnabled(true);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A failure only re-enables save; no message is shown and the entered
                        // values remain.
                        mRightBtn.setEnabled(true);
                    }
                });
            }else{
                ScheduleApi.getScheduleEdit(id, begin, end, content, needNotify, new UICallback<ScheduleAddData>() {
                    @Override
                    public void onSuccess(ScheduleAddData scheduleAddData) {
                        BusUtil.sendAction(BusUtil.ACTION_SCHEDULE_EVENT_CHANGED);
                        if(!isNotSafe()){
                            UniToast.makeText(WorkScheduleAddAct.this,getString(R.string.schedule_save_success_tips), Toast.LENGTH_LONG).show();
                            // RESULT_OK makes WorkScheduleDetailAct reload the entry; the add path
                            // sets no result.
                            setResult(RESULT_OK);
                            mRightBtn.setEnabled(true);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        mRightBtn.setEnabled(true);
                    }
                });
            }
        }
    }



    /**
     * Stores the picked day in the chosen calendar, keeping its time of day, then opens the time
     * dialog. The suggested hour is raised to at least 9 for begin and 18 for end, with minute 0.
     * For example, a begin calendar at 07:40 suggests 09:00 and one at 14:20 suggests 14:00.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        TimePickerDialog dpd;
        if(mBeginOrEnd){
            mCalendarForBegin.set(Calendar.YEAR, year);
            mCalendarForBegin.set(Calendar.MONTH, monthOfYear);
            mCalendarForBegin.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            int hour = mCalendarForBegin.get(Calendar.HOUR_OF_DAY);
            if(hour < 9){
                hour = 9;
            }
            dpd = TimePickerDialog.newInstance(this, hour, 0, true);
        }else{
            mCalendarForEnd.set(Calendar.YEAR, year);
            mCalendarForEnd.set(Calendar.MONTH, monthOfYear);
            mCalendarForEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            int hour = mCalendarForEnd.get(Calendar.HOUR_OF_DAY);
            if(hour < 18){
                hour = 18;
            }
            dpd = TimePickerDialog.newInstance(this, hour, 0, true);
        }
        dpd.setAllowAutoAdvance(false);
        dpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * The picked hour and minute are kept and the second is set to 0. Leftover milliseconds drop
     * out when saveSchedule divides by 1000.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        if(mBeginOrEnd){
            mCalendarForBegin.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendarForBegin.set(Calendar.MINUTE, minute);
            mCalendarForBegin.set(Calendar.SECOND, 0);
            // The label changes only here, so a date picked without a time leaves the old text
            // even though the calendar already holds the new day.
            mTvBegin.setText(mSimpleDateFormat.format(mCalendarForBegin.getTimeInMillis()));
        }else{
            mCalendarForEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendarForEnd.set(Calendar.MINUTE, minute);
            mCalendarForEnd.set(Calendar.SECOND, 0);
            mTvEnd.setText(mSimpleDateFormat.format(mCalendarForEnd.getTimeInMillis()));
        }
    }

    /**
     * Hardware back shows the same confirmation as the title bar button instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(WorkScheduleAddAct.this)
                .setTitle(getString(R.string.exit_confirm_leave_page))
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
