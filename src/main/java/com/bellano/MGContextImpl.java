/*
 * Builds the UI helpers behind MGContext for one Activity: a delayed progress bar, a full-screen
 * shadow view, keyboard show and hide, toasts and event registration. showProgress posts a shared
 * ProgressRunnable. If hideProgress has not removed it first, the runnable calls
 * showProgressInternal. On first use that runs initProgressBar, which takes a class named by the
 * theme or else obtainProgress and adds the bar over the activity content. The bar and shadow view
 * are created lazily and kept in fields, so getProgressBar and getShadowView return null until
 * each is first shown.
 */
package com.bellano;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.GlobalMainHandler;
import com.bellano.view.PinkToast;
import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uikit.progressbar.MGProgressbar;

import java.lang.reflect.Constructor;
import java.util.List;

public class MGContextImpl implements MGContext {

	private Activity mOuterActivity;
	protected IMGProgressBar mProgressbar;
	protected View mShadowView;
	/**
	 * One runnable instance serves every request, so a single removeCallbacks in hideProgress
	 * cancels all pending shows; its clickable flag is overwritten on each call.
	 */
	private ProgressRunnable mProgressRunnable = new ProgressRunnable();

	public MGContextImpl(Activity sysContext) {
		mOuterActivity = sysContext;
	}

	public void showProgress() {
		showProgress(false);
	}

	public void showProgress(boolean clickable) {
		// Two calls inside the delay post the same runnable twice, and both runs read the last
		// flag: showProgress(true) then showProgress(false) makes both runs show a non-clickable
		// bar.
		mProgressRunnable.clickable = clickable;
		// the progress bar only appears if it is not hidden within 300 ms
		GlobalMainHandler.get().postDelayed(mProgressRunnable, 300);
	}

	private void showProgressInternal(boolean clickable) {
		if (mProgressbar == null) {
			initProgressBar();
		}
		mProgressbar.showProgress();
		mProgressbar.clickable(clickable);
	}

	private class ProgressRunnable implements Runnable {
		boolean clickable;

		@Override
		public void run() {
			showProgressInternal(clickable);
		}
	}

	public void hideProgress() {
		// Removing the pending post first means a hide within the delay leaves nothing on screen;
		// the bar itself is hidden only if it already exists.
		GlobalMainHandler.get().removeCallbacks(mProgressRunnable);
		hideProgressInternal();
	}

	private void hideProgressInternal() {
		if (mProgressbar != null) {
			mProgressbar.hideProgress();
		}
	}

	public boolean isProgressShowing() {
		// False before the bar has been created, even while a show is still pending.
		return mProgressbar != null && mProgressbar.isProgressShowing();
	}

	public void setProgressMargin(int l, int t, int r, int b) {
		if (mProgressbar != null)
			mProgressbar.setProgressMargin(l, t, r, b);
	}

	public void showKeyboard() {
		GlobalMainHandler.get().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 100 ms after the call; any exception from the input service is swallowed.
				final InputMethodManager imm = (InputMethodManager) mOuterActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				try {
					imm.showSoftInput(mOuterActivity.getCurrentFocus(), 0);
				} catch (Exception e) {
				}
			}
		}, 100);
	}

	public void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) mOuterActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// With no focused view getCurrentFocus returns null, the chained call throws
			// NullPointerException and the catch turns the hide into a no-op.
			imm.hideSoftInputFromWindow(mOuterActivity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public void showShadowView() {
		if (mShadowView == null)
			initShadowView();
		mShadowView.setVisibility(View.VISIBLE);
	}

	public void hideShadowView() {
		if (mShadowView != null)
			mShadowView.setVisibility(View.GONE);
	}

	@Override
	public View getShadowView() {
		return mShadowView;
	}

	@Override
	public IMGProgressBar getProgressBar() {
		return mProgressbar;
	}

	@Override
	public boolean isForeground() {
		boolean isForeground = false;
		// A null process list, or no entry whose name equals this package with
		// IMPORTANCE_FOREGROUND, gives false.
		ActivityManager activityManager = (ActivityManager) mOuterActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			String packageName = mOuterActivity.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isForeground = true;
					break;
				}
			}
		}
		return isForeground;
	}

	@Override
	public Toast showMsg(String msg) {
		Toast toast = PinkToast.makeText(mOuterActivity, msg, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	@Override
	public Toast showMsgLong(String msg) {
		Toast toast = PinkToast.makeText(mOuterActivity, msg, Toast.LENGTH_LONG);
		toast.show();
		return toast;
	}

	@Override
	public void registerEvent(Object o) {
		MGEvent.register(o);
	}

	@Override
	public void unRegisterEvent(Object o) {
		MGEvent.unregister(o);
	}

	private void initProgressBar() {
		// Inflated without a parent because addContentView at the end adds it with full-screen
		// layout params.
		ViewGroup progressContainer = (ViewGroup) LayoutInflater.from(mOuterActivity).inflate(R.layout.progress_ly, null);
		mProgressbar = resolveContextTheme();
		if (mProgressbar == null) {
			mProgressbar = obtainProgress();
		}
		// Also thrown when both sources return null, since null fails instanceof.
		if (!(mProgressbar instanceof View)) {
			throw new IllegalArgumentException("Object which returned from method obtainProgress must be an subclass of View!");
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		((View) mProgressbar).setLayoutParams(params);

		progressContainer.addView((View) mProgressbar);
		// Also drops any other pending posts of the progress runnable and leaves the new bar
		// hidden; showProgressInternal shows it right after this returns.
		hideProgress();
		ViewGroup.LayoutParams viewGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mOuterActivity.addContentView(progressContainer, viewGroup);
	}

	// creates the progress bar class named by the theme attribute contextProgressClass, if any
	private IMGProgressBar resolveContextTheme() {
		TypedValue v = new TypedValue();
		final Theme curTheme = mOuterActivity.getTheme();
		curTheme.resolveAttribute(R.attr.contextProgressClass, v, true);
		IMGProgressBar progressBar = null;
		// The attribute must resolve to a class name whose class has a constructor taking a single
		// Context; setAccessible lets a non-public one be used. Any failure, from an unknown class
		// to a failed cast, yields null, and the caller then falls back to obtainProgress.
		if (!TextUtils.isEmpty(v.string)) {
			String cn = v.string.toString();
			try {
				Constructor<?> constructor = Class.forName(cn).getDeclaredConstructor(new Class[] { Context.class });
				constructor.setAccessible(true);
				progressBar = (IMGProgressBar) constructor.newInstance(new Object[] { mOuterActivity });
			} catch (Exception e) {
			}
		}
		return progressBar;
	}

	/**
	 * Default bar when the theme names none; an override must still return a View or
	 * initProgressBar throws.
	 */
	protected IMGProgressBar obtainProgress() {
		return new MGProgressbar(mOuterActivity);
	}

	protected void initShadowView() {
		mShadowView = new View(mOuterActivity);
		// The colour string is ARGB, a partly transparent black. The view is added once, hidden,
		// over the whole content area; showShadowView and hideShadowView only change its
		// visibility.
		mShadowView.setBackgroundColor(Color.parseColor("#55000000"));
		mShadowView.setVisibility(View.GONE);
		ViewGroup.LayoutParams viewGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mOuterActivity.addContentView(mShadowView, viewGroup);
	}
}
