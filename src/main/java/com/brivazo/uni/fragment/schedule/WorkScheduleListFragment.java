/*
 * Lists one user's occupied work schedule items for a selected day. The view is built once and
 * cached, and mbNeedReq ensures that view lookups, listener setup, adapter creation and the first
 * load happen only for a freshly built view. reqData fetches the list through ScheduleApi using
 * userId and selectDay and feeds it into WorkScheduleAdapter. A schedule-changed integer event on
 * the bus triggers a reload.
 */
package com.brivazo.uni.fragment.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.schedule.WorkScheduleAdapter;
import com.brivazo.uni.api.ScheduleApi;
import com.brivazo.uni.data.schedule.WorkScheduleData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

public class WorkScheduleListFragment extends BaseFragment {
    boolean mIsLoading;
    private View mView;
    private String selectDay;
    private String status;
    private String userId;
    private boolean mbNeedReq = false;
    private View mContentView;
    private ListView mWorkList;
    private WorkScheduleAdapter mWorkListAdapter;
    private TextView mTvToday;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view keeps its adapter and list, and clearing mbNeedReq skips the setup and the
        // initial load.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            selectDay = bundle.getString("selectDay");
            status = bundle.getString("status");
            userId = bundle.getString("userId");

            // Missing arguments show a toast and finish the activity, yet the view is still built;
            // status must be non-null by the time initData runs, because initData calls equals on
            // it.
            if (status == null || selectDay == null) {
                UniToast.makeText(getActivity(), getString(R.string.prarm_error), Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }

        mbNeedReq = true;

        mView = super.onCreateView(inflater, container, savedInstanceState);

        mContentView = inflater.inflate(R.layout.fragment_work_schedule_list, null, true);
        mLayoutBody.addView(mContentView);
        mLayoutBody.setVisibility(View.GONE);

        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        if (mbNeedReq) {
            // Views are looked up here rather than in onCreateView. When the view is reused, the
            // fields keep the values found during the first build.
            mWorkList = (ListView)mContentView.findViewById(R.id.lv_work_list);
            mTvToday = (TextView)mContentView.findViewById(R.id.tv_today);

            mEmptyView.setEmptyText(getActivity().getString(R.string.schedule_no_workschedule_tip), "");
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    reqData();
                }
            });
        }

    }

    @Override
    public void initData() {
        super.initData();

        if (mbNeedReq) {
            // A new adapter bound to userId is created for each freshly built view, replacing any
            // earlier one.
            mWorkListAdapter = new WorkScheduleAdapter(getActivity(), userId);
            mWorkList.setAdapter(mWorkListAdapter);

            // Only statuses "1" and "3" load the list; any other status shows the empty view
            // without a request.
            if (status.equals(JourneyPlanFragment.STATUS_PASS) || status.equals(JourneyPlanFragment.STATUS_FINISH)) {
                showProgress();
                reqData();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * Fetches the occupied list for userId and selectDay, and returns at once if a request is
     * pending, so a bus event during a load starts no second request.
     */
    public void reqData() {
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;

        ScheduleApi.getWorkScheduleList(userId, selectDay, new UICallback<WorkScheduleData>() {
            @Override
            public void onSuccess(final WorkScheduleData workScheduleData) {
                mIsLoading = false;
                if (isNotSafe()) {
                    return;
                }

                hideProgress();
                hideErrorView();
                final WorkScheduleData.Result result = workScheduleData.getResult();

                // An empty list still replaces the adapter's data so old rows disappear; then the
                // empty view is shown and the day label keeps its earlier text.
                if (result.getOccupiedList().size() == 0) {
                    mWorkListAdapter.setData(result.getOccupiedList());
                    mWorkListAdapter.notifyDataSetChanged();
                    showEmptyView();
                } else {
                    mTvToday.setText(result.getSelectDay());
                    mWorkListAdapter.setData(result.getOccupiedList());
                    mWorkListAdapter.notifyDataSetChanged();
                }

                mLayoutBody.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                mIsLoading = false;
                if (isNotSafe()) {
                    return;
                }

                showErrorView();
                hideProgress();
                // Clearing mView and restoring mbNeedReq makes the next onCreateView rebuild the
                // layout and retry the first load.
                mbNeedReq = true;
                mView = null;
            }
        });
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Only the schedule-changed action triggers a reload; other integers posted on the bus are
        // ignored.
        if (action == BusUtil.ACTION_SCHEDULE_EVENT_CHANGED) {
            reqData();
        }
    }
}
