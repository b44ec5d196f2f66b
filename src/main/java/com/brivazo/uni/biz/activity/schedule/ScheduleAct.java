/*
 * Shows a six-month calendar of a user's schedule entries and sends a tapped day on to the
 * schedule detail screen. The user id comes from the launching URI, reqData fetches that user's
 * list through ScheduleApi, and the success callback stores it in mScheduleList, hands it to the
 * DayPickerView and, for someone else's calendar, fills the bottom profile bar. The picker calls
 * back through the DatePickerController methods for its month range and day taps, and
 * onDayOfMonthSelected reads mScheduleList to add status and journey details to the detail link.
 * Login, logout, schedule-change, journey save or delete and binding events from the bus all run
 * reqData again.
 */
package com.brivazo.uni.biz.activity.schedule;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.ScheduleApi;
import com.brivazo.uni.biz.data.schedule.ScheduleListData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.IMButtonHelperUtil;
import com.brivazo.uni.biz.util.calendar.DatePickerController;
import com.brivazo.uni.biz.widget.calendar.DayPickerView;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleAct extends UniBaseAct implements DatePickerController {
    private WebImageView mAvatar;
    public static final String JUMP_URL = "uni://schedule";
    public static final String SCHEDULE_USER_ID = "schedule_user_id";
    public static final String SCHEDULE_DATE = "schedule_date";
    /**
     * Number of months handed to the picker through getMonthCount.
     */
    public static final int MAX_MONTH = 6;

    private DayPickerView dayPickerView;

    private RelativeLayout mRlBottomBar;
    private RelativeLayout mIM;
    private TextView mName;
    private TextView mLoc;
    private TextView mTvIM;
    private WebImageView mDaren;
    private ArrayList<ScheduleListData.Result.Schedule> mScheduleList;

    /**
     * Read from the launching URI's userId query parameter; stays null when the intent has no
     * data, and is then sent as-is to the list request and the owner checks.
     */
    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_schedule, mBodyLayout, true);
        dayPickerView = (DayPickerView) mBodyLayout.findViewById(R.id.u_biz_pickerView);
        mAvatar = (WebImageView) mBodyLayout.findViewById(R.id.u_biz_iv_avatar);
        mName = (TextView) mBodyLayout.findViewById(R.id.u_biz_tv_name);
        mLoc = (TextView) mBodyLayout.findViewById(R.id.u_biz_tv_loc);
        mIM = (RelativeLayout) mBodyLayout.findViewById(R.id.u_biz_rl_im);
        // Starts hidden; setUserData only changes its label and click handler.
        mIM.setVisibility(View.GONE);
        mTvIM = (TextView) mBodyLayout.findViewById(R.id.u_biz_tv_im);
        mDaren = (WebImageView) mBodyLayout.findViewById(R.id.u_biz_iv_daren);
        mRlBottomBar = (RelativeLayout) mBodyLayout.findViewById(R.id.u_biz_rl_bottom_bar);
        setTitle(R.string.u_biz_schedule_canlendar);
    }

    private void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            mUserId = uri.getQueryParameter("userId");
        }

        // Reload from the error view repeats the same request, so a failed load can be retried
        // without leaving the screen.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqData();
            }
        });
        reqData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add entry (item id 2) appears only on the logged-in user's own calendar; a null
        // mUserId never equals the logged-in id, so the entry is left out then.
        if (UniUserManager.getInstance().getUserId().equals(mUserId))
            menu.add(0, 2, 0, getString(R.string.u_biz_schedule_add))
                    .setIcon(R.drawable.u_biz_icon_add_40)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 2 is the add entry created in onCreateOptionsMenu.
            case 2:
                new AlertDialog.Builder(this).setTitle(R.string.u_biz_selector_schedule_type)
                        .setItems(R.array.u_biz_schedule_choice,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Index 0 of the choice array opens the work-schedule
                                        // form; every other index opens the journey-shooting form.
                                        if (which == 0)
                                            Uni2Act.toUriAct(ScheduleAct.this, "uni://workscheduleadd");
                                        else
                                            Uni2Act.toUriAct(ScheduleAct.this, "uni://journeyshootingadd");
                                    }
                                })
                        .setNegativeButton(getString(R.string.u_biz_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                       break;
        }
        // Falls through to the base handler even after the dialog is shown, so the base class
        // still sees every selection.
        return super.onOptionsItemSelected(item);
    }

    private void reqData() {
        // Progress stays up until one of the two callbacks below hides it.
        showProgress();
        ScheduleApi.getScheduleList(mUserId, new IUniRequestCallback<ScheduleListData>() {
            @Override
            public void onSuccess(ScheduleListData scheduleListData) {
                // Both callbacks return early when isNotSafe() is true, leaving views, progress
                // and the stored list untouched.
                if (isNotSafe())
                    return;

                // Replaces the whole list, so a reload after an event drops entries that are gone;
                // onDayOfMonthSelected reads this same field.
                mScheduleList = scheduleListData.getResult().getList();
                dayPickerView.setController(ScheduleAct.this, mScheduleList, true);
                //不是自己的才需要请求相关数据
                if (!UniUserManager.getInstance().getUserId().equals(mUserId))
                    setUserData(scheduleListData.getResult().getUser());
                hideProgress();
                // Success also hides an error view left from an earlier failed attempt; the scroll
                // to index 2 that follows lines up with the -2 month offset given by
                // getMonthOffset.
                mErrorView.setVisibility(View.GONE);
                //默认显示当月
                dayPickerView.scrollToPosition(2);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (isNotSafe())
                    return;

                hideProgress();
                // On failure the picker keeps whatever it last showed and the error view, with its
                // reload hook, becomes visible.
                mErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

     /**
      * Fills the bottom bar with another user's avatar, name, city and badge; only called for
      * calendars that are not the viewer's own. An empty avatar or name becomes an empty string,
      * and an empty city name shows as "--".
      */
     private void setUserData(final HotUser hotUser) {
        mRlBottomBar.setVisibility(View.VISIBLE);
        mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
        mAvatar.setCircleImageUrl(TextUtils.isEmpty(hotUser.getAvatar()) ? "" : hotUser.getAvatar());
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(ScheduleAct.this, hotUser.getLink());
            }
        });
        mName.setText(TextUtils.isEmpty(hotUser.getUname()) ? "" : hotUser.getUname());
        mLoc.setText(TextUtils.isEmpty(hotUser.getGisInfo().getCity().getCityName()) ? "--" : hotUser.getGisInfo().getCity().getCityName());
        // Users for whom isDaren is true get the level image, which opens their level link, and a
        // different contact label; for others the image is hidden.
        if (hotUser.isDaren()) {
            mDaren.setVisibility(View.VISIBLE);
            mDaren.setImageUrl(hotUser.getLevelImg());
            mDaren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uni2Act.toUriAct(ScheduleAct.this, hotUser.getDarenLevel());
                }
            });
            mTvIM.setText(getString(R.string.u_biz_coo_con));
        } else {
            mTvIM.setText(getString(R.string.u_biz_contact_ta));
            mDaren.setVisibility(View.GONE);
        }
        mIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMButtonHelperUtil.onHotImButtonClick(ScheduleAct.this, hotUser);
            }
        });
        // This listener replaces the avatar listener set above, with the same action.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(ScheduleAct.this, hotUser.getLink());
            }
        });
    }

    /**
     * Six months, read by the picker together with the -2 offset from getMonthOffset.
     */
    @Override
    public int getMonthCount() {
        return MAX_MONTH;
    }

    @Override
    public int getMonthOffset() {
        return -2;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Calendar.getInstance keeps the current time's milliseconds because set() leaves
        // MILLISECOND alone; dividing by 1000 below drops them, so the day is handled in whole
        // seconds at local midnight.
        Calendar calendar = Calendar.getInstance();
        //month 取值为0~11
        calendar.set(year, month - 1, day, 0, 0, 0);
        // Builds a query of the form ?selectDay=<seconds>&userId=<id>, which ScheduleDetailAct
        // parses back as epoch seconds.
        String pragrm = "?" + ScheduleDetailAct.KEY_SELECT_DAY + "=" + (calendar.getTimeInMillis() / 1000) + "&" +
                ScheduleDetailAct.KEY_USERID + "=" + mUserId;
        if (mScheduleList != null) {
            // Matches in whole seconds: if the selected midnight is S seconds, a schedule
            // timestamp of S*1000+999 ms gives S and matches, while S*1000+1000 gives S+1 and does
            // not.
            for (ScheduleListData.Result.Schedule schedule : mScheduleList) {
                //判断时间戳
                if ((calendar.getTimeInMillis() / 1000) == (schedule.getTimestamp() / 1000)) {
                    pragrm += "&" + ScheduleDetailAct.KEY_STATUS + "=" + schedule.getStatus();
                    if (!TextUtils.isEmpty(schedule.getJourneyshootingid())) {
                        pragrm += "&" + ScheduleDetailAct.KEY_JOURNEY_ID + "=" + schedule.getJourneyshootingid();
                    }
                    // Only the first matching schedule adds its status and journey id.
                    break;
                }
            }
        }
        Uni2Act.toUriAct(this, ScheduleDetailAct.JUMP_URL + pragrm);
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Login, logout and schedule changes reload, because both the fetched list and whether the
        // calendar is the viewer's own (checked in onSuccess) can change; other integer actions
        // are ignored.
        if (BusData.ACTION_LOGIN_SUCCESS == action.intValue() ||
                BusData.ACTION_LOGOUT_SUCCESS == action.intValue() || BusData.ACTION_SCHEDULE_EVENT_CHANGED == action.intValue()) {
            reqData();
        }
    }

    @Subscribe
    public void onJourneyScheduleSaved(BizBusUtil.JourneyScheduleSaved action) {
        // A null event is ignored; any saved journey reloads the whole list.
        if (action != null) {
            reqData();
        }
    }

    @Subscribe
    public void onBrivazoBindInfo(BusData.BindMGJInfo bindMGJInfo) {
        reqData();
    }

    @Subscribe
    public void onJourneyScheduleDelete(BizBusUtil.JourneyScheduleDelete action) {
        // A null event is ignored; any deleted journey reloads the whole list.
        if (action != null) {
            reqData();
        }
    }
}
