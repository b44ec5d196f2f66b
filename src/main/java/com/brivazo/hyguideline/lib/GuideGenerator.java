/*
 * Chained setters collect the target view, hollow image, tip image with its side and margins, and
 * a guide key, and show() reads them all once. show() finds the target's place inside the window's
 * decor view and builds a GuideView with the hollow and the tip placed there. It then adds that
 * overlay over the decor and records the key in preferences, so the same guide is skipped next
 * time. The setters may be called in any order, but all must come before show().
 */
package com.brivazo.hyguideline.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a guide over a target view once per target version: the hollow image on the target and
 * a tip beside it (GuideView). The version and key given to setTargetVersion name the guide; once
 * shown, that guide is not shown again.
 */
public class GuideGenerator {

    /**
     * Preferences file that holds a true flag for each guide key already shown.
     */
    private static final String PREFS = "hyguideline";

    private final Activity mActivity;
    private View mTargetView;
    private int mHollowRes;
    private int mHollowOffsetX;
    private int mHollowOffsetY;
    private int mTipRes;
    private GuideView.Position mTipPosition = GuideView.Position.BOTTOM;
    private int mTipMarginLeft;
    private int mTipMarginTop;
    private int mTipMarginRight;
    private int mTipMarginBottom;
    /**
     * Stays null unless setTargetVersion is called; in that case show() neither checks nor records
     * a flag, so the guide appears on every call.
     */
    private String mTargetKey;

    private GuideGenerator(Activity activity) {
        mActivity = activity;
    }

    public static GuideGenerator init(Activity activity) {
        return new GuideGenerator(activity);
    }

    public GuideGenerator setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    public GuideGenerator setHollowImageRes(int res) {
        mHollowRes = res;
        return this;
    }

    public GuideGenerator setHollowOffSet(int x, int y) {
        mHollowOffsetX = x;
        mHollowOffsetY = y;
        return this;
    }

    public GuideGenerator setTipViewRes(int res, GuideView.Position position, int marginLeft, int marginTop,
                                        int marginRight, int marginBottom) {
        mTipRes = res;
        mTipPosition = position;
        mTipMarginLeft = marginLeft;
        mTipMarginTop = marginTop;
        mTipMarginRight = marginRight;
        mTipMarginBottom = marginBottom;
        return this;
    }

    public GuideGenerator setTargetVersion(String version, String key) {
        // For example, version "3.2" and key "home" give the preference key "3.2_home", so a new
        // version shows the guide again.
        mTargetKey = version + "_" + key;
        return this;
    }

    /**
     * Shows the guide unless it was shown before, the target is missing or the activity is going.
     */
    public void show() {
        if (mActivity == null || mActivity.isFinishing() || mTargetView == null) {
            return;
        }
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mTargetKey != null && prefs.getBoolean(mTargetKey, false)) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        int[] target = new int[2];
        int[] origin = new int[2];
        mTargetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        // Both locations are window coordinates, so their difference places the target inside the
        // decor, which is the overlay's parent: a target at (40, 300) and a decor at (0, 0) give
        // left 40 and top 300.
        int left = target[0] - origin[0];
        int top = target[1] - origin[1];

        GuideView guide = new GuideView(mActivity);
        // A resource id of 0 is the field's default when its setter was never called, so that
        // image is left out.
        if (mHollowRes != 0) {
            guide.addHollow(mHollowRes, left, top, mTargetView.getWidth(), mTargetView.getHeight(),
                    mHollowOffsetX, mHollowOffsetY);
        }
        if (mTipRes != 0) {
            guide.addTip(mTipRes, mTipPosition, left, top, mTargetView.getHeight(), mTipMarginLeft, mTipMarginTop,
                    mTipMarginRight, mTipMarginBottom);
        }
        decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The flag is written only after the overlay is added, so an early return above leaves the
        // guide to be shown later.
        if (mTargetKey != null) {
            prefs.edit().putBoolean(mTargetKey, true).apply();
        }
    }
}
