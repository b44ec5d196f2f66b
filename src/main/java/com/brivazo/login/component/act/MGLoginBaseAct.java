/*
 * Base activity for login screens: it adds a page-report fallback, a helper that drops the current
 * focus, and a back press that ignores IllegalStateException.
 */
package com.brivazo.login.component.act;

import android.text.TextUtils;
import android.view.View;

import com.bellano.activity.MGBaseFragmentAct;

public abstract class MGLoginBaseAct extends MGBaseFragmentAct {

    protected void pageEventCompat(String defaultUrl) {
        // defaultUrl is reported only when the inherited mPageUrl is empty; otherwise the
        // no-argument pageEvent runs.
        if (TextUtils.isEmpty(mPageUrl)) {
            pageEvent(defaultUrl);
        } else {
            pageEvent();
        }
    }

    public void clearFocus() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
        }
    }
}
