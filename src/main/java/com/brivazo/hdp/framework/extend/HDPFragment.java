/*
 * Embeds an HDPController's web view in a Fragment and forwards the fragment's lifecycle, result,
 * menu and state callbacks to it. onCreate builds the controller through afterHdpCreated, and
 * onCreateView then returns the controller's web view. Every forwarding method dereferences
 * mController, so they may only run after onCreate. onWindowFocusChanged and onNewIntent are not
 * Fragment callbacks, so the host activity has to call them itself.
 */
package com.brivazo.hdp.framework.extend;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HDPFragment extends Fragment {
    public static final String TAG = "HdpFragment";

    private HDPController mController;
    /**
     * Last URL passed to loadUrl while a controller existed; it stays null until then.
     */
    private String mUrl;
    private final String DEFAULT_URL = "file:///android_asset/www/index.html";


    /**
     * Does nothing, and leaves mUrl unchanged, when called before the controller is created.
     */
    public void loadUrl(String url) {
        if (mController != null) {
            mUrl = url;
            mController.loadUrl(url);
        }
    }

    public void loadData(String data, String mimeType, String encoding) {
        if (mController != null) {
            mController.loadData(data, mimeType, encoding);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createViews();
    }

    /**
     * Runs from onCreateView, which the Fragment lifecycle calls after onCreate, so the controller
     * and its appView already exist here.
     */
    protected View createViews() {
        mController.appView.getView().setId(100);
        mController.appView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The BackgroundColor preference is applied only when it is set, so the Color.BLACK
        // fallback is never used on this path.
        if(mController.getPreferences().contains("BackgroundColor")) {
            int background = mController.getPreferences().getInteger("BackgroundColor", Color.BLACK);
            // Background of activity:
            mController.appView.getView().setBackgroundColor(background);
        }

        mController.appView.getView().requestFocusFromTouch();

        return mController.appView.getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterHdpCreated(savedInstanceState);
    }

    /**
     * The anonymous subclass turns createViews into a no-op, so the controller never attaches the
     * web view itself; the fragment returns it from onCreateView instead. onCreate must run before
     * init because it loads the preferences and builds the Cordova interface.
     */
    public void initController(Activity activity, Bundle savedInstanceState) {
        mController = new HDPController(activity) {
            @Override
            protected void createViews() {
                //Don't add to view
            }
        };

        mController.onCreate(savedInstanceState);
        mController.init();
    }

    /**
     * The null check keeps any controller created earlier through initController instead of
     * building a second one.
     */
    protected void afterHdpCreated(Bundle savedInstanceState) {
        if(mController == null){
            initController(this.getActivity(), savedInstanceState);
        }
    }

    /**
     * Changes the controller's live preferences, so values read later, such as in createViews, see
     * the change.
     */
    public void addPreference(String name, String value) {
        mController.getPreferences().set(name, value);
    }

    public String getPreference(String key, String defaultValue) {
        return mController.getPreferences().getString(key, defaultValue);
    }

    public View getWebView() {
        return mController.appView.getView();
    }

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mController.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The controller sees the menu before the superclass does; the same order is used for
     * onPrepareOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mController.onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mController.onPrepareOptionsMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The controller's result is ignored, and the value returned comes from the superclass.
        mController.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * The controller writes its state into the bundle before the superclass saves it.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        mController.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onWindowFocusChanged(boolean hasFocus){
        mController.onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        mController.onNewIntent(intent);
    }

    public HDPController getController() {
        return mController;
    }

    /**
     * Returns null if loadUrl has never succeeded.
     */
    public String getUrl() {
        return mUrl;
    }
}
