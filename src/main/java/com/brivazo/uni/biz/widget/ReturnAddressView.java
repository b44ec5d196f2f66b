/*
 * A vertical form widget whose switch shows or hides a group of return-address inputs: consignee,
 * contact, detail and a city field picked through a click listener. Turning the switch on or off
 * starts a show or hide animation on the group and notifies the switch listener. The hide
 * animation's end callback sets the group to GONE and then applies any visibility that setShow
 * deferred, using mIsDeal and mVisibility. checkContent validates the inputs only while the switch
 * is ON. The tip and label colour comes from a styleable attribute read before the layout is
 * inflated.
 */
package com.brivazo.uni.biz.widget;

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

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;
import com.brivazo.widget.switchbutton.SwitchButton;

public class ReturnAddressView extends LinearLayout {

    protected EditText mEtAddressConsignee;
    protected EditText mEtAddressContact;
    protected EditText mEtAddressDetail;
    protected onSwitchListener mSwitchListener;
    protected SwitchButton mSwitchBtn;
    protected TextView mTitle;
    private Animation hideAni;
    private Animation showAni;
    private int mTextColor;
    private ViewGroup mReturnGroup;
    private AnimationListener mHideListener, mShowListener;
    /**
     * Set by setShow when the whole view must hide while the switch is ON. It is cleared in
     * dealVisibility once the hide animation has finished, so the outer visibility change waits
     * for the group to animate out.
     */
    private boolean mIsDeal = false;
    protected TextView mTvCity;
    /**
     * Last visibility passed to setShow; dealVisibility applies it after a deferred hide.
     */
    private int mVisibility;

    public ReturnAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // Order matters: init applies mTextColor to the title and labels, so initAttrs must run
        // first.
        init();
    }

    public ReturnAddressView(Context context) {
        super(context);
        // With no attributes, initAttrs gives mTextColor its default color.
        initAttrs(context, null);
        init();
    }

    public ReturnAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.u_biz_ReturnAddressView);
        try {
            // 退货描述颜色
            mTextColor = array.getColor(R.styleable.u_biz_ReturnAddressView_u_biz_tip_text_color,
                    getResources().getColor(R.color.u_biz_color_000000));
        } finally {
            // Recycling in finally returns the TypedArray even if reading the colour throws.
            array.recycle();
        }
    }

    public interface onSwitchListener {
        public void onSwitch(boolean isShow);
    }

    public void setSwitchListener(onSwitchListener l) {
        mSwitchListener = l;
    }

    public void setHideListener(AnimationListener l) {
        mHideListener = l;
    }

    public void setShowListener(AnimationListener l) {
        mShowListener = l;
    }

    private void loadAnimations() {
        Context context = getContext();
        showAni = AnimationUtils.loadAnimation(context, R.anim.u_biz_anim_view_show_in);
        hideAni = AnimationUtils.loadAnimation(context, R.anim.u_biz_anim_view_show_out);
        // With fill-after, each animation's final transformation stays applied after it ends, so
        // the group does not jump back to its start state.
        showAni.setFillEnabled(true);
        showAni.setFillAfter(true);
        hideAni.setFillEnabled(true);
        hideAni.setFillAfter(true);
        showAni.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is forced on when the animation starts, and again when it ends,
                // before the caller's optional listener is forwarded each event.
                mReturnGroup.setVisibility(View.VISIBLE);
                if(mShowListener!=null){
                    mShowListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(mShowListener!=null){
                    mShowListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mReturnGroup.setVisibility(View.VISIBLE);
                if(mShowListener!=null){
                    mShowListener.onAnimationEnd(animation);
                }
            }
        });
        hideAni.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(mHideListener!=null){
                    mHideListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(mHideListener!=null){
                    mHideListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The group becomes GONE only after the hide animation ends. Then dealVisibility
                // applies any deferred outer visibility, and only after that is the caller's hide
                // listener told.
                mReturnGroup.setVisibility(View.GONE);
                dealVisibility();
                if(mHideListener!=null){
                    mHideListener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * When turning on, the group is made visible before the animation starts so the show animation
     * has something to draw. The switch listener is called right away, not when the animation
     * ends.
     */
    private void doShowReturnContainer(boolean isOn) {
        if (isOn) {
            mReturnGroup.setVisibility(View.VISIBLE);
        }
        mReturnGroup.startAnimation(isOn ? showAni : hideAni);
        if (mSwitchListener != null) {
            mSwitchListener.onSwitch(isOn);
        }
    }


    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_return_address, this);
        setOrientation(VERTICAL);
        mSwitchBtn = (SwitchButton) findViewById(R.id.u_biz_back_switch_btn);
        mSwitchBtn.setShadowExtend(0);
        mSwitchBtn.setShadowYDiff(0);
        // ON shows the group; any other status runs the hide animation.
        mSwitchBtn.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onChange(SwitchButton.STATUS status) {
                doShowReturnContainer(status == SwitchButton.STATUS.ON);
            }
        });
        mTitle = (TextView) findViewById(R.id.u_biz_tv_title);
        mTitle.setTextColor(mTextColor);
        // mReturnGroup must be found before loadAnimations, because the animation callbacks use
        // it.
        mReturnGroup = (ViewGroup) findViewById(R.id.u_biz_back_container);
        mEtAddressConsignee = (EditText) findViewById(R.id.u_biz_ed_shooting_apply_return_receiver);
        mEtAddressContact = (EditText) findViewById(R.id.u_biz_ed_shooting_apply_return_ret_tel);
        mTvCity = (TextView) findViewById(R.id.u_biz_tv_city);
        TextView mTvProvinceCity = (TextView) findViewById(
                R.id.u_biz_tv_shooting_apply_return_province_city);
        mTvProvinceCity.setTextColor(mTextColor);
        TextView mTvDetail = (TextView) findViewById(R.id.u_biz_tv_shooting_apply_return_detail);
        mTvDetail.setTextColor(mTextColor);
        TextView mTvReceiver = (TextView) findViewById(R.id.u_biz_tv_shooting_apply_return_receiver);
        mTvReceiver.setTextColor(mTextColor);
        TextView mRetTel = (TextView) findViewById(R.id.u_biz_tv_shooting_apply_return_ret_tel);
        mRetTel.setTextColor(mTextColor);
        mEtAddressDetail = (EditText) findViewById(R.id.u_biz_ed_shooting_apply_return_detail);
        loadAnimations();
    }

    /**
     * 设置点击城市选择的监听器
     * 
     * @param listener
     */
    public void setOnCityClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (listener != null) {
            mTvCity.setOnClickListener(listener);
        }
    }

    public void setCityText(String cityText) {
        mTvCity.setText(StringUtil.getNonNullString(cityText));
    }

    /**
     * The requested rectangle reaches three view heights above the field, so the rows above it
     * scroll into view too. Example: h=40 gives a rect top of -120 in the field's own coordinates.
     */
    private void focusView(View view) {
        Rect rect;
        final int h = view.getMeasuredHeight();
        rect = new Rect(0, -h * 3, view.getWidth(), view.getHeight());
        view.requestRectangleOnScreen(rect);
        view.requestFocus();
    }

    /**
     * Only zero-length text counts as empty, so a field holding spaces passes. On failure it shows
     * the tip, scrolls the field into view, focuses it and returns false.
     */
    private boolean checkEditText(EditText editText, String tips) {
        boolean result = true;
        // 输入框不能为空
        if (TextUtils.isEmpty(editText.getText().toString())) {
            PinkToast.makeText(getContext(), tips, Toast.LENGTH_LONG).show();
            focusView(editText);
            result = false;
        }
        return result;
    }

    /**
     * The city is checked by text length only. Unlike the input fields, a failure here shows a
     * toast but moves no focus.
     */
    private boolean checkPlace() {
        boolean ret = true;
        if(mTvCity.getText().length() == 0){
            PinkToast.makeText(getContext(),
                    getResources().getString(R.string.u_biz_province_empty),Toast.LENGTH_LONG).show();
            ret = false;
        }
        return ret;
    }

    /**
     * Short-circuit order: while OFF it returns true with no checks. While ON it checks consignee,
     * contact, detail, then city, and stops at the first failure, so only one toast appears.
     * Example: consignee filled and contact empty gives the contact toast and focus on the contact
     * field; detail and city are never checked, and it returns false.
     */
    public boolean checkContent() {

        Resources rs = getResources();
        return mSwitchBtn.getStatus() == SwitchButton.STATUS.OFF
                || (mSwitchBtn.getStatus() == SwitchButton.STATUS.ON
                && checkEditText(mEtAddressConsignee,
                rs.getString(R.string.u_biz_address_consignee_empty))
                && checkEditText(mEtAddressContact,
                rs.getString(R.string.u_biz_address_contact_empty))
                && checkEditText(mEtAddressDetail,
                rs.getString(R.string.u_biz_address_detail_empty))
                && checkPlace());
    }
    public void setTitle(String title){
        mTitle.setText(title);
    }
    public String getEtAddressConsignee() {
        return mEtAddressConsignee.getText().toString();
    }

    /**
     * The parameter shadows the field, hence the explicit this.
     */
    public void setEtAddressConsignee(String mEtAddressConsignee) {
        this.mEtAddressConsignee.setText(mEtAddressConsignee);
    }

    public String getEtAddressContact() {
        return mEtAddressContact.getText().toString();
    }

    public void setEtAddressContact(String etAddressContact) {
        mEtAddressContact.setText(etAddressContact);
    }

    public String getEtAddressDetail() {
        return mEtAddressDetail.getText().toString();
    }

    public void setEtAddressDetail(String etAddressDetail) {
        mEtAddressDetail.setText(etAddressDetail);
    }

    public boolean isOn() {
        return mSwitchBtn.getStatus() == SwitchButton.STATUS.ON;
    }

    public void setSwitchEnable(boolean enable) {
        mSwitchBtn.setEnabled(enable);
    }

    public void setStatus(SwitchButton.STATUS status) {
        mSwitchBtn.setStatus(status);
    }

    /**
     * While ON with VISIBLE, the view is shown and then the group animates in. While ON with any
     * other value, the hide animation runs first and dealVisibility applies the value when it
     * ends; the switch listener also receives onSwitch(false) although the switch stays ON. While
     * not ON, the value applies at once.
     */
    public void setShow(int visibility) {
        mVisibility = visibility;
        if (isOn()) {
            if(visibility == View.VISIBLE){
                setVisibility(visibility);
                doShowReturnContainer(true);
            }else {
                mIsDeal = true;
                doShowReturnContainer(false);
            }
        } else {
            setVisibility(visibility);
        }
    }

    /**
     * Every hide animation ends here, including ones started by the switch itself. With the flag
     * false nothing happens. The flag is cleared before use, so one deferred request is applied
     * once.
     */
    private void dealVisibility(){
        if(mIsDeal){
            mIsDeal = false;
            setVisibility(mVisibility);
        }
    }
}
