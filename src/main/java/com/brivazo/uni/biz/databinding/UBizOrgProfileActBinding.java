/*
 * Binds the u_biz_org_profile_act layout to typed view fields and shows a merchant user's
 * introduction and category state on it. Factories inflate the layout or accept a view, bind
 * verifies its layout tag, and the constructor resolves thirty slots from mapBindings into fields.
 * setUser, or setVariable with id 6, stores the user, marks bit 0x1 dirty and requests a rebind;
 * invalidateAll does the same with bit 0x2. executeBindings then takes the flags and, when either
 * bit is set, reads introduce and classify from the user. It sets the text of one view and the
 * visibility of two containers from them.
 */
package com.brivazo.uni.biz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.R;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniProgressView;
import com.brivazo.uni.biz.widget.profile.MerchantOtherHeadView;
import com.brivazo.uni.biz.widget.profile.ObservableScrollView;
import com.brivazo.uni.user.data.user.MerchantUser;

import java.util.ArrayList;

public class UBizOrgProfileActBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    /**
     * Slots 4 to 29 come from these ids; slots 0 to 3 have no id entry and are the views that
     * executeBindings writes to, reached through the mboundView fields.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.org_profile_scrollview, 4);
        sViewsWithIds.put(R.id.org_profile_parent, 5);
        sViewsWithIds.put(R.id.org_profile_headerview, 6);
        sViewsWithIds.put(com.brivazo.uni.biz.R.id.classify_text, 7);
        sViewsWithIds.put(com.brivazo.uni.biz.R.id.location_container, 8);
        sViewsWithIds.put(com.brivazo.uni.biz.R.id.location_text, 9);
        sViewsWithIds.put(R.id.org_profile_follower_number, 10);
        sViewsWithIds.put(R.id.org_profile_more_circular, 11);
        sViewsWithIds.put(R.id.arrow_right, 12);
        sViewsWithIds.put(R.id.org_profile_circular_linearlist, 13);
        sViewsWithIds.put(R.id.org_profile_org_employee_rl_contianer, 14);
        sViewsWithIds.put(com.brivazo.uni.biz.R.id.org_profile_members_text, 15);
        sViewsWithIds.put(R.id.org_profile_members_container, 16);
        sViewsWithIds.put(R.id.org_profile_more_menber, 17);
        sViewsWithIds.put(R.id.org_profile_similar_orgs_rl_container, 18);
        sViewsWithIds.put(com.brivazo.uni.biz.R.id.org_profile_similar_orgs_text, 19);
        sViewsWithIds.put(R.id.org_profile_similiar_orgs_container, 20);
        sViewsWithIds.put(com.brivazo.uni.biz.R.id.org_profile_app_bar, 21);
        sViewsWithIds.put(R.id.org_profile_title_bkg, 22);
        sViewsWithIds.put(R.id.org_profile_title_name, 23);
        sViewsWithIds.put(R.id.org_profile_title_auth_icon, 24);
        sViewsWithIds.put(R.id.org_profile_share, 25);
        sViewsWithIds.put(R.id.u_biz_emptyview, 26);
        sViewsWithIds.put(com.brivazo.uni.biz.R.id.u_biz_layout_progress, 27);
        sViewsWithIds.put(R.id.u_biz_loading_view, 28);
        sViewsWithIds.put(R.id.u_biz_error_view, 29);
    }
    // views
    public final ImageView arrowRight;
    public final TextView classifyText;
    public final RelativeLayout locationContainer;
    public final TextView locationText;
    private final RelativeLayout mboundView0;
    private final RelativeLayout mboundView1;
    private final TextView mboundView2;
    private final RelativeLayout mboundView3;
    public final RelativeLayout orgProfileAppBar;
    public final LinearLayout orgProfileCircularLinearlist;
    public final TextView orgProfileFollowerNumber;
    public final MerchantOtherHeadView orgProfileHeaderview;
    public final LinearLayout orgProfileMembersContainer;
    public final TextView orgProfileMembersText;
    public final TextView orgProfileMoreCircular;
    public final RelativeLayout orgProfileMoreMenber;
    public final RelativeLayout orgProfileOrgEmployeeRlContianer;
    public final LinearLayout orgProfileParent;
    public final ObservableScrollView orgProfileScrollview;
    public final ImageView orgProfileShare;
    public final RelativeLayout orgProfileSimilarOrgsRlContainer;
    public final TextView orgProfileSimilarOrgsText;
    public final LinearLayout orgProfileSimiliarOrgsContainer;
    public final WebImageView orgProfileTitleAuthIcon;
    public final View orgProfileTitleBkg;
    public final TextView orgProfileTitleName;
    public final EmptyView uBizEmptyview;
    public final ErrorView uBizErrorView;
    public final RelativeLayout uBizLayoutProgress;
    public final UniProgressView uBizLoadingView;
    // variables
    private MerchantUser mUser;
    /**
     * Bit 0x1 marks a new user and 0x2 a full invalidation, and either triggers the view updates;
     * starting at all bits set keeps hasPendingBindings true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public UBizOrgProfileActBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed fields, zero here, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // never runs; references the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        // Thirty slots cover the root, the three expression views and the twenty-six id'd views
        // mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.arrowRight = (ImageView) bindings[12];
        this.classifyText = (TextView) bindings[7];
        this.locationContainer = (RelativeLayout) bindings[8];
        this.locationText = (TextView) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Tags of the root and the three expression views are cleared here; for the root this
        // means bind on the same view would later fail its tag check.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.orgProfileAppBar = (RelativeLayout) bindings[21];
        this.orgProfileCircularLinearlist = (LinearLayout) bindings[13];
        this.orgProfileFollowerNumber = (TextView) bindings[10];
        this.orgProfileHeaderview = (MerchantOtherHeadView) bindings[6];
        this.orgProfileMembersContainer = (LinearLayout) bindings[16];
        this.orgProfileMembersText = (TextView) bindings[15];
        this.orgProfileMoreCircular = (TextView) bindings[11];
        this.orgProfileMoreMenber = (RelativeLayout) bindings[17];
        this.orgProfileOrgEmployeeRlContianer = (RelativeLayout) bindings[14];
        this.orgProfileParent = (LinearLayout) bindings[5];
        this.orgProfileScrollview = (ObservableScrollView) bindings[4];
        this.orgProfileShare = (ImageView) bindings[25];
        this.orgProfileSimilarOrgsRlContainer = (RelativeLayout) bindings[18];
        this.orgProfileSimilarOrgsText = (TextView) bindings[19];
        this.orgProfileSimiliarOrgsContainer = (LinearLayout) bindings[20];
        this.orgProfileTitleAuthIcon = (WebImageView) bindings[24];
        this.orgProfileTitleBkg = (View) bindings[22];
        this.orgProfileTitleName = (TextView) bindings[23];
        this.uBizEmptyview = (EmptyView) bindings[26];
        this.uBizErrorView = (ErrorView) bindings[29];
        this.uBizLayoutProgress = (RelativeLayout) bindings[27];
        this.uBizLoadingView = (UniProgressView) bindings[28];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask tested in executeBindings, so invalidation alone
                // refreshes all three bound views even if setUser was never called.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that setUser and executeBindings use, so it sees a
     * consistent value.
     */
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
        // Id 6 is the user variable; the cast throws ClassCastException if another type is passed,
        // and every other id returns false.
        switch (variableId) {
            case 6 :
                setUser((MerchantUser) variable);
                return true;
        }
        return false;
    }

    /**
     * Passing null is allowed; executeBindings then treats it as an empty introduction and no
     * categories.
     */
    public void setUser(MerchantUser User) {
        // The field is written outside the lock and only the flag update is synchronized;
        // notifyPropertyChanged(6) tells listeners on this binding before the rebind is requested.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public MerchantUser getUser() {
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
        // These defaults give null text and, through the zero size and the null introduction, GONE
        // for both containers when no user is set.
        int userClassifySizeZeroViewGONEViewVISIBLE = 0;
        int userIntroduceIsEmptyViewGONEViewVISIBLE = 0;
        String userIntroduce = null;
        MerchantUser user = mUser;
        ArrayList<String> userClassify = null;
        int userClassifySize = 0;

        // A null user leaves introduce and classify null, which the steps below turn into empty
        // text and two hidden containers.
        if ((dirtyFlags & 0x3L) != 0) {
            if (user != null) {
                // read user.introduce
                userIntroduce = user.getIntroduce();
                // read user.classify
                userClassify = user.getClassify();
            }
            // read user.introduce.isEmpty()
            boolean userIntroduceIsEmpty = TextUtils.isEmpty(userIntroduce);
            // Records in the local copy which way each test went, 0x20 for an empty introduction
            // and 0x10 otherwise; mDirtyFlags was already reset, so these bits stay inside this
            // pass.
            if((dirtyFlags & 0x3L) != 0) {
                if(userIntroduceIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read user.classify.size()
            if (userClassify != null) {
                // A null list skips this, leaving the size at 0 so the category container is
                // hidden.
                userClassifySize = userClassify.size();
            }
            // read user.introduce.isEmpty() ? View.GONE : View.VISIBLE
            userIntroduceIsEmptyViewGONEViewVISIBLE = ((userIntroduceIsEmpty) ? (View.GONE) : (View.VISIBLE));
            // read user.classify.size() == 0
            boolean userClassifySizeZero = userClassifySize == 0;
            // Likewise 0x8 marks an empty category list and 0x4 a non-empty one; for example a
            // two-item list sets 0x4 and gives View.VISIBLE below.
            if((dirtyFlags & 0x3L) != 0) {
                if(userClassifySizeZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read user.classify.size() == 0 ? View.GONE : View.VISIBLE
            userClassifySizeZeroViewGONEViewVISIBLE = ((userClassifySizeZero) ? (View.GONE) : (View.VISIBLE));
        }

        // Same mask as the read step, so the views are written only in passes where the values
        // were computed; for an introduce of "" mboundView1 gets View.GONE while mboundView2 still
        // receives the empty text.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView1.setVisibility(userIntroduceIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(mboundView2, userIntroduce);
            mboundView3.setVisibility(userClassifySizeZeroViewGONEViewVISIBLE);
        }
    }
    /**
     * The inflate overloads fall back to the default binding component and end either in
     * DataBindingUtil.inflate or in bind on a freshly inflated, unattached view.
     */
    public static UBizOrgProfileActBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static UBizOrgProfileActBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (UBizOrgProfileActBinding)DataBindingUtil.<UBizOrgProfileActBinding>inflate(inflater, R.layout.u_biz_org_profile_act, root, attachToRoot, bindingComponent);
    }
    public static UBizOrgProfileActBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static UBizOrgProfileActBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.u_biz_org_profile_act, null, false), bindingComponent);
    }
    public static UBizOrgProfileActBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static UBizOrgProfileActBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout's root, including a root already bound,
        // whose tag the constructor cleared.
        if (!"layout/u_biz_org_profile_act_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UBizOrgProfileActBinding(bindingComponent, view);
    }
}
