/*
 * Shows the logged-in user's "mine" page in one of two MineCommView instances, chosen by the
 * identity from UniUserManager: identity 1 takes the hot branch, identity 2 takes the merchant
 * branch, and identity 0 only shows a toast. Loading runs in two steps. ProfileManager first
 * fetches a profile, then MineApi.getMineUserInfo fetches page data, and both results fill the
 * active view. A failure swaps an ErrorView into the shared container. Otto bus events and web
 * events trigger reloads or in-place updates. A picked image becomes an avatar through a chain of
 * steps: pick, decode to a bitmap, upload, then save. The mutable state shared by all these paths
 * is mIsHot, mContentView, the cached data fields and the views.
 */
package com.brivazo.uni.biz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.base.utils.bitmap.BitmapUtil;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;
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
import com.brivazo.uni.biz.api.PublishApi;
import com.brivazo.uni.biz.data.mine.SaveAvatarData;
import com.brivazo.uni.biz.mine.MineCommView;
import com.brivazo.uni.biz.mine.MineUserData;
import com.brivazo.uni.biz.mine.api.MineApi;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGPageVelocityTrack;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends BaseFragment {

    /**
     * Cached root view that onCreateView returns on later calls so the inflated layout is reused.
     * Each profile-request failure callback sets it to null, so the next onCreateView inflates
     * everything again.
     */
    private View mView = null;
    private View mContentView;

    public static final String JUMP_URL = "uni://mine";

    /**
     * Set in onCreate when the saved state has a non-empty "referuri". onCreateView consumes it
     * once and resets it to false.
     */
    private boolean mbReCreated = false;
    private boolean isFirst = false;
    private ErrorView mErrowView;
    private HotMineData mHotMineData;
    private MerchantMineData mMerchantMineData;
    /**
     * Result of the second loading step (MineApi.getMineUserInfo). initData checks its user id to
     * decide whether a reload can be skipped.
     */
    private MineUserData mNewUserData;

    private MineCommView mHotMineView;
    private MineCommView mMerchantMineView;
    /**
     * Selects which of the two views receives avatar changes, upload results, bus reloads and
     * onPause handling. It is written by onCreateView, initView and initData. If no identity 1 or
     * 2 has been seen it stays false, which routes those paths to the merchant view.
     */
    private boolean mIsHot;

    /**
     * Holds one child at a time: the hot view, the merchant view or the error view. Every swap
     * calls removeAllViews first.
     */
    private LinearLayout mFlContainer;

    private UniProgressView mCustomLoadingView;

    /**
     * Only created for logged-in identity 1 or 2, so every use below is null-checked.
     */
    private MGPageVelocityTrack mgPageVelocityTrack;

    private View mBody;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the referrer URL so onCreateView keeps it instead of rebuilding it from
        // MGStatisticsManager.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("referuri"))) {
            mbReCreated = true;
            mReferUrl = savedInstanceState.getString("referuri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // On a recreation the restored referrer is kept and the flag is cleared. Otherwise the
        // referrer chain is a clone of the statistics manager's refs with the current URL
        // appended, which fillRefs then uses.
        if (mbReCreated) {
            mbReCreated = false;
        } else {
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }

        // The page event depends on login state and identity. A logged-in identity other than 1 or
        // 2 sends no page event and leaves the tracker null.
        if (!UniUserManager.getInstance().isLogin()) {
            pageEvent("uni://mine");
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
        // Reuses the cached root instead of inflating again, unless a failure callback has cleared
        // mView.
        if (mView != null){
            return mView;
        }else{
            // super.onCreateView provides the base layout that contains mLayoutBody. The body is
            // inflated without attaching and then added by hand. initTabView must run after mBody
            // exists because it looks up the container and the loading view inside it.
            mView = super.onCreateView(inflater, container, bundle);
            mBody = inflater.inflate(R.layout.u_biz_fragment_mine, container, false);
            mLayoutBody.addView(mBody);
            initTabView();
            return mView;
        }
    }

    @Override
    public void onResume() {
        // When the last swap put the error view in the container, rebuild the views, re-request
        // data and reattach before the normal reload below.
        if (mContentView instanceof ErrorView) {
            if (mErrowView != null) {
                initTabView();
                initData();
                initView();
            }
        }
        // onCreateView has already cleared mbReCreated, so this normally runs. It loads without
        // the spinner and attaches the view for the current identity. That view stays INVISIBLE,
        // as initTabView left it, until a success callback shows it.
        if(!mbReCreated) {
            forceLoadData();
            initView();
        }
        super.onResume();

        // A host that is not MainAct, or no host at all, throws here. The exception is caught and
        // only logged, so the action bar state is left unchanged.
        if (UniUserManager.getInstance().isLogin()) {
            try {
                ((MainAct) getActivity()).hideActionBar();
            }catch (ClassCastException | NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ((MainAct) getActivity()).showActionBar();
            }catch (ClassCastException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates fresh hot, merchant and error views on every call and drops the old ones, so nothing
     * is displayed until initView attaches a view and a request fills it. Both avatar hooks lead
     * to the same image picker.
     */
    private void initTabView() {


        mFlContainer = (LinearLayout) mBody
                .findViewById(R.id.mine_fragment_scrollview);

        mHotMineView = new MineCommView(getActivity());
        mErrowView = new ErrorView(getActivity());
        // Retry path: hide the error view, rebuild the views, request data, then attach the view
        // for the current identity.
        mErrowView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {

                mErrowView.setVisibility(View.INVISIBLE);
                initTabView();
                initData();
                initView();
            }
        });
        mHotMineView.setOnNeedUpdateAvatar(new MineCommView.OnNeedUpdateAvatar() {
            @Override
            public void updateAvatar() {
                toPickImage();
            }
        });

        mMerchantMineView = new MineCommView(getActivity());
        mMerchantMineView.setOnNeedUpdateAvatar(new MineCommView.OnNeedUpdateAvatar() {
            @Override
            public void updateAvatar() {
                toPickImage();
            }
        });

        // New views start invisible. The success callbacks and setHotData or setMerchantData make
        // them visible.
        mHotMineView.setVisibility(View.INVISIBLE);
        mMerchantMineView.setVisibility(View.INVISIBLE);

        mErrowView.setVisibility(View.INVISIBLE);

        mCustomLoadingView = (UniProgressView) mBody
                .findViewById(R.id.u_biz_loading_view);

    }

    /**
     * Attaches the view for the current identity and records it as mContentView. If the user is
     * logged out or the identity is neither 1 nor 2, the container is left untouched.
     */
    @Override
    public void initView() {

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
        }

    }

    /**
     * Skips the request when cached data is complete. Example: after a successful hot load,
     * mHotMineData and mNewUserData both have user ids and mHotMineView is visible, so nothing is
     * fetched. The visibility check dereferences mContentView, so it depends on initView or
     * showErrowView having set that field by the time cached data exists.
     */
    @Override
    public void initData() {

        if (UniUserManager.getInstance().isLogin()) {

            int identity = UniUserManager.getInstance().getIdentity();

            if ((mHotMineData != null && !TextUtils.isEmpty(mHotMineData.getResult().getUser().getUserId())
                    && mContentView.getVisibility() ==  View.VISIBLE && mNewUserData != null && !TextUtils.isEmpty(mNewUserData.getResult().getUserId()))
                    || (mMerchantMineData != null && !TextUtils.isEmpty(mMerchantMineData.getResult().getUser().getUserId())
                    && mContentView.getVisibility() ==  View.VISIBLE && mNewUserData != null && !TextUtils.isEmpty(mNewUserData.getResult().getUserId()))) {

                // 数据已加载，无需重新请求

            } else {
                // Identity 0 cannot be loaded, so only a toast is shown. Values other than 0, 1 or
                // 2 do nothing.
                if (identity == 0) {
                    PinkToast.makeText(getActivity(), getResources().getString(R.string.u_biz_can_not_request_identity),
                            Toast.LENGTH_LONG).show();
                } else if (identity == 1) {
                    mIsHot = true;
                    reqHotData();
                } else if (identity == 2) {
                    mIsHot = false;
                    reqMerchantData();
                }
            }
        }
    }


    /**
     * Same identity dispatch as initData, but with no cache check and no spinner. onResume uses it
     * to refresh each time the page resumes.
     */
    private void forceLoadData() {
        if (UniUserManager.getInstance().isLogin()) {

            int identity = UniUserManager.getInstance().getIdentity();

            if (identity == 0) {
                PinkToast.makeText(getActivity(), getResources().getString(R.string.u_biz_can_not_request_identity),
                        Toast.LENGTH_LONG).show();
            } else if (identity == 1) {
                reqHotDataWithoutLoading();
            } else if (identity == 2) {
                reqMerchantDataWithoutLoading();
            }
        }
    }

    /**
     * Silent variant of reqHotData: no spinner and no velocity tracking. On success it chains into
     * getHotMinePageData, which fills and shows the view.
     */
    private void reqHotDataWithoutLoading() {
        ProfileManager.getInstance().getHotLatestProfile(new UICallback<HotMineData>() {
            @Override
            public void onSuccess(final HotMineData response) {

                if (response == null || getActivity() == null) {
                    return;
                }
                mHotMineData = response;

                getHotMinePageData();
            }

            @Override
            public void onFailure(int code, String msg) {


                // A null activity means the fragment is detached, so no view is touched. Otherwise
                // the error view is shown and mView is cleared, so the next onCreateView rebuilds
                // the layout.
                if (getActivity() == null) {
                    return;
                }
                mCustomLoadingView.hideProgress();
                showErrowView();
                mView = null;
            }
        });
    }

    private void reqMerchantDataWithoutLoading() {
        ProfileManager.getInstance().getMerchantLatestProfile(new UICallback<MerchantMineData>() {
            @Override
            public void onSuccess(final MerchantMineData response) {
                if (response == null || getActivity() == null) {
                    return;
                }
                mMerchantMineData = response;

                // The merchant view becomes visible as soon as the profile arrives, before the
                // page data. The hot path waits for setHotData to do this.
                mMerchantMineView.setVisibility(View.VISIBLE);

                // 获取后台显示的数据
                getMerchantMinePageData();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() == null) {
                    return;
                }
                mCustomLoadingView.hideProgress();
                showErrowView();
                mView = null;
            }
        });
    }

    /**
     * Shows the spinner and times the request. requestFinish runs before the detachment check, so
     * the timing is recorded even when the callback's result is discarded. dataHandleFinish runs
     * after getHotMinePageData has been called.
     */
    private void reqHotData() {
        mCustomLoadingView.showProgress();
        if (mgPageVelocityTrack != null) {
            mgPageVelocityTrack.requestStart();
        }
        ProfileManager.getInstance().getHotLatestProfile(new UICallback<HotMineData>() {
            @Override
            public void onSuccess(final HotMineData response) {
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.requestFinish();
                }
                if (response == null || getActivity() == null) {
                    return;
                }
                mHotMineData = response;

                // 获取后台显示的数据
                getHotMinePageData();
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.dataHandleFinish();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.requestFinish();
                }
                if (getActivity() == null) {
                    return;
                }
                mCustomLoadingView.hideProgress();
                showErrowView();
                mView = null;
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.dataHandleFinish();
                }
            }
        });
    }

    /**
     * Second loading step for the hot side. The request sends an empty parameter map. On success
     * the spinner is hidden only while attached, and then setHotData combines this response with
     * mHotMineData.
     */
    private void getHotMinePageData() {
        Map<String, String> params = new HashMap<>();
        MineApi.getMineUserInfo(params, new IUniRequestCallback<MineUserData>() {
            @Override
            public void onSuccess(MineUserData response) {
                if (getActivity() != null) {
                    mCustomLoadingView.hideProgress();
                }
                hideErrorView();
                setHotData(response);
            }

            @Override
            public void onFailure(int i, String msg) {

                showErrowView();
                if (getActivity() != null) {
                    mCustomLoadingView.hideProgress();
                }
            }
        });
    }

    /**
     * Merchant counterpart of getHotMinePageData. Here the data is set before the error view is
     * hidden.
     */
    private void getMerchantMinePageData() {
        Map<String, String> params = new HashMap<>();
        MineApi.getMineUserInfo(params, new IUniRequestCallback<MineUserData>() {
            @Override
            public void onSuccess(MineUserData response) {
                if (getActivity() != null) {
                    mCustomLoadingView.hideProgress();
                }
                setMerchantData(response);
                hideErrorView();
            }

            @Override
            public void onFailure(int i, String msg) {
                showErrowView();
                if (getActivity() != null) {
                    mCustomLoadingView.hideProgress();
                }
            }
        });
    }


    /**
     * Hides the guide layer on whichever view mIsHot selects. This needs initTabView to have run,
     * which onCreateView ensures.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mIsHot) {
            mHotMineView.hidLayer();
        } else {
            mMerchantMineView.hidLayer();
        }
    }

    /**
     * Hides the merchant view while loading. The success callback shows it again, and a failure
     * replaces it with the error view.
     */
    private void reqMerchantData() {
        mCustomLoadingView.showProgress();
        mMerchantMineView.setVisibility(View.INVISIBLE);
        if (mgPageVelocityTrack != null) {
            mgPageVelocityTrack.requestStart();
        }
        ProfileManager.getInstance().getMerchantLatestProfile(new UICallback<MerchantMineData>() {
            @Override
            public void onSuccess(final MerchantMineData response) {
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.requestFinish();
                }
                if (response == null || getActivity() == null) {
                    return;
                }
                mMerchantMineData = response;

                mMerchantMineView.setVisibility(View.VISIBLE);

                // 获取后台显示的数据
                getMerchantMinePageData();
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.dataHandleFinish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.requestFinish();
                }
                if (getActivity() == null) {
                    return;
                }
                mCustomLoadingView.hideProgress();
                showErrowView();
                mView = null;
                if (mgPageVelocityTrack != null) {
                    mgPageVelocityTrack.dataHandleFinish();
                }
            }
        });
    }

    /**
     * Puts the error view in the container and records it as mContentView. onResume checks that
     * field to retry automatically.
     */
    private void showErrowView() {
        mFlContainer.removeAllViews();

        mFlContainer.addView(mErrowView);
        mContentView = mErrowView;
        mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs both the view and the cached profile. The user section comes from
     * mHotMineData.getUser(), the page section from the response, and the response is kept in
     * mNewUserData for initData's skip check.
     */
    private void setHotData(MineUserData data) {
        if (mHotMineView != null && mHotMineData != null) {

            mHotMineView.setVisibility(View.VISIBLE);

            mHotMineView.setUserData(mHotMineData.getUser());
            mHotMineView.setData(data);
            mNewUserData = data;
            showLayer(mHotMineView, R.drawable.u_biz_mine_hot_public_layer);
        }
    }

    /**
     * Prefix of the preference key that marks whether the new-user guide layer has already been
     * shown.
     */
    private static final String HAS_NEW_USER_GUID_LAYER = "has_new_user_guid_layer";


    /**
     * Shows the guide layer once per side. The key is the prefix plus "user" or "merchant", picked
     * from mIsHot and not from the view passed in. For a hot user the key is
     * "has_new_user_guid_layeruser". The first call shows the layer and stores true, and later
     * calls find true and skip it.
     */
    private void showLayer(MineCommView view, int id) {
        String flag = HAS_NEW_USER_GUID_LAYER + (mIsHot ? "user" : "merchant");
        boolean hasNewUserLayer = MGPreferenceManager.instance().getBoolean(flag, false);
        if (!hasNewUserLayer) {
            view.showLayer(id);
            MGPreferenceManager.instance().setBoolean(flag, true);
        }
    }

    /**
     * Unlike the hot side, the user section comes from getResult().getUser() of the merchant
     * profile.
     */
    private void setMerchantData(MineUserData data) {
        if (mMerchantMineView != null && mMerchantMineData != null) {

            mMerchantMineView.setVisibility(View.VISIBLE);

            mMerchantMineView.setMerchantUserData(mMerchantMineData.getResult().getUser());
            mMerchantMineView.setData(data);
            mNewUserData = data;
            showLayer(mMerchantMineView, R.drawable.u_biz_mine_merch_layer);
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    /**
     * Work is posted to StaticHandler, and the activity is checked again inside the runnable
     * because it may detach before the post runs. Identity selection and logout rebuild, attach
     * and load everything. Bind and unbind events reload whichever side is active. Each
     * profile-change event reloads only its own side.
     */
    @Subscribe
    public void onAction(final Integer action) {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null) {
                    return;
                }

                if (action == BusData.ACTION_IDENTITY_SELECTED
                        || action == BusData.ACTION_LOGOUT_SUCCESS) {
                    initTabView();
                    initView();
                    initData();
                } else if ((action == BusData.ACTION_WEIBO_BIND_STATUS_CHANGED || action == BusData.ACTION_BRIVAZO_UNBIND || action == BusData.ACTION_MINE_HOT_PROFILE_CHANGE)
                        && mIsHot && mHotMineView != null) {
                    reqHotData();
                } else if ((action == BusData.ACTION_WEIBO_BIND_STATUS_CHANGED || action == BusData.ACTION_BRIVAZO_UNBIND || action == BusData.ACTION_MINE_MERCHANT_PROFILE_CHANGE)
                        && !mIsHot && mMerchantMineView != null) {
                    reqMerchantData();
                }
            }
        });
    }

    /**
     * Updates the avatar in place, without a reload, only when the user is logged in and the
     * event's user id equals the current user's id. Only the view selected by mIsHot is changed.
     */
    @Subscribe
    public void onAvatarChanged(final BizBusUtil.AvatarInfo avatarInfo) {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (avatarInfo == null) {
                    return;
                }
                if (UniUserManager.getInstance().isLogin()
                        && UniUserManager.getInstance().getUserId().equals(avatarInfo.mUserId)) {

                    if (mIsHot && mHotMineView != null) {
                        mHotMineView.changeAvatar(avatarInfo.mAvatar);
                    }

                    if (!mIsHot && mMerchantMineView != null) {
                        mMerchantMineView.changeAvatar(avatarInfo.mAvatar);
                    }

                }
            }
        });


    }

    /**
     * Runs directly, not posted. It takes the cached profile from ProfileManager instead of
     * requesting one, then fetches only the page data. The else branch covers any non-hot state in
     * which the merchant view exists.
     */
    @Subscribe
    public void onBrivazoBindInfo(BusData.BindMGJInfo bindMGJInfo) {


        if (mIsHot && mHotMineView != null) {
            mHotMineData = ProfileManager
                    .getInstance().getHotProfile();
            getHotMinePageData();
        } else if (mMerchantMineView != null) {

            mMerchantMineData = ProfileManager
                    .getInstance().getMerchantProfile();
            getMerchantMinePageData();
        }

    }


    /**
     * Otto delivers every Integer event to both this method and onAction, so each one filters its
     * own constants. Here the side to reload is chosen from the current identity, not from mIsHot.
     */
    @Subscribe
    public void onSKUChanged(final Integer changed) {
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


    /**
     * Keys are compared case-insensitively, except "h5_a_friends_added", which is matched exactly
     * and ignored. "activity_edit_done_msg" reloads only the hot side. The verify-status key
     * switches the active view to its verifying state without any request.
     */
    @Subscribe
    public void onWebEvent(UniWebEvent uniWebEvent) {
        if (isNotSafe()) {
            return;
        }
        if (uniWebEvent.getKey()
                .equalsIgnoreCase("activity_edit_done_msg")) {
            if (mIsHot && mHotMineView != null) {
                reqHotData();
            }
        } else if (uniWebEvent.getKey().equalsIgnoreCase(
                "profile_desc_edit_done_msg")
                || uniWebEvent.getKey().equalsIgnoreCase(
                "hot_uni_passport_complete")
                || uniWebEvent.getKey().equalsIgnoreCase(
                "merchant_uni_passport_complete")
                || uniWebEvent.getKey().equalsIgnoreCase(
                "user_uni_applyStar_complete")) {
            if (mIsHot && mHotMineView != null) {
                reqHotData();
            } else if (mMerchantMineView != null) {
                reqMerchantData();
            }
        } else if (uniWebEvent.getKey().equals("h5_a_friends_added")) {

        } else if (uniWebEvent.getKey().equalsIgnoreCase(
                "profile_verify_status_change")) {
            if (mIsHot && mHotMineView != null) {
                mHotMineView.change2Veriying();
            } else if (mMerchantMineView != null) {
                mMerchantMineView.change2Veriying();
            }
        }



    }
    /**
     * Tags the image-picker request so onActivityResult can recognise its result.
     */
    private static final int REQUEST_CODE = 1002;
    private void toPickImage() {
        // The picked and edited image comes back through onActivityResult with REQUEST_CODE.
        ImagePickerImplActivity.toPickForFragment(this, REQUEST_CODE, 0, 1, true, 750, 660);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or a result code other than RESULT_OK, are ignored
        // entirely. The super call is reached only for a match.
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {

                // The picker returns its edits through an IEditor extra. Only the original path of
                // the first edited image is used, and mIsHot decides which upload chain runs.
                IEditor pickerEdit = data
                        .getParcelableExtra("transfer_edit_flag");

                if (pickerEdit != null) {

                    List<EditedImageData> dataOrigins = pickerEdit.getEditedData();
                    if (dataOrigins != null && dataOrigins.size() > 0)
                        if (!mIsHot && mMerchantMineView != null) {
                            uploadAvatar(dataOrigins.get(0).imagePathOriginal);
                        } else if (mIsHot && mHotMineView != null) {
                            uploadHotMineAvatar(dataOrigins.get(0).imagePathOriginal);
                        }

                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadAvatar(String img) {

        // The progress indicator is shown before the path and bitmap checks, so those early
        // returns hide it again.
        showProgress();

        if (TextUtils.isEmpty(img)) {
            PinkToast.makeText(getActivity(),
                    getString(R.string.u_biz_upload_avatar_failed),
                    Toast.LENGTH_LONG).show();
            hideProgress();
            return;
        }
        // A bitmap that cannot be decoded ends the upload silently, with no toast, unlike an empty
        // path.
        Bitmap bm = BitmapUtil.getBitmapFromPath(getActivity(), img, null);

        if (bm == null) {
            hideProgress();
            return;
        }
        // The upload returns a server path, which saveAvatar then stores as the profile avatar.
        PublishApi.imageUpload(bm, new IUniRequestCallback<UploadImageData>() {
            @Override
            public void onSuccess(UploadImageData response) {
                saveAvatar(response.getResult().getPath());
                hideProgress();
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
            }
        });
    }

    /**
     * Hot-side counterpart of uploadAvatar. It uses the basebiz PublishApi.imageUploadDynamic with
     * a UICallback. The checks and the progress handling are the same.
     */
    private void uploadHotMineAvatar(String img) {

        showProgress();

        if (TextUtils.isEmpty(img)) {
            PinkToast.makeText(getActivity(),
                    getString(R.string.u_biz_upload_avatar_failed),
                    Toast.LENGTH_LONG).show();
            hideProgress();
            return;
        }
        Bitmap bm = BitmapUtil.getBitmapFromPath(getActivity(), img, null);

        if (bm == null) {
            hideProgress();
            return;
        }
        com.brivazo.uni.basebiz.api.PublishApi.imageUploadDynamic(bm, new UICallback<UploadImageData>() {
            @Override
            public void onSuccess(UploadImageData response) {
                saveAvatar(response.getResult().getPath());
                hideProgress();
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
            }
        });
    }


    /**
     * The save endpoint is chosen from mIsHot at the time of the call. Both callbacks return early
     * when isNotSafe reports the fragment unusable, so no toast or view update happens after
     * detachment.
     */
    private void saveAvatar(String avatar) {
        if (mIsHot) {
            com.brivazo.uni.biz.api.MineApi.updateAvatarHot(avatar, new IUniRequestCallback<SaveAvatarData>() {
                @Override
                public void onSuccess(SaveAvatarData response) {
                    if (isNotSafe()) {
                        return;
                    }
                    PinkToast.makeText(getActivity(),
                            getString(R.string.u_biz_update_avatar_success),
                            Toast.LENGTH_LONG).show();

                    if (UniUserManager.getInstance().isLogin()) {
                        // Keeps the cached hot profile in step with the new avatar so later
                        // redraws from mHotMineData show it. This needs mHotMineData to have been
                        // loaded.
                        mHotMineData.getUser().setAvatar(
                                response.getResult().getAvatar());
                        if (mHotMineView != null) {
                            mHotMineView.changeAvatar(response.getResult().getAvatar());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    PinkToast.makeText(getActivity(),
                            getString(R.string.u_biz_update_avatar_failed),
                            Toast.LENGTH_LONG).show();
                }
            });
        } else {
            com.brivazo.uni.biz.api.MineApi.updateAvatar(avatar, new IUniRequestCallback<SaveAvatarData>() {
                @Override
                public void onSuccess(SaveAvatarData response) {
                    if (isNotSafe()) {
                        return;
                    }
                    PinkToast.makeText(getActivity(),
                            getString(R.string.u_biz_update_avatar_success),
                            Toast.LENGTH_LONG).show();

                    // The merchant side updates only the view. No cached merchant profile is
                    // changed.
                    if (UniUserManager.getInstance().isLogin() && mMerchantMineView != null) {
                        mMerchantMineView.changeAvatar(response.getResult().getAvatar());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    PinkToast.makeText(getActivity(),
                            getString(R.string.u_biz_update_avatar_failed),
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Only delegates to the superclass and adds no cleanup of its own.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
