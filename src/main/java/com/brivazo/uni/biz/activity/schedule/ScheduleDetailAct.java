/*
 * Opens one calendar day as two swipeable tabs, a work-schedule list and a journey plan, driven by
 * query parameters of the launching URI. initData reads the day in epoch seconds, the status code,
 * an optional journey id and the user id, passes them to each fragment as arguments, and picks the
 * starting tab from the status. It also works out whether the viewer owns the calendar and whether
 * the day lies before today, and sets the journey tab icon and the share title.
 */
package com.brivazo.uni.biz.activity.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.schedule.ScheduleDetailPagerAdapter;
import com.brivazo.uni.biz.fragment.schedule.JourneyPlanFragment;
import com.brivazo.uni.biz.fragment.schedule.WorkScheduleListFragment;
import com.brivazo.uni.biz.widget.home.HomeTabPageIndicator;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleDetailAct extends ShareBaseAct {

    private ViewPager mViewPager;
    private HomeTabPageIndicator mTabIndicator;
    private ScheduleDetailPagerAdapter mAdapter;

    private JourneyPlanFragment mJourneyPlanFragment;
    private WorkScheduleListFragment mWorkScheduleListFragment;

    // 跳转协议
    public static final String JUMP_URL = "uni://scheduledetail";

    // 请求数据键值
    public static final String KEY_SELECT_DAY = "selectDay";
    public static final String KEY_STATUS = "status";
    public static final String KEY_JOURNEY_ID = "journeyshootingid";
    public static final String KEY_USERID = "userId";

    /**
     * Status codes as they arrive in the status parameter, named none, work, journey and all;
     * journey and all open on the journey tab.
     */
    public static final String STATUS_NONE = "0";
    public static final String STATUS_WORK = "1";
    public static final String STATUS_JOURNEY = "2";
    public static final String STATUS_ALL = "3";

    // 数据源
    private String selectDay;
    private String journeyId;
    private String status;
    private String userId;
    /**
     * True only when the logged-in user's id equals the userId parameter.
     */
    private boolean isSelf;

    /**
     * True when the chosen day starts before today's local midnight; a missing or non-numeric day
     * counts as the current time and so leaves this false.
     */
    private boolean selectDayBeforeToady = false;// 选择的日期是否是今天之前

    private final int ICON_ADD = R.drawable.u_biz_icon_add_white_38;
    private final int ICON_SHARE = R.drawable.u_biz_icon_share_white;
    private final int ICON_DEL = R.drawable.u_biz_icon_del_white;
    /**
     * Zero is the ICON_NONE value stored in the icon fields below.
     */
    private final int ICON_NONE = 0;

    /**
     * Drawable ids for the two tabs' action icons; the journey one starts as ICON_NONE and becomes
     * ICON_ADD for status 0 or 1.
     */
    private int workScheduleIcon = ICON_ADD;
    private int journeyScheduleIcon = ICON_NONE;

    private String shareTitle = "";
    private String shareContent = "";
    private String shareLink = "";
    private String shareImgUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super or adding items, so the base class's menu setup does
        // not run here.
        return true;
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.u_biz_act_schedule_detail, null);
        mTabIndicator = (HomeTabPageIndicator) contentView.findViewById(R.id.u_biz_common_tab_indicator);
        mViewPager = (ViewPager) contentView.findViewById(R.id.u_biz_common_list_pager);
        mBodyLayout.addView(contentView);
        setTitle(getString(R.string.u_biz_schedule));
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            selectDay = uri.getQueryParameter(KEY_SELECT_DAY);
            journeyId = uri.getQueryParameter(KEY_JOURNEY_ID);
            status = uri.getQueryParameter(KEY_STATUS);
            userId = uri.getQueryParameter(KEY_USERID);
            // A missing status falls back to STATUS_NONE; with no URI data at all status stays
            // null, which still opens the work tab below.
            if (status == null) {
                status = STATUS_NONE;
            }
        }

        if (UniUserManager.getInstance().getUserId().equals(userId)) {
            isSelf = true;
        }

        // 比较selectDay是否是今天之前
        Date mSelectDay = new Date();
        // selectDay is in epoch seconds, as ScheduleAct sends it, so it is scaled to milliseconds;
        // an empty or non-numeric value leaves mSelectDay at the current time.
        if (!TextUtils.isEmpty(selectDay)) {
            try {
                long time = Long.parseLong(selectDay);
                mSelectDay.setTime(time * 1000);
            } catch (NumberFormatException e) {

            }
        }
        // Today truncated to local midnight: yesterday's midnight is before it and sets the flag,
        // while today's own midnight is not before it and leaves the flag false.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        selectDayBeforeToady = mSelectDay.before(today.getTime());

        shareTitle = getString(R.string.u_biz_share_journey_title);

        mJourneyPlanFragment = new JourneyPlanFragment();
        Bundle jBundle = new Bundle();
        jBundle.putString(KEY_STATUS, status);
        jBundle.putString(KEY_SELECT_DAY, selectDay);
        jBundle.putString(KEY_JOURNEY_ID, journeyId);
        jBundle.putString(KEY_USERID, userId);
        mJourneyPlanFragment.setArguments(jBundle);

        mWorkScheduleListFragment = new WorkScheduleListFragment();
        Bundle wBundle = new Bundle();
        wBundle.putString(KEY_STATUS, status);
        wBundle.putString(KEY_SELECT_DAY, selectDay);
        wBundle.putString(KEY_USERID, userId);
        mWorkScheduleListFragment.setArguments(wBundle);

        // List order fixes the tab indices, work list at 0 and journey plan at 1, which
        // setCurrentItem below relies on.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mWorkScheduleListFragment);
        fragmentList.add(mJourneyPlanFragment);

        mAdapter = new ScheduleDetailPagerAdapter(this, getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mTabIndicator.setViewPager(mViewPager);

        // Only status 0 or 1 gives the journey tab an add icon.
        if (STATUS_WORK.equals(status) || STATUS_NONE.equals(status)) {
            journeyScheduleIcon = ICON_ADD;
        }

        // Statuses 2 and 3 open the journey tab; any other value, null included, opens the work
        // tab.
        if (STATUS_JOURNEY.equals(status) || STATUS_ALL.equals(status)) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }
}
