/*
 * Hosts a NewFilterView that it builds on the first onCreateView and fills once FilterApi answers.
 * The response is stored in NewFilterDataManager, and the view is shown for the type id from the
 * arguments. A callback given to setCallback is kept and applied to the view when it is created
 * later. Separate methods drive an older FilterView panel, and onResume hides the soft keyboard if
 * it is still up.
 */
package com.brivazo.uni.biz.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.api.FilterApi;
import com.brivazo.uni.biz.data.filter.FilterInitData;
import com.brivazo.uni.biz.manager.NewFilterDataManager;
import com.brivazo.uni.biz.widget.filter.FilterView;
import com.brivazo.uni.biz.widget.filter.IFilterCallback;
import com.brivazo.uni.biz.widget.filter.NewFilterView;

public class FilterFragment extends BaseFragment {

    public static final String FILTER_TYPEID = "filter_typeid";

    private FilterView mFilterPanel;

    private NewFilterView mNewFilterView;

    private String mTypeId = "";

    private IFilterCallback mCallback;

    @Override
    public void onCreate(Bundle bundle) {
        mNoPageEvent = true;
        // Arguments must be set before creation; StringUtil turns a missing type id into a
        // non-null string.
        Bundle arguments = getArguments();
        mTypeId = StringUtil.getNonNullString(arguments.getString(FILTER_TYPEID));
        super.onCreate(bundle);
    }

    public void showFilter(String typeId) {
        // Works as a toggle: a showing panel is closed, otherwise it opens for typeId; with no
        // panel the call does nothing.
        if (mFilterPanel == null) {
            return;
        }
        if (mFilterPanel.isShowing()) {
            mFilterPanel.close();
        } else {
            mFilterPanel.showWithType(typeId);
        }
    }

    public boolean isShowing() {
        return mFilterPanel != null && mFilterPanel.isShowing();
    }

    public void setCallback(IFilterCallback callback) {
        this.mCallback = callback;
        if (mFilterPanel != null) {
            mFilterPanel.setCallback(callback);
        }

        if (mNewFilterView != null) {
            mNewFilterView.setCallback(callback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view and its filter request are created once; later calls reuse the view and send no
        // new request.
        if (mNewFilterView != null) {
            return mNewFilterView;
        }

        this.mNewFilterView = new NewFilterView(getActivity());
        mNewFilterView.setCallback(mCallback);

        FilterApi.getFilter(new IUniRequestCallback<FilterInitData>() {
            @Override
            public void onSuccess(FilterInitData filterInitData) {
                NewFilterDataManager.getInstance().setData(filterInitData);
                mNewFilterView.showWithType(mTypeId);
            }

            // A failed request is ignored, leaving the view without filter data.
            @Override
            public void onFailure(int i, String s) {

            }
        });

        return mNewFilterView;
    }

    public void close() {
        mFilterPanel.close();
    }

    public void hide() {
        mFilterPanel.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isKeyboardShown(mNewFilterView)) {
            hideKeyboard();
        }
    }

    private boolean isKeyboardShown(View rootView) {
        // The keyboard counts as shown when the view's bottom lies more than 100 dp below the
        // visible frame's bottom. At density 2.0 the threshold is 200 pixels, so a 600-pixel gap
        // counts and a 150-pixel gap does not.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
