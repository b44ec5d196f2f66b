/*
 * Binds a user's profile values (description, sex, height, weight, stature and shoe size) into a
 * fragment layout, hiding the row of any value that is empty. The constructor takes the 24 views
 * out of the inflated tree through mapBindings and then calls invalidateAll, so the first binding
 * pass fills every view. setUser and invalidateAll only store state and set bits in mDirtyFlags.
 * executeBindings later takes and clears those bits under the same lock, reads the user once, and
 * writes visibility and text to six row/text pairs. The static inflate and bind methods build the
 * binding, and bind first checks the root view's tag.
 */
package com.brivazo.uni.biz.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;

public class UBizFragmentHotProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, 13 to 23, for views reached by id
     * rather than through a binding expression; slots 0 to 12 are the root and the bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.location_container, 13);
        sViewsWithIds.put(R.id.location, 14);
        sViewsWithIds.put(R.id.first_fans_container, 15);
        sViewsWithIds.put(R.id.first_fans_icon, 16);
        sViewsWithIds.put(R.id.first_fans_title, 17);
        sViewsWithIds.put(R.id.first_fans, 18);
        sViewsWithIds.put(R.id.second_fans_container, 19);
        sViewsWithIds.put(R.id.second_fans_icon, 20);
        sViewsWithIds.put(R.id.second_fans_title, 21);
        sViewsWithIds.put(R.id.second_fans, 22);
        sViewsWithIds.put(R.id.tag_flow_layout, 23);
    }
    public final android.widget.LinearLayout container;
    public final android.widget.TextView firstFans;
    public final android.widget.RelativeLayout firstFansContainer;
    public final com.ixronex.image.WebImageView firstFansIcon;
    public final android.widget.TextView firstFansTitle;
    public final android.widget.TextView location;
    public final android.widget.RelativeLayout locationContainer;
    /**
     * The mboundViewN fields hold slot N and are written only by executeBindings: odd slots 1 to
     * 11 are rows whose visibility is set, and the even slot after each is the TextView that gets
     * the row's text.
     */
    private final android.widget.RelativeLayout mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.RelativeLayout mboundView11;
    private final android.widget.TextView mboundView12;
    private final android.widget.TextView mboundView2;
    private final android.widget.RelativeLayout mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.RelativeLayout mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.RelativeLayout mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.RelativeLayout mboundView9;
    public final android.widget.TextView secondFans;
    public final android.widget.RelativeLayout secondFansContainer;
    public final com.ixronex.image.WebImageView secondFansIcon;
    public final android.widget.TextView secondFansTitle;
    public final com.brivazo.uni.biz.widget.tags.TagFlowLayout tagFlowLayout;
    // variables
    private com.brivazo.uni.user.data.user.HotUser mUser;
    // dirty flag
    private long mDirtyFlags = -1;
    
    /**
     * The base class receives 0 as its count of observed fields, which is why onFieldChange below
     * has nothing to handle.
     */
    public UBizFragmentHotProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Never executed; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // The slot count 24 must be greater than the highest index used (23 in sViewsWithIds), or
        // the casts below would index past the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag drops the binding marker that mapBindings used to find this view. Only
        // the root and the bound views (slots 0 to 12) are cleared; views found by id keep their
        // tags.
        this.container.setTag(null);
        this.firstFans = (android.widget.TextView) bindings[18];
        this.firstFansContainer = (android.widget.RelativeLayout) bindings[15];
        this.firstFansIcon = (com.ixronex.image.WebImageView) bindings[16];
        this.firstFansTitle = (android.widget.TextView) bindings[17];
        this.location = (android.widget.TextView) bindings[14];
        this.locationContainer = (android.widget.RelativeLayout) bindings[13];
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.secondFans = (android.widget.TextView) bindings[22];
        this.secondFansContainer = (android.widget.RelativeLayout) bindings[19];
        this.secondFansIcon = (com.ixronex.image.WebImageView) bindings[20];
        this.secondFansTitle = (android.widget.TextView) bindings[21];
        this.tagFlowLayout = (com.brivazo.uni.biz.widget.tags.TagFlowLayout) bindings[23];
        setRootTag(root);
        // Sets 0x2, so the first executeBindings updates every view even if setUser is never
        // called. With a null user, every value counts as empty and all six rows are hidden.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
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
        switch(variableId) {
            case 6: {
                setUser((com.brivazo.uni.user.data.user.HotUser) variable);
                return true;
            }
        }
        return false;
    }
    
    /**
     * The field is assigned before the flag is set, so a pass that sees bit 0x1 also sees the new
     * user. null is allowed and hides every row on the next pass.
     */
    public void setUser(com.brivazo.uni.user.data.user.HotUser user) {
        this.mUser = user;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public com.brivazo.uni.user.data.user.HotUser getUser() {
        return mUser;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userStatureUser = null;
        java.lang.String userHeightUserCm = null;
        int userProfileDescVisibleGone = 0;
        int userStatureVisibleGone = 0;
        int userHeightVisibleGone = 0;
        java.lang.String userWeightUser = null;
        java.lang.String userHeightUser = null;
        java.lang.String userSexUser = null;
        java.lang.String userShoesSizeUser = null;
        int userShoesSizeVisibleGone = 0;
        com.brivazo.uni.user.data.user.HotUser user = mUser;
        int userWeightVisibleGone = 0;
        int userSexVisibleGone = 0;
        java.lang.String userProfileDescUser = null;
        java.lang.String userWeightUserKg = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null user all six strings stay null, and TextUtils.isEmpty treats null as
            // empty.
            if (user != null) {
                // read user.stature
                userStatureUser = user.getStature();
                // read user.weight
                userWeightUser = user.getWeight();
                // read user.height
                userHeightUser = user.getHeight();
                // read user.sex
                userSexUser = user.getSex();
                // read user.shoesSize
                userShoesSizeUser = user.getShoesSize();
                // read user.profileDesc
                userProfileDescUser = user.getProfileDesc();
            }


            // read TextUtils.isEmpty(user.stature)
            boolean userStatureEmpty = android.text.TextUtils.isEmpty(userStatureUser);
            // read TextUtils.isEmpty(user.weight)
            boolean userWeightEmpty = android.text.TextUtils.isEmpty(userWeightUser);
            // read userWeightUser + "kg"
            userWeightUserKg = userWeightUser + "kg";
            // read userHeightUser + "cm"
            userHeightUserCm = userHeightUser + "cm";
            // read TextUtils.isEmpty(user.height)
            boolean userHeightEmpty = android.text.TextUtils.isEmpty(userHeightUser);
            // read TextUtils.isEmpty(user.sex)
            boolean userSexEmpty = android.text.TextUtils.isEmpty(userSexUser);
            // read TextUtils.isEmpty(user.shoesSize)
            boolean userShoesSizeEmpty = android.text.TextUtils.isEmpty(userShoesSizeUser);
            // read TextUtils.isEmpty(user.profileDesc)
            boolean userProfileDescEmpty = android.text.TextUtils.isEmpty(userProfileDescUser);
        // Each field adds one bit to the local copy only, one for the empty case and one for the
        // non-empty case. For example, an empty stature adds 0x20 and a filled one adds 0x10.
        if((dirtyFlags & 0x3L) != 0) {
            if(userStatureEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(userWeightEmpty) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(userHeightEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(userSexEmpty) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(userShoesSizeEmpty) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(userProfileDescEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
            // empty values hide their rows (View.GONE), others stay visible
            if (userStatureEmpty) {
                // Example: stature "" or null gives isEmpty true, so 8 (GONE) hides row 9; stature
                // "165" gives 0 and the row shows.
                userStatureVisibleGone = 8;
            }
            else {
                userStatureVisibleGone = 0;
            }
            if (userWeightEmpty) {
                userWeightVisibleGone = 8;
            }
            else {
                userWeightVisibleGone = 0;
            }
            if (userHeightEmpty) {
                userHeightVisibleGone = 8;
            }
            else {
                userHeightVisibleGone = 0;
            }
            if (userSexEmpty) {
                userSexVisibleGone = 8;
            }
            else {
                userSexVisibleGone = 0;
            }
            if (userShoesSizeEmpty) {
                userShoesSizeVisibleGone = 8;
            }
            else {
                userShoesSizeVisibleGone = 0;
            }
            if (userProfileDescEmpty) {
                userProfileDescVisibleGone = 8;
            }
            else {
                userProfileDescVisibleGone = 0;
            }
        }
        // Pairs written: rows 1/2 description, 3/4 sex, 5/6 height with "cm", 7/8 weight with
        // "kg", 9/10 stature, 11/12 shoe size. Height "170" shows "170cm". A null height makes the
        // text "nullcm", but the same pass sets row 5 to GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(userProfileDescVisibleGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, userStatureUser);
            this.mboundView11.setVisibility(userShoesSizeVisibleGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, userShoesSizeUser);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userProfileDescUser);
            this.mboundView3.setVisibility(userSexVisibleGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, userSexUser);
            this.mboundView5.setVisibility(userHeightVisibleGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, userHeightUserCm);
            this.mboundView7.setVisibility(userWeightVisibleGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, userWeightUserKg);
            this.mboundView9.setVisibility(userStatureVisibleGone);
        }
    }
    
    public static UBizFragmentHotProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UBizFragmentHotProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding type for it, attaching to
        // root only when attachToRoot is true.
        return (UBizFragmentHotProfileBinding)android.databinding.DataBindingUtil.<UBizFragmentHotProfileBinding>inflate(inflater, com.brivazo.uni.R.layout.u_biz_fragment_hot_profile, root, attachToRoot, bindingComponent);
    }
    public static UBizFragmentHotProfileBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UBizFragmentHotProfileBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, then runs
        // the same tag check as bind.
        return bind(inflater.inflate(com.brivazo.uni.R.layout.u_biz_fragment_hot_profile, null, false), bindingComponent);
    }
    public static UBizFragmentHotProfileBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static UBizFragmentHotProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout's marker tag. A view from another layout, or one with a
        // null tag, makes equals return false and throws.
        if (!"layout/u_biz_fragment_hot_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UBizFragmentHotProfileBinding(bindingComponent, view);
    }
}
