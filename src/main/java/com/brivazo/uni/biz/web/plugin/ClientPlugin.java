/*
 * Reacts to page lifecycle messages from the web view to drive the hosting UniWebViewActivity: a
 * progress indicator while a page loads, the page title in the activity, and Cordova's script
 * injected into pages not loaded from file URLs. onMessage routes three message ids to handlers
 * and still passes every message on to the base plugin. Each handler casts the Cordova activity to
 * UniWebViewActivity, so the plugin works only inside that activity.
 */
package com.brivazo.uni.biz.web.plugin;

import com.brivazo.hdp.plugins.mitengine.MITWebView;

import android.app.Activity;

import com.brivazo.uni.biz.web.UniWebViewActivity;
import com.brivazo.uni.biz.web.WebFileHandler;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;

import brivazo.impl.MGWebView;

import web.webplugins.MGBasePlugin;

public class ClientPlugin extends MGBasePlugin {

    @Override
    public Object onMessage(String id, Object data) {

        // data is cast to String for all three ids, so senders must pass the URL or the title as a
        // String.
        if(id.equals("onPageStarted")){

            onPageStarted((String)data);

        }

        if(id.equals("onPageFinished")){

            onPageFinished((String)data);

        }

        if(id.equals("onReceivedTitle")){

            onReceivedTitle((String)data);

        }

        return super.onMessage(id, data);
    }

    public void onReceivedTitle(String title){

        ((UniWebViewActivity) cordova.getActivity()).setTitle(title);
    }

    public void onPageStarted(String url){

        Activity activity = cordova.getActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ((UniWebViewActivity)cordova.getActivity()).showProgress();
            }
        });
    }

    public void onPageFinished(String url){

        //hide progress dialog

        Activity activity = cordova.getActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((UniWebViewActivity)cordova.getActivity()).hideProgress();
            }
        });

        // The title is read from the loaded view, which must be an MGWebView, rather than from the
        // url argument.
        String title = ((MGWebView)webView.getView()).getTitle();

        ((UniWebViewActivity) cordova.getActivity()).setTitle(title);

        if(!url.startsWith("file")){

            WebFileHandler.injectScriptFile(cordova.getActivity(), ((MITWebView)webView.getView()), "cordova-android/cordova.android.js");
        }

        ((UniWebViewActivity)cordova.getActivity()).isFirstStart = false;
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // Records the URL with WebComponentManager and returns false, so this plugin does not take
        // over the navigation.
        WebComponentManager.getInstance(cordova.getActivity().getApplicationContext()).setCurrentUrl(url);
        return false;
    }
}
