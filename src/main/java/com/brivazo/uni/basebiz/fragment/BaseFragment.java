/*
 * Hosts subclass content inside a shared base layout that also contains a loading overlay, an
 * empty view, an error view and a shadow view. onCreateView inflates that layout and looks up the
 * overlay views. onActivityCreated then calls the initView and initData hooks. Subclasses toggle
 * the overlay views through the show and hide helpers and can opt into Otto event delivery through
 * needOtto. Page events get user fields added before being handed to the superclass.
 */
package com.brivazo.uni.basebiz.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.lifecircle.OnFragmentLifcircleListener;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.vegetaglass.PageSuppotV4Fragment;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends PageSuppotV4Fragment {

    protected View mViewContent;
    protected RelativeLayout mLoadingLy;
    protected FrameLayout mLayoutBody;
    protected ImageView mLoadingView;
    protected AnimationDrawable mLoadingDrawable;
    protected EmptyView mEmptyView;
    protected ErrorView mErrorView;
    protected View mShadowView;

    /**
     * Set in onDestroy and read by isNotSafe, so async results arriving after destruction can be
     * detected.
     */
    private boolean mDestroy = false;

    /**
     * Static, so one listener is shared by every BaseFragment instance and the last setter wins;
     * each onResume notifies it.
     */
    private static OnFragmentLifcircleListener onFragmentLifecircleListener;

    public BaseFragment() {
    }

    public static void setOnFragmentLifecircleListener(OnFragmentLifcircleListener listener) {
        onFragmentLifecircleListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and not attached to container; the fragment framework adds
        // the returned view itself.
        mViewContent = LayoutInflater.from(getActivity()).inflate(R.layout.u_base_biz_fragment_base, null);
        findViews(mViewContent);
        return mViewContent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run only while attached, so subclass initView and initData can rely on
        // getActivity being non-null.
        if(getActivity() != null) {
            initView();
            initData();
        }
    }

    private void findViews(View root) {
        mLayoutBody = (FrameLayout) root.findViewById(R.id.u_base_biz_layout_body);
        mLoadingView = (ImageView) root.findViewById(R.id.u_base_biz_loading_view);
        mLoadingLy = (RelativeLayout) root.findViewById(R.id.u_base_biz_loading_view_ly);
        // The loading image's drawable must be an AnimationDrawable or this cast throws; a null
        // drawable stays null and the progress methods skip it.
        mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        mEmptyView = (EmptyView) root.findViewById(R.id.u_base_biz_empty_view);
        mErrorView = (ErrorView) root.findViewById(R.id.u_base_biz_error_view);
        mNoPageEvent = false;
        // A reload tap on the error view is routed to the overridable onReloaded hook.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                onReloaded();
            }
        });
        mShadowView = root.findViewById(R.id.u_base_biz_shadow_view);
    }

    public void initView() {
    }

    public void initData() {

    }

    public void showProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // A clickable, focusable view consumes touch and focus, so while loading the overlay
            // layout absorbs taps instead of passing them through; hideProgress turns this off
            // again.
            mLoadingLy.setClickable(true);
            mLoadingLy.setFocusable(true);
            if(mLoadingDrawable != null){
                mLoadingDrawable.start();
            }
        }
    }

    public void hideProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingLy.setClickable(false);
            mLoadingLy.setFocusable(false);
            if(mLoadingDrawable != null){
                mLoadingDrawable.stop();
            }
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法
            try {
                // Both the focused view and its window token are checked because
                // hideSoftInputFromWindow needs a token from an attached window.
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showKeyboard() {
        if (getActivity() != null) {
            // The Handler binds to the calling thread's Looper, so this must be called from a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity is re-read after the 100 ms delay because the fragment may have
                    // been detached meanwhile.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        imm.showSoftInput(activity.getCurrentFocus(), 0);
                    } catch (Exception e) {
                    }
                }
            }, 100);
        }
    }

    public Bus getBus() {
        return BusUtil.getBus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy both depend on needOtto, so an
        // override must return the same value at both points.
        if (needOtto()) {
            getBus().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onFragmentLifecircleListener != null) {
            onFragmentLifecircleListener.onFragmentResume();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before unregistering and before super.onDestroy, so isNotSafe already
        // reports true during teardown.
        mDestroy = true;
        if (needOtto()) {
            try {
                // Otto throws if the object was never registered, so the exception is caught
                // rather than crashing teardown.
                getBus().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 是否需要otto机制，需要则重写该方法返回true。
     */
    protected boolean needOtto() {
        return false;
    }

    /**
     * The empty and error views are mutually exclusive; showing one hides the other.
     */
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Identical to hideEmptyView: both views end up hidden whichever method is called.
     */
    public void hideErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void setEmptyText(String text, String desc) {
        mEmptyView.setEmptyText(text, desc);
    }

    public void setErrorView(String text, String desc) {
        mErrorView.setErrorText(text, desc);
    }

    protected void onReloaded() {

    }

    /**
     * True when detached, destroyed or finishing; callers use it to drop UI work that arrives too
     * late.
     */
    protected boolean isNotSafe() {
        Activity activity = getActivity();
        return activity == null || mDestroy || activity.isFinishing();
    }

    @Override
    protected void pageEvent(String url, String preUrl, Map<String, Object> params) {
        UniUserManager manager = UniUserManager.getInstance();
        // A caller-supplied map is modified in place, so the added keys remain visible to the
        // caller afterwards.
        if(params == null){
            params = new HashMap<String, Object>();
        }
        params.put("userId", manager.getUserId());

        // The extra level field is added only when IdentityUtils.isTargetIdentity(1) holds.
        if(IdentityUtils.isTargetIdentity(1)){
            params.put("darenLevel", ProfileManager.getInstance().getHotProfile().getResult().getUser().getDarenLevel());
        }

        super.pageEvent(url, preUrl, params);
    }
}
