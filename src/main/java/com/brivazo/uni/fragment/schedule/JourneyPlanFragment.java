/*
 * Shows the detail of one journey shooting entry: destination, route, times, price, publisher,
 * review status and an apply button. The view is built once in onCreateView and then reused.
 * mbNeedReq records whether that pass built it fresh, and initView and initData wire listeners and
 * start loading only when it is true. reqData fetches the detail through JourneyApi, rebroadcasts
 * it on the bus, and passes the result to setHeader, which fills the views and attaches click
 * handlers. Otto handlers reload the page or empty it when save, delete or apply events arrive on
 * the bus.
 */
package com.brivazo.uni.fragment.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.cooperation.ApplyListAct;
import com.brivazo.uni.api.JourneyApi;
import com.brivazo.uni.data.journey.JourneyDetailData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StaticHandler;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.cooperation.EnrollStarView;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

public class JourneyPlanFragment extends BaseFragment {
    /**
     * Status codes are compared as strings, both against the "status" argument and against the
     * status field of the fetched detail.
     */
    public static final String STATUS_NONE = "-1";
    public static final String STATUS_INREVIEW = "0";
    public static final String STATUS_INREVIEW_FAIL = "2";
    public static final String STATUS_PASS = "1";
    public static final String STATUS_FINISH = "3";

    /**
     * True while a detail request is in flight; reqData returns early while it is set, so a second
     * call is dropped rather than queued, even one with a different id.
     */
    boolean mIsLoading;
    private View mView;
    /**
     * Id of the entry shown. reqData overwrites it with whatever id it receives, so after a
     * matching save event it follows the id carried by that event.
     */
    private String mJourneyshootingid;
    private String mStatus;
    private View mContentView;
    /**
     * The selectDay argument kept as a string; onJourneyScheduleSaved parses it as a number and
     * compares it with the event's begin and end after both are divided by 1000.
     */
    private String mSelectDay;

    private TextView mTvLoc;
    private TextView mTvPath;
    private TextView mTvBegin;
    private TextView mTvPrice;
    private TextView mTvDeadline;
    private WebImageView mTvPublisherAvatar;
    private TextView mPublisherName;
    private TextView mApplyBtn;
    private TextView mTvMerchantCount;
    private TextView mTvRemain;
    private TextView mTvStatus;
    private RelativeLayout mRlRemain;
    private RelativeLayout mRlStatus;
    private EnrollStarView mEnrollStarView;
    private RelativeLayout mRlPublishInfo;

    private TextView mApprovalTime;

    /**
     * True only when the current onCreateView built a fresh view. A reused view leaves it false so
     * initView and initData do not rewire or reload, and onFailure sets it back to true.
     */
    private boolean mbNeedReq = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before calling super.onCreate, so the flag is already in place for whatever the base
        // class does there.
        mNoPageEvent = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the loaded content when the fragment's view is
        // recreated; clearing mbNeedReq stops the later init steps from repeating the first load.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            mJourneyshootingid = bundle.getString("journeyshootingid");
            mStatus = bundle.getString("status");
            mSelectDay = bundle.getString("selectDay");

            // A missing status shows a toast and closes the host activity, but the rest of
            // onCreateView still runs; initData later returns early because mStatus is null.
            if (mStatus == null) {
                UniToast.makeText(getActivity(), getString(R.string.prarm_error), Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }

        mbNeedReq = true;

        // mLayoutBody must exist once this call returns, because the detail layout is added to it
        // below.
        mView = super.onCreateView(inflater, container, savedInstanceState);

        // With a null root the attach flag has no effect; the inflated layout is added to
        // mLayoutBody by hand.
        mContentView = inflater.inflate(R.layout.fragment_journey_schedule_detail, null, true);

        mTvLoc = (TextView)mContentView.findViewById(R.id.tv_loc_info);
        mTvPath = (TextView)mContentView.findViewById(R.id.tv_path_info);
        mTvBegin = (TextView)mContentView.findViewById(R.id.tv_begin_info);
        mTvPrice = (TextView)mContentView.findViewById(R.id.tv_price_info);
        mTvMerchantCount = (TextView)mContentView.findViewById(R.id.tv_count_info);
        mTvDeadline = (TextView)mContentView.findViewById(R.id.tv_deadline_info);
        mTvRemain = (TextView)mContentView.findViewById(R.id.tv_remaining_info);
        mRlRemain = (RelativeLayout)mContentView.findViewById(R.id.rl_remaining);
        mTvPublisherAvatar = (WebImageView)mContentView.findViewById(R.id.iv_publisher_avatar);
        mPublisherName = (TextView)mContentView.findViewById(R.id.tv_publisher_name);
        mApplyBtn = (TextView)mContentView.findViewById(R.id.tv_apply);
        mTvStatus = (TextView)mContentView.findViewById(R.id.tv_status);
        mRlStatus = (RelativeLayout)mContentView.findViewById(R.id.rl_status);
        mEnrollStarView = (EnrollStarView)mContentView.findViewById(R.id.enroll_star_view);
        mApprovalTime = (TextView)mContentView.findViewById(R.id.tv_approvaltime);
        mRlPublishInfo = (RelativeLayout)mContentView.findViewById(R.id.rl_publish_info);
        mLayoutBody.addView(mContentView);
        // The body stays hidden until a successful load shows it, so only the empty, error or
        // progress state is visible at first.
        mLayoutBody.setVisibility(View.GONE);

        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        // Only a freshly built view gets the empty text and reload listener; the reload retries
        // with whatever id is held at that moment.
        if (mbNeedReq) {
            mEmptyView.setEmptyText(getActivity().getString(R.string.schedule_no_journeyschedule_tip), "");
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    reqData(mJourneyshootingid);
                }
            });
        }

    }

    @Override
    public void initData() {
        super.initData();

        if (mbNeedReq) {
            if (mStatus == null) {
                return;
            }

            // Only status "2" (STATUS_INREVIEW_FAIL) and status "3" (STATUS_FINISH) fetch on first
            // display; any other value, for example "1", shows the empty view without a request.
            if (mStatus.equals(STATUS_INREVIEW_FAIL) || mStatus.equals(STATUS_FINISH)) {
                reqData(mJourneyshootingid);
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * Loads the detail for the given id and renders it. An empty or null id shows the empty view,
     * and no request starts while one is pending.
     */
    public void reqData(String journeyshootingid) {
        if (mIsLoading) {
            return;
        }

        mJourneyshootingid = journeyshootingid;

        // The id is stored before this check, so an empty id also replaces the one the reload
        // listener would use.
        if (TextUtils.isEmpty(mJourneyshootingid)) {
            showEmptyView();

            return;
        }

        showProgress();
        mIsLoading = true;

        JourneyApi.getJourneyDetail(mJourneyshootingid, new UICallback<JourneyDetailData>() {
            @Override
            public void onSuccess(final JourneyDetailData journeyDetailData) {
                // The detail is posted on the bus before the isNotSafe check, so subscribers
                // receive it even when this fragment can no longer touch its views.
                BusUtil.sendJourneyDetailData(journeyDetailData);
                mIsLoading = false;

                if (isNotSafe()) {
                    return;
                }

                hideProgress();
                hideErrorView();

                final JourneyDetailData.Result result = journeyDetailData.getResult();

                setHeader(result);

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
                // layout and repeat the setup and first load instead of reusing the view left in
                // the error state.
                mbNeedReq = true;
                mView = null;
            }
        });
    }

    /**
     * Copies the result into the views and installs click handlers that capture this result; a
     * null result or a detached activity leaves every view untouched.
     */
    private void setHeader(final JourneyDetailData.Result result) {
        if (result == null || getActivity() == null) {
            return;
        }

        mTvLoc.setText(result.getDestination());
        mTvPath.setText(result.getJourneyPath());
        mTvBegin.setText(result.getJourneyTime());
        mTvPrice.setText(result.getPrice());
        mTvMerchantCount.setText(result.getMerchantCount());
        mTvDeadline.setText(result.getCutoffTime());
        mTvPublisherAvatar.setDefaultResId(R.drawable.icon_default_avatar_im);
        mTvPublisherAvatar.setImageUrl(result.getPoster().getAvatar());
        mPublisherName.setText(result.getPoster().getUname());

        // When an approval time is present it is shown as the journey_publish string followed by
        // the raw value; otherwise the earlier text stays.
        if (!TextUtils.isEmpty(result.getApprovalTime()) && getActivity() != null) {
            mApprovalTime.setText(getActivity().getString(R.string.journey_publish) + result.getApprovalTime());
        }

        String status = result.getJourneyShootingStatus();

        // Statuses "0" and "2" show the status row with their own text and icon and hide the
        // remaining-count row; "1" and "3" hide the status row and show the remaining count; any
        // other value leaves both rows as they were.
        switch (status) {
            case STATUS_INREVIEW:
                mRlStatus.setVisibility(View.VISIBLE);
                mRlRemain.setVisibility(View.GONE);
                mTvStatus.setText(R.string.schedule_journey_inreview_tip);
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_journey_plan_inreview, 0, 0, 0);
                break;
            case STATUS_INREVIEW_FAIL:
                mRlStatus.setVisibility(View.VISIBLE);
                mRlRemain.setVisibility(View.GONE);
                mTvStatus.setText(R.string.schedule_journey_reviewfail_tip);
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_journey_plan_fail, 0, 0, 0);
                break;
            case STATUS_PASS:
            case STATUS_FINISH:
                mRlStatus.setVisibility(View.GONE);
                mTvRemain.setText(result.getRemainCount());
                mRlRemain.setVisibility(View.VISIBLE);
                break;
        }

        // When logged in with an identity other than 0 or 1, the button shows a disabled signed-up
        // label if isEnrolled is true, and an enabled cooperation label otherwise. The click
        // listener below is set even when the button is hidden.
        if (!UniUserManager.getInstance(getActivity()).isLogin()) {
            mApplyBtn.setVisibility(View.GONE);
        } else {
            // identities 1 and 0 cannot apply
            if (UniUserManager.getInstance(getActivity()).getIdentity() == 1
                || UniUserManager.getInstance(getActivity()).getIdentity() == 0) {
                mApplyBtn.setVisibility(View.GONE);
            } else {
                if (result.isEnrolled()) {
                    mApplyBtn.setText(R.string.have_sign_up);
                    mApplyBtn.setEnabled(false);
                } else {
                    mApplyBtn.setText(getString(R.string.go_cooperation));
                    mApplyBtn.setEnabled(true);
                }
            }

        }

        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records event "7005", then opens the result's button link through Uni2Act.
                MGVegetaGlass.instance().event("7005");

                Uni2Act.toUriAct(getActivity(), result.getBtnLink(), true);
            }
        });

        // The enroll view gets the enrolled persons and the persons value. Its more button opens
        // ApplyListAct with the fixed first argument "2", the entry id, the mbook value, the end
        // flag and the enrolled persons.
        mEnrollStarView.setData(result.getEnrolledPersons(), result.getPersons());
        mEnrollStarView.setOnClickMoreBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyListAct.start(getActivity(), "2",
                                               result.getJourneyShootingId(), result.getMbook(),
                                               result.isEnd(), result.getEnrolledPersons());
            }
        });

        mRlPublishInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publisher's home page through a URI built from the poster's user id.
                Uni2Act.toUriAct(getActivity(), "uni://darenhome?userId=" + result.getPoster().getUserId());
            }
        });
    }

    @Override
    protected boolean needOtto() {
        // Returning true tells the base class this fragment needs Otto, which the @Subscribe
        // handlers below depend on.
        return true;
    }

    @Subscribe
    public void onJourneyScheduleSaved(final BusUtil.JourneyScheduleSaved action) {
        // The handler body is posted to StaticHandler rather than run inside the bus delivery.
        StaticHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (action == null || mSelectDay == null) {
                    return;
                }

                // Both bounds are divided by 1000 before the comparison: begin 86400000 and end
                // 172800000 become 86400 and 172800, so a selectDay of 90000 lies inside the range
                // and triggers a reload.
                long begin = action.getBegin() / 1000;
                long end = action.getEnd() / 1000;
                String journeyId = action.getJourneyid();

                try {
                    long selectDay = Long.parseLong(mSelectDay);

                    // Both ends are inclusive. The reload uses the event's journey id, which
                    // replaces mJourneyshootingid.
                    if (begin <= selectDay && end >= selectDay) {
                        reqData(journeyId);
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
    }

    @Subscribe
    public void onJourneyScheduleDelete(BusUtil.JourneyScheduleDelete action) {
        if (action == null || mJourneyshootingid == null) {
            return;
        }

        // Only a delete of the entry currently shown switches to the empty view; the stored id is
        // kept, so a later reload still requests it.
        if (mJourneyshootingid.equals(action.getJourneyid())) {
            showEmptyView();
        }
    }

    @Subscribe
    public void onShootJourneyApply(BusUtil.ShootJourneyApply action) {
        // Only an apply event for the entry currently shown reloads it, so counts and the enrolled
        // state are refreshed.
        if (action == null || !action.getJourneyid().equals(mJourneyshootingid)) {
            return;
        }

        reqData(mJourneyshootingid);
    }

}
