/*
 * Controller variant that wraps its web view in a pull-to-refresh layout and builds the web view
 * while logging creation time and memory use. createViews builds the layout, whose refresh view is
 * the web view moved out of any former parent. A pull fires a 'pullRefresh' document event, and a
 * timer ends the refresh after two seconds, which fires 'stopRefresh'. onDestroy releases the web
 * view and the layout reference.
 */
package com.brivazo.hdp.plugins.mitengine.container;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixronex.utils.MGDebug;
import com.brivazo.hdp.framework.extend.HDPController;
import com.brivazo.hdp.plugins.mitengine.MITWebView;
import com.brivazo.hdp.plugins.mitengine.RefreshWebView;
import com.garvebex.RefreshLayout;

import brivazo.impl.xwalk.XWalkStatistics;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;

public class MITContainerController extends HDPController {

    /**
     * Shared by all instances and pointing at the layout most recently built by any controller,
     * while mOwnRefreshWebView keeps the one this instance built.
     */
    public static RefreshWebView mRefreshWebView;

    private RefreshWebView mOwnRefreshWebView;

    public MITContainerController(Activity activity) {
        super(activity);
    }

    @Override
    protected void createViews() {
        pullRefreshInit();
    }

    protected void pullRefreshInit() {
        mRefreshWebView = new RefreshWebView(activity, appView) {

            @Override
            protected View createRefreshView() {
                View webView = appView.getView();

                // 先从原父布局中移除，再交给刷新布局
                ViewParent parent = webView.getParent();
                // An Android view can have only one parent, so it is detached before the refresh
                // layout takes it.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                return webView;
            }
        };
        mOwnRefreshWebView = mRefreshWebView;
        mRefreshWebView.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                appView.loadUrl("javascript:cordova.fireDocumentEvent('pullRefresh')");
                // After 2000 ms the refresh is ended with a null result, which onRefreshOver turns
                // into a 'stopRefresh' event; the null check skips this once onDestroy has cleared
                // the field.
                mOwnRefreshWebView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mOwnRefreshWebView != null) {
                            mOwnRefreshWebView.refreshOver(null);
                        }
                    }
                }, 2000);
            }

            @Override
            public void onPullDown(float percent) {

            }

            @Override
            public void onRefreshOver(Object o) {
                // Only a null result fires the event, so refreshOver called with any other object
                // ends the refresh without notifying the page.
                if (o == null) {
                    appView.loadUrl("javascript:cordova.fireDocumentEvent('stopRefresh')");
                }
            }
        });
    }

    @Override
    protected CordovaWebView makeWebView() {
        // 收集多实例内存参数
        long usedMemorySizeBefore = XWalkStatistics.currentUsedMemory(activity);
        long startTime = System.currentTimeMillis();

        // The logged time is wall-clock milliseconds around this construction alone; a start of
        // 1000 and an end of 1180 log 180.
        MITContainerWebViewImpl mitContainerWebViewImpl = new MITContainerWebViewImpl(makeWebViewEngine());

        long endTime = System.currentTimeMillis();
        long usedMemorySizeAfter = XWalkStatistics.currentUsedMemory(activity);

        MGDebug.d("MGwebViewActivity", "time of appView = makeWebView() is "
                + (endTime - startTime));

        // Requires the engine's view to be an MITWebView; any other type throws ClassCastException
        // here.
        MITWebView mitWebView = (MITWebView) mitContainerWebViewImpl.getView();
        XWalkStatistics.collectInstanceWebViewMemory(mitWebView.getWebView(),
                usedMemorySizeBefore, usedMemorySizeAfter);
        Log.d("collect ", "makeWebview memory");
        XWalkStatistics.collectMakeWebViewTime(mitWebView.getWebView(), endTime - startTime);
        Log.d("collect ", "makeWebview time");
        return mitContainerWebViewImpl;
    }

    /**
     * Tears down the web view, if one was created, and releases this controller's refresh layout.
     */
    @Override
    public void onDestroy() {
        LOG.d("HDPController", "CordovaActivity.onDestroy()");
        if (this.appView != null) {
            appView.handleDestroy();
        }
        // Cleared only if no later controller has replaced it, so destroying an older controller
        // leaves a newer one's layout in place.
        if (mRefreshWebView == mOwnRefreshWebView) {
            mRefreshWebView = null;
        }
        mOwnRefreshWebView = null;
    }
}
