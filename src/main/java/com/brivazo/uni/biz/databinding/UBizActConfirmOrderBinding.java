/*
 * Shows a ConfirmOrderData model on the confirm-order screen: avatar, level badge, user name,
 * price, price unit, time texts, and the send-cloth and return-sample areas. The static factories
 * inflate or bind the layout and build the binding, whose constructor looks up every view once and
 * stores it in a final field. Setting the data or invalidating sets bits in mDirtyFlags under the
 * instance lock and asks for a rebind. Later, executeBindings takes and clears those bits, reads
 * the model, works out texts and visibilities, and applies them to the views. Changes to the
 * model's own fields show only after the data is set again or everything is invalidated, because
 * no fields are observed.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.bill.data.OrderTraderData;
import com.brivazo.uni.biz.bill.data.confirmorder.ConfirmOrderData;
import com.brivazo.uni.biz.util.Utils;
import com.brivazo.uni.biz.widget.ReturnAddressView;
import com.brivazo.widget.switchbutton.SwitchButton;

public class UBizActConfirmOrderBinding extends ViewDataBinding {

    /**
     * No included layouts are bound through this class, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no bound expression to slots 11 to 28 of the bindings array,
     * so mapBindings can put each one at its fixed index.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avartar_zone, 11);
        // This id comes from the R class of com.brivazo.uni, the same class that supplies the
        // layout resource used by inflate and bind.
        sViewsWithIds.put(com.brivazo.uni.R.id.contact_button, 12);
        sViewsWithIds.put(R.id.price_zone, 13);
        sViewsWithIds.put(R.id.price_unit, 14);
        sViewsWithIds.put(R.id.price_amount_add, 15);
        sViewsWithIds.put(R.id.price_amount, 16);
        sViewsWithIds.put(R.id.price_amount_minus, 17);
        sViewsWithIds.put(R.id.u_biz_rl_select_time, 18);
        sViewsWithIds.put(R.id.u_biz_tv_select_time, 19);
        sViewsWithIds.put(R.id.remark_zone, 20);
        sViewsWithIds.put(R.id.remark_title, 21);
        sViewsWithIds.put(R.id.input_remark, 22);
        sViewsWithIds.put(R.id.u_biz_sent_switch_btn, 23);
        sViewsWithIds.put(R.id.textView2, 24);
        sViewsWithIds.put(R.id.sum_hint, 25);
        sViewsWithIds.put(R.id.sum_price_unit, 26);
        sViewsWithIds.put(R.id.total_price, 27);
        sViewsWithIds.put(R.id.confirm_order, 28);
    }
    // views
    public final WebImageView avartar;
    /**
     * Made invisible in executeBindings whenever the user's level image string is null or empty.
     */
    public final WebImageViewWithCover avartarLevel;
    public final RelativeLayout avartarZone;
    public final TextView confirmOrder;
    public final TextView contactButton;
    public final EditText inputRemark;
    private final RelativeLayout rootLayout;
    /**
     * Its visibility follows isShowSendClothArea, just like uBizRlSentSample.
     */
    private final View sendClothArea;
    public final TextView priceAmount;
    public final ImageView priceAmountAdd;
    public final ImageView priceAmountMinus;
    public final TextView priceNumber;
    public final TextView priceUnit;
    public final TextView priceUnitCn;
    public final RelativeLayout priceZone;
    public final TextView remarkTitle;
    public final RelativeLayout remarkZone;
    public final TextView sumHint;
    public final TextView sumPriceUnit;
    public final TextView textView2;
    public final TextView totalPrice;
    public final ReturnAddressView uBizReturnSample;
    public final RelativeLayout uBizRlSelectTime;
    public final RelativeLayout uBizRlSentSample;
    public final SwitchButton uBizSentSwitchBtn;
    public final TextView uBizTimeHint;
    public final TextView uBizTvSelectTime;
    public final TextView uBizTvTime;
    public final TextView userName;
    // variables
    private ConfirmOrderData mConfirmOrderData;
    /**
     * Starts at -1 so every bit is set before the constructor runs; the invalidateAll call at the
     * end of the constructor then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public UBizActConfirmOrderBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        // Builds an array of 29 slots. Slots 0 to 10 hold views with bound values, found through
        // their layout tags, and slots 11 to 28 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);

        this.avartar = (com.ixronex.image.WebImageView) bindings[1];
        // Clears the lookup tag once the view is found; this is done only for the views in slots 0
        // to 10.
        this.avartar.setTag(null);
        this.avartarLevel = (com.ixronex.image.WebImageViewWithCover) bindings[2];
        this.avartarLevel.setTag(null);
        this.avartarZone = (RelativeLayout) bindings[11];
        this.confirmOrder = (TextView) bindings[28];
        this.contactButton = (TextView) bindings[12];
        this.inputRemark = (EditText) bindings[22];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sendClothArea = (View) bindings[9];
        this.sendClothArea.setTag(null);
        this.priceAmount = (TextView) bindings[16];
        this.priceAmountAdd = (ImageView) bindings[15];
        this.priceAmountMinus = (ImageView) bindings[17];
        this.priceNumber = (TextView) bindings[4];
        this.priceNumber.setTag(null);
        this.priceUnit = (TextView) bindings[14];
        this.priceUnitCn = (TextView) bindings[5];
        this.priceUnitCn.setTag(null);
        this.priceZone = (RelativeLayout) bindings[13];
        this.remarkTitle = (TextView) bindings[21];
        this.remarkZone = (RelativeLayout) bindings[20];
        this.sumHint = (TextView) bindings[25];
        this.sumPriceUnit = (TextView) bindings[26];
        this.textView2 = (TextView) bindings[24];
        this.totalPrice = (TextView) bindings[27];
        this.uBizReturnSample = (com.brivazo.uni.biz.widget.ReturnAddressView) bindings[10];
        this.uBizReturnSample.setTag(null);
        this.uBizRlSelectTime = (RelativeLayout) bindings[18];
        this.uBizRlSentSample = (RelativeLayout) bindings[8];
        this.uBizRlSentSample.setTag(null);
        this.uBizSentSwitchBtn = (SwitchButton) bindings[23];
        this.uBizTimeHint = (TextView) bindings[7];
        this.uBizTimeHint.setTag(null);
        this.uBizTvSelectTime = (TextView) bindings[19];
        this.uBizTvTime = (TextView) bindings[6];
        this.uBizTvTime.setTag(null);
        this.userName = (TextView) bindings[3];
        this.userName.setTag(null);
        // Stores this binding on the root view so the data binding library can find it from the
        // view later.
        setRootTag(root);
        // Schedules the first pass, so the views get default values even before any data is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means "refresh everything" and, like bit 0x1, it passes the 0x3 mask that
            // executeBindings checks.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has read and cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        // Variable id 2 is the only one this binding accepts; any other id returns false and
        // changes nothing.
        case 2:
            setConfirmOrderData((com.brivazo.uni.biz.bill.data.confirmorder.ConfirmOrderData) variable);
            return true;
        default:
            variableSet = false;
        }
        return variableSet;
    }

    public void setConfirmOrderData(ConfirmOrderData confirmOrderData) {
        // The field is written outside the lock, but the dirty bit and rebind that follow make
        // sure the next pass reads the new value.
        this.mConfirmOrderData = confirmOrderData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 2 that setVariable handles.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ConfirmOrderData getConfirmOrderData() {
        return mConfirmOrderData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags together under the lock, so a set call made during this
            // pass marks new bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showSendClothArea = false;
        boolean isNeedSendClothBack = false;
        java.lang.String timeTitle = null;
        float price = 0f;
        java.lang.String uname = null;
        java.lang.String avatar = null;
        java.lang.String levelImg = null;
        java.lang.String priceUnit = null;
        boolean notShowSendClothArea = false;
        boolean notNeedSendClothBack = false;
        java.lang.String priceString = null;
        java.lang.String priceUnitSlash = null;
        int sendClothAreaAndroidVisibilityVisibleInv = 0;
        int levelImgVisibility = 0;
        int sendClothAreaAndroidVisibilityVisibleInvNot = 0;
        OrderTraderData userInfo = null;
        java.lang.String timeHint = null;

        // Dirty Calculation
        ConfirmOrderData confirmOrderData = mConfirmOrderData;
        // Bit 0x1 (data set) or 0x2 (invalidate all) means every value read from the model must be
        // recomputed.
        if ((dirtyFlags & 0x3) != 0) {
            // With null data, the defaults remain: the send area is hidden, the price texts are
            // built from 0f and null, and the level image counts as empty.
            if (confirmOrderData != null) {
                showSendClothArea = confirmOrderData.isShowSendClothArea();
                timeTitle = confirmOrderData.getTimeTitle();
                priceUnit = confirmOrderData.getPriceUnit();
                userInfo = confirmOrderData.getUserInfo();
                timeHint = confirmOrderData.getTimeHint();
                price = confirmOrderData.getPrice();
            }
            if ((dirtyFlags & 0x3) != 0) {
                // Bits 0x100 and 0x200 record which branch was taken; nothing later in this method
                // reads them.
                if (showSendClothArea) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // read !showSendClothArea
            notShowSendClothArea = !showSendClothArea;
            // read showSendClothArea ? View.VISIBLE : View.INVISIBLE
            sendClothAreaAndroidVisibilityVisibleInv = showSendClothArea ? 0 : 4;
            // read ("/") + (priceUnit)
            priceUnitSlash = priceUnit == null ? null : ("/") + (priceUnit);
            // read Utils.getTwoSignificanceDigit(price)
            priceString = Utils.getTwoSignificanceDigit(price);


            // Bit 0x10 is set only when the send-cloth area is shown. Only then does the
            // return-back flag matter, and only then is it read below.
            if ((dirtyFlags & 0x3) != 0) {
                if (notShowSendClothArea) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // A null userInfo leaves the avatar, name and level image null, so those views get
            // empty or null values.
            if (userInfo != null) {
                // read userInfo.avatar
                avatar = userInfo.getAvatar();
                // read userInfo.uname
                uname = userInfo.getUname();
                // read userInfo.levelImg
                levelImg = userInfo.getLevelImg();
            }


            // read TextUtils.isEmpty(levelImg)
            boolean levelImgEmpty = TextUtils.isEmpty(levelImg);


            // Bits 0x40 and 0x80 only record which visibility branch was chosen.
            if ((dirtyFlags & 0x3) != 0) {
                if (levelImgEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            // read levelImgEmpty ? View.INVISIBLE : View.VISIBLE
            levelImgVisibility = levelImgEmpty ? 4 : 0;
        }
        // Example: if showSendClothArea is false, 0x20 is set instead of 0x10, so
        // isNeedSendClothBack is never read and notNeedSendClothBack keeps its default of false.
        if ((dirtyFlags & 0x10) != 0) {
            if (confirmOrderData != null) {
                isNeedSendClothBack = confirmOrderData.isNeedSendClothBack();
            }
            // read !isNeedSendClothBack
            notNeedSendClothBack = !isNeedSendClothBack;
        }
        // The return-sample view is visible only when the area is shown and the cloth must be sent
        // back. For example, true and true give 0 (VISIBLE), while false, or true with no
        // send-back, gives 4 (INVISIBLE).
        if ((dirtyFlags & 0x3) != 0) {

                // read notShowSendClothArea ? true : notNeedSendClothBack
                boolean notShowOrNotNeedSend = notShowSendClothArea ? true : notNeedSendClothBack;
            // Bits 0x4 and 0x8 only record the chosen branch; only 0x3 decides whether the views
            // below are updated.
            if ((dirtyFlags & 0x3) != 0) {
                if (notShowOrNotNeedSend) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read notShowOrNotNeedSend ? View.INVISIBLE : View.VISIBLE
                sendClothAreaAndroidVisibilityVisibleInvNot = notShowOrNotNeedSend ? 4 
                        : 0;
        }

        // All views are written together in one step, and only when the data changed or everything
        // was invalidated; otherwise the pass leaves the views as they are.
        if ((dirtyFlags & 0x3) != 0) {

            this.avartar.setCircleImageUrl(avatar);
            this.avartarLevel.setVisibility(levelImgVisibility);
            this.avartarLevel.setCircleImageUrl(levelImg);
            this.sendClothArea.setVisibility(sendClothAreaAndroidVisibilityVisibleInv);
            TextViewBindingAdapter.setText(this.priceNumber, priceString);
            // A unit of "kg" shows as "/kg"; a null unit clears the text instead of showing
            // "/null".
            TextViewBindingAdapter.setText(this.priceUnitCn, priceUnitSlash);
            this.uBizReturnSample.setVisibility(sendClothAreaAndroidVisibilityVisibleInvNot);
            // The sent-sample row and sendClothArea use the same value, so they always appear or
            // hide together.
            this.uBizRlSentSample.setVisibility(sendClothAreaAndroidVisibilityVisibleInv);
            TextViewBindingAdapter.setText(this.uBizTimeHint, timeHint);
            TextViewBindingAdapter.setText(this.uBizTvTime, timeTitle);
            TextViewBindingAdapter.setText(this.userName, uname);
        }
    }

    public static UBizActConfirmOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static UBizActConfirmOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into the given parent and return the binding for
        // it, using the supplied component.
        return (UBizActConfirmOrderBinding)DataBindingUtil.<UBizActConfirmOrderBinding>inflate(inflater, com.brivazo.uni.R.layout.u_biz_act_confirm_order, root, attachToRoot, bindingComponent);
    }
    public static UBizActConfirmOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static UBizActConfirmOrderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then goes through bind, which checks the root
        // tag.
        return bind(inflater.inflate(com.brivazo.uni.R.layout.u_biz_act_confirm_order, null, false), bindingComponent);
    }
    public static UBizActConfirmOrderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static UBizActConfirmOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must match this layout's tag; any other view, including one with no tag,
        // throws instead of being bound to the wrong layout.
        if (!"layout/u_biz_act_confirm_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UBizActConfirmOrderBinding(bindingComponent, view);
    }
}
