/*
 * Shows an order as a web page together with a native OrderStateView, and hosts Cordova plugins
 * through CordovaInterface. onCreate inflates the layout, may clear WebView cookies, then reads
 * orderId and calls reqData. reqData fetches the detail URL, adds a scheme when it has none, loads
 * it, and turns JavaScript on only for URLs containing UniConst.DOMAIN_NAME. Activity results go
 * first to a pending upload callback for request code 1001, then to the plugin registered through
 * startActivityForResult or setActivityResultCallback. The order-refresh bus action re-runs
 * reqData.
 */
package com.brivazo.uni.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.OrderApi;
import com.brivazo.uni.data.order.OrderDetailData;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.order.OrderStateView;
import com.squareup.otto.Subscribe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * 订单详情界面
 */
@Deprecated
public class OrderDetailAct extends UniBaseAct implements CordovaInterface {

    public static final String JUMP_LINK = "uni://orderdetail";

    private String initCallbackClass;
    private WebView mWebView;
    private String mOrderId;

    // ///////////////////////////////WebView callback///////////////////////////////////////////////////////
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Pending upload callback; onActivityResult answers it once for request code 1001 and then
     * clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Plugin that receives activity results; its class name is written to the saved state in
     * onSaveInstanceState.
     */
    protected CordovaPlugin activityResultCallback = null;

    // ///////////////////////////////WebView callback//////////////////////////////////////////////////////
    private WebChromeClient webChromeClient;
    private OrderStateView mOrderStateView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View contentView = View.inflate(this, R.layout.act_order_detail, null);
        mWebView = (WebView) contentView.findViewById(R.id.wv_web);
        mOrderStateView = (OrderStateView) contentView.findViewById(R.id.order_state_view);
        mTitleTv.setText(getString(R.string.order_detail));
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.restoreState(savedInstanceState);

        // Config.init runs again in onResume, so the plugin configuration is re-read each time the
        // screen returns.
        Config.init(this);
        mBodyLayout.addView(contentView);

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are cleared only when need_clear is set, and then only when the forced flag is
        // on or the app version code is above the stored one. For example, stored 40 and current
        // 41 clears and stores 41; the next launch at 41 keeps cookies unless forced. The forced
        // flag is not reset here.
        if (MGPreferenceManager.instance().getBoolean("need_clear", false)) {
            MGPreferenceManager preferenceManager = MGPreferenceManager.instance();
            boolean needClearCookieForce = preferenceManager.getBoolean("key_is_need_clear_cookie_force", false);
            if (needClearCookieForce || MGInfo.getVersionCode(this) > preferenceManager.getInt("web_cookie_remove_code")) {
                cookieManager.removeAllCookie();
                preferenceManager.setInt("web_cookie_remove_code", MGInfo.getVersionCode(this));
            }
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // hide progress once the page has fully loaded
                if (newProgress == 100) {
                    hideProgress();
                }
            }
        });

        initData();
    }

    private void initData() {
        final Intent intent = getIntent();
        // Without an orderId no request is made and the page stays blank.
        Uri uri = intent.getData();
        if (uri != null) {
            mOrderId = uri.getQueryParameter("orderId");
        }
        if (!TextUtils.isEmpty(mOrderId)) {
            showProgress();
            reqData();
        }
    }

    private void reqData() {
        showProgress();
        OrderApi.orderDetail(mOrderId, new UICallback<OrderDetailData>() {
            @Override
            public void onSuccess(OrderDetailData
                                          data) {
                if (isNotSafe() || data == null) {
                    return;
                }
                String url = data.getResult().getDetailUrl();
                String srcUrl = Uri.decode(url);
                Uri parseUri = Uri.parse(srcUrl.trim());
                String scheme = parseUri.getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    url = "http://" + url;
                }
                mWebView.loadUrl(url);
                // The test is a plain substring match on the whole URL string, so the domain name
                // counts wherever it appears.
                if (url.contains(UniConst.DOMAIN_NAME)) {
                    mWebView.getSettings().setJavaScriptEnabled(true);
                } else {
                    mWebView.getSettings().setJavaScriptEnabled(false);
                }
                mOrderStateView.setOrderData(data.getResult());
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                hideProgress();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown stops loading, detaches the WebView from its parent and then destroys it;
        // mWebView is null afterwards, which is why onPause and onResume check for null.
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.destroyDrawingCache();
        mWebView.clearCache(false);
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Called when the activity receives a result.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through
     *                    its setResult().
     * @param intent      An Intent, which can return result data to the caller (various data can
     *                    be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1001 sends the returned URI to mUploadMessage, or null when the result is
        // not OK or has no intent, and then clears it so it answers only once.
        if (requestCode == 1001) {
            if (mUploadMessage == null)
                return;

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // Every result, including 1001, is also forwarded to the registered plugin if there is
        // one.
        CordovaPlugin callback = activityResultCallback;
        if (callback == null && initCallbackClass != null) {
            callback = activityResultCallback;
        }

        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // WebView.onPause exists only from API level 11 (Honeycomb), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Config.init(this);
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activityResultCallback != null) {
            String className = activityResultCallback.getClass().getName();
            outState.putString("callbackClass", className);
        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Remembers the plugin so onActivityResult can route the result back to it.
        activityResultCallback = command;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // No messages are handled; every id gets null.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(final Integer actionId) {
        if (getActivity() == null) {
            return;
        }
        // Unboxes the event id; ids other than the order-refresh action are ignored.
        switch (actionId) {
            // order refresh action
            case BusUtil.ACTION_ORDER_REFRESH:
                reqData();
                break;
        }
    }
}
