/*
 * Lets the user create or edit one service quote (its type and subtype, detail text, price and
 * minimum amount), saves it to the server, and returns it to the calling page. onCreate reads the
 * incoming quote from either intent extras or a uni2uri parameter map, fills the views, and then
 * loads the service type list from a cache or the network. The chosen type sets the unit suffixes
 * that the price and amount fields show while unfocused. Focus listeners strip and re-append these
 * suffixes, and submit strips them again before parsing. A successful add or modify puts the saved
 * quote, its list index and a web result into the activity result, then finishes.
 */
package com.brivazo.uni.biz.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.WebResultHelper;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.api.QuoteApi;
import com.brivazo.uni.biz.circularpublish.repositorys.CircularPublishDataManager;
import com.brivazo.uni.biz.circularpublish.view.NameLySelectableText;
import com.brivazo.uni.biz.circularpublish.view.NamelyEditableText;
import com.brivazo.uni.biz.data.mine.QuoteAddResultData;
import com.brivazo.uni.biz.data.picker.PickerData;
import com.brivazo.uni.biz.util.PositiveIntegerTextWatcher;
import com.brivazo.uni.user.data.sku.QuoteCellData;

import java.util.HashMap;

public class QuoteSettingItemAct extends UniBaseAct {
    private static final String KEY_REQUEST_DATA = "requestData";
    private static final String KEY_REQUEST_INDEX = "requestIndex";
    private static final String KEY_REQUEST_TYPE = "requestType";

    public static final String KEY_RESULT_DATA = "quoteResultData";
    public static final String KEY_RESULT_INDEX = "quoteResultIndex";
    /**
     * Request code for the type picker; onActivityResult accepts a picker result only when it
     * comes back with this code and RESULT_OK.
     */
    private static final short mRequestCode = 11233;
    public static final String MY_URL = "unused";

    /**
     * Index to pass when the quote has no list position yet; it equals the default that initParams
     * uses when the index extra is absent.
     */
    public static final int INDEX_FOR_NEW_ITEMS = -1;
    /**
     * These are custom result codes rather than RESULT_OK or RESULT_CANCELED, so callers must
     * compare against these values. Success carries the saved quote in KEY_RESULT_DATA and
     * KEY_RESULT_INDEX; cancel carries no data.
     */
    public static final int RESULT_CODE_SUCCESS = 10001;
    public static final int RESULT_CODE_CANCEL = 10002;

    private Context activityContext;
    private NamelyEditableText serveMiniAmount;
    private NamelyEditableText serveDetail;
    private NamelyEditableText servePrice;
    private NameLySelectableText serveTitle;
    private TextView pageHintTextView;
    /**
     * Starts as an empty quote, so the views can read its fields even when no quote is passed.
     */
    private QuoteCellData quoteCellData = new QuoteCellData();
    private PickerData.PickeEntity pickerSelectedResultEntity;
    /**
     * Position of the quote in the caller's list, echoed back unchanged in KEY_RESULT_INDEX.
     */
    private int currentDataIndex;
    /**
     * Chooses between addQuote and modifyQuote in doRequest, and decides whether initViews
     * prefills price and amount with their suffixes.
     */
    private boolean isNew = false;
    /**
     * Suffix kept on the price text while the field is unfocused. It starts as a generic string
     * and becomes yuan_per plus the unit of the chosen type in syncUnitStringAndAmountString.
     * amountString does the same job for the minimum amount, with the unit in front.
     */
    private String unitString = "";
    private String amountString = "";
    /**
     * Service type list used by the picker and by the unit lookup; while it is null, clicks on the
     * title do nothing.
     */
    private PickerData.Result pickerListResult;
    private PositiveIntegerTextWatcher positiveIntegerTextWatcher;
    /**
     * Raw unit of the chosen type, written into the quote as its serve unit when the result is
     * built.
     */
    private String unitCell = "";

    /**
     * Pass null pQuoteData to create a new quote: then no data extra is put, so initParams marks
     * the page as new. currentItemIndex is returned as KEY_RESULT_INDEX so the caller can tell
     * which row the result belongs to.
     */
    public static void startActivityForResult(Activity pActivity,
            QuoteCellData pQuoteData, int pRequestCode, int currentItemIndex) {
        Intent intent = new Intent();
        if (pQuoteData != null) {
            intent.putExtra(KEY_REQUEST_DATA, (Parcelable) pQuoteData);
        }
        intent.putExtra(KEY_REQUEST_INDEX, currentItemIndex);
        intent.setClass(pActivity, QuoteSettingItemAct.class);
        pActivity.startActivityForResult(intent, pRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activityContext is this activity, used for inflation, toasts and the keyboard check.
        // Params come before views because initViews reads quoteCellData and isNew.
        // updateServiceType runs last because its suffix sync writes into the views.
        activityContext = this;
        unitString = getString(R.string.u_biz_yuan_per_pice);
        amountString = getString(R.string.u_biz_at_least_unit);
        initParams();
        initViews();
        pageEvent();
        updateServiceType();
    }

    /**
     * 数据传递有uni2uri协议和startActivityForResult2种方式
     */
    private void initParams() {
        // A non-null data URI marks a launch through the uni2uri protocol; otherwise the values
        // come from the extras written by startActivityForResult.
        Uri data = getIntent().getData();
        if (data == null) {
            currentDataIndex = getIntent().getIntExtra(KEY_REQUEST_INDEX, -1);
            QuoteCellData preData = getIntent().getParcelableExtra(
                    KEY_REQUEST_DATA);
            // On this path a page is new only when no quote was passed, whatever quoteId it would
            // have.
            if (preData != null) {
                quoteCellData = preData;
            } else {
                isNew = true;
            }
        } else {
            // The parameter map is stored under the key "uni2uri_key_params" and holds the quote
            // JSON under the same key. Its toString is parsed with Gson.
            HashMap hashMap = (HashMap) getIntent().getSerializableExtra(
                    "uni2uri_key_params");
            Object param = hashMap.get("uni2uri_key_params");
            Gson gson = new Gson();
            try {
                quoteCellData = gson.fromJson(param.toString(),
                        QuoteCellData.class);
            } catch (Exception e) {
                // A parse failure is only printed and leaves quoteCellData as it was; isNew is
                // then judged by that quote's quoteId.
                e.printStackTrace();
            }
            isNew = TextUtils.isEmpty(quoteCellData.getQuoteId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 2 is the save action; onOptionsItemSelected matches on this same id.
        menu.add(Menu.NONE, 2, Menu.NONE,
                getString(R.string.u_biz_save))
                .setShowAsActionFlags(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2: {
                skuSettingClicked();
                break;
            }
        }
        // Returns true for every item, so each selection counts as handled here after the
        // superclass has seen it.
        return true;
    }

    private void skuSettingClicked() {
        submit();
    }

    /**
     * 布局初始化和view初始化
     */
    private void initViews() {
        LayoutInflater.from(activityContext).inflate(
                R.layout.u_biz_act_quote_setting, mBodyLayout, true);
        setTitle(getResources().getString(R.string.u_biz_service_quote));

        // The hint line gets the two-space prefix with no asterisk, keeping its current layout
        // text.
        pageHintTextView = (TextView) findViewById(R.id.u_biz_serve_page_hint);
        setSpannableTextToPresentTextView(false, pageHintTextView, null);
        serveTitle = (NameLySelectableText) findViewById(R.id.u_biz_serve_title);
        // The title shows "type-subtype" when both names are set, only the type when there is no
        // subtype name, and stays unset otherwise.
        if (!TextUtils.isEmpty(quoteCellData.getQuoteType().getTypeName())
                && !TextUtils.isEmpty(quoteCellData.getSubType().getTypeName())) {
            serveTitle.setText(quoteCellData.getQuoteType().getTypeName() + "-"
                    + quoteCellData.getSubType().getTypeName());
        } else if (!TextUtils.isEmpty(quoteCellData.getQuoteType()
                .getTypeName())) {
            serveTitle.setText(quoteCellData.getQuoteType().getTypeName());
        }
        serveTitle
                .setOnSelectBarClickedListener(new NameLySelectableText.OnSelectBarClickedListener() {
                    @Override
                    public void onClicked() {
                        // The picker opens only after updateServiceType has set the type list; its
                        // choice comes back to onActivityResult with mRequestCode.
                        if (pickerListResult != null) {
                            AddressPickerAct.startPicker(
                                    pickerListResult.getTypeList(),
                                    (short) 1222,
                                    mRequestCode,
                                    QuoteSettingItemAct.this);
                        }
                    }
                });

        serveDetail = (NamelyEditableText) findViewById(R.id.u_biz_serve_detail);
        serveDetail.setText(quoteCellData.getServeDetail());

        serveMiniAmount = (NamelyEditableText) findViewById(R.id.u_biz_serve_minimal_amount);
        // Keeps the amount text to a positive integer while the user types. The watcher is
        // detached whenever the suffix is appended, so the suffix text is not filtered.
        final PositiveIntegerTextWatcher miniAmountWatcher = new PositiveIntegerTextWatcher();
        serveMiniAmount.getmEditText().addTextChangedListener(
                miniAmountWatcher);
        // Only a positive stored amount is shown here; for an existing quote, the block further
        // down replaces it with the amount plus its suffix.
        if (quoteCellData.getMinimumAmount() > 0) {
            serveMiniAmount.setText(String.valueOf(quoteCellData
                    .getMinimumAmount()));
        }
        serveMiniAmount.getmEditText().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On gaining focus, the trailing suffix is cut off and the max length
                        // shrinks by its length, so the user edits the bare number. For example,
                        // with a 3-character suffix and a max length of 13, "25" plus the suffix
                        // becomes "25" and the max length becomes 10. This assumes the suffix is
                        // the last characters; the check only requires the text to be longer than
                        // the suffix.
                        if (hasFocus) {
                            String str = serveMiniAmount.getmEditText()
                                    .getEditableText().toString();
                            int start = str.length();
                            if (start > amountString.length()) {
                                int end = start;
                                serveMiniAmount
                                        .getmEditText()
                                        .getEditableText()
                                        .delete(start - amountString.length(),
                                                end);
                                int maxLength = serveMiniAmount
                                        .getMaxTextLength()
                                        - amountString.length();
                                serveMiniAmount.updateMaxTextLength(maxLength);
                            }
                            // Removing the watcher before adding it keeps one copy attached even
                            // when focus is gained repeatedly.
                            serveMiniAmount.getmEditText().removeTextChangedListener(miniAmountWatcher);
                            serveMiniAmount.getmEditText().addTextChangedListener(miniAmountWatcher);
                            serveMiniAmount.getmEditText().setInputType(
                                    InputType.TYPE_CLASS_NUMBER);

                        } else {
                            // On losing focus, text input and a detached watcher let the suffix be
                            // appended. The max length grows by the suffix length so the appended
                            // text fits. An empty field gets no suffix and keeps its max length.
                            serveMiniAmount.getmEditText().setInputType(
                                    InputType.TYPE_CLASS_TEXT);
                            serveMiniAmount.getmEditText().removeTextChangedListener(miniAmountWatcher);
                            if (!TextUtils.isEmpty(serveMiniAmount
                                    .getmEditText().getText().toString())) {
                                serveMiniAmount.getmEditText().getText()
                                        .append(amountString);
                                int maxLength = serveMiniAmount.getMaxTextLength()
                                        + amountString.length();
                                serveMiniAmount.updateMaxTextLength(maxLength);
                            }
                        }
                    }
                });

        servePrice = (NamelyEditableText) findViewById(R.id.u_biz_serve_price);
        if (positiveIntegerTextWatcher == null) {
            positiveIntegerTextWatcher = new PositiveIntegerTextWatcher();
        }
        servePrice.getmEditText().addTextChangedListener(
                positiveIntegerTextWatcher);
        servePrice.getmEditText().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Same steps as the amount field above, with unitString as the suffix and
                        // the field-held watcher.
                        if (hasFocus) {
                            String str = servePrice.getmEditText().getEditableText()
                                    .toString();
                            int start = str.length();
                            if (start > unitString.length()) {
                                int end = start;
                                servePrice
                                        .getmEditText()
                                        .getEditableText()
                                        .delete(start - unitString.length(), end);
                                int maxLength = servePrice.getMaxTextLength()
                                        - unitString.length();
                                servePrice.updateMaxTextLength(maxLength);
                            }
                            servePrice.getmEditText().removeTextChangedListener(positiveIntegerTextWatcher);
                            servePrice.getmEditText().addTextChangedListener(positiveIntegerTextWatcher);
                            servePrice.getmEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

                        } else {
                            servePrice.getmEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                            servePrice.getmEditText().removeTextChangedListener(positiveIntegerTextWatcher);
                            if (!TextUtils.isEmpty(servePrice.getmEditText().getText().toString())) {
                                servePrice.getmEditText().getText().append(unitString);
                                int maxLength = servePrice.getMaxTextLength() + unitString.length();
                                servePrice.updateMaxTextLength(maxLength);
                            }
                        }
                    }
                });

        // For an existing quote, both fields start in their unfocused form (number plus suffix),
        // so their watchers are detached first. The focus listeners attach them again when a field
        // gains focus.
        if (!isNew) {
            servePrice.getmEditText().removeTextChangedListener(positiveIntegerTextWatcher);
            // A price with a fraction keeps its decimals, while a whole price drops the ".0". For
            // example, 12.5 % 1 is 0.5, giving "12.5" plus the suffix; 12.0 % 1 is 0, giving "12"
            // plus the suffix.
            if ((quoteCellData.getServePrice() % 1) > 0) {
                servePrice.setText(String.valueOf(quoteCellData.getServePrice())+(unitString));
            } else {
                servePrice.setText(String.valueOf((int) quoteCellData.getServePrice())+(unitString));
            }
            serveMiniAmount.getmEditText().removeTextChangedListener(miniAmountWatcher);
            serveMiniAmount.setText(String.valueOf(quoteCellData
                    .getMinimumAmount()) + (amountString));
        }
        // Updates the suffixes for a preset type. This takes effect only once pickerListResult is
        // set, and updateServiceType repeats the call after setting it.
        if (quoteCellData != null && !quoteCellData.getQuoteType().getTypeName().equals("")) {
            syncUnitStringAndAmountString(quoteCellData.getQuoteType().getTypeId());
        }
    }

    /**
     * 保存和编辑数据时都用这个方法提交数据
     */
    private void submit() {
        // Title and price must be non-blank. The title check runs first and && stops there, so
        // only one toast shows when both are missing.
        if (checkNecessaryItems(serveTitle, R.string.u_biz_serve_item_miss)
                && checkNecessaryItems(servePrice,
                R.string.u_biz_serve_item_miss)) {
            // The minimum amount falls back to 1 when the field is empty or parses to 0. For
            // example, "0" plus amountString strips to "0", parses to 0, and is saved as 1.
            if(serveMiniAmount.getText().equals("")){
                quoteCellData.setMinimumAmount(1);
            }else {
                int amount = DigitUtil.getInt(serveMiniAmount.getText().replace(amountString,""));
                if(amount == 0){
                    amount = 1;
                }
                quoteCellData.setMinimumAmount(amount);
            }
            // The fields are written into the same quoteCellData that was loaded, so its id and
            // types are sent along with the edits.
            quoteCellData.setServeDetail(serveDetail.getText());
            // The price is stored as the number parsed after the unit suffix is removed, so an
            // existing fractional price such as 12.5 is kept.
            quoteCellData.setServePrice(DigitUtil.getDouble(servePrice.getText()
                    .replace(unitString,"")));
            doRequest(quoteCellData);
        }
    }

    /**
     * 保存和编辑数据的网络请求
     */
    private void doRequest(final QuoteCellData data) {
        // The progress shown here is hidden in each callback once it passes the isNotSafe() check.
        showProgress();
        if (isNew) {
            // A new quote is added, and the server's quoteId is copied into data before it is
            // returned, so the caller receives the saved id. Each callback returns early when
            // isNotSafe() is true, before any UI work.
            QuoteApi.addQuote(new IUniRequestCallback<QuoteAddResultData>() {

                @Override
                public void onSuccess(QuoteAddResultData mgBaseData) {
                    if (isNotSafe()) {
                        return;
                    }

                    hideProgress();
                    data.setQuoteId(mgBaseData.getResult().getQuoteId());
                    setDataToActResult(data);
                    QuoteSettingItemAct.this.finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    // On failure a toast shows and the page stays open with the input kept, so the
                    // user can save again.
                    PinkToast.makeText(activityContext, getString(R.string.u_biz_serve_submit_failed), Toast.LENGTH_SHORT).show();
                }
            }, data);
        } else {
            // An existing quote is modified and returned as edited, keeping its quoteId.
            QuoteApi.modifyQuote(new IUniRequestCallback<MGBaseData>() {

                @Override
                public void onSuccess(MGBaseData mgBaseData) {
                    if (isNotSafe()) {
                        return;
                    }

                    hideProgress();
                    setDataToActResult(data);
                    QuoteSettingItemAct.this.finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    PinkToast.makeText(activityContext, getString(R.string.u_biz_serve_submit_failed), Toast.LENGTH_SHORT).show();
                }
            }, data);
        }
    }

    /**
     * Fills the result intent. unitCell comes from the last matching type lookup, so it stays
     * empty if no type was matched.
     */
    private void setDataToActResult(QuoteCellData data) {
        Intent intent = new Intent();
        data.setServeUnit(unitCell);
        intent.putExtra(KEY_RESULT_DATA, (Parcelable) data);
        intent.putExtra(KEY_RESULT_INDEX, currentDataIndex);
        intent.putExtra(" uni_act_result_common_intent_data_key",
                WebResultHelper.buildWebResult(data));
        // setResult only stores the result; both success callbacks finish the activity right after
        // calling this.
        setResult(RESULT_CODE_SUCCESS, intent);
    }

    /**
     * 设置textview的显示（添加*和文字颜色）
     */
    private void setSpannableTextToPresentTextView(
            boolean isNeccessaryIconShown, TextView textView,
            @Nullable String presentText) {

        // A null textView is ignored, and a null presentText reuses the view's current text.
        if (textView != null) {
            if (presentText == null) {
                presentText = textView.getText().toString();
            }

            SpannableString spanText;
            // Necessary items get "* ". Others get two spaces, so their text lines up with starred
            // items, plus a small left padding.
            if (isNeccessaryIconShown) {
                spanText = new SpannableString("* " + presentText);
            } else {
                spanText = new SpannableString("  " + presentText);
                textView.setPadding(3, 0, 0, 0);
            }

            // Paints the first character opaque red. That is the asterisk when shown; otherwise it
            // is a space, which shows no colour.
            spanText.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(spanText);

        }
    }

    /**
     * 提交时各个字段的必选检查
     */
    private boolean checkNecessaryItems(NamelyEditableText view,
            int toastSentenceId) {
        boolean flag = true;
        // Blank means null, empty, or only whitespace after trim. A blank field shows the toast,
        // opens the keyboard, and scrolls to and focuses the field.
        if (view != null && (view.getText() == null || view.getText().trim().equals(""))) {
            PinkToast.makeText(activityContext,
                    getResources().getString(toastSentenceId),
                    Toast.LENGTH_LONG).show();
            if (activityContext instanceof UniBaseAct) {
                ((UniBaseAct)activityContext).showKeyboard();
            }
            flag = false;
            focusView(view);
        }

        return flag;
    }

    private boolean checkNecessaryItems(NameLySelectableText view,
            int toastSentenceId) {
        boolean flag = true;
        // The selectable title only shows the toast, with no keyboard or scroll step, since its
        // value is chosen through the picker.
        if (view != null
                && (view.getText() == null || view.getText().trim().equals(""))) {
            PinkToast.makeText(activityContext,
                    getResources().getString(toastSentenceId),
                    Toast.LENGTH_LONG).show();
            flag = false;
        }

        return flag;
    }

    /**
     * 自动滚动到需要编辑的项
     */
    private void focusView(final View view) {
        if (view != null) {
            int height = view.getMeasuredHeight();
            // The rectangle reaches three view heights above the view, so the label and the
            // content above stay visible. For example, a height of 40 gives a rectangle top of
            // -120 in the view's own coordinates. It relies on the view already having been measured.
            Rect rect = new Rect(0, -3 * height, view.getWidth(), view.getHeight());
            view.requestRectangleOnScreen(rect);
            view.requestFocus();
        }
    }

    private void exit() {
        // The negative button only closes the dialog, leaving the page and its edits as they were.
        AlertDialog builder = new AlertDialog.Builder(this).setTitle(getString(R.string.u_biz_edit_back_hint))
                .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.u_biz_btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Back always asks for confirmation; only the confirm button ends the
                        // page, with RESULT_CODE_CANCEL.
                        QuoteSettingItemAct.this.setResult(RESULT_CODE_CANCEL);
                        dialog.dismiss();
                        QuoteSettingItemAct.this.finish();
                    }
                }).create();

        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; exit() shows the confirmation dialog instead.
        exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestCode && resultCode == RESULT_OK) {
            // Both types are reset first, so a subtype from an earlier choice is cleared when the
            // new choice has none.
            quoteCellData.setSubType(new QuoteCellData.Type());
            quoteCellData.setQuoteType(new QuoteCellData.Type());
            // The picker returns its choice as JSON under "KEY_SELECT_RESULT", which is parsed
            // into a PickeEntity.
            pickerSelectedResultEntity = BaseApi.getInstance().getGson()
                    .fromJson(data.getStringExtra("KEY_SELECT_RESULT"), PickerData.PickeEntity.class);
            // Only the first subtype in the list is used.
            if (pickerSelectedResultEntity.getSubtype() != null && pickerSelectedResultEntity.getSubtype().size() > 0) {
                QuoteCellData.Type type = new QuoteCellData.Type();
                type.setTypeId(((PickerData.SubType) pickerSelectedResultEntity.getSubtype().get(0)).getTypeId());
                type.setTypeName(((PickerData.SubType) pickerSelectedResultEntity.getSubtype().get(0)).getTypeName());
                quoteCellData.setSubType(type);
            }
            QuoteCellData.Type quoteType = new QuoteCellData.Type();
            quoteType.setTypeName(pickerSelectedResultEntity.getTypeName());
            quoteType.setTypeId(pickerSelectedResultEntity.getTypeId());
            quoteCellData.setQuoteType(quoteType);
            // The title is rebuilt the same way as in initViews: "type-subtype", or the type alone
            // when the subtype name is empty.
            serveTitle.setText("");
            if (TextUtils.isEmpty(quoteCellData.getSubType().getTypeName())) {
                serveTitle.setText(quoteCellData.getQuoteType().getTypeName());
            } else {
                serveTitle.setText(quoteCellData.getQuoteType().getTypeName() + "-" + quoteCellData.getSubType().getTypeName());
            }

            // Switches both suffixes to the unit of the new type, rewriting any suffix already
            // shown in the fields.
            syncUnitStringAndAmountString(pickerSelectedResultEntity.getTypeId());
        }
    }

    /**
     * 更新serviceType的数据
     */
    private void updateServiceType() {
        // The cached type list is reused when the stored update time equals the latest time.
        // Otherwise it is fetched, cached and then used.
        String lastTime = CircularPublishDataManager.getInstance().getServiceUpdatedTime();
        String newTime = CircularPublishDataManager.getInstance().getNewGettedTime();
        if (lastTime.equals(newTime)
                ) {
            pickerListResult = CircularPublishDataManager.getInstance().getServiceTypeInfo();
            if (quoteCellData != null && !quoteCellData.getQuoteType().getTypeName().equals("")) {
                syncUnitStringAndAmountString(quoteCellData.getQuoteType().getTypeId());
            }
        } else {
            showProgress();
            // Until this returns, pickerListResult stays null, so the title picker does nothing
            // and no suffix sync happens. On failure the page switches to its error view.
            QuoteApi.getServiceTypeInfo(new IUniRequestCallback<PickerData>() {
                @Override
                public void onSuccess(final PickerData response) {
                    hideProgress();
                    CircularPublishDataManager.getInstance().saveServiceTypeInfo(response.getResult());
                    pickerListResult = response.getResult();
                    if (quoteCellData != null && !quoteCellData.getQuoteType().getTypeName().equals("")) {
                        syncUnitStringAndAmountString(quoteCellData.getQuoteType().getTypeId());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideProgress();
                    showErrorView();
                }
            });
        }
    }

    /**
     * Finds the entity whose typeId matches and switches the suffixes to its unit: unitString
     * becomes yuan_per plus the unit, and amountString becomes the unit plus at_least. If no
     * entity matches, nothing changes. For example, a price showing "30" plus the old suffix
     * becomes "30" plus yuan_per and the new unit.
     */
    private synchronized void syncUnitStringAndAmountString(int typeId) {
        if (pickerListResult != null) {
            for (PickerData.PickeEntity entity : pickerListResult.getTypeList()) {
                if (entity.getTypeId() == typeId) {
                    unitCell = entity.getServeUnit();
                    // The contains check tells the unfocused form apart from a bare number being
                    // edited. A field without the old suffix only has its stored suffix swapped,
                    // which is appended the next time it loses focus.
                    if (!TextUtils.isEmpty(unitString) && servePrice.getmEditText().getText().toString().contains(unitString)) {
                        String price = servePrice.getmEditText().getText().toString().replace(unitString,"");
                        unitString = getString(R.string.u_biz_yuan_per) +entity.getServeUnit();
                        servePrice.setText(price+unitString);

                    } else {
                        unitString = getString(R.string.u_biz_yuan_per) +entity.getServeUnit();
                    }
                    if (!TextUtils.isEmpty(amountString) && serveMiniAmount.getmEditText().getText().toString().contains(amountString)) {
                        String amount = serveMiniAmount.getmEditText().getText().toString().replace(amountString,"");
                        amountString = entity.getServeUnit() + getString(R.string.u_biz_at_least);
                        serveMiniAmount.setText(amount+amountString);
                    } else {
                        amountString = entity.getServeUnit() + getString(R.string.u_biz_at_least);
                    }
                    // The price hint shows the unit suffix, so an empty price field still shows
                    // the unit.
                    servePrice.setHintText(unitString);
                }
            }
        }
    }

}
