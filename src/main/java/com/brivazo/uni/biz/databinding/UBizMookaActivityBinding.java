/*
 * Binds the u_biz_mooka_activity layout to typed view fields through the Android data binding base
 * class. The static factories either inflate the layout or take an existing view, check its layout
 * tag in bind, and construct the binding. The constructor resolves the root and four id'd views
 * into fields. No view in this layout takes a bound value: the dirty flags are only set by
 * invalidateAll and cleared by executeBindings, and the presenter and page data accessors hold
 * nothing.
 */
package com.brivazo.uni.biz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uikit.listview.MGRecycleView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.MookaData;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.presenter.MookaAlbumPresenter;

public class UBizMookaActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root and the
     * four ids take slots 1 to 4, which must match the casts in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fake_app_bar, 1);
        sViewsWithIds.put(com.brivazo.uni.R.id.person_profile_title_name, 2);
        sViewsWithIds.put(com.brivazo.uni.R.id.modify, 3);
        sViewsWithIds.put(R.id.model_card_recycler_view, 4);
    }
    // views
    public final RelativeLayout fakeAppBar;
    private final RelativeLayout mboundView0;
    public final MGRecycleView modelCardRecyclerView;
    public final TextView modify;
    public final TextView personProfileTitleName;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor reaches
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public UBizMookaActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // never runs; references the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        // Walks the tree under root and fills a five-slot array by the indices in sViewsWithIds,
        // with the root itself at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fakeAppBar = (RelativeLayout) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, so calling bind on this same root again would
        // fail that check and throw.
        this.mboundView0.setTag(null);
        this.modelCardRecyclerView = (MGRecycleView) bindings[4];
        this.modify = (TextView) bindings[3];
        this.personProfileTitleName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks pending work; no variable here owns a bit, so 0x4 only
                // keeps hasPendingBindings true until executeBindings resets it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports ids 4 and 5 as accepted without keeping the value, and any other id as unknown.
        switch (variableId) {
            case 4 :
            case 5 :
                return true;
        }
        return false;
    }

    public void setPresenter(MookaAlbumPresenter Presenter) {
    }
    public MookaAlbumPresenter getPresenter() {
        return null;
    }

    public void setPageData(MookaData PageData) {
    }
    public MookaData getPageData() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a concurrent invalidateAll is either
        // consumed here or left for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static UBizMookaActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static UBizMookaActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (UBizMookaActivityBinding)DataBindingUtil.<UBizMookaActivityBinding>inflate(inflater, com.brivazo.uni.R.layout.u_biz_mooka_activity, root, attachToRoot, bindingComponent);
    }
    public static UBizMookaActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static UBizMookaActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent so the view's tag can be checked by bind before the binding is
        // built.
        return bind(inflater.inflate(com.brivazo.uni.R.layout.u_biz_mooka_activity, null, false), bindingComponent);
    }
    public static UBizMookaActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static UBizMookaActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/u_biz_mooka_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UBizMookaActivityBinding(bindingComponent, view);
    }
}
