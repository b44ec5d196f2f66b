package com.bellano;

import android.view.View;
import android.widget.Toast;

import com.brivazo.uikit.progressbar.IMGProgressBar;

/**
 * The UI helpers a page offers: progress bar, keyboard, shadow view, toasts and event
 * registration.
 */
public interface MGContext {

	void showProgress();

	void showProgress(boolean clickable);

	void hideProgress();

	boolean isProgressShowing();

	void setProgressMargin(int l, int t, int r, int b);

	void showKeyboard();

	void hideKeyboard();

	void showShadowView();

	void hideShadowView();

	View getShadowView();

	IMGProgressBar getProgressBar();

	boolean isForeground();

	Toast showMsg(String msg);

	Toast showMsgLong(String msg);

	void registerEvent(Object o);

	void unRegisterEvent(Object o);
}
