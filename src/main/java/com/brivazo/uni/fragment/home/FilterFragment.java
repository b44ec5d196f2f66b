/*
 * Hosts a FilterView panel as this fragment's view and lets the owner toggle, close or hide it.
 * The type id comes from the FILTER_TYPEID argument at creation. onCreateView builds the panel
 * once, readies it for that type and leaves it hidden. A callback set before the panel exists is
 * stored and applied when the panel is built.
 */
package com.brivazo.uni.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.widget.filter.FilterView;
import com.brivazo.uni.widget.filter.IFilterCallback;

public class FilterFragment extends BaseFragment{

    public static final String FILTER_TYPEID = "filter_typeid";
    
    private IFilterCallback mCallback;
    private FilterView mFilterPanel;
    
    private String mTypeId = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNoPageEvent = true;
        // Requires an arguments bundle; without one, getArguments returns null and this line
        // throws.
        mTypeId = (StringUtil.getNonNullString(getArguments().getString(FILTER_TYPEID)));
        super.onCreate(savedInstanceState);
    }
    
    public void showFilter(String typeId) {
        // Works as a toggle: a showing panel is closed, otherwise it opens for the given type.
        // onCreateView must have run first, since mFilterPanel is null until then, as it is for
        // close and hide.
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
        mCallback = callback;
        if (mFilterPanel != null) {
            mFilterPanel.setCallback(callback);
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mFilterPanel) {
            mFilterPanel = new FilterView(getActivity());
            // Shown for the initial type and then hidden at once, so the panel holds that type
            // without appearing.
            mFilterPanel.showWithType(mTypeId);
            mFilterPanel.hide();
            // Applies any callback stored by an earlier setCallback call.
            mFilterPanel.setCallback(mCallback);
            mFilterPanel.setIsAutoHide(false);
        }
        
        return mFilterPanel;
    }
    public void close() {
        mFilterPanel.close();
    }
    
    public void hide() {
        mFilterPanel.hide();
    }
}
