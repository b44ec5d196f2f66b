/*
 * Shows one quoted service as a list row: a title, an optional detail, a price per unit and an
 * optional minimum amount. The mode passed at construction makes the row either a shopping row
 * with minus/plus buttons and an amount field, a read-only display, or a row with delete and
 * modify buttons. The constructor stores the mode and data, inflates the layout and wires
 * listeners in init, then fills the text through setText, which setDataAndUpdateUI reuses when the
 * data changes. In shopping mode every edit of the amount field strips leading zeros, reports the
 * amount to the per-row QuoteViewAmountChangeManager, broadcasts the resulting total inside the
 * app and then notifies the optional amount listener.
 */
package com.brivazo.uni.widget.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.order.CooperationBookingAct;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.manager.QuoteViewAmountChangeManager;
import com.brivazo.uni.util.DigitUtil;

import org.msgpack.annotation.NotNullable;

public class QuoteClassifyItemView extends FrameLayout {

    /**
     * These mode codes are compared against model in init. Any other value, MODEL_MODIFIABLE
     * included, takes neither branch there, so the buttons and the amount field keep the layout's
     * default look.
     */
    public static final int MODEL_SHOPPING = 1024; // 购物车，可选
    public static final int MODEL_JUST_FOR_SHOW = 1022; // 作为展示
    public static final int MODEL_MODIFIABLE = 1023; // 可删除可修改的

    private Context context;
    private OnEditTextFocusGettedListener focusGettedListener;

    // UI
    private TextView quoteTitle;
    private TextView quoteDetail;
    private TextView quotePriceRef;
    private ImageView quoteItemDelete;
    private ImageView quoteItemModify;
    private EditText quoteShoppingAmount;
    private AfterEditTextChangedListener editTextChangedListener;
    private TextView quotePriceMiniAmount;
    private View priceDividerView;

    // 数据
    private int model;
    private QuoteCellData quoteCellData;
    // 辅助
    private QuoteClassifyItemView quoteClassifyItemView; // 为自己提供对己之引用
    private QuoteViewAmountChangeManager amountChangeManager;

    /**
     * Delegates to the four-argument constructor with null attributes, which already does all the
     * setup.
     */
    public QuoteClassifyItemView(Context context, @NotNullable QuoteCellData cellData, int model) {
        this(context, null, cellData, model);
        this.context = context;
        this.quoteClassifyItemView = this;
    }

    public QuoteClassifyItemView(Context context, AttributeSet attrs, @NotNullable QuoteCellData cellData,
            int model) {
        super(context, attrs);
        this.context = context;
        this.model = model;
        this.quoteCellData = cellData;
        // init reads model, context and quoteCellData, so they must be assigned before this call.
        init(attrs);
        // Self-reference that the amount watcher passes to editTextChangedListener. It is assigned
        // after init, and the watcher only reads it on later text changes.
        this.quoteClassifyItemView = this;
    }

    private void init(AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.quote_classify_item, this, true);
        quoteTitle = (TextView) findViewById(R.id.quote_item_title);
        quoteDetail = (TextView) findViewById(R.id.quote_item_detail);
        quotePriceRef = (TextView) findViewById(R.id.quote_item_price_ref);
        quoteItemDelete = (ImageView) findViewById(R.id.quote_item_delete);
        quoteItemModify = (ImageView) findViewById(R.id.quote_item_modify);
        quoteShoppingAmount = (EditText) findViewById(R.id.quote_shop_amount);
        quotePriceMiniAmount = (TextView) findViewById(R.id.quote_item_price_minimal_amount);
        priceDividerView = findViewById(R.id.quote_item_price_div);
        // Tagging both buttons with this row lets one shared click listener recover the row
        // through v.getTag().
        quoteItemDelete.setTag(this);
        quoteItemModify.setTag(this);
        amountChangeManager = new QuoteViewAmountChangeManager(this);
        // The cast requires the delete button's parent in quote_classify_item to be a
        // RelativeLayout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quoteItemDelete.getLayoutParams();
        if (model == MODEL_SHOPPING) {
            // In shopping mode the minus button gets a 43dp right margin, the amount field starts
            // INVISIBLE so it keeps its space, and the two buttons switch to minus and plus icons.
            layoutParams.setMargins(0, 0, ScreenTools.instance(context).dip2px(43), 0);
            quoteItemDelete.setLayoutParams(layoutParams);
            quoteShoppingAmount.setVisibility(View.INVISIBLE);
            quoteItemDelete.setImageResource(R.drawable.quote_item_shop_minus);
            quoteItemModify.setImageResource(R.drawable.quote_item_shop_plus);

            quoteShoppingAmount.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // While DigitUtil.getInt reads the field as 0, gaining focus reveals the field
                    // and the minus button and losing focus hides them again. A non-zero amount
                    // leaves them as they are. The focus listener is told only when focus is
                    // gained.
                    if (hasFocus) {
                        if (DigitUtil.getInt(quoteShoppingAmount.getText().toString()) == 0) {
                            quoteShoppingAmount.setVisibility(View.VISIBLE);
                            quoteItemDelete.setVisibility(View.VISIBLE);
                        }
                        if(focusGettedListener != null){
                            focusGettedListener.onFocusGetted((EditText)v);
                        }
                    } else {
                        if (DigitUtil.getInt(quoteShoppingAmount.getText().toString()) == 0) {
                            quoteShoppingAmount.setVisibility(View.INVISIBLE);
                            quoteItemDelete.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            quoteShoppingAmount.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Leading zeros are removed in place, so "007" becomes "7" and "0" or "000"
                    // becomes empty. Editing s inside afterTextChanged makes the watcher run again
                    // on the shortened text.
                    if(s.length() > 0){
                        // 去除开头的零
                        int firstNonZero = 0;
                        while (firstNonZero < s.length() && s.charAt(firstNonZero) == '0') {
                            firstNonZero++;
                        }
                        s.delete(0, firstNonZero);
                    }
                    int newInputStoreAmount = DigitUtil.getInt(s.toString());
                    int totalAmountAdded = 0;
                    // A non-empty amount is first measured with getAmountAddedWithOutStore and
                    // only then stored with onAmountChanged. An empty field, including one emptied
                    // by zero stripping, uses getAmountAddedWithStore and stores nothing.
                    if (s.length() > 0) {
                        totalAmountAdded = amountChangeManager.getAmountAddedWithOutStore(newInputStoreAmount);
                        amountChangeManager.onAmountChanged(newInputStoreAmount);
                    } else {
                        totalAmountAdded = amountChangeManager.getAmountAddedWithStore(newInputStoreAmount);
                    }
                    // Sent through LocalBroadcastManager, so only receivers registered in this app
                    // process for CooperationBookingAct.FILTER_ACTION get the "totalamountadded"
                    // extra.
                    Intent intent = new Intent();
                    intent.setAction(CooperationBookingAct.FILTER_ACTION);
                    intent.putExtra("totalamountadded", totalAmountAdded);
                    LocalBroadcastManager.getInstance(QuoteClassifyItemView.this.context).sendBroadcast(intent);
                    // Runs after the broadcast and receives the already stripped text.
                    if (editTextChangedListener != null) {
                        editTextChangedListener.afterEditTextChanged(s, QuoteClassifyItemView.this.quoteClassifyItemView);
                    }
                }
            });
        } else if (model == MODEL_JUST_FOR_SHOW) {
            // Display mode removes all three controls with GONE, so they take no space.
            quoteItemDelete.setVisibility(View.GONE);
            quoteItemModify.setVisibility(View.GONE);
            quoteShoppingAmount.setVisibility(View.GONE);
        }
        // Runs for every mode, after the mode-specific setup.
        setText();
    }

    /**
     * Builds the label as price, "元/", unit. A price with a fractional part is appended as a
     * double and a whole price as an int, e.g. 12.5 with unit "次" gives "12.5元/次" and 30.0 gives
     * "30元/次".
     */
    private void setQuotePriceRef() {
        StringBuilder ref = new StringBuilder();
        double servePrice = quoteCellData.getServePrice();
        if (servePrice % 1.0 > 0.0) {
            ref.append(servePrice);
        } else {
            ref.append((int) servePrice);
        }
        ref.append("元/");
        ref.append(quoteCellData.getServeUnit());
        quotePriceRef.setText(ref.toString());
        // With a positive minimum amount, the same builder is cleared and reused for the amount
        // followed by the unit and "起". Otherwise the divider and the label go INVISIBLE and keep
        // their space.
        if (quoteCellData.getMinimumAmount()>0) {
            priceDividerView.setVisibility(VISIBLE);
            quotePriceMiniAmount.setVisibility(View.VISIBLE);
            ref.delete(0, ref.length());
            ref.append(quoteCellData.getMinimumAmount());
            ref.append(quoteCellData.getServeUnit());
            ref.append("起");
            quotePriceMiniAmount.setText(ref.toString());
        }else {
            priceDividerView.setVisibility(View.INVISIBLE);
            quotePriceMiniAmount.setVisibility(View.INVISIBLE);
        }
    }

    private void setText() {
        quoteTitle.setText(quoteCellData.getServeTitle());
        // TextUtils.isEmpty also covers null, so a null or empty detail hides the detail line with
        // GONE.
        if (!TextUtils.isEmpty(quoteCellData.getServeDetail())) {
            quoteDetail.setText(quoteCellData.getServeDetail());
            quoteDetail.setVisibility(View.VISIBLE);
        } else {
            quoteDetail.setVisibility(View.GONE);
        }
        setQuotePriceRef();
    }

    /**
     * @description:用于处理套餐内业务的删除事件
     */
    public void setOnDeleteClickedListener(OnClickListener listener) {
        // Replaces any earlier listener. The clicked view's tag is this row.
        quoteItemDelete.setOnClickListener(listener);
    }

    /**
     * @description:处理套餐内业务的修改事件
     */
    public void setOnModifyClickedListener(OnClickListener listener) {
        quoteItemModify.setOnClickListener(listener);
    }

    /**
     * @description:获取搭配购数量框的焦点事务
     */
    public void setOnEditTextFocusGettedListener(OnEditTextFocusGettedListener listener){
        // Only called in shopping mode, when the amount field gains focus, because the focus
        // listener is attached only there.
        this.focusGettedListener = listener;
    }

    public QuoteCellData getQuoteCellData() {
        return quoteCellData;
    }

    /**
     * Rebinds the text only. The mode setup from init is not redone, and the amount field keeps
     * its value.
     */
    public void setDataAndUpdateUI(QuoteCellData cellData) {
        this.quoteCellData = cellData;
        setText();
    }

    /**
     * @description:该方法用于对删除界面的改变
     */
    public void setQuoteItemDeleteImage(int resId) {
        quoteItemDelete.setImageResource(resId);
    }

    /**
     * @description:该方法用于对增加内容按钮界面的改变
     */
    public void setQuoteItemModifyImage(int resId) {
        quoteItemModify.setImageResource(resId);
    }

    /**
     * @description:获取数量输入框
     */
    public EditText getQuoteShoppingAmountTextView() {
        return quoteShoppingAmount;
    }

    /**
     * @description:该方法用于对删除功能的处理
     */
    public ImageView getQuoteItemDelete() {
        return quoteItemDelete;
    }

    /**
     * @description:该方法用于对增加功能的处理
     */
    public ImageView getQuoteItemModify() {
        return quoteItemModify;
    }

    /**
     * @description:获取数量变化帮助类
     */
    public QuoteViewAmountChangeManager getAmountChangeManager() {
        return amountChangeManager;
    }

    /**
     * @description:内部接口
     */
    public interface AfterEditTextChangedListener {
        public void afterEditTextChanged(Editable s, View view);
    }

    /**
     * @description:获取搭配购数量框的焦点事务
     */
    public interface OnEditTextFocusGettedListener{
        public void onFocusGetted(EditText editText);
    }

    public void setAfterEditTextChangedListener(AfterEditTextChangedListener afterEditTextChangedListener) {
    }

    public void setOnAmountTextChangedListener(AfterEditTextChangedListener listener) {
        // This is the listener the amount watcher calls. It replaces any earlier one, and null
        // stops the notifications.
        this.editTextChangedListener = listener;
    }
}
