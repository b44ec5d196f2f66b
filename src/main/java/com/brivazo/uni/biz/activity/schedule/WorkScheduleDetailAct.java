/*
 * Shows one work schedule entry, identified by the scheduleId and userId query parameters of the
 * launch URI, and offers edit and delete actions that depend on its state. onCreate builds the
 * views, reads the parameters and starts reqData. The success callback stores content, begin, end,
 * status and tips in fields, fills the views and rebuilds the toolbar menu. Those fields are the
 * shared state that editSchedule later passes to the edit screen. A reload from the error view or
 * an edit event on the bus repeats reqData, and a confirmed delete calls the delete API,
 * broadcasts a change event and closes the screen.
 */
package com.brivazo.uni.biz.activity.schedule;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.ScheduleApi;
import com.brivazo.uni.biz.data.schedule.ScheduleDetailData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class WorkScheduleDetailAct extends UniBaseAct {

    /**
     * Route of this screen, also passed to pageEvent in onCreate.
     */
    public static final String JUMP_URL = "uni://workscheduledetail";

    /**
     * Keys of the parameter map that editSchedule hands to the edit screen; the values are the
     * fields filled by reqData.
     */
    public static final String SCHEDULE_ID = "schedule_id";
    public static final String SCHEDULE_CONTENT = "schedule_content";
    public static final String SCHEDULE_BEGIN = "schedule_begin";
    public static final String SCHEDULE_END = "schedule_end";
    public static final String SCHEDULE_STATUS = "schedule_status";

    private RelativeLayout mRlContainer;
    private TextView mContent;
    private TextView mTime;
    private TextView mDel;
    private RelativeLayout mRlDel;
    private TextView mTips;

    /**
     * Copies of the last successful detail response. They keep their defaults (null or 0) until
     * the first load succeeds, and editSchedule sends whatever they hold.
     */
    private String content;
    private long begin;
    private long end;
    private int status;
    private String tips;

    /**
     * Read from the launch URI. Both are sent with every detail request; the delete request uses
     * only scheduleId.
     */
    private String scheduleId;
    private String userId;

    /**
     * Turns begin and end, read as epoch milliseconds, into year.month.day hour:minute on a
     * 24-hour clock in the device's default time zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // initView must run first because the request callbacks write into the views it looks up.
        initData();

        pageEvent(JUMP_URL);
    }

    private void initView() {
        View contentView = View.inflate(this, R.layout.u_biz_act_work_schedule_detail, null);
        mContent = (TextView) contentView.findViewById(R.id.u_biz_tv_content);
        mTime = (TextView) contentView.findViewById(R.id.u_biz_tv_time);
        mDel = (TextView) contentView.findViewById(R.id.u_biz_tv_del);
        mRlDel = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_del);
        mTips = (TextView) contentView.findViewById(R.id.u_biz_tv_tips);
        mRlContainer = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_container);

        mBodyLayout.addView(contentView);

        setTitle(getString(R.string.u_biz_schedule_detail));

        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSchedule();
            }
        });

        // Retrying from the error view shown after a failed load repeats the same detail request.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqData();
            }
        });

    }

    /**
     * Adds the edit item with id 2, the same id that onOptionsItemSelected and the menu rebuilt in
     * reqData use. Until the detail loads, edit is always offered.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.u_biz_edit));
        add.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /**
     * Lets the base class see the item first, then routes id 2 to editSchedule. Returning true
     * marks every item as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 2:
                editSchedule();
                break;

            default:
                break;
        }
        return true;
    }

    private void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            scheduleId = uri.getQueryParameter("scheduleId");
            userId = uri.getQueryParameter("userId");
            // If either parameter is missing or empty, an error toast is shown and the screen is
            // finished.
            if (TextUtils.isEmpty(scheduleId) || TextUtils.isEmpty(userId)) {
                PinkToast.makeText(WorkScheduleDetailAct.this, getString(R.string.u_biz_prarm_error), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        reqData();
    }

    private void reqData() {
        showProgress();
        // The progress indicator stays up until one of the two callbacks hides it.
        ScheduleApi.getScheduleDetail(userId, scheduleId, new IUniRequestCallback<ScheduleDetailData>() {
            @Override
            public void onSuccess(ScheduleDetailData scheduleDetailData) {
                // Skips all view work when isNotSafe reports the screen as unusable, so a late
                // response does not touch its views.
                if (isNotSafe()) return;
                content = scheduleDetailData.getResult().getContent();
                begin = scheduleDetailData.getResult().getBegin();
                end = scheduleDetailData.getResult().getEnd();
                status = scheduleDetailData.getResult().getState();
                tips = scheduleDetailData.getResult().getOperatedTips();

                // An empty content string hides the content line instead of leaving a blank view.
                if (content.length() == 0) {
                    mContent.setVisibility(View.GONE);
                } else {
                    mContent.setVisibility(View.VISIBLE);
                    mContent.setText(scheduleDetailData.getResult().getContent());
                }
                // Begin and end go on two lines, each placed after its own label string.
                mTime.setText(getString(R.string.u_biz_begin) + mSimpleDateFormat.format(begin) + "\n" + getString(R.string.u_biz_end) + mSimpleDateFormat.format(end));
                mTips.setText(TextUtils.isEmpty(tips) ? "" : tips);

                // The state picks the actions: 1 keeps edit and hides delete, 0 removes both, and
                // any other value keeps edit and leaves the delete row as the layout set it.
                switch (status) {
                    case 1:
                        mToolbar.getMenu().clear();
                        mToolbar.getMenu().add(Menu.NONE, 2, Menu.NONE, getString(R.string.u_biz_edit)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        mRlDel.setVisibility(View.GONE);
                        break;
                    case 0:
                        mToolbar.getMenu().clear();
                        mRlDel.setVisibility(View.GONE);
                        break;
                    default:
                        mToolbar.getMenu().clear();
                        mToolbar.getMenu().add(Menu.NONE, 2, Menu.NONE, getString(R.string.u_biz_edit)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        break;
                }

                // The container becomes visible only after a successful load.
                hideProgress();
                hideErrorView();
                mRlContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                showErrorView();
            }
        });
    }

    /**
     * Packs the current fields into a map keyed by the SCHEDULE_* names and opens the add screen's
     * URI with that map.
     */
    private void editSchedule() {
        HashMap<String, Object> param = new HashMap<>();
        param.put(SCHEDULE_CONTENT, content);
        param.put(SCHEDULE_BEGIN, begin);
        param.put(SCHEDULE_END, end);
        param.put(SCHEDULE_ID, scheduleId);
        param.put(SCHEDULE_STATUS, status);
        Uni2Act.toUriAct(this, "uni://workscheduleadd", param);
    }

    /**
     * Returning true opts this screen into the Otto bus, which onAction needs in order to receive
     * events.
     */
    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * An edit event on the bus reloads the detail so the screen shows the saved values; any other
     * action is ignored.
     */
    @Subscribe
    public void onAction(Integer networkAction) {
        if (BusData.ACTION_WORK_SKETCH_EDITED == networkAction) {
            reqData();
        }
    }

    /**
     * Asks for confirmation first. Cancel only dismisses the dialog, and the delete request is
     * sent only from the positive button.
     */
    private void delSchedule() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.u_biz_tips)).setMessage(getString(R.string.u_biz_schedule_del_tips)).setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.u_biz_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ScheduleApi.getScheduleDelete(scheduleId, new IUniRequestCallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // The change event is sent before the isNotSafe check, so listeners
                        // elsewhere learn of the deletion even if this screen is already gone.
                        BizBusUtil.sendAction(BusData.ACTION_SCHEDULE_EVENT_CHANGED);

                        if (isNotSafe()) return;
                        PinkToast.makeText(WorkScheduleDetailAct.this, getString(R.string.u_biz_del_success), Toast.LENGTH_LONG).show();
                        // The screen closes after the toast because the entry it shows no longer
                        // exists.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }).create().show();
    }
}
