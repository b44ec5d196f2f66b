/*
 * Holds the render answer and fills in defaults so callers rarely meet null. The getters for the
 * price, the picture dialog, the payment list and each item's data create an empty object on the
 * first call and store it, so later calls return that same object. The image getters instead
 * return a new empty Image on each call and do not store it. getSelectedPayment and
 * supportInstallmentSelection read across PaymentItem and Data, and CashierDeskDialogHandler reads
 * the picture dialog's settings.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.mgjpfbasesdk.banner.data.CommonBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of mwp.pay_cashier.cashierRender: what the cashier desk shows, its price and the
 * payment methods it offers.
 */
public class CheckoutDataV4 {
    public String bizType;
    public String bgNotice;
    public CommonBanner topTips;
    /**
     * Unlike the getters below, getTopCommonBannerData returns this field as it is, so it may be
     * null.
     */
    private CommonBanner topCommonBanner;
    private Price price;
    private LiyifengDialog liyifengbanner;
    private List<PaymentItem> payments;

    public CommonBanner getTopCommonBannerData() {
        return topCommonBanner;
    }

    public Price getPrice() {
        if (price == null) {
            price = new Price();
        }
        return price;
    }

    /**
     * When the server sends no dialog, the empty one has isShow false and all its sizes 0, so
     * initLiyifengBackDialog returns without building anything.
     */
    public LiyifengDialog getLiyifengbanner() {
        if (liyifengbanner == null) {
            liyifengbanner = new LiyifengDialog();
        }
        return liyifengbanner;
    }

    /**
     * The list is stored on first use, so items added to the returned list stay in this object.
     */
    public List<PaymentItem> getPaymentItems() {
        if (payments == null) {
            payments = new ArrayList<>();
        }
        return payments;
    }

    /**
     * The payment the server marks as checked, or null when none is.
     */
    public PaymentItem getSelectedPayment() {
        // The first checked item in list order wins: with items A, B and C where B and C are
        // checked, B is returned. getData() never returns null, so an item without data counts as
        // unchecked.
        for (PaymentItem item : getPaymentItems()) {
            if (item.getData().isChecked) {
                return item;
            }
        }
        return null;
    }

    public static class PaymentItem {
        private String payType;
        private String icon;
        private Data data;

        public String getPayType() {
            return payType;
        }

        public String getIcon() {
            return icon;
        }

        public Data getData() {
            if (data == null) {
                data = new Data();
            }
            return data;
        }

        /**
         * Each payType check puts the constant first, so a null payType gives false instead of
         * throwing.
         */
        public boolean isMaibeiPay() {
            return "mailoPay".equals(payType);
        }

        public boolean isBaifumeiPay() {
            return "bfmPay".equals(payType);
        }

        public boolean isAddCardPay() {
            return "shortCutPayAddMore".equals(payType);
        }

        /**
         * An installment payment whose data allows paying in installments.
         */
        public boolean supportInstallmentSelection() {
            // Example: payType bfmPay with isStaging true gives true; mailoPay with isStaging
            // false, or any other payType with isStaging true, gives false.
            return (isMaibeiPay() || isBaifumeiPay()) && getData().isStaging;
        }
    }

    public static class Data {
        public boolean isChecked;
        public boolean isDisabled;
        public boolean isRecommand;
        public boolean isStartFold;
        public boolean isStaging;
        public boolean isFrozen;
        public String frozenDesc;
        public String price;
        public boolean showCoupon;
        public String installmentId;
        public String installmentTitle;
        public String installmentDesc;
        public String installmentIcon;
        public String installmentArrowIcon;
        public boolean isNeedSmsVerify;
        public String phone;
        public String sceneType;
        private String title;
        private String desc;
        private String couponDesc;
        private String bindId;
        private String payUrl;
        private Image leftImgBtn;
        private Image rightImgBtn;
        private Image installmentLeftBtnImg;
        private Image installmentRightBtnImg;

        /**
         * An item is enabled unless isDisabled is true, and a boolean field that is never set
         * stays false.
         */
        public boolean enabled() {
            return !isDisabled;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Only desc is turned from null into an empty string; title, price, couponDesc, bindId and
         * payUrl may come back null.
         */
        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrice() {
            return price;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public String getBindId() {
            return bindId;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public Image getLeftImgBtn() {
            return image(leftImgBtn);
        }

        public Image getRightImage() {
            return image(rightImgBtn);
        }

        public Image getInstallmentLeftBtnImg() {
            return image(installmentLeftBtnImg);
        }

        public Image getInstallmentRightBtnImg() {
            return image(installmentRightBtnImg);
        }

        /**
         * The fallback Image is new on each call and not stored, so a missing button reads as img
         * null, w and h 0 and link null, and any change made to it is lost.
         */
        private static Image image(Image image) {
            return image == null ? new Image() : image;
        }
    }

    /**
     * An image button: its picture, its size as the server gives it and the link it opens.
     */
    public static class Image {
        private String img;
        public int w;
        public int h;
        public String link;

        public String getImg() {
            return img;
        }
    }

    /**
     * The picture dialog shown on leaving the cashier desk, when the server asks for it.
     */
    public static class LiyifengDialog {
        public boolean isShow;
        private String dialogImg;
        private String okBtnImg;
        private String cancelBtnImg;
        /**
         * Sizes and margins stay 0 when the server leaves them out, and they are passed unchanged
         * to the dialog builder.
         */
        private int dialogImgWidth;
        private int dialogImgHeight;
        private int okBtnWidth;
        private int okBtnHeight;
        private int cancelBtnWidth;
        private int cancelBtnHeight;
        private int okBtnLeftMargin;
        private int okBtnRightMargin;
        private int okBtnBottomMargin;

        public String getDialogImg() {
            return dialogImg;
        }

        public String getOkBtnImg() {
            return okBtnImg;
        }

        public String getCancelBtnImg() {
            return cancelBtnImg;
        }

        public int getDialogImgWidth() {
            return dialogImgWidth;
        }

        public int getDialogImgHeight() {
            return dialogImgHeight;
        }

        public int getOkBtnWidth() {
            return okBtnWidth;
        }

        public int getOkBtnHeight() {
            return okBtnHeight;
        }

        public int getCancelBtnWidth() {
            return cancelBtnWidth;
        }

        public int getCancelBtnHeight() {
            return cancelBtnHeight;
        }

        public int getOkBtnLeftMargin() {
            return okBtnLeftMargin;
        }

        public int getOkBtnRightMargin() {
            return okBtnRightMargin;
        }

        public int getOkBtnBottomMargin() {
            return okBtnBottomMargin;
        }
    }
}
