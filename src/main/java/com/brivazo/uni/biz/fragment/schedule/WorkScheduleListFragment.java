/*
 * Shows one user's work schedule for a single day in a list, loaded through ScheduleApi into a
 * WorkScheduleAdapter. onCreateView reads the day (a seconds timestamp), status and user id from
 * the arguments and builds the view once, caching it in mView. initView and initData skip their
 * setup unless mbNeedReq marks that view as freshly built. Data is requested only for status "1"
 * or "3", and again on error-view reload or an Otto schedule-changed event. A failed load drops
 * the cached view, so the next onCreateView rebuilds everything.
 */
package com.brivazo.uni.biz.fragment.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.schedule.WorkScheduleAdapter;
import com.brivazo.uni.biz.api.ScheduleApi;
import com.brivazo.uni.biz.data.schedule.WorkScheduleData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;

public class WorkScheduleListFragment extends BaseFragment {
    public static final String KEY_SELECT_DAY = "selectDay";

    private Date mSelectDate;

    private View mContentView;
    private ListView mWorkList;
    private WorkScheduleAdapter mWorkListAdapter;
    private TextView mTvToday;
    private View mView;

    private String selectDay;
    private String status;// 状态码
    private String userId;
    /**
     * True only when userId equals the logged-in user's id; a null userId gives false, and only
     * the user's own schedule offers the add item.
     */
    private boolean mIsSelf;
    boolean mIsLoading;
    /**
     * True only right after a fresh view is built or after a failed load; false on the cached-view
     * path, so setup and the first request run once per built view.
     */
    private boolean mbNeedReq = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNoPageEvent = true;// 不上报页面事件
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Reusing the cached view keeps the current list and adapter; clearing mbNeedReq stops
        // initView and initData from inflating lookups or requesting again.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        }
        Bundle b = getArguments();
        if (b != null) {
            selectDay = b.getString(KEY_SELECT_DAY);
            status = b.getString("status");
            userId = b.getString("userId");

            // A missing status or day cannot be loaded, so the host activity is ended after the
            // toast.
            if (status == null ||
                    selectDay == null) {
                PinkToast.makeText(getActivity(), getString(R.string.u_biz_prarm_error), Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }

        String myselfUid = UniUserManager.getInstance().getUserId();
        mIsSelf = myselfUid.equals(userId);

        if (!TextUtils.isEmpty(selectDay)) {
            try {
                // selectDay is a timestamp in seconds
                long datelong = Long.parseLong(selectDay);
                Calendar c = Calendar.getInstance();
                // Seconds are scaled to milliseconds; for example "86400" becomes 86400000 ms. An
                // unparsable value leaves mSelectDate null, which hides the add menu item.
                c.setTimeInMillis(datelong * 1000l);
                mSelectDate = c.getTime();
            } catch (NumberFormatException ex2) {

            }
        }
        mbNeedReq = true;
        mView = super.onCreateView(inflater, container, bundle);
        mContentView = inflater
                .inflate(R.layout.u_biz_fragment_work_schedule_list, null, true);

        // The body stays hidden until a successful response makes it visible.
        mLayoutBody.addView(mContentView);
        mLayoutBody.setVisibility(View.GONE);

        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        if (!mbNeedReq) {
            return;
        }

        setHasOptionsMenu(true);
        mWorkList = (ListView) mContentView.findViewById(R.id.u_biz_lv_work_list);
        mTvToday = (TextView) mContentView.findViewById(R.id.u_biz_tv_today);

        mEmptyView.setEmptyText(getActivity().getString(R.string.u_biz_schedule_no_workschedule_tip), "");

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqData();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mSelectDate != null) {
            // The comparison includes the time of day, so a day timestamp at or before the current
            // moment gets no menu items.
            if (!mSelectDate.after(new Date())) {
                return;
            }
            if (mIsSelf) {
                menu.add(0, 2, 0, getString(R.string.u_biz_schedule_add))
                        .setIcon(R.drawable.u_biz_icon_add_white_38)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                // Id 2 is the add item created in onCreateOptionsMenu. The raw selectDay string is
                // passed on, and the item still falls through to super.
                Uni2Act.toUriAct(getActivity(), "uni://workscheduleadd?selectDay=" + selectDay);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        super.initData();
        if (!mbNeedReq) {
            return;
        }

        mWorkListAdapter = new WorkScheduleAdapter(getActivity(), userId);
        mWorkList.setAdapter(mWorkListAdapter);

        // Statuses other than "1" and "3" show the empty view without any request. The adapter is
        // still attached, so later bus-triggered reloads have a target.
        if (!status.equals("1") && !status.equals("3")) {
            showEmptyView();
            return;
        }

        showProgress();
        reqData();
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Any schedule-changed action on the bus reloads the same day; other integers are ignored.
        if (action.intValue() == BusData.ACTION_SCHEDULE_EVENT_CHANGED) {
            reqData();
        }
    }

    public void reqData() {
        // Only one request runs at a time. Both callbacks clear the flag before the isNotSafe
        // check.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        ScheduleApi.getWorkScheduleList(userId, selectDay, new IUniRequestCallback<WorkScheduleData>() {
            @Override
            public void onSuccess(WorkScheduleData workScheduleData) {
                mIsLoading = false;
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                hideErrorView();
                WorkScheduleData.Result result = workScheduleData.getResult();
                // An empty result is still set into the adapter so that old rows are cleared. The
                // date header is only updated when there are entries.
                if (result.getOccupiedList().size() == 0) {
                    mWorkListAdapter.setData(result.getOccupiedList());
                    mWorkListAdapter.notifyDataSetChanged();
                    showEmptyView();
                } else {
                    mTvToday.setText(result.getSelectDay());
                    mWorkListAdapter.setData(result.getOccupiedList());
                    mWorkListAdapter.notifyDataSetChanged();
                }
                // Reached in both branches, so the first success reveals the body hidden in
                // onCreateView.
                mLayoutBody.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String message) {
                mIsLoading = false;
                if (isNotSafe()) {
                    return;
                }
                showErrorView();
                hideProgress();
                // Setting mbNeedReq and dropping mView makes the next onCreateView build a fresh
                // view and rerun setup and the request.
                mbNeedReq = true;
                mView = null;
            }
        });
    }

}
