/*
 * A payment row for an installment method in the cashier desk. It gets its bus and statistics
 * logger injected in the constructor, then fills its title, chosen term, icons and two link
 * buttons from the bound item's checkout data. Selecting the row expands a sub-row with a 300 ms
 * height-and-scale animation and logs a show event; deselecting collapses it. The divider's
 * visibility serves as the open flag for both. Tapping the sub-row posts a request event on the
 * shared Otto bus. setSelectedInstallment writes the term picked elsewhere back into the row and
 * into the item's price.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpaysdk.data.InstallmentItem;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfcommon.utils.ResUtils;
import com.brivazo.mgjpfcommon.utils.ViewUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class InstallmentPaymentItemView extends PaymentItemView {

    /**
     * Both injected fields are set only by the inject call in the constructor, after
     * super(context) has returned.
     */
    @Inject
    PayStatistician payStatistician;
    @Inject
    Bus bus;
    /**
     * Expandable sub-row holding the installment choice; it is shown and hidden together with
     * mDividerView.
     */
    private LinearLayout mInstallmentLayout;

    public InstallmentPaymentItemView(Context context) {
        super(context);
        if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} }
        PayComponentHolder.getPayComponent().inject(this);
        // initViews looks children up by id; if the sub-row id were missing, the
        // setOnClickListener call on it would throw.
        initViews();
    }

    private TextView mInstallmentTitle;
    private TextView mInstallmentValue;
    private View mDividerView;
    private WebImageView iconView;
    private WebImageView arrowIcon;
    private WebImageView mInstallmentLeftImage;
    private WebImageView mInstallmentRightImage;
    private void initViews(){
        mInstallmentLayout = (LinearLayout) findViewById(R.id.maibei_payment_item_installment_layout);
        mInstallmentLayout.setOnClickListener(new View.OnClickListener() {
            { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

            @Override
            public void onClick(View v) {
                // The event carries the tapped view and the item bound at click time; any
                // subscriber on the same bus receives it.
                bus.post(new InstallmentSelectionRequest(v,getPaymentItem()));
            }
        });
        mInstallmentTitle = (TextView) findViewById(R.id.installment_title);
        mInstallmentValue = (TextView) findViewById(R.id.selected_installment);
        mDividerView = findViewById(R.id.maibei_payment_item_view_divider);
        iconView = (WebImageView) findViewById(R.id.installment_icon);
        arrowIcon = (WebImageView) findViewById(R.id.installment_arrow_icon);
        mInstallmentLeftImage = (WebImageView) findViewById(R.id.installment_left_btn_img);
        mInstallmentRightImage = (WebImageView) findViewById(R.id.installment_right_btn_img);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.paysdk_cashier_maibei_payment_item;
    }

    @Override
    protected void updateViews(final CheckoutDataV4.PaymentItem item) {
        super.updateViews(item);
        // leftImg and rightImg belong to the parent class; they are shown only while this row is
        // enabled.
        ViewUtils.showView(leftImg,this.isEnabled());
        ViewUtils.showView(rightImg,this.isEnabled());
        // data is captured final so both button listeners read their link at click time from the
        // item bound here; a later updateViews call replaces both listeners with ones bound to the
        // new item.
        final CheckoutDataV4.Data data = item.getData();
        mInstallmentTitle.setText(data.installmentTitle);
        mInstallmentValue.setText(data.installmentDesc);
        iconView.setImageUrl(data.installmentIcon);
        arrowIcon.setImageUrl(data.installmentArrowIcon);
        setImageButton(data.getInstallmentLeftBtnImg(), mInstallmentLeftImage);
        setImageButton(data.getInstallmentRightBtnImg(), mInstallmentRightImage);
        mInstallmentLeftImage.setOnClickListener(new View.OnClickListener() {
            { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

            @Override
            public void onClick(View view) {
                PFUriToActUtils.toUriAct(getContext(), data.getInstallmentLeftBtnImg().link);
            }
        });
        mInstallmentRightImage.setOnClickListener(new View.OnClickListener() {
            { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

            @Override
            public void onClick(View view) {
                PFUriToActUtils.toUriAct(getContext(), data.getInstallmentRightBtnImg().link);
            }
        });
    }

    private void openInstallmentSelection() {
        // If the divider is already visible the row counts as open, so a repeated
        // setSelected(true) neither restarts the animation nor logs again. Items whose
        // supportInstallmentSelection is false never open.
        if (mDividerView.getVisibility() != View.VISIBLE && getPaymentItem().supportInstallmentSelection()) {
            ViewUtils.showView(mDividerView);
            ViewUtils.showView(mInstallmentLayout);
            final int targetHeight = ResUtils.getDimen(R.dimen.paysdk_cashier_payment_item_height);
            mInstallmentLayout.getLayoutParams().height = 1;

            Animation expandAnimation = new Animation() {
                { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Height and vertical scale grow together. With a target of 48 px,
                    // interpolatedTime 0.5 gives a height of 24 px and scale 0.5; at 1.0 the row
                    // reaches 48 px at full scale.
                    mInstallmentLayout.getLayoutParams().height = (int)(targetHeight * interpolatedTime);
                    mInstallmentLayout.setScaleY(interpolatedTime);
                    mInstallmentLayout.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            expandAnimation.setDuration(300);
            mInstallmentLayout.startAnimation(expandAnimation);
            // Logged once per real open, because the guard above skips rows that are already open.
            payStatistician.logEventOrderInstallmentShow();
        }
    }

    private void closeInstallmentSelection() {
        // Only a row whose divider is not GONE collapses, so deselecting a closed row does
        // nothing.
        if (mDividerView.getVisibility() != View.GONE) {
            ViewUtils.hideView(mDividerView);
            // The collapse starts from the current height. A row closed halfway through expanding,
            // at 24 px, shrinks from 24 px to 0.
            final int initialHeight = mInstallmentLayout.getLayoutParams().height;
            Animation collapseAnimation = new Animation() {
                { if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} } }

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mInstallmentLayout.getLayoutParams().height = (int)(initialHeight * (1 - interpolatedTime));
                    mInstallmentLayout.setScaleY(1 - interpolatedTime);
                    mInstallmentLayout.requestLayout();
                    // The sub-row is hidden only on the last frame, so it stays visible while
                    // shrinking.
                    if (interpolatedTime == 1) {
                        ViewUtils.hideView(mInstallmentLayout);
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            collapseAnimation.setDuration(300);
            mInstallmentLayout.startAnimation(collapseAnimation);
        }
    }

    /**
     * Both branches check the divider state first, so passing the same value twice has no further
     * effect.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            openInstallmentSelection();
        } else {
            closeInstallmentSelection();
        }
    }

    /**
     * Shows the chosen term's number and overwrites the bound item's data price with the term's
     * total price, so later reads of that price see the installment total. A null installmentItem
     * throws here.
     */
    public void setSelectedInstallment(InstallmentItem installmentItem) {
        mInstallmentValue.setText(installmentItem.number);
        getPaymentItem().getData().price = installmentItem.totalPrice;
    }
}
