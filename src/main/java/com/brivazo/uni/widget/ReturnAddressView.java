/*
 * Form block for a return address: a switch button shows or hides a group of fields for consignee,
 * contact, detail and city. Switch changes play a slide animation on the group and report the new
 * state to an optional listener. setShow hides the whole view only after the group has animated
 * out, using mIsDeal and mVisiable, which the hide animation's end callback reads. checkContent
 * validates the fields only while the switch is on and stops at the first empty one.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivazo.uni.R;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.brivazo.widget.switchbutton.SwitchButton.OnStatusChangeListener;
import com.brivazo.widget.switchbutton.SwitchButton.STATUS;

public class ReturnAddressView extends LinearLayout {

    /**
     * Set by setShow when the whole view should hide after the group's hide animation;
     * dealVisibility reads it and resets it.
     */
    private boolean mIsDeal = false;
    /**
     * Visibility requested through setShow, applied at once or after the hide animation ends.
     */
    private int mVisiable;
    private ViewGroup mReturnGroup;
    protected SwitchButton mSwitchBtn;
    protected EditText mEtAddressConsignee;
    protected EditText mEtAddressContact;
    protected EditText mEtAddressDetail;
    protected TextView mTitle;
    protected TextView mTvCity;
    protected onSwitchListener mSwitchListener;
    private int mTextColor;
    private AnimationListener mHideListener;
    private AnimationListener mShowListener;
    private Animation showAni;
    private Animation hideAni;

    /**
     * Receives true when the switch turns the group on and false when it turns it off.
     */
    public static interface onSwitchListener {
        public void onSwitch(boolean status);
    }

    /**
     * This constructor has no attributes, so initAttrs falls back to the color resource.
     */
    public ReturnAddressView(Context context) {
        super(context);
        initAttrs(context, null);
        init();
    }

    public ReturnAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public ReturnAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        init();
    }

    /**
     * Reads the label text color from the ReturnAddressView styleable and recycles the TypedArray
     * even if reading throws.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ott = context.obtainStyledAttributes(attrs, R.styleable.ReturnAddressView);
        try {
            // Index 0 is the styleable's first attribute. Without it, the color_000000 resource is
            // used.
            mTextColor = ott.getColor(0, getResources().getColor(R.color.color_000000));
        } finally {
            ott.recycle();
        }
    }

    public void setSwitchListener(onSwitchListener switchListener) {
        this.mSwitchListener = switchListener;
    }

    public void setHideListener(AnimationListener hideListener) {
        this.mHideListener = hideListener;
    }

    public void setShowListener(AnimationListener showListener) {
        this.mShowListener = showListener;
    }

    /**
     * Fill-after keeps each animation's end state on the group. Each internal listener changes the
     * group's visibility first, then forwards the event to the matching external listener, if one
     * is set.
     */
    private void loadAnimations() {
        Context ctx = getContext();
        showAni = AnimationUtils.loadAnimation(ctx, R.anim.anim_view_show_in);
        hideAni = AnimationUtils.loadAnimation(ctx, R.anim.anim_view_show_out);
        showAni.setFillEnabled(true);
        showAni.setFillAfter(true);
        hideAni.setFillEnabled(true);
        hideAni.setFillAfter(true);
        showAni.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the group is drawn while it animates in.
                mReturnGroup.setVisibility(View.VISIBLE);
                if (mShowListener != null) {
                    mShowListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mShowListener != null) {
                    mShowListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Makes the group visible again at the end, in case its visibility changed during
                // the animation.
                mReturnGroup.setVisibility(View.VISIBLE);
                if (mShowListener != null) {
                    mShowListener.onAnimationEnd(animation);
                }
            }
        });
        hideAni.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mHideListener != null) {
                    mHideListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mHideListener != null) {
                    mHideListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the group from layout only after it has animated out, then applies any
                // visibility change deferred by setShow.
                mReturnGroup.setVisibility(View.GONE);
                dealVisibility();
                if (mHideListener != null) {
                    mHideListener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * Makes the group visible before the show animation, so it is drawn while it slides in. On
     * hide it stays visible until the hide animation ends. The switch listener fires at once, not
     * when the animation finishes.
     */
    private void doShowReturnContainer(boolean bShow) {
        if (bShow) {
            mReturnGroup.setVisibility(View.VISIBLE);
        }
        mReturnGroup.startAnimation(bShow ? showAni : hideAni);
        if (mSwitchListener != null) {
            mSwitchListener.onSwitch(bShow);
        }
    }

    /**
     * Inflates the layout into this view and binds its children. It must run after initAttrs,
     * because mTextColor is applied to the labels here.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_return_address, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mSwitchBtn = (SwitchButton) (findViewById(R.id.back_switch_btn));
        mSwitchBtn.setShadowExtend(0);
        mSwitchBtn.setShadowYDiff(0);
        // Each switch change animates the group in for ON and out for any other status.
        mSwitchBtn.setOnStatusChangeListener(new OnStatusChangeListener() {

            @Override
            public void onChange(STATUS status) {
                if (status == STATUS.ON) {
                    doShowReturnContainer(true);
                } else {
                    doShowReturnContainer(false);
                }
            }
        });

        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setTextColor(mTextColor);
        mReturnGroup = (ViewGroup) findViewById(R.id.back_container);
        mEtAddressConsignee = (EditText) findViewById(R.id.ed_shooting_apply_return_receiver);
        mEtAddressContact = (EditText) findViewById(R.id.ed_shooting_apply_return_ret_tel);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        ((TextView) findViewById(R.id.tv_shooting_apply_return_province_city)).setTextColor(mTextColor);
        ((TextView) findViewById(R.id.tv_shooting_apply_return_detail)).setTextColor(mTextColor);
        ((TextView) findViewById(R.id.tv_shooting_apply_return_receiver)).setTextColor(mTextColor);
        ((TextView) findViewById(R.id.tv_shooting_apply_return_ret_tel)).setTextColor(mTextColor);
        mEtAddressDetail = (EditText) findViewById(R.id.ed_shooting_apply_return_detail);
        // Animations load last, because their callbacks act on mReturnGroup, which is bound above.
        loadAnimations();
    }

    /**
     * A null listener is ignored, so any listener set earlier stays on the city field.
     */
    public void setOnCityClickListener(OnClickListener listener) {
        if (null != listener) {
            mTvCity.setOnClickListener(listener);
        }
    }

    public void setCityText(String str) {
        mTvCity.setText(StringUtil.getNonNullString(str));
    }

    private void focusView(View v) {
        int mesureHeight = v.getMeasuredHeight();
        // The rectangle reaches three view heights above the field, so the rows above it scroll
        // into view too. Example: a 40 px tall field requests top -120 in its own coordinates.
        Rect rect2Request = new Rect(0, -mesureHeight * 3, v.getWidth(), v.getHeight());
        v.requestRectangleOnScreen(rect2Request);
        v.requestFocus();
    }

    /**
     * On empty text, shows emptyTip as a long toast, scrolls the field into view, focuses it and
     * returns false.
     */
    private boolean checkEditText(EditText et, String emptyTip) {
        String s = et.getText().toString();
        if (TextUtils.isEmpty(s)) {
            UniToast.makeText(getContext(), emptyTip, Toast.LENGTH_LONG).show();
            focusView(et);
            return false;
        }
        return true;
    }

    /**
     * Unlike checkEditText, an empty city only shows a toast; nothing is scrolled or focused.
     */
    private boolean checkPlace() {
        if (mTvCity.getText().length() == 0) {
            UniToast.makeText(getContext(), getResources().getString(R.string.province_empty), Toast.LENGTH_LONG)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * With the switch off, the form passes without checks. With it on, the fields are checked in
     * order: consignee, contact, detail, city. && stops at the first failure, so only one toast
     * shows. Example: empty contact and empty detail give only the contact toast.
     */
    public boolean checkContent() {
        Resources res = getResources();
        return mSwitchBtn.getStatus() == STATUS.OFF
                || (mSwitchBtn.getStatus() == STATUS.ON
                && checkEditText(mEtAddressConsignee, res.getString(R.string.address_consignee_empty))
                && checkEditText(mEtAddressContact, res.getString(R.string.address_contact_empty))
                && checkEditText(mEtAddressDetail, res.getString(R.string.address_detail_empty))
                && checkPlace());
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public String getEtAddressConsignee() {
        return mEtAddressConsignee.getText().toString();
    }

    public void setEtAddressConsignee(String etAddressConsignee) {
        this.mEtAddressConsignee.setText(etAddressConsignee);
    }

    public String getEtAddressContact() {
        return mEtAddressContact.getText().toString();
    }

    public void setEtAddressContact(String etAddressContact) {
        this.mEtAddressContact.setText(etAddressContact);
    }

    public String getEtAddressDetail() {
        return mEtAddressDetail.getText().toString();
    }

    public void setEtAddressDetail(String etAddressDetail) {
        this.mEtAddressDetail.setText(etAddressDetail);
    }

    public boolean isOn() {
        return mSwitchBtn.getStatus() == STATUS.ON;
    }

    public void setSwitchEnable(boolean enable) {
        mSwitchBtn.setEnabled(enable);
    }

    public void setStatus(STATUS status) {
        mSwitchBtn.setStatus(status);
    }

    /**
     * With the switch on, VISIBLE shows this view and animates the group in. Any other value
     * animates the group out and defers the view's own change until the hide animation ends,
     * through mIsDeal. With the switch off, the visibility applies at once.
     */
    public void setShow(int visiable) {
        mVisiable = visiable;
        if (isOn()) {
            if (visiable == View.VISIBLE) {
                setVisibility(visiable);
                doShowReturnContainer(true);
            } else {
                mIsDeal = true;
                doShowReturnContainer(false);
            }
        } else {
            setVisibility(visiable);
        }
    }

    /**
     * Applies the visibility saved by setShow only once per deferred request, then clears the
     * flag.
     */
    private void dealVisibility() {
        if (mIsDeal) {
            mIsDeal = false;
            setVisibility(mVisiable);
        }
    }
}
