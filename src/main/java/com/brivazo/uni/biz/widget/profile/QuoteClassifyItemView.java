/*
 * Builds one quote row that shows a service's title, detail and price and, for discounted items, a
 * struck-through original price and a countdown. The constructor stores the data and the display
 * mode, then calls init, which inflates the layout and picks which controls are shown for that
 * mode. Only in shopping mode does init wire the amount field's focus and text listeners. A text
 * change strips leading zeros, goes through the QuoteViewAmountChangeManager, sends a local
 * broadcast with the added total and then notifies the registered listener. When the timer
 * controller reports tick over, the row returns to the normal price look; lifecycle calls stop,
 * pause or resume that controller.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.order.CooperationBookingAct;
import com.brivazo.uni.biz.manager.QuoteViewAmountChangeManager;
import com.brivazo.uni.biz.util.SpannerTextUtil;
import com.brivazo.uni.biz.util.TimerTextViewController;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.ClassLifecycleFuncs;
import com.brivazo.uni.biz.widget.TickOverListener;
import com.brivazo.uni.user.data.sku.QuoteCellData;

import org.msgpack.annotation.NotNullable;

public class QuoteClassifyItemView extends FrameLayout implements ClassLifecycleFuncs{
    /**
     * init tags both icons with this view, so a shared click listener can get the row back from
     * the clicked icon.
     */
    private ImageView quoteItemDelete, quoteItemModify;
    private TextView quoteTitle;
    private TextView quotePriceRef;
    private TextView quoteDetail;
    private EditText quoteShoppingAmount;
    private TextView discountTickerTextView;
    private TextView deprecatedPriceInfo;
    /**
     * Read by init, setText and both price builders; setDataAndUpdateUI replaces it but only
     * refreshes the title, the detail and the normal price.
     */
    private QuoteCellData quoteCellData;
    private Context context;
    private QuoteViewAmountChangeManager amountChangeManager;
    private TimerTextViewController timerTextViewController;
    private Ticker mTicker;
    /**
     * Lets the anonymous TextWatcher pass the row to editTextChangedListener; it is assigned after
     * init returns, and the watcher only runs on later text changes.
     */
    private QuoteClassifyItemView quoteClassifyItemView;
    /**
     * Fixed from quoteCellData.isDiscount() at construction; neither setDataAndUpdateUI nor
     * removeDiscountAppearance changes it, and onPause and onResume check it.
     */
    private boolean isDisCount = false;
    public static final int MODEL_JUST_FOR_SHOW = 1022;
    /**
     * 可修改编辑模式
     */
    public static final int MODEL_MODIFIABLE = 1023;

    /**
     * 购物车模式
     */
    public static final int MODEL_SHOPPING = 1024;

    /**
     * 显示模式：MODEL_JUST_FOR_SHOW、MODEL_MODIFIABLE 或 MODEL_SHOPPING
     */
    private int model;
    private OnEditTextFocusGettedListener focusGettedListener;
    private AfterEditTextChangedListener editTextChangedListener;

    /**
     * quoteCellData must be non-null, since isDiscount() is called on it first; isDisCount, model
     * and quoteCellData are all set before init, which reads all three.
     */
    public QuoteClassifyItemView(Context context, AttributeSet attrs, @NotNullable QuoteCellData quoteCellData, int model) {
        super(context, attrs);
        if(quoteCellData.isDiscount()) {
            isDisCount = true;
        }
        this.context = context;
        this.model = model;
        this.quoteCellData = quoteCellData;
        init(attrs);
        quoteClassifyItemView = this;
    }

    public QuoteClassifyItemView(Context context, @NotNullable QuoteCellData quoteCellData, int model) {
        this(context, null, quoteCellData, model);
    }

    private void init(AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.u_biz_quote_classify_item, this, true);
        quoteTitle = (TextView) this.findViewById(R.id.u_biz_quote_item_title);
        quoteDetail = (TextView) this.findViewById(R.id.u_biz_quote_item_detail);
        quotePriceRef = (TextView) this.findViewById(R.id.u_biz_quote_item_price_ref);
        quoteItemDelete = (ImageView) this.findViewById(R.id.u_biz_quote_item_delete);
        quoteItemModify = (ImageView) this.findViewById(R.id.u_biz_quote_item_modify);
        quoteShoppingAmount = (EditText) this.findViewById(R.id.u_biz_quote_shop_amount);
        discountTickerTextView = (TextView) this.findViewById(R.id.u_biz_time_ticker_text);
        deprecatedPriceInfo = (TextView) this.findViewById(R.id.u_biz_quote_item_price_ref_deprecated);
        quoteItemDelete.setTag(this);
        quoteItemModify.setTag(this);
        amountChangeManager = new QuoteViewAmountChangeManager(this);
        // The cast assumes the delete icon's parent in the inflated layout is a RelativeLayout;
        // any other parent type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quoteItemDelete.getLayoutParams();
        if(this.model == MODEL_SHOPPING) {
            // 43 dip is converted to pixels for the current screen before being used as the delete
            // icon's right margin.
            layoutParams.setMargins(0, 0, ScreenTools.instance(context).dip2px(43), 0);
            quoteItemDelete.setLayoutParams(layoutParams);
            // INVISIBLE keeps the field's space; the focus listener below shows it only while it
            // has focus, and only when the parsed amount is 0.
            quoteShoppingAmount.setVisibility(View.INVISIBLE);
            quoteItemDelete.setImageResource(R.drawable.u_biz_quote_item_shop_minus);
            quoteItemModify.setImageResource(R.drawable.u_biz_quote_item_shop_plus);
            quoteShoppingAmount.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus with a parsed amount of 0, the field and the minus icon appear; on
                    // blur, if the amount is still 0, both are hidden again, so a row with no
                    // amount shows only the plus icon.
                    if (hasFocus == true) {
                        if (DigitUtil.getInt(quoteShoppingAmount.getText().toString()) == 0) {
                            quoteShoppingAmount.setVisibility(View.VISIBLE);
                            quoteItemDelete.setVisibility(View.VISIBLE);
                        }
                        if (focusGettedListener != null) {
                            focusGettedListener.onFocusGetted((EditText) v);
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
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Leading zeros are removed in place: "007" gives count 2 and becomes "7",
                    // while "000" becomes empty and takes the empty branch below. Editing s here
                    // makes Android call this watcher again with the trimmed text, and that second
                    // pass finds no leading zero.
                    if (s.length() > 0) {
                        int count = 0;
                        while (count < s.length() && s.charAt(count) == '0') {
                            count++;
                        }
                        s.delete(0, count);
                    }
                    int amount = DigitUtil.getInt(s.toString());
                    int amountAdded = 0;

                    // For non-empty text, the manager first computes the added amount and then
                    // records the new amount; empty text uses the storing variant and records
                    // nothing through onAmountChanged.
                    if (s.length() > 0) {
                        amountAdded = amountChangeManager.getAmountAddedWithOutStore(amount);
                        amountChangeManager.onAmountChanged(amount);
                    } else {
                        amountAdded = amountChangeManager.getAmountAddedWithStore(amount);

                    }


                    // Sent on every text change, including when the text becomes empty, under
                    // CooperationBookingAct.FILTER_ACTION with the extra "totalamountadded".
                    Intent intent = new Intent();
                    intent.setAction(CooperationBookingAct.FILTER_ACTION);
                    intent.putExtra("totalamountadded", amountAdded);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    // The listener receives the already trimmed Editable and this row.
                    if(editTextChangedListener != null) {
                        editTextChangedListener.afterEditTextChanged(s, quoteClassifyItemView);
                    }
                }
            });
            // This only holds for non-discount items, because the discount branch below sets the
            // old price line back to VISIBLE.
            deprecatedPriceInfo.setVisibility(View.INVISIBLE);
        }else if(this.model == MODEL_JUST_FOR_SHOW) {
            quoteItemDelete.setVisibility(View.GONE);
            quoteItemModify.setVisibility(View.GONE);
            quoteShoppingAmount.setVisibility(View.GONE);
        }else if(this.model == MODEL_MODIFIABLE && isDisCount) {
            quoteItemDelete.setVisibility(View.INVISIBLE);
            quoteItemModify.setVisibility(View.INVISIBLE);
        }
        // setText already writes the normal price; for discounts the branch below overwrites it
        // with the red version, so the two calls must stay in this order.
        setText();
        setDiscountRef();
        if(isDisCount) {
            deprecatedPriceInfo.setVisibility(View.VISIBLE);
            discountTickerTextView.setVisibility(View.VISIBLE);
            quotePriceRef.setTextColor(Color.RED);
            setQuotePriceRefRed();
        }else {
            deprecatedPriceInfo.setVisibility(View.GONE);
            discountTickerTextView.setVisibility(View.GONE);
            quotePriceRef.setTextColor(getContext().getResources().getColor(R.color.u_base_biz_tiffany_color));
            setQuotePriceRefNormal();
        }
    }

    /**
     * Runs for every item, discounted or not, so each row creates and starts a timer controller.
     * The end time is parsed with DigitUtil.getLong. The old price text is struck through: with
     * origin price 120, unit 次 and a minimum amount above 0 with origin minimum 3, it reads
     * "120元/次 ", a gray divider image, then " 3次起".
     */
    private void setDiscountRef() {
        mTicker = new Ticker();
        timerTextViewController = new TimerTextViewController(discountTickerTextView, mTicker, quoteCellData);
        timerTextViewController.setProgress(DigitUtil.getLong(quoteCellData.getEndTime()));
        timerTextViewController.setTickOverListener(new TickOverListener() {
            @Override
            public void tickOver() {
                removeDiscountAppearance();
            }
        });
        timerTextViewController.start();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannerTextUtil.appendSpannable(spannableStringBuilder,
                quoteCellData.getOriginPrice() + "元/" + quoteCellData.getServeUnit() + " ",
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                new StrikethroughSpan());

        // The condition checks the current minimum amount, while the text shows the origin minimum
        // amount.
        if(quoteCellData.getMinimumAmount() > 0) {
            SpannerTextUtil.appendImageSpannable(spannableStringBuilder, getContext(),
                    R.drawable.u_biz_gray_div);
            SpannerTextUtil.appendSpannable(spannableStringBuilder,
                    " " + quoteCellData.getOriginMinimumAmount() + quoteCellData.getServeUnit()  + "起",
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    new StrikethroughSpan());
        }
        deprecatedPriceInfo.setText(spannableStringBuilder);
    }

    /**
     * Reverts the discount look without changing isDisCount, so later onPause and onResume calls
     * still reach the stopped controller.
     */
    private void removeDiscountAppearance() {
        timerTextViewController.stop();
        deprecatedPriceInfo.setVisibility(View.GONE);
        discountTickerTextView.setVisibility(View.GONE);
        quotePriceRef.setTextColor(getContext().getResources().getColor(
                R.color.u_base_biz_tiffany_color));
        setQuotePriceRefNormal();
        if(model == MODEL_MODIFIABLE) {
            quoteItemDelete.setVisibility(View.VISIBLE);
            quoteItemModify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fraction test chooses the format: 88.5 % 1.0 is 0.5 and prints "88.5", while 88.0 is
     * cast and prints "88". With unit 次 and minimum 5, the result is "88元/次 ", the tiffany divider
     * image, then " 5次起".
     */
    private void setQuotePriceRefNormal() {
        StringBuilder stringBuilder = new StringBuilder();
        double servicePrice = quoteCellData.getServePrice();
        if(servicePrice%1.0 > 0) {
            stringBuilder.append(servicePrice);
        }else {
            stringBuilder.append((int) servicePrice);
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        stringBuilder.append("元/")
                .append(quoteCellData.getServeUnit())
                .append(" ");
        spannableStringBuilder.append(stringBuilder.toString());

        if(quoteCellData.getMinimumAmount() > 0) {
            SpannerTextUtil.appendImageSpannable(spannableStringBuilder, getContext(),
                    R.drawable.u_biz_tiffini_div);

            String minimumAmountStr = " " + quoteCellData.getMinimumAmount() + quoteCellData.getServeUnit() + "起";
            spannableStringBuilder.append(minimumAmountStr);
        }
        quotePriceRef.setText(spannableStringBuilder);
    }


    /**
     * Same text as setQuotePriceRefNormal but with the red divider image; the red text color
     * itself is set by the caller before this runs.
     */
    private void setQuotePriceRefRed() {
        StringBuilder stringBuilder = new StringBuilder();
        double servicePrice = quoteCellData.getServePrice();
        if(servicePrice%1.0 > 0) {
            stringBuilder.append(servicePrice);
        }else {
            stringBuilder.append((int) servicePrice);
        }

        stringBuilder.append("元/")
                .append(quoteCellData.getServeUnit())
                .append(" ");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(stringBuilder.toString());
        if(quoteCellData.getMinimumAmount() > 0) {
            SpannerTextUtil.appendImageSpannable(spannableStringBuilder, getContext(),
                    R.drawable.u_biz_red_div);

            String minimumAmountStr = " " + quoteCellData.getMinimumAmount() + quoteCellData.getServeUnit() + "起";
            spannableStringBuilder.append(minimumAmountStr);
        }

        quotePriceRef.setText(spannableStringBuilder);
    }

    /**
     * 采购类型+报价类型
     */
    private void setText() {
        // Gives "Type-SubType", or just "Type" when the subtype name is empty; getQuoteType() and
        // getSubType() must both return non-null objects.
        String title = quoteCellData.getQuoteType().getTypeName();
        if (!TextUtils.isEmpty(quoteCellData.getSubType().getTypeName())) {
            title += "-" + quoteCellData.getSubType().getTypeName();
        }
        quoteTitle.setText(title);

        // An empty detail removes the line with GONE rather than leaving a blank gap.
        if (!TextUtils.isEmpty(quoteCellData.getServeDetail())) {
            quoteDetail.setText(quoteCellData.getServeDetail());
            quoteDetail.setVisibility(View.VISIBLE);
        } else {
            quoteDetail.setVisibility(View.GONE);
        }
        setQuotePriceRefNormal();
    }

    public void setOnDeleteClickedListener(OnClickListener onClickListener) {
        quoteItemDelete.setOnClickListener(onClickListener);
    }

    public void setOnModifyClickedListener(OnClickListener onClickListener) {
        quoteItemModify.setOnClickListener(onClickListener);
    }
    public void setOnEditTextFocusGettedListener(OnEditTextFocusGettedListener listener) {
        this.focusGettedListener = listener;
    }

    public QuoteCellData getQuoteCellData() {
        return quoteCellData;
    }

    /**
     * Does not recompute isDisCount, the old price line, the countdown or the red styling; only
     * the fields written by setText change.
     */
    public void setDataAndUpdateUI(QuoteCellData quoteCellData) {
        this.quoteCellData = quoteCellData;
        setText();

    }

    public void setQuoteItemDeleteImage(int resId) {
        quoteItemDelete.setImageResource(resId);
    }

    public void setQuoteItemModifyImage(int resId) {
        quoteItemModify.setImageResource(resId);
    }

    public EditText getQuoteShoppingAmountTextView() {
        return quoteShoppingAmount;
    }

    public ImageView getQuoteItemDelete() {
        return quoteItemDelete;
    }

    public ImageView getQuoteItemModify() {
        return quoteItemModify;
    }

    public QuoteViewAmountChangeManager getAmountChangeManager() {
        return amountChangeManager;
    }

    public void setAfterEditTextChangedListener(AfterEditTextChangedListener listener) {

    }

    /**
     * This setter is the one that fills editTextChangedListener, which the shopping-mode watcher
     * calls after each broadcast.
     */
    public void setOnAmountTextChangedListener(AfterEditTextChangedListener listener) {
        this.editTextChangedListener = listener;
    }

    /**
     * Called with the amount field each time it gains focus in shopping mode, after the visibility
     * toggle has run.
     */
    public interface OnEditTextFocusGettedListener {
        public void onFocusGetted(EditText editText);
    }
    /**
     * Called after each amount text change in shopping mode, with the trimmed text and the row as
     * view.
     */
    public interface AfterEditTextChangedListener {
        public void afterEditTextChanged(Editable s, View view);
    }

    @Override
    public void onDestroy() {
        // Pause and resume reach the timer controller only for items that were discounts at
        // construction. Destroy stops it for every item.
        if(timerTextViewController != null) {
            timerTextViewController.stop();
        }
    }

    @Override
    public void onResume() {
        if(isDisCount && timerTextViewController != null) {
            timerTextViewController.resumeUI();
        }
    }

    @Override
    public void onPause() {
        if(isDisCount && timerTextViewController != null) {
            timerTextViewController.pauseUI();
        }
    }
}
