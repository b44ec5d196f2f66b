/*
 * Hosts a Cordova-style web view inside a support-library Fragment by owning an HDPController and
 * forwarding the fragment's lifecycle, menu, result and state callbacks to it. The controller is
 * created in onCreate unless initController was already called. onCreateView then returns the
 * controller's web view after sizing, coloring and focusing it. Every forwarding method
 * dereferences the controller, so initController, called directly or through onCreate, must run
 * before any of them, while loadUrl and loadData do nothing while no controller exists.
 */
package com.brivazo.hdp.framework.extend.v4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivazo.hdp.framework.extend.HDPController;

public class HDPFragment extends Fragment {
    public static final String TAG = "HdpFragment";

    // Cordova Activity, Controller
    private HDPController mController;

    /**
     * Last URL passed to loadUrl while a controller existed; it stays null until then, and
     * loadData never changes it.
     */
    private String mUrl;
    private final String DEFAULT_URL = "file:///android_asset/www/index.html";

    public void loadUrl(String url) {
        if(mController != null) {
            mUrl = url;
            mController.loadUrl(url);
        }
    }

    public void loadData(String data, String mimeType, String encoding) {
        if(mController != null) {
            mController.loadData(data, mimeType, encoding);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreate in the fragment lifecycle, so the controller built there is already
        // available; the inflater and container go unused because the view comes from the
        // controller.
        return createViews();
    }

    /**
     * The same view object is configured by every step below and then returned, so the fragment
     * shows the controller's web view directly.
     */
    protected View createViews() {
        mController.appView.getView().setId(100);
        // FrameLayout params with MATCH_PARENT make the web view fill whatever container the
        // fragment is placed in.
        mController.appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The color is applied only when the preference is set; otherwise the web view keeps its
        // own background.
        if (mController.getPreferences().contains("BackgroundColor")) {
            int backgroundColor = mController.getPreferences().getInteger("BackgroundColor", Color.BLACK);
            // Background of activity:
            mController.appView.getView().setBackgroundColor(backgroundColor);
        }

        mController.appView.getView().requestFocusFromTouch();

        return mController.appView.getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init controller
        afterHdpCreated(savedInstanceState);
    }

    public void initController(Activity activity, Bundle savedInstanceState) {
        // The anonymous subclass replaces createViews with an empty body, so the controller does
        // no view setup of its own and the fragment's createViews places the web view instead.
        mController = new HDPController(activity) {
            @Override
            protected void createViews() {
                // Do nothing
            }
        };

        // The saved state is handed to the controller's onCreate before init is called, keeping
        // its create-then-init order.
        mController.onCreate(savedInstanceState);
        mController.init();
    }

    // 当Controller不存在时，自行创建。
    protected void afterHdpCreated(Bundle savedInstanceState) {
    	// Skipping creation when a controller already exists lets a caller supply one through
    	// initController before the fragment is created.
    	if(mController == null) {
    		initController(this.getActivity(), savedInstanceState);
    	}
    }

    /**
     * Writes go straight into the controller's preferences, so a controller must exist, and a
     * BackgroundColor set here only takes effect if it happens before onCreateView.
     */
    public void addPreference(String key, String value) {        
        mController.getPreferences().set(key, value);
    }

    public String getPreference(String key, String defaultValue) {
        return mController.getPreferences().getString(key, defaultValue);
    }

    public View getWebView() {
        return mController.appView.getView();
    }

    // LifeCycle
    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mController.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mController.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mController.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Plugins
        mController.onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Plugins
        mController.onPrepareOptionsMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Plugins
        mController.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The controller writes its state into outState before the superclass saves the fragment's
        // own.
        mController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fragments get no window-focus or new-intent callbacks from the framework, so this method and
     * onNewIntent reach the controller only when the hosting activity calls them.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        mController.onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        mController.onNewIntent(intent);
    }

    /**
     * Returns null until initController has run.
     */
    public HDPController getController() {
        return mController;
    }

    public String getUrl() {
        return mUrl;
    }
}
