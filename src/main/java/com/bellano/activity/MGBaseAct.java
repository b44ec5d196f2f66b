/*
 * Base activity that forwards every MGContext call to a helper created in attachBaseContext, which
 * is MGContextImpl unless obtainMGContext is overridden. It records its lifecycle state and tracks
 * request ids so onDestroy can cancel them. When a subclass makes isSupportRequestAgain return
 * true, a connectivity receiver registered in onCreate calls requestAgainAll on reconnection. That
 * call fires and then drops every listener added through addRequestAgainListener. onStop and
 * onResume pair NASLib stop and start calls through the mIsBackground flag.
 */
package com.bellano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.appsearchlib.NASLib;
import com.bellano.MGContext;
import com.bellano.MGContextImpl;
import com.bellano.api.BaseApi;
import com.bellano.api.RequestTracker;
import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.vegetaglass.PageActivity;

import java.util.ArrayList;

public class MGBaseAct extends PageActivity implements RequestTracker, MGContext {

	public static final String KEY_IS_OVER_ON_PAUSE = "key_is_over_over_on_pause";

	public enum ACT_STATUS {
		START, RESUME, PAUSE, STOP, DESTROY
	};

	/**
	 * Set by each lifecycle callback below; null until onStart has run.
	 */
	protected ACT_STATUS mStatus;

	protected IMGProgressBar mProgressbar;
	protected View mShadowView;
	protected boolean mIsDestroy = false;
	protected MGContext mMGContext;

	private BroadcastReceiver mConnectionReceiver = null;
	private ArrayList<OnRequestAgainListener> mListenerList = new ArrayList<MGBaseAct.OnRequestAgainListener>();
	private boolean mbRequesting = false;

	@Override
	public void showProgress() {
		// With the default canInteractWithUIWhenProgressIsShowing returning true, this passes
		// clickable false.
		mMGContext.showProgress(!canInteractWithUIWhenProgressIsShowing());
	}

	@Override
	public void showProgress(boolean clickable) {
		mMGContext.showProgress(clickable);
	}

	@Override
	public void hideProgress() {
		mMGContext.hideProgress();
	}

	@Override
	public boolean isProgressShowing() {
		return mMGContext.isProgressShowing();
	}

	@Override
	public void setProgressMargin(int l, int t, int r, int b) {
		mMGContext.setProgressMargin(l, t, r, b);
	}

	@Override
	public void showKeyboard() {
		mMGContext.showKeyboard();
	}

	@Override
	public void hideKeyboard() {
		mMGContext.hideKeyboard();
	}

	@Override
	public void showShadowView() {
		mMGContext.showShadowView();
	}

	@Override
	public void hideShadowView() {
		mMGContext.hideShadowView();
	}

	@Override
	public View getShadowView() {
		return mMGContext.getShadowView();
	}

	@Override
	public IMGProgressBar getProgressBar() {
		return mMGContext.getProgressBar();
	}

	@Override
	public boolean isForeground() {
		return mMGContext.isForeground();
	}

	@Override
	public Toast showMsg(String str) {
		return mMGContext.showMsg(str);
	}

	@Override
	public Toast showMsgLong(String str) {
		return mMGContext.showMsgLong(str);
	}

	@Override
	public void registerEvent(Object o) {
		mMGContext.registerEvent(o);
	}

	@Override
	public void unRegisterEvent(Object o) {
		mMGContext.unRegisterEvent(o);
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// Built here rather than in onCreate so every delegate works from onCreate on.
		mMGContext = obtainMGContext();
		// Copied once. The default MGContextImpl creates both views lazily, so these fields stay
		// null; getShadowView and getProgressBar return the current values.
		mShadowView = mMGContext.getShadowView();
		mProgressbar = mMGContext.getProgressBar();
	}

	protected MGContext obtainMGContext() {
		return new MGContextImpl(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(null);
		// Only when isSupportRequestAgain returns true is a receiver made; it stays registered
		// until onDestroy.
		if (isSupportRequestAgain()) {
			mConnectionReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					if (connectMgr != null) {
						NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						// Either a mobile or a wifi connection counts; a broadcast with neither
						// connected does nothing.
						if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
							//有网情况
							requestAgainAll();
						}
					}
				}

			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mConnectionReceiver, intentFilter);
		}
		// needMGEvent must give the same answer here and in onDestroy, or registration and
		// unregistration fall out of step.
		if (needMGEvent()) {
			registerEvent(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mStatus = ACT_STATUS.RESUME;
		// 如果是onStop(退到后台)导致的onResume则重启NAS服务
		if (mIsBackground) {
			mIsBackground = false;
			NASLib.onAppStart(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mStatus = ACT_STATUS.START;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mStatus = ACT_STATUS.PAUSE;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mStatus = ACT_STATUS.STOP;
		// 检测是否切到后台，如是后台则禁用NAS
		if (!isForeground()) {
			NASLib.onAppStop(this);
			mIsBackground = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mStatus = ACT_STATUS.DESTROY;
		mIsDestroy = true;
		// Every id passed to addIdToQueue is cancelled, duplicates included, and then the list is
		// emptied.
		for (Integer i : mRequestIdList) {
			BaseApi.cancelRequest(getApplicationContext(), i);
		}
		mRequestIdList.clear();

		if (mConnectionReceiver != null) {
			unregisterReceiver(mConnectionReceiver);
			mConnectionReceiver = null;
		}

		if (needMGEvent()) {
			mMGContext.unRegisterEvent(this);
		}
	}

	protected boolean needMGEvent() {
		return false;
	}

	public ACT_STATUS getCurrentStatus() {
		return mStatus;
	}

	public boolean isDestory() {
		return mIsDestroy;
	}

	protected boolean canInteractWithUIWhenProgressIsShowing() {
		return true;
	}

	protected void mgUnregisterReceiver(BroadcastReceiver receiver) {
		// Exceptions, such as the one for a receiver that is not registered, are printed rather
		// than thrown.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};

	public boolean isSupportRequestAgain() {
		return false;
	}

	//带网络状况的重新请求数据监听
	public static interface OnRequestAgainListener {
		public abstract void onRequestAgain();

	}

	public void addRequestAgainListener(OnRequestAgainListener l) {
		// Null listeners and calls on an activity without reconnect support are ignored; an equal
		// listener is stored once.
		if (l == null || !isSupportRequestAgain()) {
			return;
		}
		if (!isFoundInListenerList(l)) {
			mListenerList.add(l);
		}
	}

	public void removeRequestAgainListener(OnRequestAgainListener l) {
		if (l == null || !isSupportRequestAgain()) {
			return;
		}
		// ArrayList.remove(Object) drops only the first equal entry, which suffices because adding
		// keeps entries unique.
		mListenerList.remove(l);
	}

	public void requestAgainAll() {
		// A listener that calls requestAgainAll during the loop returns here at once. The loop runs
		// over a copy, so listeners may add or remove listeners from onRequestAgain.
		if (mbRequesting || !isSupportRequestAgain()) {
			return;
		}
		mbRequesting = true;
		ArrayList<OnRequestAgainListener> listeners = new ArrayList<OnRequestAgainListener>(mListenerList);
		// Clearing before the calls makes each listener one-shot: it fires on the next
		// reconnection only and must add itself again to hear later ones.
		mListenerList.clear();
		for (OnRequestAgainListener listener : listeners) {
			if (listener != null) {
				listener.onRequestAgain();
			}
		}
		mbRequesting = false;
	}

	private boolean isFoundInListenerList(OnRequestAgainListener l) {
		for (OnRequestAgainListener listener : mListenerList) {
			if (listener != null && listener.equals(l)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Filled through addIdToQueue as requests start; onDestroy cancels each one.
	 */
	protected final ArrayList<Integer> mRequestIdList = new ArrayList<Integer>();

	@Override
	public void addIdToQueue(Integer id) {
		mRequestIdList.add(id);
	}

	/**
	 * Per-instance and package-private; true from an onStop that found the app not foreground
	 * until the next onResume.
	 */
	boolean mIsBackground = false;

}
