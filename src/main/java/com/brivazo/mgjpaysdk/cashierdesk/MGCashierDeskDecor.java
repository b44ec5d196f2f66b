/*
 * Decorates the cashier desk screen from one checkout response: a promotional tip bar, a
 * red-packet banner, a payment countdown, and several dialogs. The constructor looks up the views,
 * and setData must come before any init method that reads the response; otherwise those methods
 * fail on a null field. The init methods return this so they can be chained. showBackDialog later
 * picks the image dialog, the text dialog or closing the activity, depending on which dialogs were
 * built and whether the images have loaded. clear stops the countdown when the screen goes away.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.data.model.CheckoutDataV4;
import com.brivazo.mgjpaysdk.widget.LiyifengDialog;
import com.brivazo.mgjpaysdk.widget.MGPFDialogClickListener;
import com.brivazo.mgjpfbasesdk.utils.PFCountDownTimer;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.picasso.Callback;

/**
 * 为 MGCashierDeskAct 提供一批装饰方法。
 */
public class MGCashierDeskDecor {

    /**
     * The owning activity, used for view lookup, strings, theme attributes, dialog construction
     * and finish().
     */
    private MGCashierDeskAct mAct;

    /**
     * Null until setData; initBannerBar, initRedPacketBanner, initTimeCountDown and
     * initLiyifengDialog all read it.
     */
    private CheckoutDataV4 mData;

    /**
     * Stays null unless the response carries a positive countdown, so clear checks it before
     * cancelling.
     */
    private PFCountDownTimer mCountDownTimer;

    private TextView mPriceLabel;
    private TextView mCountdownTv;
    private RelativeLayout mTipBar;
    private WebImageView mIconIv;
    private TextView mDescTv;
    private WebImageView mBgdImg;
    private RelativeLayout mRedPacketBanner;
    private TextView mRedPacketBannerText;

    private PFDialog mDialog;
    private LiyifengDialog mLiyifengDialog;
    private PFDialog changePaymentDialog;

    /**
     * Written only by the image-load callbacks in initLiyifengDialog, and start false;
     * isLiyifengDialogLoadDone needs all three to be true.
     */
    private boolean isDialogBgLoadDone;
    private boolean isCancelBtnImgLoadDone;
    private boolean isOkBtnImgLoadDone;

    /**
     * The activity must already have a content view that contains base_layout_body, or the lookups
     * below fail.
     */
    public MGCashierDeskDecor(final MGCashierDeskAct act) {
        mAct = act;
        View contentView = act.findViewById(R.id.base_layout_body);
        mPriceLabel = (TextView) contentView.findViewById(R.id.cashier_bill_price_label);
        mCountdownTv = (TextView) contentView.findViewById(R.id.cashier_countdown);
        mTipBar = (RelativeLayout) contentView.findViewById(R.id.cashier_tip_bar);
        mIconIv = (WebImageView) contentView.findViewById(R.id.cashier_tips_banner_icon);
        mDescTv = (TextView) contentView.findViewById(R.id.cashier_tips_banner_txt);
        mBgdImg = (WebImageView) contentView.findViewById(R.id.cashier_tips_banner_bg);
        mRedPacketBanner = (RelativeLayout) contentView.findViewById(R.id.cashier_red_packet_banner);
        mRedPacketBannerText = (TextView) contentView.findViewById(R.id.cashier_red_packet_banner_text);
    }

    public MGCashierDeskDecor setData(final CheckoutDataV4 data) {
        mData = data;
        return this;
    }

    /**
     * Does nothing unless the banner is flagged to show. Description, colors and icon are applied
     * only when the description is non-empty, and the icon also needs a non-empty URL. A
     * background image alone can still show the bar.
     */
    public MGCashierDeskDecor initBannerBar() {
        CheckoutDataV4.Banner banner = mData.getResult().getBanner();
        if (banner.isShow) {
            if (!TextUtils.isEmpty(banner.getDesc())) {
                mDescTv.setText(banner.getDesc());
                mDescTv.setTextColor(banner.getDescFontColor());
                mDescTv.setVisibility(View.VISIBLE);
                mTipBar.setBackgroundColor(banner.getBgdColor());
                if (!TextUtils.isEmpty(banner.getIcon())) {
                    mIconIv.setImageUrl(banner.getIcon());
                    mIconIv.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(banner.getBgdImg())) {
                int screenWidth = ScreenTools.instance(mAct).getScreenWidth();
                // Scales the banner to full screen width while keeping its aspect ratio: a 1080 px
                // screen and a 750x100 banner give 1080*100/750 = 144 px. The banner width must be
                // non-zero, because integer division by zero throws.
                int height = screenWidth * banner.getHeight() / banner.getWidth();
                mBgdImg.setImageUrl(banner.getBgdImg());
                mBgdImg.getLayoutParams().width = screenWidth;
                mBgdImg.getLayoutParams().height = height;
                // The tip bar takes the image height so the background fills it exactly.
                mTipBar.getLayoutParams().height = height;
                mBgdImg.setVisibility(View.VISIBLE);
            }
            mTipBar.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Only applies colors; the banner stays hidden until showRedPacketBanner supplies the text.
     */
    public MGCashierDeskDecor initRedPacketBanner() {
        CheckoutDataV4.CheckStandBanner redPacketBanner = mData.getResult().getCheckstandBanner();
        mRedPacketBanner.setBackgroundColor(redPacketBanner.getBgdColor());
        mRedPacketBannerText.setTextColor(redPacketBanner.getTextColor());
        return this;
    }

    public void showRedPacketBanner(String desc) {
        mRedPacketBannerText.setText(desc);
        mRedPacketBanner.setVisibility(View.VISIBLE);
        mRedPacketBannerText.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the banner frees its layout space.
     */
    public void hideRedPacketBanner() {
        mRedPacketBanner.setVisibility(View.GONE);
        mRedPacketBannerText.setVisibility(View.GONE);
    }

    /**
     * The countdown from the response is in seconds. Zero or negative skips the timer and centers
     * the price label at once.
     */
    public MGCashierDeskDecor initTimeCountDown() {
        long payTimeCountdown = mData.getResult().payTimeCountdown;
        if (payTimeCountdown > 0) {
            mCountdownTv.setVisibility(View.VISIBLE);
            // Converts seconds to milliseconds and ticks once per second.
            mCountDownTimer = new PFCountDownTimer(payTimeCountdown * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into fields: 3725000 ms becomes 1 hour, 2 minutes,
                    // 5 seconds. The hour field wraps modulo 24, so whole days are not shown.
                    long second = millisUntilFinished / 1000 % 60;
                    long min = millisUntilFinished / 1000 / 60 % 60;
                    long hour = millisUntilFinished / 1000 / 3600 % 24;

                    mCountdownTv.setText(
                            mAct.getString(
                                    R.string.paysdk_cashier_pay_time_countdown, hour, min, second));
                }

                @Override
                public void onFinish() {
                    // Once the countdown is hidden, the price label is re-centered to fill the
                    // space it leaves.
                    mCountdownTv.setVisibility(View.GONE);
                    setPriceLabelInCenter();
                }
            }.start();
        } else {
            setPriceLabelInCenter();
        }
        return this;
    }

    /**
     * Adds CENTER_VERTICAL to the existing rules. The parameters must be RelativeLayout params, or
     * the cast throws.
     */
    private void setPriceLabelInCenter() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mPriceLabel.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mPriceLabel.setLayoutParams(layoutParams);
    }

    public MGCashierDeskDecor initBackDialog(View.OnClickListener okBtnClickListener, View.OnClickListener cancelBtnClickListener) {
        PFDialog.DialogBuilder builder = new PFDialog.DialogBuilder(mAct);
        final TypedValue title = new TypedValue();
        final TypedValue okBtn = new TypedValue();
        final TypedValue cancelBtn = new TypedValue();

        // Theme text is used only if all three attributes resolve. If any one fails, all three
        // texts come from the default string resources, so themes cannot be mixed with defaults.
        if (mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_dialog_title, title, true)
                && mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_dialog_ok, okBtn, true)
                && mAct.getTheme().resolveAttribute(R.attr.paysdk_cashier_dialog_cancel,
                cancelBtn, true)) {
            builder.setMsg(title.string.toString())
                    .setOkBtn(okBtn.string.toString(), okBtnClickListener)
                    .setCancelBtn(cancelBtn.string.toString(), cancelBtnClickListener);
        } else {
            builder.setMsg(mAct.getResources().getString(R.string.paysdk_cashier_dialog_title))
                    .setOkBtn(mAct.getResources().getString(R.string.paysdk_cashier_dialog_ok_btn), okBtnClickListener)
                    .setCancelBtn(mAct.getResources().getString(R.string.paysdk_cashier_dialog_cancel_btn), cancelBtnClickListener);
        }

        // Building the dialog here is what makes isNormalBackDialogLoadDone true.
        mDialog = builder.build();

        return this;
    }

    /**
     * Builds nothing unless the response flags this banner to show, so mLiyifengDialog can stay
     * null.
     */
    public MGCashierDeskDecor initLiyifengDialog(MGPFDialogClickListener clickListener) {
        if (mData.getResult().getLiyifengbanner().isShow) {
            CheckoutDataV4.LiyifengDialog dlg = mData.getResult().getLiyifengbanner();

            String dialogImg = dlg.getDialogImg();
            String okBtnImg = dlg.getOkBtnImg();
            String cancelBtnImg = dlg.getCancelBtnImg();

            LiyifengDialog.DialogBuilder builder = new LiyifengDialog.DialogBuilder(mAct);
            builder.setLeftMargin(dlg.getOkBtnLeftMargin())
                    .setRightMargin(dlg.getOkBtnRightMargin())
                    .setBottomMargin(dlg.getOkBtnBottomMargin())
                    .setDialogImgHeight(dlg.getDialogImgHeight())
                    .setDialogImgWidth(dlg.getDialogImgWidth())
                    .setOkBtnImgHeight(dlg.getOkBtnHeight())
                    .setOkBtnImgWidth(dlg.getOkBtnWidth())
                    .setCancelImgHeight(dlg.getCancelBtnHeight())
                    .setCancelImgWidth(dlg.getCancelBtnWidth())
                    .setDialogBgUrl(dialogImg, new Callback() {
                        @Override
                        public void onSuccess() {
                            isDialogBgLoadDone = true;
                        }

                        @Override
                        public void onError() {
                            isDialogBgLoadDone = false;
                        }
                    })
                    .setNegativeButtonUrl(cancelBtnImg, new Callback() {
                        @Override
                        public void onSuccess() {
                            isOkBtnImgLoadDone = true;
                        }

                        @Override
                        public void onError() {
                            isOkBtnImgLoadDone = false;
                        }
                    })
                    .setPositiveButtonUrl(okBtnImg, new Callback() {
                        @Override
                        public void onSuccess() {
                            isCancelBtnImgLoadDone = true;
                        }

                        @Override
                        public void onError() {
                            isCancelBtnImgLoadDone = false;
                        }
                    });

            mLiyifengDialog = builder.build();
            mLiyifengDialog.setOnButtonClickListener(clickListener);
        }
        return this;
    }

    /**
     * True only after the dialog was built and all three images reported success; until then,
     * showBackDialog falls back.
     */
    public boolean isLiyifengDialogLoadDone() {
        return mLiyifengDialog != null && isCancelBtnImgLoadDone && isDialogBgLoadDone && isOkBtnImgLoadDone;
    }

    public boolean isNormalBackDialogLoadDone() {
        return mDialog != null;
    }

    /**
     * If the dialog is already visible, it is dismissed before being shown again, so a repeated
     * call re-shows it instead of stacking. A dialog that was never built is ignored.
     */
    public void showLiyifengDialog() {
        if (mLiyifengDialog != null) {
            if (mLiyifengDialog.isShowing()) {
                mLiyifengDialog.dismiss();
            }
            mLiyifengDialog.show();
        }
    }

    public void showNormalBackDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.show();
        }
    }

    /**
     * Logs an event first, then prefers the image dialog, then the text dialog. If neither exists,
     * the back action closes the activity directly.
     */
    public void showBackDialog() {
        MGVegetaGlass.instance()
                .event("21001");
        if (isLiyifengDialogLoadDone()) {
            showLiyifengDialog();
        } else if (isNormalBackDialogLoadDone()) {
            showNormalBackDialog();
        } else {
            mAct.finish();
        }
    }

    /**
     * Its only button just dismisses the dialog; no other action is attached.
     */
    public MGCashierDeskDecor initChangePaymentDialog() {
        changePaymentDialog = new PFDialog.DialogBuilder(mAct)
                .setMsg(R.string.paysdk_cashier_payment_change_dialog_msg)
                .setOkBtn(R.string.paysdk_cashier_payment_change_dialog_ok_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        changePaymentDialog.dismiss();
                    }
                })
                .build();
        return this;
    }

    /**
     * Does nothing until initChangePaymentDialog has run.
     */
    public void showChangePaymentDialog() {
        if (changePaymentDialog != null) {
            if (changePaymentDialog.isShowing()) {
                changePaymentDialog.dismiss();
            }
            changePaymentDialog.show();
        }
    }

    /**
     * Only cancels the timer; the dialogs are not dismissed here. Without this call the timer
     * would keep updating the views after the screen is gone.
     */
    public void clear() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
