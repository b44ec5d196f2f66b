/*
 * Shows one user's schedule for a single day as a two-page pager: page 0 is the work schedule list
 * and page 1 the journey plan, and both fragments are built from query parameters of the launching
 * URI. The single top-right button is shared by the pages. On page 0 it opens work-schedule
 * creation. On page 1 its look and action follow journeyScheduleIcon, which journey-detail events,
 * journey-saved events and a successful delete keep updating. Share text, link and image come from
 * the latest journey-detail event and are read only when the share button is tapped.
 */
package com.brivazo.uni.activity.schedule;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.ShareBaseAct;
import com.brivazo.uni.adapter.schedule.ScheduleDetailPagerAdapter;
import com.brivazo.uni.api.JourneyApi;
import com.brivazo.uni.data.journey.JourneyDetailData;
import com.brivazo.uni.fragment.schedule.JourneyPlanFragment;
import com.brivazo.uni.fragment.schedule.WorkScheduleListFragment;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.viewpagerindicator.TabPageIndicator;
import com.brivazo.uni.widget.viewpagerindicator.UnderlinePageIndicator;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleDetailAct extends ShareBaseAct {

    /**
     * Route for this screen, also reported as its page event in onCreate.
     */
    public static final String JUMP_URL = "uni://scheduledetail";
    /**
     * These query parameter names are reused as the argument bundle keys handed to both fragments.
     */
    public static final String KEY_JOURNEY_ID = "journeyshootingid";
    public static final String KEY_SELECT_DAY = "selectDay";
    public static final String KEY_STATUS = "status";
    public static final String KEY_USERID = "userId";
    /**
     * Status values are compared as strings; "2" or "3" opens on the journey page, and any other
     * value, including a missing one, opens on the work page.
     */
    public static final String STATUS_NONE = "0";
    public static final String STATUS_WORK = "1";
    public static final String STATUS_JOURNEY = "2";
    public static final String STATUS_ALL = "3";
    private JourneyPlanFragment mJourneyPlanFragment;
    private WorkScheduleListFragment mWorkScheduleListFragment;
    private String selectDay, journeyId, status, userId;
    private ViewPager mViewPager;
    private TabPageIndicator mTabIndicator;
    private UnderlinePageIndicator mUnderlinePagerIndicator;
    private ScheduleDetailPagerAdapter mAdapter;
    /**
     * Set only when the signed-in user's id equals the userId query parameter, so it stays false
     * when that parameter is absent.
     */
    private boolean isSelf; // 是否自己的日程
    private boolean selectDayBeforeToady = false; // 日程日期是否是在今天之前
    /**
     * Besides being drawables, these ids act as state tags: setRightBtnStatus compares against
     * them to pick the button's action, and ICON_NONE (0) means hide the button.
     */
    private final int ICON_ADD = R.drawable.icon_add_40, ICON_SHARE = R.drawable.icon_share_topic, ICON_DEL = R.drawable.icon_del_black, ICON_NONE = 0;
    /**
     * journeyScheduleIcon remembers what page 1 should show, so it can be applied when the user
     * swipes there later.
     */
    private int workScheduleIcon = ICON_ADD, journeyScheduleIcon = ICON_NONE;
    /**
     * Start empty so the share dialog has strings even before any journey detail arrives.
     */
    private String shareTitle = "", shareContent = "", shareLink = "", shareImgUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData attaches the pager and indicators it inflates.
        initView();
        initData();

        pageEvent(JUMP_URL);
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.act_schedule_detail, null);
        mTabIndicator = (TabPageIndicator) contentView.findViewById(R.id.tab_indicator);
        mUnderlinePagerIndicator = (UnderlinePageIndicator) contentView.findViewById(R.id.line_indicator);
        mViewPager = (ViewPager) contentView.findViewById(R.id.schedule_pager);
        mBodyLayout.addView(contentView);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Provisional button that opens work-schedule creation without a day; initData or a page
        // change replaces it.
        mRight2Btn.setVisibility(View.VISIBLE);
        mRight2Btn.setImageResource(workScheduleIcon);
        mRight2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(ScheduleDetailAct.this, "uni://workscheduleadd");
            }
        });

        setTitle(getString(R.string.schedule));

        mTabIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));
        mTabIndicator.setTitleTextColor(getResources().getColorStateList(R.color.exact_tab_color));
        mTabIndicator.setTabIconPadding(ScreenTools.instance(this).dip2px(5));
        mUnderlinePagerIndicator.setItemPadding(ScreenTools.instance(this).dip2px(65));
        mUnderlinePagerIndicator.setSelectedColor(getResources().getColor(R.color.tiffany_color));
        mUnderlinePagerIndicator.setFades(false);
        // Keeps the tab indicator's selection in step with the underline indicator when the page
        // changes.
        mUnderlinePagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {

        Intent intent = getIntent();
        // Without an intent the activity finishes and nothing below is set up.
        if (intent == null) {
            finish();
        } else {
            Uri uri = getIntent().getData();
            // With no data URI every parameter stays null, status included, because the default
            // below is applied only inside this branch.
            if (uri != null) {
                selectDay = uri.getQueryParameter(KEY_SELECT_DAY);
                journeyId = uri.getQueryParameter(KEY_JOURNEY_ID);
                status = uri.getQueryParameter(KEY_STATUS);
                userId = uri.getQueryParameter(KEY_USERID);
                if (status == null) {
                    status = STATUS_NONE;
                }
            }

            // equals(null) is false, so a missing userId never counts as the user's own schedule.
            if (UniUserManager.getInstance(this).getUserId().equals(userId)) {
                isSelf = true;
            }

            // Defaults to now, so a missing or non-numeric selectDay is treated as today rather
            // than a past day.
            Date mSelectDay = new Date();

            if (!TextUtils.isEmpty(selectDay)) {
                try {
                    // selectDay holds seconds since the epoch; for example "86400" becomes
                    // 86,400,000 ms, one day after the epoch.
                    long time = Long.parseLong(selectDay);
                    mSelectDay.setTime(time * 1000);
                } catch (NumberFormatException e) {

                }
            }
            // Today truncated to local midnight, so any moment of today is not "before"; only
            // earlier days make the schedule read-only.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            selectDayBeforeToady = mSelectDay.before(today.getTime());

            shareTitle = getString(R.string.share_journey_title);

            // 初始化 fragment
            mJourneyPlanFragment = new JourneyPlanFragment();
            Bundle jBundle = new Bundle();
            jBundle.putString(KEY_STATUS, status);
            jBundle.putString(KEY_SELECT_DAY, selectDay);
            jBundle.putString(KEY_JOURNEY_ID, journeyId);
            mJourneyPlanFragment.setArguments(jBundle);

            mWorkScheduleListFragment = new WorkScheduleListFragment();
            Bundle wBundle = new Bundle();
            wBundle.putString(KEY_STATUS, status);
            wBundle.putString(KEY_SELECT_DAY, selectDay);
            wBundle.putString(KEY_USERID, userId);
            mWorkScheduleListFragment.setArguments(wBundle);

            // List order fixes page indexes, 0 for work and 1 for journey, which every position
            // and currentItem == 1 check relies on.
            ArrayList<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(mWorkScheduleListFragment);
            fragmentList.add(mJourneyPlanFragment);
            mAdapter = new ScheduleDetailPagerAdapter(this, getFragmentManager(), fragmentList);
            mViewPager.setAdapter(mAdapter);
            mTabIndicator.setViewPager(mViewPager);
            mUnderlinePagerIndicator.setViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        if (isSelf && !selectDayBeforeToady) {
                            mRight2Btn.setVisibility(View.VISIBLE);
                            mRight2Btn.setImageResource(workScheduleIcon);
                            mRight2Btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uni2Act.toUriAct(ScheduleDetailAct.this, "uni://workscheduleadd" + "?" + KEY_SELECT_DAY + "=" + selectDay);
                                }
                            });
                        } else {
                            mRight2Btn.setVisibility(View.GONE);
                        }
                    } else if (position == 1) {
                        // Applies whatever journey state was last recorded, for example the delete
                        // icon set by an earlier detail event.
                        setRightBtnStatus(journeyScheduleIcon);
                        MGVegetaGlass.instance().event("7002");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // With no journey yet (status 0 or 1) page 1 offers adding one; for 2 or 3 the icon
            // stays ICON_NONE until a detail event supplies the real state.
            if (STATUS_WORK.equals(status) || STATUS_NONE.equals(status)) {
                journeyScheduleIcon = ICON_ADD;
            }

            // Statuses 2 and 3 open straight on the journey page.
            if (STATUS_JOURNEY.equals(status) || STATUS_ALL.equals(status)) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
                // Repeats the page-0 setup here because the pager already sits at item 0, so
                // setCurrentItem(0) does not report a page selection.
                if (isSelf && !selectDayBeforeToady) {
                    mRight2Btn.setVisibility(View.VISIBLE);
                    mRight2Btn.setImageResource(workScheduleIcon);
                    mRight2Btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uni2Act.toUriAct(ScheduleDetailAct.this, "uni://workscheduleadd" + "?" + KEY_SELECT_DAY + "=" + selectDay);
                        }
                    });
                } else {
                    mRight2Btn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onJourneyDetailData(JourneyDetailData action) {
        if (action != null) {
            if (mViewPager != null) {
                String status = action.getResult().getJourneyShootingStatus();
                int currentItem = mViewPager.getCurrentItem();
                switch (status) {
                    // Status "3" hides the button on page 1 but leaves the stored icon as it was.
                    case "3":
                        if (currentItem == 1) {
                            setRightBtnStatus(ICON_NONE);
                        }
                        break;
                    case "2":
                        // Statuses "2" and "0" both allow deletion, so the journey id is captured
                        // for the delete action.
                        journeyScheduleIcon = ICON_DEL;
                        journeyId = String.valueOf(action.getResult().getJourneyShootingId());
                        if (currentItem == 1) {
                            setRightBtnStatus(ICON_DEL);
                        }
                        break;
                    case "1":
                        journeyScheduleIcon = ICON_SHARE;
                        if (currentItem == 1) {
                            setRightBtnStatus(ICON_SHARE);
                        }
                        break;
                    case "0":
                        journeyScheduleIcon = ICON_DEL;
                        journeyId = String.valueOf(action.getResult().getJourneyShootingId());
                        if (currentItem == 1) {
                            setRightBtnStatus(ICON_DEL);
                        }
                        break;
                    // "-1" offers adding only for days from today on; setRightBtnStatus still
                    // hides it for other users' schedules.
                    case "-1":
                        if (currentItem == 1) {
                            if (!selectDayBeforeToady) {
                                setRightBtnStatus(ICON_ADD);
                            } else {
                                mRight2Btn.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Share text is filled from the journey's time, destination, merchant count and
                // price; the link is the configured base URL with the journey id appended.
                shareContent = String.format(getString(R.string.schedule_share_content), action.getResult().getJourneyTime(), action.getResult().getDestination(), action.getResult().getMerchantCount(), action.getResult().getPrice());
                shareLink = WelcomeManager.getInstance().getJourneyShootingUrl() + action.getResult().getJourneyShootingId();
                shareImgUrl = WelcomeManager.getInstance().getJourneyShootingIconUrl();
            }
        }
    }

    /**
     * Single place that turns an icon into visibility and a click action for page 1. Share is
     * shown to anyone when the journey feature is enabled. Add and delete are shown only on the
     * user's own schedule, and add also requires the day not to be in the past.
     */
    private void setRightBtnStatus(int icon) {
        if (icon == ICON_SHARE) {
            if (WelcomeManager.getInstance().isJourneyShootingEnable()) {
                mRight2Btn.setVisibility(View.VISIBLE);
                mRight2Btn.setImageResource(icon);
                mRight2Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(getString(R.string.share_with_friends), shareTitle, shareContent, shareLink, shareImgUrl);
                    }
                });
            } else {
                mRight2Btn.setVisibility(View.GONE);
            }
        } else {
            if (isSelf) {
                if (icon == ICON_ADD) {
                    if (!selectDayBeforeToady) {
                        mRight2Btn.setVisibility(View.VISIBLE);
                        mRight2Btn.setImageResource(icon);
                        mRight2Btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens journey creation for the viewed day.
                                Uni2Act.toUriAct(ScheduleDetailAct.this, "uni://journeyshootingadd" + "?" + KEY_SELECT_DAY + "=" + selectDay);
                            }
                        });
                    } else {
                        mRight2Btn.setVisibility(View.GONE);
                    }
                } else if (icon == ICON_DEL) {
                    mRight2Btn.setImageResource(icon);
                    mRight2Btn.setVisibility(View.VISIBLE);
                    mRight2Btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // journeyId is read at click time, so ids stored by later events are
                            // the ones deleted.
                            if (journeyId != null) {
                                delJourney(journeyId);
                            }
                        }
                    });
                } else if (icon == ICON_NONE) {
                    mRight2Btn.setVisibility(View.GONE);
                }
            } else {
                mRight2Btn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Asks for confirmation first; only the positive button calls the delete API.
     */
    private void delJourney(final String journeyId) {

        new AlertDialog.Builder(this).setTitle(getString(R.string.del_journey_plan_comfirm))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.btn_del), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JourneyApi.getJourneyDelete(journeyId, new UICallback<JourneyDetailData>() {
                    @Override
                    public void onSuccess(JourneyDetailData journeyDetailData) {
                        // The deletion is broadcast on the bus before the isNotSafe() check, so it
                        // goes out even when the UI updates below are skipped.
                        BusUtil.sendJourneyScheduleDelete(journeyId);//通知删除成功
                        if (!isNotSafe()) {
                            UniToast.makeText(ScheduleDetailAct.this, getString(R.string.del_success), Toast.LENGTH_LONG).show();
                            // After a delete the day has no journey again, so page 1 returns to
                            // offering add.
                            journeyScheduleIcon = ICON_ADD;
                            if (mViewPager != null) {
                                if (mViewPager.getCurrentItem() == 1) {
                                    setRightBtnStatus(journeyScheduleIcon);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
            }
        }).create().show();
    }

    @Subscribe
    public void onJourneyScheduleSaved(BusUtil.JourneyScheduleSaved action) {
        if (action != null) {
            // Without a selected day there is nothing to compare against.
            if (selectDay == null) {
                return;
            }
            // Begin and end arrive in milliseconds and are divided to seconds to match selectDay;
            // for example begin 1,000,000 and end 5,000,000 become 1000 and 5000.
            long begin = action.getBegin() / 1000;// 开始时间
            long end = action.getEnd() / 1000;// 结束时间
            try {
                long now = Long.parseLong(selectDay);
                // Both bounds are inclusive, so with the numbers above selectDay "3000" matches,
                // and so do "1000" and "5000". A match means the day now has a journey, so the
                // delete icon and the saved id are stored.
                if (begin <= now && end >= now) {
                    journeyScheduleIcon = ICON_DEL;
                    journeyId = action.getJourneyid();
                    if (mViewPager != null) {
                        if (mViewPager.getCurrentItem() == 1) {
                            setRightBtnStatus(journeyScheduleIcon);
                        }
                    }
                }
            } catch (NumberFormatException e) {
            }
        }
    }
}
