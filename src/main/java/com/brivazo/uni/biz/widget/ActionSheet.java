/*
 * Shows a bottom sheet of buttons by adding a fragment whose view is built by hand and attached
 * straight to the activity's decor view, over the whole window. Builder fills the fields, and show
 * adds the fragment under the tag. dismiss removes it, and onDestroyView then takes the view off
 * the decor view and calls onDismiss. mDismissed guards both show and dismiss, so repeated calls
 * do nothing. mCancelled stays true unless an other button was tapped. A sheet recreated from
 * saved state removes itself, since its titles and listener are not saved.
 */
package com.brivazo.uni.biz.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons over the bottom of the screen: an optional title, the other buttons in order
 * and a cancel button. Tapping an other button reports its index and closes the sheet; cancel, the
 * back key of the host or (when allowed) a tap on the dimmed area closes it as cancelled.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private static final String TAG = "actionSheet";
    /**
     * Tag value of the cancel button, kept apart from the 0-based indexes of the other buttons.
     */
    private static final int CANCEL_ID = -1;

    private String mTitle;
    private String mCancelTitle;
    /**
     * Only the builder sets this, and it turns null into an empty array.
     */
    private String[] mOtherTitles = new String[0];
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    /**
     * Starts true so the first show goes through, and is true again once dismiss ran.
     */
    private boolean mDismissed = true;
    /**
     * Reported to onDismiss; only a tap on an other button sets it false.
     */
    private boolean mCancelled = true;
    private FrameLayout mRoot;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state is handed back only after a recreation, where the builder's fields are lost,
        // so the sheet removes itself and shows nothing.
        if (savedInstanceState != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        Context context = inflater.getContext();
        mRoot = new FrameLayout(context);
        // Half-transparent black that dims the content behind the sheet.
        mRoot.setBackgroundColor(0x88000000);
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Otherwise the tap does nothing, but the clickable root still consumes it, so the
                // content behind is not reached.
                if (mCancelableOnTouchOutside) {
                    dismiss();
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // Clickable so taps between buttons stop here instead of reaching the root and closing the
        // sheet.
        panel.setClickable(true);
        if (mTitle != null) {
            TextView title = button(context, mTitle, 0);
            title.setTextColor(Color.parseColor("#999999"));
            // Made unclickable after button() set the click listener, which makes a view
            // clickable, so the title doesn't report index 0.
            title.setClickable(false);
            panel.addView(title);
        }
        for (int i = 0; i < mOtherTitles.length; i++) {
            panel.addView(button(context, mOtherTitles[i], i));
        }
        if (mCancelTitle != null) {
            panel.addView(button(context, mCancelTitle, CANCEL_ID));
        }
        // Full width, as tall as its buttons, pinned to the bottom of the dim root.
        mRoot.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(mRoot);
        // The root is already on the decor view, so the fragment returns no view and onDestroyView
        // removes the root by hand.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state (which is otherwise empty and so not handed back), so that a sheet
        // restored without its titles and listener removes itself.
        outState.putBoolean(TAG, true);
    }

    private TextView button(Context context, String text, int id) {
        TextView button = new TextView(context);
        button.setText(text);
        // Other buttons get their index as id and cancel gets none; the tag carries the value
        // onClick reads, -1 for cancel.
        button.setId(id == CANCEL_ID ? View.NO_ID : id);
        button.setTag(id);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setBackgroundColor(Color.WHITE);
        // 14 dp in pixels: density 2 gives 28 pixels above and below the text.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A one-pixel gap above each row lets the panel's gray show as a divider.
        params.topMargin = 1;
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public void onClick(View v) {
        // button() sets an Integer tag on every clickable row, so the cast holds.
        int index = (Integer) v.getTag();
        if (index != CANCEL_ID) {
            mCancelled = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, index);
            }
        }
        // Runs for cancel too, which leaves mCancelled true.
        dismiss();
    }

    private void show(FragmentManager manager) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // commitAllowingStateLoss lets this run even after the host saved its state.
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Removing the fragment tears down its view, which leads to onDestroyView and the
        // onDismiss call.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        if (mRoot != null && mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        // Runs whenever the view is torn down, including when the host goes away, with cancelled
        // true unless an other button was tapped.
        if (mListener != null) {
            mListener.onDismiss(this, mCancelled);
        }
        super.onDestroyView();
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        /**
         * Each builder creates and fills one sheet, and show returns that same instance.
         */
        private final ActionSheet mSheet = new ActionSheet();

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            mSheet.mTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            mSheet.mCancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mSheet.mOtherTitles = titles == null ? new String[0] : titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            mSheet.show(mFragmentManager);
            return mSheet;
        }
    }
}
