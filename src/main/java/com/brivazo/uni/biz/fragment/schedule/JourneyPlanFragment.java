/*
 * Shows one journey-shooting plan for a selected day and lets the viewer add, delete, share or
 * apply to it from the toolbar and the page. onCreateView reads the arguments and builds the
 * content view once, caching it in mView; initView and initData then either fetch the detail or
 * show the empty view. reqData loads the detail through JourneyApi, and setHeader fills the views,
 * stores the plan's status in the shared status field and calls changeIcon, which retitles or
 * hides the single toolbar item that setRightBtnClicked acts on. Otto bus events for saved,
 * deleted and applied journeys trigger a reload or reset the page.
 */
package com.brivazo.uni.biz.fragment.schedule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.share.ShareBaseAct;
import com.brivazo.uni.basebiz.share.widgets.ShareDialog;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.cooperation.ApplyListAct;
import com.brivazo.uni.biz.api.JourneyApi;
import com.brivazo.uni.biz.data.journey.JourneyDetailData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.cooperation.EnrollStarView;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;

public class JourneyPlanFragment extends BaseFragment
{
    /**
     * Argument key holding the selected day as a decimal count of seconds, parsed in onCreateView
     * and compared against journey begin and end times in onJourneyScheduleSaved.
     */
    public static final String KEY_SELECT_DAY = "selectDay";
    /**
     * Status codes as strings; they are matched against the value from
     * result.getJourneyShootingStatus() and against the "status" argument, so they must stay equal
     * to those values.
     */
    public static final String STATUS_NONE = "-1";
    public static final String STATUS_INREVIEW = "0";
    public static final String STATUS_PASS = "1";
    public static final String STATUS_INREVIEW_FAIL = "2";
    public static final String STATUS_FINISH = "3";

    private View mView;
    private View mContentView;
    private RelativeLayout mRlStatus;
    private TextView mTvStatus;
    private RelativeLayout mRlRemain;
    private TextView mTvRemain;
    private String mUserId;

    private RelativeLayout mRlPublishInfo;
    private WebImageView mTvPublisherAvatar;
    private TextView mPublisherName;

    private TextView mTvLoc;
    private TextView mTvPath;
    private TextView mTvBegin;
    private TextView mTvPrice;
    private TextView mTvMerchantCount;
    private TextView mTvDeadline;
    private Date mSelectDate;
    private String mSelectDay;
    private TextView mApplyBtn;
    private EnrollStarView mEnrollStarView;
    /**
     * Set while a detail request is in flight so reqData ignores further calls until the callback
     * clears it.
     */
    boolean mIsLoading;
    private boolean mIsSelf;

    private TextView mApprovalTime;

    /**
     * Id of the journey currently shown; reqData overwrites it, including with an empty value,
     * before it checks for emptiness.
     */
    private String mJourneyshootingid;      //当前行程Id
    /**
     * Status passed in the arguments; it only decides in initData whether to fetch at once, while
     * the status field below tracks the last loaded detail.
     */
    private String mStatus;                 //首先期的活动状态，从活动入口处返回

    private final int ICON_ADD = R.drawable.u_biz_icon_add_40;
    private final int ICON_SHARE = R.drawable.u_biz_icon_share_topic;
    private final int ICON_DEL = R.drawable.u_biz_icon_delete_black;                                        // 删除
    private final int ICON_NONE = 0;

    /**
     * The one toolbar item created in onCreateOptionsMenu; changeIcon does nothing while it is
     * null.
     */
    private MenuItem mMenuItem;

    /**
     * True only when onCreateView has just built a fresh view, so initView and initData set up
     * listeners and load data once per built view rather than on every reuse of the cached mView.
     */
    private boolean mbNeedReq = false;

    private String shareTitle = "";

    private String shareContent = "";

    private String shareLink = "";

    private String shareImgUrl = "";

    /**
     * Status of the loaded plan, defaulting to none; it drives both changeIcon and the action
     * taken by setRightBtnClicked.
     */
    private String status = STATUS_NONE;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate runs, so the base class already sees it during its own
        // onCreate.
        mNoPageEvent = true;
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
    {
        // A cached view is returned unchanged and mbNeedReq is cleared, so no new request is made;
        // reqData's failure path nulls mView to force a full rebuild next time.
        if (mView != null)
        {
            mbNeedReq = false;
        }
        else
        {
            shareTitle = getString(R.string.u_biz_share_journey_title);
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                mJourneyshootingid = bundle.getString("journeyshootingid");
                mStatus = bundle.getString("status");
                mSelectDay = bundle.getString(KEY_SELECT_DAY);
                mUserId = bundle.getString("userId");
                // Without a status the page cannot decide what to load, so a toast is shown and
                // the activity is finished, though the view is still built below.
                if (mStatus == null)
                {
                    PinkToast.makeText(getActivity(), getString(R.string.u_biz_prarm_error), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            }

            // Compares the logged-in user's id with the userId argument; a missing argument gives
            // false, so the page is treated as someone else's.
            mIsSelf = UniUserManager.getInstance().getUserId().equals(mUserId);
            if (!TextUtils.isEmpty(mSelectDay))
            {
                try
                {
                    // The selected day is in seconds, so it is multiplied by 1000 for
                    // milliseconds: "1500000000" becomes 1500000000000 ms. An unparsable value
                    // leaves mSelectDate null, which makes changeIcon hide the add item.
                    long selectDay = Long.parseLong(mSelectDay);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(selectDay * 1000);
                    mSelectDate = c.getTime();
                }
                catch (NumberFormatException e)
                {

                }
            }
            mbNeedReq = true;
            mView = super.onCreateView(inflater, container, b);
            mContentView = inflater.inflate(R.layout.u_biz_fragment_journey_schedule_detail, null, true);
            mTvLoc = (TextView)mContentView.findViewById(R.id.u_biz_tv_loc_info);
            mTvPath = (TextView)mContentView.findViewById(R.id.u_biz_tv_path_info);
            mTvBegin = (TextView)mContentView.findViewById(R.id.u_biz_tv_begin_info);
            mTvPrice = (TextView)mContentView.findViewById(R.id.u_biz_tv_price_info);
            mTvMerchantCount = (TextView)mContentView.findViewById(R.id.u_biz_tv_count_info);
            mTvDeadline = (TextView)mContentView.findViewById(R.id.u_biz_tv_deadline_info);
            mTvRemain = (TextView)mContentView.findViewById(R.id.u_biz_tv_remaining_info);
            mRlRemain = (RelativeLayout)mContentView.findViewById(R.id.u_biz_rl_remaining);

            mTvPublisherAvatar = (WebImageView)mContentView.findViewById(R.id.u_biz_iv_publisher_avatar);
            mPublisherName = (TextView)mContentView.findViewById(R.id.u_biz_tv_publisher_name);
            mApplyBtn = (TextView)mContentView.findViewById(R.id.u_biz_tv_apply);
            mTvStatus = (TextView)mContentView.findViewById(R.id.u_biz_tv_status);
            mRlStatus = (RelativeLayout)mContentView.findViewById(R.id.u_biz_rl_status);
            mEnrollStarView = (EnrollStarView)mContentView.findViewById(R.id.u_biz_enroll_star_view);
            mApprovalTime = (TextView)mContentView.findViewById(R.id.u_biz_tv_approvaltime);
            mRlPublishInfo = (RelativeLayout)mContentView.findViewById(R.id.u_biz_rl_publish_info);
            // Content is added to the base layout body but kept hidden until a detail request
            // succeeds.
            mLayoutBody.addView(mContentView);
            mLayoutBody.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void initView()
    {
        super.initView();
        if (mbNeedReq)
        {
            mEmptyView.setEmptyText(getActivity().getString(R.string.u_biz_schedule_no_journeyschedule_tip), "");
            // Retrying reloads the id held in mJourneyshootingid at the time of the click, not the
            // one from the arguments.
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener()
            {
                @Override
                public void onReload()
                {
                    reqData(mJourneyshootingid);
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // With no plan and a page that belongs to someone else there is nothing to add, delete or
        // share, so the menu is turned off. Otherwise the item is created as "add" and changeIcon
        // immediately adjusts it to the current status.
        if (!mIsSelf && TextUtils.isEmpty(mJourneyshootingid))
        {
            setHasOptionsMenu(false);
        }
        else
        {
            mMenuItem = menu.add(Menu.NONE, Menu.FIRST + 1, 0, getString(R.string.u_biz_schedule_add)).setIcon(ICON_ADD).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        changeIcon(status);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Only the item added in onCreateOptionsMenu is handled; every item still goes on to
            // the superclass.
            case Menu.FIRST + 1:
            {
                setRightBtnClicked();
                break;
            }
            default:
            {
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setRightBtnClicked()
    {
        // The action follows the latest loaded status: a passed plan is shared, but only when
        // journeyType is JOURNEY_SELF. Only the owner may add on a no-plan day or delete a plan
        // that is in review or failed review; a finished plan does nothing.
        if (status.equals(STATUS_PASS))     //分享
        {
            if (journeyType == JourneyType.JOURNEY_SELF)
            {
                ((ShareBaseAct)getActivity()).showShareDialog(getString(R.string.u_biz_share_with_friends), shareTitle, shareContent, shareLink, shareImgUrl, ShareDialog.SourceType.Journey, mJourneyshootingid);
            }
        }
        else                                //新建或者删除
        {
            if (UniUserManager.getInstance().getUserId().equals(mUserId))
            {
                if (status.equals(STATUS_NONE))          //新建
                {
                    // Opens the add screen with the selected day still in seconds, exactly as it
                    // came in the arguments.
                    Uni2Act.toUriAct(getActivity(), "uni://journeyshootingadd?selectDay=" + mSelectDay);
                }
                else if (status.equals(STATUS_INREVIEW) || status.equals(STATUS_INREVIEW_FAIL))         //删除
                {
                    delJourney(mJourneyshootingid);
                }
            }
        }
    }

    /**
     * 删除行程
     */
    private void delJourney(final String journeyId)
    {
        // Deletion happens only after confirmation. On success the delete event is posted to the
        // bus even if this fragment is detached, so other listeners and onJourneyScheduleDelete
        // still see it; the toast and icon change are skipped once the fragment is unsafe to
        // touch. A failure is ignored silently.
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.u_biz_del_journey_plan_comfirm))
                .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.u_biz_delete), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        JourneyApi.getJourneyDelete(journeyId, new IUniRequestCallback<JourneyDetailData>()
                        {
                            @Override
                            public void onSuccess(JourneyDetailData journeyDetailData)
                            {
                                BizBusUtil.sendJourneyScheduleDelete(journeyId);
                                if (!isNotSafe())
                                {
                                    PinkToast.makeText(getActivity(), getString(R.string.u_biz_del_success), Toast.LENGTH_LONG).show();
                                    // Only the toolbar item changes here; the status field itself
                                    // is reset by onJourneyScheduleDelete when the bus delivers
                                    // the delete event.
                                    changeIcon(STATUS_NONE);
                                }
                            }

                            @Override
                            public void onFailure(int i, String s)
                            {

                            }
                        });
                    }
                }).create().show();
    }


    /**
     * 改变右上Icon
     * @param status
     */
    private void changeIcon(String status)
    {
        // The parameter shadows the status field. The menu is re-enabled first and each case may
        // switch it off again, so a status matching no case keeps the item visible with its
        // previous icon.
        if (mMenuItem != null)
        {
            setHasOptionsMenu(true);
            switch (status)
            {
                case STATUS_INREVIEW:
                case STATUS_INREVIEW_FAIL:
                {
                    // Only the owner sees delete on a plan in review or failed review; other
                    // viewers get no item.
                    if (mIsSelf)
                    {
                        mMenuItem.setIcon(ICON_DEL);
                        mMenuItem.setTitle(R.string.u_biz_delete);
                    }
                    else
                    {
                        setHasOptionsMenu(false);
                    }
                    break;
                }
                case STATUS_PASS:
                {
                    mMenuItem.setIcon(ICON_SHARE);
                    mMenuItem.setTitle(R.string.u_base_biz_share);
                    break;
                }
                case STATUS_FINISH:
                {
                    setHasOptionsMenu(false);
                    break;
                }
                case STATUS_NONE:
                {
                    // Add is offered only to the owner and only when the selected day is strictly
                    // after the current moment, so past days and an unparsed day hide the item.
                    if (mSelectDate != null && mSelectDate.after(new Date()) && mIsSelf)
                    {
                        mMenuItem.setIcon(ICON_ADD);
                        mMenuItem.setTitle(R.string.u_biz_schedule_add);
                    }
                    else
                    {
                        setHasOptionsMenu(false);
                    }
                    break;
                }
            }
            ((UniBaseAct)getActivity()).getToolbar().invalidate();
        }

    }

    @Override
    public void initData()
    {
        super.initData();
        // Runs only for a freshly built view. Plans that failed review or are finished are fetched
        // at once; any other status shows the empty view until reqData is called, for example by
        // the reload listener or a bus handler.
        if(mbNeedReq && mStatus != null)
        {
            if (mStatus.equals(STATUS_INREVIEW_FAIL) || mStatus.equals(STATUS_FINISH))      // 如果是审核失败和已经结束的行程,直接get data
            {
                reqData(mJourneyshootingid);
            }
            else
            {
                showEmptyView();
            }
        }
    }


    /**
     * Loads the detail for the given id and makes it the current one. An empty id shows the empty
     * view instead of making a request. While a request is in flight, further calls are dropped.
     */
    public void reqData(String journeyshootingid)
    {
        if (mIsLoading)
        {
            return;
        }
        mJourneyshootingid = journeyshootingid;
        if (TextUtils.isEmpty(mJourneyshootingid))
        {
            showEmptyView();
        }
        else
        {
            showProgress();
            mIsLoading = true;
            JourneyApi.getJourneyDetail(mJourneyshootingid, new IUniRequestCallback<JourneyDetailData>()
            {
                @Override
                public void onSuccess(JourneyDetailData journeyDetailData)
                {
                    // The detail is posted to the bus before the safety check, so other listeners
                    // get it even if this fragment has gone away.
                    BizBusUtil.sendJourneyDetailData(journeyDetailData);
                    // The loading flag is cleared before the safety check so a detached fragment
                    // is not left blocking later requests.
                    mIsLoading = false;
                    if (isNotSafe())
                    {
                        return;
                    }
                    else if (journeyDetailData != null)
                    {
                        hideProgress();
                        hideErrorView();
                        JourneyDetailData.Result result = journeyDetailData.getResult();
                        mIsLoading = false;
                        setHeader(result);
                        mLayoutBody.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int i, String s)
                {
                    mIsLoading = false;
                    if (isNotSafe())
                    {
                        return;
                    }
                    showErrorView();
                    hideProgress();
                    // After a failure the cached view is dropped and mbNeedReq is set, so the next
                    // onCreateView rebuilds everything and initData decides again whether to load.
                    mbNeedReq = true;
                    mView = null;
                }
            });
        }
    }
    /**
     * Copies one loaded result into the views and updates the status, the toolbar item, the click
     * handlers and the share text. It does nothing when the result is null or the fragment is
     * detached.
     */
    private void setHeader(final JourneyDetailData.Result result)
    {
        if (result == null || getActivity() == null)
        {
            return;
        }

        mTvLoc.setText(result.getDestination());
        mTvPath.setText(result.getJourneyPath());
        mTvBegin.setText(result.getJourneyTime());
        mTvPrice.setText(result.getPrice());
        mTvMerchantCount.setText(result.getMerchantCount());
        mTvDeadline.setText(result.getCutoffTime());
        mTvPublisherAvatar.setDefaultResId(R.drawable.u_biz_icon_default_avatar_im);
        mTvPublisherAvatar.setImageUrl(result.getPoster().getAvatar());
        mPublisherName.setText(result.getPoster().getUname());
        if (!TextUtils.isEmpty(result.getApprovalTime()) && getActivity() != null)
        {
            // The publish label and approval time are joined directly, with no separator added
            // here.
            mApprovalTime.setText(getActivity().getString(R.string.u_biz_journey_publish) + result.getApprovalTime());
        }
        // The status field must be updated before changeIcon and before any later menu click,
        // because both read it.
        status = result.getJourneyShootingStatus();
        changeIcon(status);
        // In review or failed review shows the status banner with its message and icon and hides
        // the remaining count. Passed or finished hides the banner and shows the remaining count.
        // Any other status leaves both rows as they were.
        switch (status)
        {
            case STATUS_INREVIEW:
            {
                mRlStatus.setVisibility(View.VISIBLE);
                mRlRemain.setVisibility(View.GONE);
                mTvStatus.setText(R.string.u_biz_schedule_journey_inreview_tip);
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.u_biz_icon_journey_plan_inreview, 0, 0, 0);
                break;
            }
            case STATUS_INREVIEW_FAIL:
            {
                mRlStatus.setVisibility(View.VISIBLE);
                mRlRemain.setVisibility(View.GONE);
                mTvStatus.setText(R.string.u_biz_schedule_journey_reviewfail_tip);
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.u_biz_icon_journey_plan_fail, 0, 0, 0);
                break;
            }
            case STATUS_FINISH:
            case STATUS_PASS:
            {
                mRlStatus.setVisibility(View.GONE);
                mTvRemain.setText(result.getRemainCount());
                mRlRemain.setVisibility(View.VISIBLE);
                break;
            }
        }


        // The apply button is hidden for logged-out users and for identities 0 and 1; everyone
        // else sees either a disabled "signed up" label or an enabled apply button, depending on
        // result.isEnrolled().
        if (!UniUserManager.getInstance().isLogin())
        {
            mApplyBtn.setVisibility(View.GONE);

        }
        else if (UniUserManager.getInstance().getIdentity() == 1 || UniUserManager.getInstance().getIdentity() == 0)
        {
            mApplyBtn.setVisibility(View.GONE);
        }
        else
        {
            if (result.isEnrolled())        //已经报名
            {
                mApplyBtn.setText(R.string.u_biz_have_sign_up);
                mApplyBtn.setEnabled(false);
            }
            else                            // 未报名
            {
                mApplyBtn.setText(getString(R.string.u_biz_go_cooperation));
                mApplyBtn.setEnabled(true);
            }
        }
        // The click handler is attached even when the button is hidden. A click records event
        // "7005" and then opens the link from the result.
        mApplyBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MGVegetaGlass.instance().event("7005");
                Uni2Act.toUriAct(getActivity(), result.getBtnLink(), true);
            }
        });
        mEnrollStarView.setData(result.getEnrolledPersons(), result.getPersons());
        mEnrollStarView.setOnClickMoreBtn(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the applicant list for this journey, passing the type "2" along with the
                // result's id, mbook, end flag and enrolled persons.
                ApplyListAct.start(getActivity(), "2", result.getJourneyShootingId(), result.getMbook(), result.isEnd(), result.getEnrolledPersons());
            }
        });
        mRlPublishInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Uni2Act.toUriAct(getActivity(), result.getPoster().getLink());
            }
        });
        // The format arguments are passed in the order journey time, destination, merchant count,
        // price, and must match the placeholders in the string resource; the link is the journey
        // URL from WelcomeManager followed by the journey id.
        shareContent = String.format(getString(R.string.u_biz_schedule_share_content), result.getJourneyTime(), result.getDestination(), result.getMerchantCount(), result.getPrice());
        shareLink = WelcomeManager.getInstance().getJourneyShootingUrl() + result.getJourneyShootingId();
        shareImgUrl = WelcomeManager.getInstance().getJourneyShootingIconUrl();
    }

    @Override
    protected boolean needOtto()
    {
        return true;
    }

    /**
     * Reloads when a saved journey covers the selected day. The work is posted to StaticHandler
     * rather than run inline.
     */
    @Subscribe
    public void onJourneyScheduleSaved(final BizBusUtil.JourneyScheduleSaved action)
    {
        StaticHandler.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (action != null && mSelectDay != null)
                {
                    // Event times are in milliseconds and mSelectDay is in seconds, so both ends
                    // are divided by 1000 and the range is inclusive. For begin 1000000000000 ms
                    // and end 1000086400000 ms, a selected day of 1000050000 falls inside, and the
                    // saved journey's id is loaded.
                    long startTime  = action.getBegin() / 1000;
                    long endTime = action.getEnd() / 1000;
                    String journeyId = action.getJourneyid();
                    try
                    {
                        long selectDayLong = Long.parseLong(mSelectDay);
                        if (startTime <= selectDayLong && endTime >= selectDayLong)
                        {
                            // The newly saved journey's id replaces the current one, since reqData
                            // stores whatever id it is given.
                            reqData(journeyId);
                        }
                    }
                    catch (NumberFormatException e)
                    {

                    }

                }

            }
        });
    }

    /**
     * When the shown journey is deleted, the page falls back to the empty view and the status
     * returns to none, so the next toolbar click takes the add path.
     */
    @Subscribe
    public void onJourneyScheduleDelete(BizBusUtil.JourneyScheduleDelete action)
    {
        if (action != null)
        {
            if (mJourneyshootingid != null && mJourneyshootingid.equals(action.getJourneyid()))
            {
                showEmptyView();
                status = STATUS_NONE;
            }
        }
    }

    /**
     * Reloads the shown journey after an application to it, so the enrolled state and the apply
     * button are refreshed.
     */
    @Subscribe
    public void onShootJourneyApply(BizBusUtil.ShootJourneyApply action)
    {
        if (action != null && action.getJourneyid().equals(mJourneyshootingid))
        {
            reqData(mJourneyshootingid);
        }
    }

    /**
     * Only JOURNEY_SELF allows sharing from the toolbar; JOURNEY_OTHERS disables it.
     */
    public enum JourneyType
    {
        JOURNEY_SELF,
        JOURNEY_OTHERS,
    }

    /**
     * Defaults to JOURNEY_SELF, so sharing is allowed unless setJourneyType is called with
     * JOURNEY_OTHERS.
     */
    private JourneyType journeyType = JourneyType.JOURNEY_SELF;

    public void setJourneyType(JourneyType journeyType)
    {
        this.journeyType = journeyType;
    }
}
