/*
 * Base for login screens built on the layout activity: after the parent onCreate it hides the
 * title divider and recolors the title bar, and it adds the same page-report fallback, focus
 * helper and back handling as MGLoginBaseAct.
 */
package com.brivazo.login.component.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellano.activity.MGBaseLyFragmentAct;
import com.brivazo.login.R;

public abstract class MGLoginBaseLyAct extends MGBaseLyFragmentAct {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must follow super.onCreate, because configTopBar uses mTitleLy without a null check.
        configTopBar();
    }

    private void configTopBar() {
        View titleDivide = findViewById(R.id.base_layout_title_divider);
        if (titleDivide != null) {
            // INVISIBLE hides the divider but keeps its space in the layout.
            titleDivide.setVisibility(View.INVISIBLE);
        }

        mTitleLy.setBackgroundColor(getResources().getColor(R.color.login_new_app_background_color));
    }

    public void pageEventCompat(String defaultUrl) {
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
        // An IllegalStateException from the superclass back handling is caught and ignored, so
        // that press does nothing.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
        }
    }

}
