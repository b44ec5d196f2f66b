/*
 * Shows a month calendar of one user's schedule entries, where the user comes from the "userId"
 * query parameter of the launching intent URI. onCreate finds the views, wires the click handlers
 * and then calls reqData, which fetches the list through ScheduleApi and hands it to the
 * DayPickerView. The activity is the picker's DatePickerController, supplying the month count and
 * offset and handling day taps by opening a detail URI. Bus events for login, logout and schedule
 * changes call reqData again, so each such event refetches the whole list. When the shown user is
 * not the current user, the add button is hidden and a bottom bar shows that user's profile.
 */
package com.brivazo.uni.activity.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.ScheduleApi;
import com.brivazo.uni.data.schedule.ScheduleListData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.IMButtonHelperUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.calendar.DatePickerController;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniProgressView;
import com.brivazo.uni.widget.calendar.DayPickerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日程表
 */
public class ScheduleAct extends UniBaseAct implements DatePickerController {
    public static final String JUMP_URL = "uni://schedule";
    public static final String SCHEDULE_USER_ID = "schedule_user_id";
    public static final String SCHEDULE_DATE = "schedule_date";
    /**
     * Returned as the picker's month count; it works together with getMonthOffset's -2 and the
     * scrollToPosition(2) in reqData, so changing one of the three means checking the other two.
     */
    public static final int MAX_MOUNTH = 6;
    /**
     * Stays null when the intent has no data URI or the URI has no userId parameter; null is then
     * passed to the API and to the detail URI.
     */
    private String mUserId;
    /**
     * Null until the first successful fetch, which is why onDayOfMonthSelected checks it before
     * searching.
     */
    private ArrayList<ScheduleListData.Result.Schedule> mScheduleList;
    private DayPickerView dayPickerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_schedule);
        // Must run before initData, which attaches listeners to the fields found here.
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private WebImageView mAvatar;
    private TextView mName;
    private TextView mLoc;
    private RelativeLayout mIM;
    private TextView mTvIM;
    private WebImageView mDaren;
    private ImageView mBack;
    private ImageView mAdd;
    private RelativeLayout mRlBotttomBar;
    private ErrorView mErrorView;
    private UniProgressView mLoadingView;

    private void initView() {
        dayPickerView = (DayPickerView)findViewById(R.id.pickerView);
        mAvatar = (WebImageView)findViewById(R.id.iv_avatar);
        mName = (TextView)findViewById(R.id.tv_name);
        mLoc = (TextView)findViewById(R.id.tv_loc);
        mIM = (RelativeLayout)findViewById(R.id.rl_im);
        mTvIM = (TextView)findViewById(R.id.tv_im);
        mDaren = (WebImageView)findViewById(R.id.iv_daren);
        mBack = (ImageView)findViewById(R.id.iv_back);
        mAdd = (ImageView)findViewById(R.id.iv_add);
        mRlBotttomBar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        mErrorView = (ErrorView) findViewById(R.id.error);
        mLoadingView = (UniProgressView)findViewById(R.id.loading_view);
    }

    /**
     * Wires the back, add and reload actions, reads the target user from the intent, then starts
     * the first fetch.
     */
    private void initData() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAdd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Index 0 of schedule_choice opens the work-schedule add page and any other index
                // opens the journey-shooting add page, so the array's order must match.
                new AlertDialog.Builder(ScheduleAct.this)
                        .setTitle(R.string.selector_schedule_type)
                        .setItems(R.array.schedule_choice, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position of the selected item
                                if (0 == which)
                                    Uni2Act.toUriAct(ScheduleAct.this, "uni://workscheduleadd");
                                else
                                    Uni2Act.toUriAct(ScheduleAct.this, "uni://journeyshootingadd");
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        Uri uri = getIntent().getData();
        if(uri != null)
            mUserId = uri.getQueryParameter("userId");
        // equals is called on the current user's id, so a null mUserId does not throw here; it
        // compares unequal and the add button is hidden.
        if(!UniUserManager.getInstance(this).getUserId().equals(mUserId))
            mAdd.setVisibility(View.GONE);
        // The error view's reload button retries the same request.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqData();
            }
        });
        reqData();
    }

    /**
     * Called on start, on reload and on bus events; each call issues a new request and shows
     * progress until the callback runs.
     */
    private void reqData(){
        showProgress();
        ScheduleApi.getScheduleList(mUserId, new UICallback<ScheduleListData>() {
            @Override
            public void onSuccess(ScheduleListData scheduleListData) {
                // When isNotSafe() reports true, the result is dropped and no view is touched.
                if(!isNotSafe()){
                    mScheduleList = scheduleListData.getResult().getList();
                    // The controller is set again with each fetched list, so the calendar reflects
                    // the latest data.
                    dayPickerView.setController(ScheduleAct.this, mScheduleList, true);
                    if(!UniUserManager.getInstance(ScheduleAct.this).getUserId().equals(mUserId)) // 非自己时候显示展示人数据，否则隐藏对应UI
                        setUserData(scheduleListData.getResult().getUser());
                    hideProgress();
                    mErrorView.setVisibility(View.GONE);
                    dayPickerView.scrollToPosition(2);//直接显示当前月
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isNotSafe()) {
                    hideProgress();
                    // The old calendar content is left in place; only the error view is shown over
                    // it.
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the bottom bar for another user; an empty avatar or name falls back to "", and an
     * empty city name falls back to "--".
     */
    private void setUserData(final HotUser hotUser) {
        mRlBotttomBar.setVisibility(View.VISIBLE);
        mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
        mAvatar.setCircleImageUrl(TextUtils.isEmpty(hotUser.getAvatar()) ? "" : hotUser.getAvatar());
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uni2Act.toUriAct(ScheduleAct.this,hotUser.getLink());
            }
        });
        mName.setText(TextUtils.isEmpty(hotUser.getUname()) ? "" : hotUser.getUname());
        mLoc.setText(TextUtils.isEmpty(hotUser.getGisInfo().getCity().getCityName()) ? "--" : hotUser.getGisInfo().getCity().getCityName());
        // Daren users get the level badge, which links to their level URI, and the cooperation
        // label on the IM button; everyone else gets the contact label and no badge.
        if (hotUser.isDaren()) {
            mDaren.setVisibility(View.VISIBLE);
            mDaren.setImageUrl(hotUser.getLevelImg());
            mDaren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uni2Act.toUriAct(ScheduleAct.this, hotUser.getDarenLevel());
                }
            });
            mTvIM.setText(getString(R.string.coo_con));
        } else {
            mTvIM.setText(getString(R.string.contact_ta));
            mDaren.setVisibility(View.GONE);
        }
        mIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMButtonHelperUtil.onHotImButtonClick(ScheduleAct.this, hotUser);
            }
        });
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(ScheduleAct.this, hotUser.getLink());
            }
        });
    }

    @Override
    public int getMonthCount() {
        return MAX_MOUNTH;
    }

    @Override
    public int getMonthOffset() {
        return -2;
    }

    /**
     * The picker's month is 1-based while Calendar months are 0-based, so month 3 becomes index 2,
     * which is March.
     */
    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // set() does not clear milliseconds, so the current millisecond remains; dividing by 1000
        // below drops it and leaves the day's local midnight in seconds.
        c.set(year, month - 1, day, 0, 0, 0);
        // If mUserId is null, string concatenation writes the text "null" into the query.
        String pragrm = "?selectDay=" + c.getTimeInMillis() / 1000 + "&userId=" + mUserId;
        if(mScheduleList != null) {
            for(ScheduleListData.Result.Schedule schedule : mScheduleList) {
                // An entry matches only if its millisecond timestamp falls in the same second as
                // local midnight of the tapped day; the first match wins because of the break.
                if(c.getTimeInMillis() / 1000 == schedule.getTimestamp() / 1000) {
                    pragrm += "&status=" + schedule.getStatus();
                    if(!TextUtils.isEmpty(schedule.getJourneyshootingid())) {
                        pragrm += "&journeyshootingid=" + schedule.getJourneyshootingid();
                    }
                    break;
                }
            }
        }
        // A day with no matching entry opens the detail page with only selectDay and userId.
        Uni2Act.toUriAct(this, "uni://scheduledetail" + pragrm);
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Only these three action codes refetch; any other integer posted on the bus is ignored.
        if (BusUtil.ACTION_LOGIN_SUCCESS == action.intValue() || BusUtil.ACTION_LOGOUT_SUCCESS == action.intValue()
                || BusUtil.ACTION_SCHEDULE_EVENT_CHANGED == action.intValue())
            reqData();
    }

    @Subscribe
    public void onJourneyScheduleSaved(BusUtil.JourneyScheduleSaved action) {
        // A null event is ignored; any other JourneyScheduleSaved event refetches the list.
        if(action != null)
            reqData();
    }

    @Subscribe
    public void onBrivazoBindInfo(BusUtil.BindMGJInfo action) {
        // Refetches on every bind-info event, whatever its content.
        reqData();
    }

    @Override
    public void showProgress() {
        // findViewById returns null when the layout lacks the view, so the null check keeps
        // progress calls harmless in that case.
        if (null != mLoadingView)
            mLoadingView.showProgress();
    }

    @Override
    public void hideProgress() {
        if (null != mLoadingView)
            mLoadingView.hideProgress();
    }

    @Subscribe
    public void onJourneyScheduleDelete(BusUtil.JourneyScheduleDelete action){
        if(action != null){
            reqData();
        }
    }

}
