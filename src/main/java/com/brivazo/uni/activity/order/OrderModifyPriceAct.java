/*
 * Lets the user enter a new price for an order and posts it through NewOrderApi. onCreate requires
 * a non-empty order id, prefills the field with the original price and attaches
 * DoubleInputListener, which cuts input to two decimals and rejects values above MAX_PRICE as the
 * user types. confirmPostModifyPrice parses the text, closes without posting when the price is
 * unchanged, rejects zero or negative values, and otherwise posts, broadcasting an order update on
 * success.
 */
package com.brivazo.uni.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;

public class OrderModifyPriceAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://modifyOrderPrice";
    
    /**
     * Upper bound enforced on every edit by DoubleInputListener.
     */
    public static final double MAX_PRICE = 999999.99;

    public static final String ORIGINAL_PRICE_PARAM    = "ORIGINAL_PRICE_PARAM";
    public static final String ORDERID_PARAM           = "ORDERID_PARAM";
    
    private EditText mEditText;
    private double mOriginalPrice;
    private double mModifyPrice;
    private String mOrderId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        if(intent != null) {
            mOriginalPrice = intent.getDoubleExtra(ORIGINAL_PRICE_PARAM, 0);
            mOrderId = intent.getStringExtra(ORDERID_PARAM);
            
            if(!TextUtils.isEmpty(mOrderId)) {
                mTitleTv.setText(getString(R.string.order_modify_price_title));

                LayoutInflater.from(this).inflate(R.layout.order_modify_price_ly, mBodyLayout, true);

                mEditText = (EditText) mBodyLayout.findViewById(R.id.order_modify_price_edit);
                // The listener is attached before the prefill, so the original price also passes
                // through its two-decimal cut; its constructor seeds the fallback value with
                // mOriginalPrice.
                mEditText.addTextChangedListener(new DoubleInputListener());
                
                mEditText.setText("" + mOriginalPrice);
                mEditText.setSelection(mEditText.getText().length());
                
                mBodyLayout.findViewById(R.id.order_modify_price_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmPostModifyPrice();
                    }
                });
                
                showKeyboard();
            }
            else {
                finish();
                return;
            }
        }
        else {
            finish();
        }
    }
    
    private void confirmPostModifyPrice() {
        // Nothing happens unless operationVerify passes.
        if (UniUserManager.getInstance(this).operationVerify(1, this)){
            String editTextPrice = mEditText.getText().toString();
            // Empty text becomes "0", which then fails the zero check with a toast instead of
            // closing the screen.
            if (TextUtils.isEmpty(editTextPrice)) {
                editTextPrice = "0";
            }

            // Unparsable text falls back to mOriginalPrice, which then counts as unchanged and
            // closes the screen without posting.
            mModifyPrice = parseDouble(editTextPrice, mOriginalPrice);

            if (Double.compare(mModifyPrice, mOriginalPrice) == 0) { //价格未改变
                finish();
                return;
            }

            // Together these two comparisons reject any value less than or equal to zero, e.g. 0.0
            // or -5.
            if (Double.compare(mModifyPrice, 0.0) == 0
                    || Double.compare(mModifyPrice, 0.0) < 0) {//不能为0或负数
                UniToast.makeText(OrderModifyPriceAct.this, getString(R.string.price_cannot_zero), 0).show();
                return;
            }

            MGVegetaGlass.instance().event("10001");

            showProgress();
            NewOrderApi.postRedsModifyPrice(mOrderId, mModifyPrice, new UICallback<CommonPostBackMsg>() {
                @Override
                public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                    hideProgress();
                    UniToast.makeText(OrderModifyPriceAct.this.getApplicationContext(), commonPostBackMsg.getResult().getMessage(), 0).show();
                    BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(mOrderId));
                    finish();
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    hideProgress();
                }
            });
        }
    }
    
    /**
     * Returns the fallback for empty or unparsable text and 0.0 for a lone "."; e.g. "12.3" gives
     * 12.3 and "abc" gives the fallback.
     */
    private double parseDouble(String newPrice, double oldDouble) {
        if (!TextUtils.isEmpty(newPrice)) {
            if (newPrice.equals(".")) {
                oldDouble = 0.0;
            } else {
                try {
                    oldDouble = Double.parseDouble(newPrice);
                } catch (NumberFormatException e) {
                }
            }
        }

        return oldDouble;
    }

    private class DoubleInputListener implements TextWatcher {
        /**
         * Holds the text from before each change so an over-limit edit can be reverted.
         */
        private String mBeforeChangePrice; //前一次的价格
        /**
         * Last accepted value, used as the parse fallback.
         */
        private double mOldPriceDec; //价格

        public DoubleInputListener() {
            mOldPriceDec = mOriginalPrice;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mBeforeChangePrice = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "1.234" is cut to "1.23", written back and the cursor moved to the end;
            // setText runs this watcher again, which finds nothing to change and stops.
            String current_str = s.toString();

            if(!TextUtils.isEmpty(current_str)) {
                String modified_str = makeSure2Accuracy(s.toString());

                double current_double = parseDouble(modified_str, mOldPriceDec);
                // Typing "1000000" after "100000" parses above 999999.99, so a toast is shown and
                // the text reverts to "100000".
                if (Double.compare(MAX_PRICE, current_double) < 0) {
                    UniToast.makeText(OrderModifyPriceAct.this, getString(R.string.price_exceed_hint), 0).show();
                    modified_str = mBeforeChangePrice;
                }
                else {
                    mOldPriceDec = parseDouble(modified_str, mOldPriceDec);
                }

                if(!modified_str.equals(current_str)) {
                    mEditText.setText(modified_str);
                    mEditText.setSelection(modified_str.length());
                }
            }
        }
        
        /**
         * Keeps at most two digits after the first dot: "3.14159" becomes "3.14", while "5." and
         * "42" are unchanged.
         */
        private String makeSure2Accuracy(String priceStr) {
            String modified_str = priceStr;
            
            if(!TextUtils.isEmpty(priceStr)) {
                int index = priceStr.indexOf('.');
                
                if(index != -1) {
                    //取小数点后两位
                    modified_str = priceStr.substring(0, Math.min(index + 3, priceStr.length ()));
                }
            }
            
            return modified_str;
        }
    }
}
