/*
 * Lets the user change an order's price locally and submit it. onCreate reads the original price
 * and order id from the launching Intent, fills an EditText with the price and attaches
 * DoubleInputListener, which trims input to two decimals and restores the previous text when a
 * value exceeds MAX_PRICE. The confirm button runs confirmPostModifyPrice. That method parses the
 * field with parseDouble, skips unchanged or non-positive prices and posts the new price through
 * OrderApi. On success it publishes a status update for the same order id and closes.
 */
package com.brivazo.uni.biz.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.utils.MGVegetaGlass;

/**
 * 运单本地修改价格Activity
 *
 */
public class OrderModifyPriceAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://modifyOrderPrice";

    /**
     * Intent extra key for the original price as a double; a missing extra reads as 0.
     */
    public static final String ORIGINAL_PRICE_PARAM = "ORIGINAL_PRICE_PARAM";

    /**
     * Intent extra key for the order id; without it the screen closes at once.
     */
    public static final String ORDERID_PARAM = "ORDERID_PARAM";

    public static final double MAX_PRICE = 999999.99; //手动设置订单最大金额设为999999.99

    private EditText mEditText;
    private String mOrderId;

    private double mOriginalPrice;
    private double mModifyPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mOriginalPrice = intent.getDoubleExtra(ORIGINAL_PRICE_PARAM, 0);
            mOrderId = intent.getStringExtra(ORDERID_PARAM);
            if (TextUtils.isEmpty(mOrderId)) {
                finish();
            } else {
                //显示标题以及内容
                setTitle(getString(R.string.u_biz_order_modify_price_title));

                LayoutInflater.from(this).inflate(R.layout.u_biz_order_modify_price_ly, mBodyLayout, true);

                mEditText = (EditText) mBodyLayout.findViewById(R.id.u_biz_order_modify_price_edit);
                // The watcher is attached before the initial setText so the starting value also
                // passes through truncation. Its field initializer copies mOriginalPrice, so that
                // value must already be read from the Intent.
                mEditText.addTextChangedListener(new DoubleInputListener());
                // Concatenating a double gives its Double.toString form, so a price of 100 shows
                // as "100.0".
                mEditText.setText("" + mOriginalPrice);
                // Puts the cursor after the last character so typing continues at the end.
                mEditText.setSelection(mEditText.getText().length());
                mBodyLayout.findViewById(R.id.u_biz_order_modify_price_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmPostModifyPrice();
                    }
                });
                showKeyboard();
            }
        } else {
            finish();
        }
    }


    /**
     * 确认提交修改的价格
     */
    private void confirmPostModifyPrice() {
        if (IdentityUtils.operationVerify(OrderModifyPriceAct.this, 1)) {

            String priceString = mEditText.getText().toString();
            // An empty field is treated as 0, which the non-positive check below then rejects.
            if (TextUtils.isEmpty(priceString)) {
                priceString = "0";
            }
            mModifyPrice = parseDouble(priceString, mOriginalPrice);
            // An exact match with the original price closes the screen without sending any
            // request.
            if (Double.compare(mModifyPrice, mOriginalPrice) == 0) {
                //未改动价格
                finish();
                return;
            }
            // Zero and negative prices are refused with a toast, and the screen stays open.
            if (Double.compare(mModifyPrice, 0) == 0 || Double.compare(mModifyPrice, 0) < 0) {
                PinkToast.makeText(this, getString(R.string.u_biz_price_cannot_zero), Toast.LENGTH_SHORT).show();
                return;
            }

            MGVegetaGlass.instance().event("10001");
            showProgress();
            // The request is asynchronous; both callbacks hide the progress indicator shown just
            // above.
            OrderApi.postRedsModifyPrice(mOrderId, mModifyPrice, new IUniRequestCallback<CommonPostBackMsg>() {
                @Override
                public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                    hideProgress();
                    PinkToast.makeText(getApplicationContext(), commonPostBackMsg.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    // Publishes an OrderStatusUpdate for this order id before the screen closes.
                    BizBusUtil.sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(mOrderId));
                    OrderModifyPriceAct.this.finish();
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    // On failure the screen stays open with the entered price, so the user can
                    // submit again.
                    hideProgress();
                }
            });
        }
    }

    /**
     * Rewrites the field after each edit to keep at most two decimal places and a value no greater
     * than MAX_PRICE.
     */
    private class DoubleInputListener implements TextWatcher {

        /**
         * Last accepted price, used as the fallback when the current text cannot be parsed.
         */
        private double mOldPriceDec = mOriginalPrice;
        private String mBeforeChangePrice;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before the edit, restored when the edit pushes the price above
            // MAX_PRICE.
            mBeforeChangePrice = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String stringAfterChanged = s.toString();
            // An emptied field is left as it is so the user can clear it and type a new price.
            if (TextUtils.isEmpty(stringAfterChanged)) {
                return;
            }
            String stringAccurScaled = makeSure2Accuracy(s.toString());
            double newPrice = parseDouble(stringAccurScaled, mOldPriceDec);
            // Example: "999999.99" with a 1 typed in front becomes "1999999.99", which is above
            // the limit, so the text reverts to "999999.99".
            if (Double.compare(MAX_PRICE, newPrice) < 0) {
                PinkToast.makeText(OrderModifyPriceAct.this, getString(R.string.u_biz_price_exceed_hint), Toast.LENGTH_SHORT).show();
                stringAccurScaled = mBeforeChangePrice;
            } else {
                mOldPriceDec = parseDouble(stringAccurScaled, mOldPriceDec);
            }
            //无改变时，不重复赋值
            if (!stringAccurScaled.equals(stringAfterChanged)) {
                mEditText.setText(stringAccurScaled);
                mEditText.setSelection(stringAccurScaled.length());
            }
        }

        /**
         * Cuts everything after the second decimal digit. For "12.345" the dot is at 2 and the end
         * is min(5, 6) = 5, giving "12.34". Text without a dot is returned unchanged.
         */
        private String makeSure2Accuracy(String priceString) {
            if (!TextUtils.isEmpty(priceString)) {
                int dotIndex = priceString.indexOf('.');
                if (dotIndex != -1) {
                    int endIndex = Math.min(dotIndex + 3, priceString.length());
                    priceString = priceString.substring(0, endIndex);
                }
            }
            return priceString;
        }
    }

    /**
     * Returns defVal for empty or unparseable text and 0.0 for a lone ".", so a dot typed as the
     * start of ".5" counts as zero.
     */
    private double parseDouble(String priceString, double defVal) {
        if (!TextUtils.isEmpty(priceString)) {
            if (priceString.equals(".")) {
                defVal = 0.0;
            } else {
                try {
                    defVal = Double.parseDouble(priceString);
                } catch (NumberFormatException e) {
                }
            }
        }
        return defVal;
    }
}
