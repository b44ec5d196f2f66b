/*
 * Edits one quote item (title, detail, minimum amount, price and unit) on a page that is opened
 * for a result. startActivityForResult packs the item, its list index and its type into the
 * intent, and initParams reads them back to decide whether the item is new. initViews then fills
 * the form and wires the buttons. The confirm button leads through submit, which validates and
 * copies the fields into data, to doRequest, which calls the add or modify API. On success the
 * page returns the item and its original index with RESULT_CODE_SUCCESS, while the back paths ask
 * for confirmation before returning RESULT_CODE_CANCLE.
 */
package com.brivazo.uni.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.QuoteApi;
import com.brivazo.uni.data.mine.QuoteAddResultData;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.util.DigitUtil;
import com.brivazo.uni.util.PositiveIntegerTextWatcher;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.cooperation.NamelyEditableText;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public class QuoteSettingItemAct extends UniBaseAct {
    private NamelyEditableText serveTitle;
    private NamelyEditableText serveDetail;
    private NamelyEditableText serveMiniAmount;
    private NamelyEditableText servePrice;
    private NamelyEditableText serveUnit;
    private TextView pageHintTextView;

    /**
     * This default instance is used when no item arrives in the intent; initParams either replaces
     * it with the passed item or stamps the requested type on it.
     */
    private QuoteCellData data = new QuoteCellData();
    private Context activityContext;
    /**
     * This is true only when no item is passed and the type is positive. It stays false both when
     * an item is passed and when neither an item nor a positive type is given.
     */
    private boolean isNew = false;
    private int currentType;
    /**
     * The index is echoed back under KEY_RESULT_INDEX so the caller can find the item it launched;
     * it defaults to -1, the same value as INDEX_FOR_NEW_ITEMS.
     */
    private int currentDataIndex;

    private static final String KEY_REQUEST_TYPE = "requestType";
    private static final String KEY_REQUEST_DATA = "requestData";
    private static final String KEY_REQUEST_INDEX = "requestIndex";

    public static final int RESULT_CODE_SUCCESS = 10001;
    public static final int RESULT_CODE_CANCLE = 10002;
    public static final String KEY_RESULT_DATA = "quoteResultData";
    public static final String KEY_RESULT_INDEX = "quoteResultIndex";
    public static final int INDEX_FOR_NEW_ITEMS = -1;

    public static final String MY_URL = "unused";

    /**
     * The item is optional, and the type is only put when positive, so a type of 0 or less reaches
     * initParams as the default -1.
     */
    public static void startActivityForResult(Activity from, QuoteCellData data, int requestCode, int curentItemIndex, int currentType) {
        Intent i = new Intent();
        if (data != null) {
            i.putExtra(KEY_REQUEST_DATA, (Parcelable) data);
        }
        i.putExtra(KEY_REQUEST_INDEX, curentItemIndex);
        if (currentType > 0) {
            i.putExtra(KEY_REQUEST_TYPE, currentType);
        }
        i.setClass(from, QuoteSettingItemAct.class);
        from.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityContext = this;
        // initParams must run before initViews, because initViews reads isNew, data and
        // currentType to pick the title, fill the fields and set the hints.
        initParams();
        initViews();
        pageEvent();
    }

    private void initParams() {
        currentDataIndex = getIntent().getIntExtra(KEY_REQUEST_INDEX, -1);
        currentType = getIntent().getIntExtra(KEY_REQUEST_TYPE, -1);
        QuoteCellData requestedData = getIntent().getParcelableExtra(KEY_REQUEST_DATA);

        if (requestedData != null) {
            data = requestedData;
        } else if (currentType > 0) {
            data.setQuoteType(currentType);
            isNew = true;
        }
    }

    private void initViews() {
        LayoutInflater.from(activityContext).inflate(R.layout.act_quote_setting, mBodyLayout, true);

        if (isNew) {
            mTitleTv.setText(getResources().getString(R.string.serve_page_title));
        } else {
            mTitleTv.setText(getResources().getString(R.string.serve_page_title_modify));
        }

        mRightBtn.setText(getResources().getString(R.string.btn_confirm));
        mRightBtn.setTextColor(getResources().getColor(R.color.tiffany_color));
        mRightBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_black,
                0, 0, 0);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics event goes out for new items before validation, so it fires on
                // every confirm tap, even when submit stops on a missing field.
                if (isNew) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("skuType", String.valueOf(currentType));
                    MGVegetaGlass.instance().event("10012", params);
                }

                submit();
            }
        });

        pageHintTextView = (TextView) findViewById(R.id.serve_page_hint);
        // With false and null, the layout's own hint text gets a two-space prefix, and the red
        // span then covers only an invisible leading space.
        setSpannableTextToPresentTextView(false, pageHintTextView, null);

        serveTitle = (NamelyEditableText) findViewById(R.id.serve_title);
        serveTitle.setText(data.getServeTitle());
        serveDetail = (NamelyEditableText) findViewById(R.id.serve_detail);
        serveDetail.setText(data.getServeDetail());
        serveMiniAmount = (NamelyEditableText) findViewById(R.id.serve_minimal_amount);
        serveMiniAmount.getmEditText().addTextChangedListener(new PositiveIntegerTextWatcher());
        // A minimum amount of 0 leaves the field blank, and submit maps a blank field back to 0,
        // so the value round-trips.
        if (data.getMinimumAmount() > 0) {
            serveMiniAmount.setText(String.valueOf(data.getMinimumAmount()));
        }
        servePrice = (NamelyEditableText) findViewById(R.id.serve_price);
        servePrice.getmEditText().addTextChangedListener(new PositiveIntegerTextWatcher());
        if (!isNew) {
            // A nonzero remainder by 1 means the price has a fractional part: 12.5 shows as
            // "12.5", while 12.0 is cast and shows as "12" instead of "12.0". New items leave the
            // price blank.
            if (data.getServePrice() % 1 > 0) {
                servePrice.setText(String.valueOf(data.getServePrice()));
            } else {
                servePrice.setText(String.valueOf((int) data.getServePrice()));
            }
        }
        serveUnit = (NamelyEditableText) findViewById(R.id.serve_unit);
        serveUnit.setText(data.getServeUnit());

        setHints(currentType);

    }

    /**
     * Types 1 and 2 set both the title and unit hints, and type 3 sets only the unit hint. Any
     * other type, including the default -1, keeps the hints from the layout.
     */
    private void setHints(int currentType) {
        switch (currentType) {
            case 1:
                serveTitle.setHintText(getString(R.string.quote_add_shooting_serve_name_hint));
                serveUnit.setHintText(getString(R.string.quote_add_shooting_serve_unit_hint));
                break;
            case 2:
                serveTitle.setHintText(getString(R.string.quote_add_expand_serve_name_hint));
                serveUnit.setHintText(getString(R.string.quote_add_expand_serve_unit_hint));
                break;
            case 3:
                serveUnit.setHintText(getString(R.string.quote_add_act_serve_unit_hint));
            default:
                break;
        }
    }

    private void submit() {
        // Because && short-circuits, only the first missing field, checked in the order title,
        // unit, price, gets a toast and the focus.
        if (checkNecessaryItems(serveTitle, R.string.serve_title_miss) && checkNecessaryItems(serveUnit, R.string.serve_unit_miss)
                && checkNecessaryItems(servePrice, R.string.serve_price_miss)) {
            // The blank test is not trimmed. A nonblank value that parses to 0 shows an error and
            // returns before any field is copied, so data keeps its earlier values.
            if (serveMiniAmount.getText().equals("")) {
                data.setMinimumAmount(0);
            } else {
                int amount = DigitUtil.getInt(serveMiniAmount.getText());
                if (amount == 0) {
                    UniToast.makeText(this, getString(R.string.serve_mini_error_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                data.setMinimumAmount(amount);
            }
            // The fields are written into the same object that doRequest sends and that is later
            // handed back to the caller.
            data.setServeDetail(serveDetail.getText());
            data.setServePrice(DigitUtil.getDouble(servePrice.getText()));
            data.setServeTitle(serveTitle.getText());
            data.setServeUnit(serveUnit.getText());

            doRequest(data);
        }
    }

    private void doRequest(final QuoteCellData data) {
        // Each callback below acts only when isNotSafe() returns false, and only then hides the
        // progress shown here.
        showProgress();

        if (isNew) {

            QuoteApi.addQuote(new UICallback<QuoteAddResultData>() {
                @Override
                public void onSuccess(QuoteAddResultData mgBaseData) {
                    if (!isNotSafe()) {
                        hideProgress();
                        // A new item takes its quote id from the add response before it is
                        // returned, so the caller receives the server id.
                        data.setQuoteId(mgBaseData.getResult().getQuoteId());
                        setDataToActResult(data);
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if (!isNotSafe()) {
                        hideProgress();
                        // On failure the page stays open with the edited values, so the user can
                        // confirm again.
                        UniToast.makeText(activityContext, getString(R.string.serve_submit_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }, data);
        } else {
            QuoteApi.modifyQuote(new UICallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData mgBaseData) {
                    if (!isNotSafe()) {
                        hideProgress();
                        setDataToActResult(data);
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if (!isNotSafe()) {
                        hideProgress();
                        UniToast.makeText(activityContext, getString(R.string.serve_submit_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }, data);
        }

    }

    private void setDataToActResult(QuoteCellData data) {
        // The result carries the edited item and the index from the launch intent, not a freshly
        // computed position.
        Intent dataIntent = new Intent();
        dataIntent.putExtra(KEY_RESULT_DATA, (Parcelable) data);
        dataIntent.putExtra(KEY_RESULT_INDEX, currentDataIndex);
        setResult(RESULT_CODE_SUCCESS, dataIntent);
    }

    /**
     * 设置可直接展示内容的TextView的Spannable Text
     */
    private void setSpannableTextToPresentTextView(boolean isNeccessaryIconShown, TextView textView, @Nullable String presentText) {
        // The text gets a two-character prefix, "* " or two spaces, and its first character is
        // colored red. For example, "Price" becomes "* Price" with a red asterisk, or "  Price"
        // with a red space that shows nothing. Only the no-asterisk case adds a 3px left padding.
        if (textView != null) {
            if (presentText == null) {
                presentText = textView.getText().toString();
            }
            SpannableString spanText;
            if (isNeccessaryIconShown) {
                spanText = new SpannableString("* " + presentText);
            } else {
                spanText = new SpannableString("  " + presentText);
                textView.setPadding(3, 0, 0, 0);
            }
            spanText.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(spanText);

        }
    }

    /**
     * 判断必须项是否都已填
     */
    private boolean checkNecessaryItems(NamelyEditableText view, int toastSentenceId) {
        // A null view counts as valid. Null or whitespace-only text fails with a long toast, after
        // which the keyboard is opened and the view is focused and scrolled into sight.
        // activityContext is this activity, which extends UniBaseAct, so the keyboard branch runs.
        boolean isValid = true;

        if (view != null && (view.getText() == null || view.getText().trim().equals(""))) {
            UniToast.makeText(activityContext, getResources().getString(toastSentenceId), Toast.LENGTH_LONG).show();
            if (activityContext instanceof UniBaseAct) {
                ((UniBaseAct) activityContext).showKeyboard();
            }
            focusView(view);
            isValid = false;
        }
        return isValid;
    }

    private void focusView(View v) {
        if (v != null) {
            int height = v.getMeasuredHeight();
            // The rect's top is three view heights above the view's top. With a height of 40, it
            // starts at -120 in the view's own coordinates.
            Rect rect = new Rect(0, -height * 3, v.getWidth(), v.getHeight());
            // The parent is asked to scroll this rectangle into view, so the space above the field
            // shows along with it, and the field takes focus afterward.
            v.requestRectangleOnScreen(rect);
            v.requestFocus();
        }
    }

    /**
     * The negative button only closes the dialog and keeps the edits. The positive button sets the
     * cancel code before finishing, so the caller can tell a cancel from a save.
     */
    private void exit() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.edit_back_hint))
                .setNegativeButton(getString(R.string.btn_not_exit), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CODE_CANCLE);
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    /**
     * The back key routes to the same confirmation dialog, and super is not called, so back never
     * closes the page directly.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

}
