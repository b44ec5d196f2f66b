/*
 * Shows the signed-in user's own profile page in a fragment, picking one of three views from the
 * login state and the identity number in UniUserManager: a signed-out view, a view for identity 1
 * and a view for identity 2. Lifecycle calls first build the view set (initTabView), then put the
 * matching view into the container and record it in mContentView (initView), then request the
 * profile from ProfileManager; the request callbacks either fill that view or swap in an error
 * view. Otto bus events and web events refresh or patch the shown view, and each handler checks
 * the type of mContentView before touching it. A new avatar goes through the image picker, an
 * image upload and then saveAvatar. A guide overlay is scheduled each time profile data is
 * applied.
 */
package com.brivazo.uni.biz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ScreenTools;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.hyguideline.lib.GuideGenerator;
import com.brivazo.hyguideline.lib.GuideView;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.common.utils.ThirdAccountUtil;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.data.UniWebEvent;
import com.brivazo.uni.basebiz.data.UploadImageData;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.IEditor;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.api.MineApi;
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.data.mine.SaveAvatarData;
import com.brivazo.uni.biz.interfaces.UpdateFriendsCountInterface;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.mine.NewHotMineView;
import com.brivazo.uni.biz.widget.mine.NewMerchantMineView;
import com.brivazo.uni.biz.widget.mine.NoLoginMineView;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGPageVelocityTrack;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    /**
     * Page url passed to pageEvent when no user is logged in.
     */
    public final static String JUMP_URL = "uni://mine";

    /**
     * Inflated fragment layout that is added to the base layout body; initTabView looks up the
     * container and the loading view inside it.
     */
    private View mBody;
    /**
     * Container whose only child is the view held in mContentView; every switch removes all
     * children before adding the new one.
     */
    private LinearLayout mFlContainer;
    private NoLoginMineView mNoLoginMineView;
    private NewHotMineView mHotMineView;
    private NewMerchantMineView mMerchantMineView;
    /**
     * Cached root returned by onCreateView. Every failed profile request sets it to null, so the
     * next onCreateView inflates the layout again.
     */
    private View mView = null;
    private UniProgressView mCustomLoadingView;
    private ErrorView mErrowView;
    /**
     * Last profile responses. initData skips its request when either one holds a non-empty user id
     * and the shown view is visible.
     */
    private HotMineData mHotMineData;
    private MerchantMineData mMerchantMineData;
    private MenuItem mMenuImList;
    private MenuItem mMenuIntroLink;
    private TextView mUnReadImTips;
    private MGPageVelocityTrack mgPageVelocityTrack;
    /**
     * Callbacks and bus handlers test its type with instanceof to decide which view, if any, to
     * update.
     */
    private View mContentView;//当前显示的view
    private int mHotRequestId = 0;
    private int mMerchantRequestId = 0;
    /**
     * True only between an onCreate that restored a non-empty "referuri" and the next
     * onCreateView, which clears it. While it is true, the restored referrer is kept instead of
     * being read from MGStatisticsManager.
     */
    private boolean mbReCreated = false;
    private String mHomeIntroduceLink; // 介绍
    /**
     * True for identity 1 and false for identity 2. A logged-out user or any other identity leaves
     * the previous value in place.
     */
    private boolean mIsHot;
    /**
     * Set by onTwitterDeleted while the hot view is shown and consumed by the next onResume, which
     * redraws the cover once and clears it.
     */
    private boolean isNeedRefreshCover = false;

    public MineFragment() {
        super();
    }

    private String mTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title. It is restored after any failed request and on identity-selected or
        // logout events.
        mTitle = getString(R.string.u_biz_mine_home);
        // A saved non-empty referrer means the fragment is being recreated, so onCreateView keeps
        // this value instead of asking the statistics manager.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
            mbReCreated = true;
            mReferUrl = savedInstanceState.getString("referuri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            // Fresh creation: the referrer is the statistics manager's current url, and the ref
            // list is a copy of the manager's list with that url appended. The clone keeps the
            // append from changing the list the manager holds.
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            mReferUrls = (ArrayList<String>)MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }
        // The page event and velocity tracker depend on identity. Identity 1 or 2 sets both, while
        // a logged-in user with any other identity logs no page event and keeps the previous
        // tracker.
        if (!UniUserManager.getInstance().isLogin()) {
            pageEvent(JUMP_URL);
        } else {
            int identity = UniUserManager.getInstance().getIdentity();
            if (identity == 1) {
                pageEvent("uni://darenmine");
                mgPageVelocityTrack = new MGPageVelocityTrack("uni://darenmine");
                mIsHot = true;
            } else if (identity == 2) {
                pageEvent("uni://merchantmine");
                mgPageVelocityTrack = new MGPageVelocityTrack("uni://merchantmine");
                mIsHot = false;
            }
        }
        // The identity checks above run on every call, but the layout is only inflated when mView
        // is null. A failed request resets mView, so a later call builds a fresh layout.
        if (mView != null) {
            return mView;
        }
        // super builds the base layout that owns mLayoutBody. The fragment body has to be added to
        // it before initTabView looks up children inside mBody.
        mView = super.onCreateView(inflater, container, bundle);
        mBody = inflater.inflate(R.layout.u_biz_fragment_mine, container, false);
        mLayoutBody.addView(mBody);
        initTabView();
        return mView;
    }

    /* (non-Javadoc)
     * @see BaseFragment#needOtto()
     */
    @Override
    protected boolean needOtto() {
        // The @Subscribe methods in this class are the ones that consume Otto events, and this
        // returns true to BaseFragment for that purpose.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void changeMenu() {
    }

    @Override
    public void onResume() {
        changeMenu();
        getActivity().setTitle(mTitle);
        // The IM service is looked up by its key on every resume, and its unread count is passed
        // to updateImTips before the content is refreshed.
        final IIMService service = (IIMService)UniComServiceManager.getInstance()
                .getComService("uni_com_service_im");
        updateImTips(service.getUnreadCount());

        // A feed item deleted while the page was away sets isNeedRefreshCover. The cover is
        // redrawn once here and the flag is cleared, so the next resume skips the redraw.
        if (mContentView instanceof NewHotMineView && mHotMineView != null) {
            mHotMineView.updateUploadStatus();
            if (isNeedRefreshCover) {
                mHotMineView.updateCover();
                isNeedRefreshCover = false;
            }
        }

        // An error view left by a failed request is replaced on resume with freshly built views, a
        // data check and a new container child.
        if (mContentView instanceof ErrorView && mErrowView != null) {
            initTabView();
            initData();
            initView();
        }
        // onCreateView already cleared mbReCreated, so in the usual order onCreate, onCreateView,
        // onResume this becomes true and every resume reloads.
        boolean needReq = false;
        if (!mbReCreated) {
            needReq = true;
        }

        if (needReq) {
            // forceLoadData skips initData's cached-data check and shows no spinner. initView runs
            // right after the request is issued, so mContentView already names the matching view,
            // which setHotData and setMerchantData require before they fill it.
            forceLoadData();
            initView();
        }

        // The action bar is hidden while logged in and shown when logged out. If the host is not
        // MainAct or the activity is missing, the exception is only printed.
        super.onResume();
        if (UniUserManager.getInstance().isLogin()) {
            try {
                ((MainAct)getActivity()).hideActionBar();
            } catch (ClassCastException | NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ((MainAct)getActivity()).showActionBar();
            } catch (ClassCastException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onUnreadIMMsgCount(final BizBusUtil.IMUnreadMsgCount msgCountObj) {
        // The update is posted through StaticHandler so that it runs on that handler's thread
        // instead of inside the bus dispatch. The null check happens when the runnable runs.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (msgCountObj != null) {
                    MineFragment.this.updateImTips(msgCountObj.mUnreadCount);
                }
            }
        });
    }

    public void updateImTips(int msgCount) {
    }

    private void initTabView() {
        // Each call creates new instances of all four views and drops the previous ones.
        // mContentView and the container still refer to the old view until initView runs.
        mFlContainer = (LinearLayout)mBody.findViewById(R.id.mine_fragment_scrollview);
        mNoLoginMineView = new NoLoginMineView(getActivity());
        mHotMineView = new NewHotMineView(getActivity());
        mErrowView = new ErrorView(getActivity());
        // Retry from the error view. Hiding it first makes initData's visibility check fail,
        // because mContentView is still the error view, so a request is sent even if older profile
        // data is cached.
        mErrowView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                mErrowView.setVisibility(View.INVISIBLE);
                initTabView();
                initData();
                initView();
            }
        });
        // Avatar taps on both profile views go to toPickImage, and the picked result arrives in
        // onActivityResult.
        mHotMineView.setOnNeedUpdateAvatar(new NewHotMineView.OnNeedUpdateAvatar() {

            @Override
            public void updateAvatar() {
                toPickImage();
            }
        });
        mHotMineView.setBindWeiboOnClickListener(new NewHotMineView.BindWeiboOnClickListener() {
            @Override
            public void onClick() {

                // A successful third-party account binding reloads the hot profile with the
                // spinner. Failure and cancel leave the page unchanged.
                ThirdAccountUtil.getInstance().sinaBand(getActivity(),
                        new ThirdAccountUtil.ThirdAccountInterface() {
                            @Override
                            public void onSinaBindSuccess(String sinaName) {
                                reqHotData();
                            }

                            @Override
                            public void onSinaBindFailed(String msg) {

                            }

                            @Override
                            public void onSinaBindCanceled() {

                            }
                        });
            }
        });
        mMerchantMineView = new NewMerchantMineView(getActivity());
        mMerchantMineView.setOnNeedUpdateAvatar(new NewMerchantMineView.OnNeedUpdateAvatar() {
            @Override
            public void updateAvatar() {
                toPickImage();
            }
        });
        // The two profile views and the error view start invisible, and request callbacks make
        // them visible once data or an error is ready. The no-login view keeps its default
        // visibility.
        mHotMineView.setVisibility(View.INVISIBLE);
        mMerchantMineView.setVisibility(View.INVISIBLE);
        mErrowView.setVisibility(View.INVISIBLE);
        mCustomLoadingView = (UniProgressView)mBody.findViewById(R.id.u_biz_loading_view);
    }

    @Override
    public void initView() {
        // Chooses the container's child: identity 1 gets the hot view, identity 2 the merchant
        // view, and logged-out users the no-login view. A logged-in identity other than 1 or 2
        // leaves the container and mContentView unchanged.
        if (UniUserManager.getInstance().isLogin()) {
            int identity = UniUserManager.getInstance().getIdentity();
            if (identity == 1) {
                mFlContainer.removeAllViews();
                mFlContainer.addView(mHotMineView);
                mContentView = mHotMineView;
                mIsHot = true;
            } else if (identity == 2) {
                mFlContainer.removeAllViews();
                mFlContainer.addView(mMerchantMineView);
                mContentView = mMerchantMineView;
                mIsHot = false;
            }
            changeMenu();
        } else {
            mFlContainer.removeAllViews();
            mFlContainer.addView(mNoLoginMineView);
            mContentView = mNoLoginMineView;
        }
    }

    @Override
    public void initData() {
        // Runs only when logged in; logged-out users get the no-login view and no request is made.
        if (UniUserManager.getInstance().isLogin()) {
            // Skips the request when a cached response with a non-empty user id exists and the
            // shown view is visible. Either cached response is enough, whatever the current
            // identity is.
            if (mHotMineData != null
                    && !TextUtils.isEmpty(mHotMineData.getResult().getUser().getUserId())
                    && mContentView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (mMerchantMineData != null
                    && !TextUtils.isEmpty(mMerchantMineData.getResult().getUser().getUserId())
                    && mContentView.getVisibility() == View.VISIBLE) {
                return;
            }
            int identity = UniUserManager.getInstance().getIdentity();
            // Identity 0 gets a toast and no request. Values other than 0, 1 and 2 do nothing.
            if (identity == 0) {
                PinkToast.makeText(getActivity(),
                        getResources().getString(R.string.u_biz_can_not_request_identity),
                        Toast.LENGTH_LONG).show();
            } else if (identity == 1) {
                reqHotData();
            } else if (identity == 2) {
                reqMerchantData();
            }
        }
    }

    /**
     * Uses the same identity dispatch as initData without its cached-data check, through request
     * variants that neither show the spinner nor record velocity timings.
     */
    private void forceLoadData() {
        if (UniUserManager.getInstance().isLogin()) {
            int identity = UniUserManager.getInstance().getIdentity();
            if (identity == 0) {
                PinkToast.makeText(getActivity(),
                        getResources().getString(R.string.u_biz_can_not_request_identity),
                        Toast.LENGTH_LONG).show();
            } else if (identity == 1) {
                reqHotDataWithoutLoading();
            } else if (identity == 2) {
                reqMerchantDataWithoutLoading();
            }
        }
    }

    private void reqHotDataWithoutLoading() {
        mHotRequestId = ProfileManager.getInstance().getHotLatestProfile(
                new UICallback<HotMineData>() {
                    @Override
                    public void onSuccess(HotMineData response) {
                        // The spinner is hidden on any response while the fragment is attached.
                        // Data is only applied when the response is non-null and the fragment is
                        // still attached.
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                        }
                        if (response != null && getActivity() != null) {
                            mHotMineData = response;
                            // The user name becomes mTitle, which onResume sets on the activity.
                            mTitle = mHotMineData.getResult().getUser().getUname();
                            setHotData();
                            hideErrorView();
                            mHomeIntroduceLink = response.getResult().getUser()
                                    .getHomeIntroduceLink();
                            changeMenu();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                            // On failure the error view replaces the content and mView is cleared,
                            // so the next onCreateView inflates a new layout. The title and the
                            // introduction link fall back to their defaults.
                            setErrowView();
                            mView = null;
                            mTitle = getString(R.string.u_biz_mine_home);
                            mHomeIntroduceLink = "";
                            changeMenu();
                        }
                    }
                });
    }

    private void reqMerchantDataWithoutLoading() {
        mMerchantRequestId = ProfileManager.getInstance().getMerchantLatestProfile(
                new UICallback<MerchantMineData>() {

                    @Override
                    public void onSuccess(MerchantMineData response) {
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                        }
                        if (response != null && getActivity() != null) {
                            mMerchantMineData = response;
                            // The merchant view is made visible here directly. setMerchantData
                            // only does that when the merchant view is the current content.
                            mMerchantMineView.setVisibility(View.VISIBLE);
                            setMerchantData();
                            mTitle = mMerchantMineData.getResult().getUser().getUname();
                            hideErrorView();
                            mHomeIntroduceLink = response.getResult().getUser()
                                    .getHomeIntroduceLink();
                            changeMenu();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                            setErrowView();
                            mView = null;
                            mTitle = getString(R.string.u_biz_mine_home);
                            mHomeIntroduceLink = "";
                            changeMenu();
                        }
                    }
                });
    }

    private void reqHotData() {
        // The spinner is shown before the request, and both callbacks hide it only while the
        // fragment is attached.
        mCustomLoadingView.showProgress();
        // Timing order: requestStart before the call, requestFinish on any response, and
        // dataHandleFinish after data is applied or the error view is shown. The tracker is null
        // when logged out, so every step is null-checked.
        if (mgPageVelocityTrack != null) {
            mgPageVelocityTrack.requestStart();
        }
        mHotRequestId = ProfileManager.getInstance().getHotLatestProfile(
                new UICallback<HotMineData>() {

                    @Override
                    public void onSuccess(HotMineData response) {
                        if (mgPageVelocityTrack != null) {
                            mgPageVelocityTrack.requestFinish();
                        }
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                        }
                        if (response != null && getActivity() != null) {
                            mHotMineData = response;
                            mTitle = mHotMineData.getResult().getUser().getUname();
                            setHotData();
                            hideErrorView();
                            mHomeIntroduceLink = response.getResult().getUser()
                                    .getHomeIntroduceLink();
                            changeMenu();
                            if (mgPageVelocityTrack != null) {
                                mgPageVelocityTrack.dataHandleFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (mgPageVelocityTrack != null) {
                            mgPageVelocityTrack.requestFinish();
                        }
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                            setErrowView();
                            mView = null;
                            mTitle = getString(R.string.u_biz_mine_home);
                            mHomeIntroduceLink = "";
                            changeMenu();
                            if (mgPageVelocityTrack != null) {
                                mgPageVelocityTrack.dataHandleFinish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void reqMerchantData() {
        mCustomLoadingView.showProgress();
        // The merchant view is hidden while loading and made visible again only on success.
        mMerchantMineView.setVisibility(View.INVISIBLE);
        if (mgPageVelocityTrack != null) {
            mgPageVelocityTrack.requestStart();
        }
        mMerchantRequestId = ProfileManager.getInstance().getMerchantLatestProfile(
                new UICallback<MerchantMineData>() {

                    @Override
                    public void onSuccess(MerchantMineData response) {
                        if (mgPageVelocityTrack != null) {
                            mgPageVelocityTrack.requestFinish();
                        }
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                        }
                        if (response != null && getActivity() != null) {
                            mMerchantMineData = response;
                            mMerchantMineView.setVisibility(View.VISIBLE);
                            setMerchantData();
                            mTitle = mMerchantMineData.getResult().getUser().getUname();
                            hideErrorView();
                            mHomeIntroduceLink = response.getResult().getUser()
                                    .getHomeIntroduceLink();
                            changeMenu();
                            if (mgPageVelocityTrack != null) {
                                mgPageVelocityTrack.dataHandleFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (mgPageVelocityTrack != null) {
                            mgPageVelocityTrack.requestFinish();
                        }
                        if (getActivity() != null) {
                            mCustomLoadingView.hideProgress();
                            setErrowView();
                            mView = null;
                            mTitle = getString(R.string.u_biz_mine_home);
                            mHomeIntroduceLink = "";
                            changeMenu();
                            if (mgPageVelocityTrack != null) {
                                mgPageVelocityTrack.dataHandleFinish();
                            }
                        }
                    }
                });
    }

    private void setErrowView() {
        // Replaces whatever is shown with the error view. onResume and the error view's reload
        // listener detect it through mContentView.
        mFlContainer.removeAllViews();
        mFlContainer.addView(mErrowView);
        mContentView = mErrowView;
        mContentView.setVisibility(View.VISIBLE);
    }

    private void setHotData() {
        // Data is only applied when the hot view is the current content. Otherwise the response
        // stays in mHotMineData, where initData's check can find it.
        if (mContentView instanceof NewHotMineView && mHotMineView != null) {
            if (mHotMineData.getUser().getVerifyStatus() < 5) {

            }
            // The view is filled and titled, and then showGuide runs, on every successful apply.
            mHotMineView.setVisibility(View.VISIBLE);
            mHotMineView.setData(mHotMineData);
            getActivity().setTitle(mHotMineData.getResult().getUser().getUname());
            showGuide();
        }
    }

    private void setMerchantData() {
        if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
            mMerchantMineView.setVisibility(View.VISIBLE);
            // The merchant view receives only the user object from the response.
            mMerchantMineView.setData(mMerchantMineData.getResult().getUser());
            getActivity().setTitle(mMerchantMineData.getResult().getUser().getUname());
            showGuide();
        }
    }

    @Subscribe
    public void onAction(final Integer action) {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The activity is checked when the runnable runs, not when it is posted, because
                // the fragment can be detached in between. For 4155 the current content view is
                // cast to UpdateFriendsCountInterface only when the view shown at that moment
                // implements it.
                if (MineFragment.this.getActivity() != null) {
                    // Identity change or logout. initView runs before initData, so initData sees a
                    // new, still-invisible view and sends a request; after logout initData does
                    // nothing.
                    if (action == BusData.ACTION_IDENTITY_SELECTED || action == BusData.ACTION_LOGOUT_SUCCESS) {
                        mTitle = MineFragment.this.getString(R.string.u_biz_mine_home);
                        initTabView();
                        initView();
                        initData();

                    } else if ((action == BusData.ACTION_WEIBO_BIND_STATUS_CHANGED || action == BusData.ACTION_BRIVAZO_UNBIND || action == BusData.ACTION_MINE_HOT_PROFILE_CHANGE)
                            && mContentView instanceof NewHotMineView && mHotMineView != null) {
                        // A binding change reloads whichever profile view is current, and a
                        // profile-change action reloads only the view it names.
                        reqHotData();
                    } else if ((action == BusData.ACTION_WEIBO_BIND_STATUS_CHANGED || action == BusData.ACTION_BRIVAZO_UNBIND || action == BusData.ACTION_MINE_MERCHANT_PROFILE_CHANGE)
                            && mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
                        reqMerchantData();
                    } else if (action == BusData.ACTION_PLACE_ORDER_SUCCESS
                            && mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
                        // Order and circular counts are updated in place without a profile
                        // request, and only while the merchant view is shown.
                        mMerchantMineView.updateOrderCount();
                    } else if (action == BusData.ACTION_PUBLISH_CICULAR_SUCCEED
                            && mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
                        mMerchantMineView.updateCoopCount();
                    } else if (action == BusData.ACTION_ONE_FRIEND_REMOVED && mContentView instanceof UpdateFriendsCountInterface) {
                        ((UpdateFriendsCountInterface)mContentView).onFriendsAdded(-1);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onTwitterDeleted(final BizBusUtil.DeleteTwitter deletedTwitter) {
        // Only marks the cover as stale, and only while the hot view is shown. Nothing is redrawn
        // until onResume.
        if (deletedTwitter != null //删除动态
                && mContentView instanceof NewHotMineView && mHotMineView != null && !isNeedRefreshCover) {
            isNeedRefreshCover = true;
        }
    }

    @Subscribe
    public void onAvatarChanged(final BizBusUtil.AvatarInfo avatarInfo) {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only applies an avatar change whose user id equals the logged-in user's id. The
                // change reaches the view only when the merchant view is shown.
                if (avatarInfo != null && UniUserManager.getInstance().isLogin()
                        && UniUserManager.getInstance().getUserId().equals(avatarInfo.mUserId)) {
                    if (mContentView instanceof NewHotMineView && mHotMineView != null) {
                    }
                    if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
                        mMerchantMineView.changeAvatar(avatarInfo.mAvatar);
                    }

                }
            }
        });
    }

    @Subscribe
    public void onFollowStatusChanged(final BizBusUtil.FollowStatusInfo followStatusInfo) {

        // count is a delta added to what the view shows: with 10 shown and a count of -1, the view
        // is set to 9. This runs on the posting thread, unlike the handlers that post to
        // StaticHandler.
        if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null
                && followStatusInfo != null) {
            int collectionCount = mMerchantMineView.getCollectionCount() + followStatusInfo.count;
            mMerchantMineView.setCollectionCount(collectionCount);
        } else if (mContentView instanceof NewHotMineView && mHotMineView != null
                && followStatusInfo != null) {
            int collectionCount = mHotMineView.getCollectionCount();
            collectionCount = collectionCount + followStatusInfo.count;
            mHotMineView.setCollectionCount(collectionCount);
        }
    }

    @Subscribe
    public void onBrivazoBindInfo(final BusData.BindMGJInfo bindMGJInfo) {
        // Reads the profile that ProfileManager already holds instead of making a request, then
        // reapplies it to the shown view.
        if (mContentView instanceof NewHotMineView && mHotMineView != null) {
            mHotMineData = ProfileManager.getInstance().getHotProfile();
            setHotData();
        } else if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
            mMerchantMineData = ProfileManager.getInstance().getMerchantProfile();
            setMerchantData();
        }
    }

    @Subscribe
    public void onSKUChanged(final Integer changed) {
        // Receives every Integer posted on the bus, as onAction does, so
        // ACTION_PLACE_ORDER_SUCCESS reaches both handlers: onAction updates the merchant order
        // count and this one reloads the profile. The choice here is made from the identity at run
        // time, not from the content view.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (changed == BusData.ACTION_SKU_CHANGED
                        || changed == BusData.ACTION_PLACE_ORDER_SUCCESS
                        || changed == BusData.ACTION_ORDER_CANCELED) {
                    int identity = UniUserManager.getInstance().getIdentity();
                    if (identity == 1) {
                        reqHotData();
                    } else if (identity == 2) {
                        reqMerchantData();
                    }
                }
            }
        });
    }

    @Subscribe
    public void onWebEvent(UniWebEvent uniWebEvent) {
        // Web events are ignored whenever isNotSafe() returns true.
        if (isNotSafe()) {
            return;
        }
        // Keys are compared ignoring case, except "h5_a_friends_added", which must match exactly.
        // For that key the current content view is cast to UpdateFriendsCountInterface when it
        // implements it.
        if (uniWebEvent.getKey().equalsIgnoreCase("activity_edit_done_msg")) {
            // Only the hot view reloads for this key; a merchant view ignores it.
            if (mContentView instanceof NewHotMineView && mHotMineView != null) {
                reqHotData();
            }
        } else if (uniWebEvent.getKey().equalsIgnoreCase("profile_desc_edit_done_msg")
                || uniWebEvent.getKey().equalsIgnoreCase("hot_uni_passport_complete")
                || uniWebEvent.getKey().equalsIgnoreCase("merchant_uni_passport_complete")
                || uniWebEvent.getKey()
                        .equalsIgnoreCase("user_uni_applyStar_complete")) {
            if (mContentView instanceof NewHotMineView && mHotMineView != null) {
                reqHotData();
            } else if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
                reqMerchantData();
            }
        } else if (uniWebEvent.getKey().equals("h5_a_friends_added")
                && mContentView instanceof UpdateFriendsCountInterface) {
            ((UpdateFriendsCountInterface)mContentView).onFriendsAdded(1);
        } else if (uniWebEvent.getKey().equalsIgnoreCase("profile_verify_status_change")) {
            // Switches the shown profile view to its verifying state locally, without a request.
            if (mContentView instanceof NewHotMineView && mHotMineView != null) {
                mHotMineView.change2Veriying();
            } else if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
                mMerchantMineView.change2Veriying();
            }
        }
    }

    private void toPickImage() {
        // Request code 1002 ties this pick to the check in onActivityResult; the remaining
        // arguments are passed as they stand.
        ImagePickerImplActivity.toPickForFragment(MineFragment.this, 1002, 0, 1, true, 750, 660);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {//头像修改-->头像保存
            if (data != null) {
                // The picker returns its edits under "transfer_edit_flag". Only the first edited
                // image's original path is uploaded, through the upload method that matches the
                // shown view.
                final IEditor dataLast = (IEditor)data.getParcelableExtra("transfer_edit_flag");
                if (dataLast != null) {
                    List<EditedImageData> listLast = dataLast.getEditedData();
                    if (listLast != null && listLast.size() > 0) {
                        if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
                            uploadAvatar(listLast.get(0).imagePathOriginal);
                        } else if (mContentView instanceof NewHotMineView && mHotMineView != null) {
                            uploadHotMineAvatar(listLast.get(0).imagePathOriginal);
                        }
                    }
                }
            }
            // super is only called for this request code with RESULT_OK; other results never reach
            // it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadAvatar(String img) {
        // Progress is shown first, so every path below ends in hideProgress: an empty path (with a
        // toast), a bitmap that fails to decode (without one), or either upload callback.
        showProgress();
        if (TextUtils.isEmpty(img)) {
            PinkToast.makeText(getActivity(), getString(R.string.u_biz_upload_avatar_failed),
                    Toast.LENGTH_LONG).show();
            hideProgress();
        } else {
            Bitmap bm = BitmapUtil.getBitmapFromPath(getActivity(), img, null);
            if (bm != null) {
                PublishApi.imageUpload(bm, new IUniRequestCallback<UploadImageData>() {

                    @Override
                    public void onSuccess(UploadImageData response) {
                        // The server path of the uploaded image is saved as the avatar. saveAvatar
                        // picks its endpoint from mIsHot, not from which upload method ran.
                        saveAvatar(response.getResult().getPath());
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                    }
                });
            } else {
                hideProgress();
            }
        }
    }

    private void uploadHotMineAvatar(String img) {
        showProgress();
        if (TextUtils.isEmpty(img)) {
            PinkToast.makeText(getActivity(), getString(R.string.u_biz_upload_avatar_failed),
                    Toast.LENGTH_LONG).show();
            hideProgress();
        } else {
            final Bitmap bm = BitmapUtil.getBitmapFromPath(getActivity(), img, null);
            if (bm != null) {
                // Uses the PublishApi in the basebiz package, which is a different class from the
                // imported one used for merchant uploads.
                com.brivazo.uni.basebiz.api.PublishApi.imageUploadDynamic(bm,
                        new UICallback<UploadImageData>() {
                            @Override
                            public void onSuccess(UploadImageData response) {
                                // The decoded local bitmap is shown at once, and the server's
                                // avatar value replaces it after saveAvatar succeeds.
                                if (mContentView instanceof NewHotMineView
                                        && mHotMineView != null) {
                                    ((NewHotMineView)mContentView).changeAvatarTemporary(bm);
                                }
                                saveAvatar(response.getResult().getPath());
                                hideProgress();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                hideProgress();
                            }
                        });
            } else {
                hideProgress();
            }
        }
    }

    private void saveAvatar(String avatar) {
        // mIsHot is set in onCreateView and initView from the identity, so the endpoint follows that value,
        // not the current content view.
        if (mIsHot) {
            MineApi.updateAvatarHot(avatar, new IUniRequestCallback<SaveAvatarData>() {

                @Override
                public void onSuccess(SaveAvatarData response) {
                    // The toast and view update run only when isNotSafe() returns false at the
                    // moment the response arrives.
                    if (!isNotSafe()) {
                        PinkToast.makeText(getActivity(),
                                getString(R.string.u_biz_update_avatar_success), Toast.LENGTH_LONG)
                                .show();
                        if (UniUserManager.getInstance().isLogin()) {
                            // Keeps the cached hot profile in step with the view, so a later
                            // setHotData with mHotMineData shows the new avatar.
                            mHotMineData.getUser().setAvatar(response.getResult().getAvatar());
                            if (mContentView instanceof NewHotMineView && mHotMineView != null) {
                                mHotMineView.changeAvatar(response.getResult().getAvatar());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!isNotSafe()) {
                        PinkToast.makeText(getActivity(),
                                getString(R.string.u_biz_update_avatar_failed), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        } else {
            MineApi.updateAvatar(avatar, new IUniRequestCallback<SaveAvatarData>() {

                @Override
                public void onSuccess(SaveAvatarData response) {
                    if (!isNotSafe()) {
                        PinkToast.makeText(getActivity(),
                                getString(R.string.u_biz_update_avatar_success), Toast.LENGTH_LONG)
                                .show();
                        // Only the merchant view is updated here; no cached merchant data is
                        // changed.
                        if (UniUserManager.getInstance().isLogin()) {
                            if (mContentView instanceof NewMerchantMineView
                                    && mMerchantMineView != null) {
                                mMerchantMineView.changeAvatar(response.getResult().getAvatar());
                            }
                        }
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!isNotSafe()) {
                        PinkToast.makeText(getActivity(),
                                getString(R.string.u_biz_update_avatar_failed), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Observer of whichever profile view showGuide configured last.
     */
    private ViewTreeObserver hotViewTreeObserver;

    private void showGuide() {
        GuideGenerator guideGenerator = GuideGenerator.init((Activity)getContext());
        if (mContentView instanceof NewHotMineView && mHotMineView != null) {
            // The hollow's x offset scales 140 out of 375 to the screen width: a width of 1080
            // gives 1080 * 140 / 375 = 403 with integer division. The y offset is minus 10 dp.
            int width = ScreenTools.instance().getScreenWidth();
            //xy在center基础上更改
            View view = mHotMineView.getGridView();
            guideGenerator.setTargetView(view)
                    .setHollowImageRes(R.drawable.u_base_biz_hot_mine_guide_line_hollow)
                    .setHollowOffSet(width * 140 / 375, -ScreenTools.instance().dip2px(10))
                    .setTipViewRes(R.drawable.u_base_biz_hot_mine_view_profile_tips,
                            GuideView.Position.BOTTOM, 0, 55, -8, 0)
                    .setTargetVersion(MGInfo.getVersionName(),
                            MineFragment.class.getSimpleName()
                                    + UniUserManager.getInstance().getUname());
            hotViewTreeObserver = mHotMineView.getViewTreeObserver();
        }

        // The merchant guide targets the fill-info view and uses its own images and tip offsets.
        if (mContentView instanceof NewMerchantMineView && mMerchantMineView != null) {
            View view = mMerchantMineView.getmUBizFillInfo();
            guideGenerator.setTargetView(view)
                    .setHollowImageRes(R.drawable.u_base_biz_merchant_mine_guide_line_hollow)
                    .setTipViewRes(R.drawable.u_base_biz_merchant_mine_view_profile_tips,
                            GuideView.Position.BOTTOM, 0, 160, -15, 0)
                    .setTargetVersion(MGInfo.getVersionName(),
                            MineFragment.class.getSimpleName()
                                    + UniUserManager.getInstance().getUname());
            hotViewTreeObserver = mMerchantMineView.getViewTreeObserver();
        }

        // The host view is captured so that the listener can remove itself from that view's
        // current observer.
        final View guideHost = mContentView;
        hotViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed on the first layout pass, so the guide is scheduled once
                // per showGuide call and then shown 500 ms later through StaticHandler.
                guideHost.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                StaticHandler.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        guideGenerator.show();
                    }
                }, 500);
            }
        });
    }

}
