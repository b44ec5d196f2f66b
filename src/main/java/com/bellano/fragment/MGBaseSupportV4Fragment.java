/*
 * Each helper looks up the host activity at call time and does nothing unless that activity
 * implements MGContext, so the calls are harmless before attach or after detach.
 */
package com.bellano.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bellano.MGContext;

/**
 * Base fragment whose progress and keyboard helpers go to the hosting activity's MGContext.
 */
public class MGBaseSupportV4Fragment extends Fragment {

	public void showProgress() {
		// getActivity is null while the fragment is detached, and instanceof is false for null, so
		// that case needs no separate check.
		Activity activity = getActivity();
		if (activity instanceof MGContext) {
			((MGContext) activity).showProgress();
		}
	}

	public void hideProgress() {
		Activity activity = getActivity();
		if (activity instanceof MGContext) {
			((MGContext) activity).hideProgress();
		}
	}

	public void hideKeyboard() {
		Activity activity = getActivity();
		if (activity instanceof MGContext) {
			((MGContext) activity).hideKeyboard();
		}
	}
}
