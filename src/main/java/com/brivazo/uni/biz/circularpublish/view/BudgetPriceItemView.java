/*
 * Form row for a budget range: two price fields for low and high, plus a check button that marks
 * the price as negotiable. Each edit, focus loss or toggle copies the current state into
 * mPriceData. Once setAdapter has supplied an ICircularAdapter, that state is also pushed to it as
 * JSON through onDataChanged. submit builds the same JSON under the item's key, setSavedData
 * restores saved JSON, and isReady validates the range only when the item is required. setData
 * must run before submit or isReady because both read the stored item.
 */
package com.brivazo.uni.biz.circularpublish.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;
import com.brivazo.uni.biz.circularpublish.extra.IExtraRules;
import com.brivazo.uni.biz.circularpublish.presenter.ICircularAdapter;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;

import java.util.HashMap;

public class BudgetPriceItemView extends RelativeLayout implements ICircularItemView<BudgetPriceItemView> {

    private EditText mLeftPrice;
    private EditText mRightPrice;
    private ImageView mCheckImage;
    private RelativeLayout mCheckButton;
    private TextView mTitle;
    private int mPosition;
    private CircularPublishItem mCircularPublishItemDatas;
    private ICircularAdapter mCirAdapter;
    /**
     * Mirror of the field values and negotiable flag that saveData serializes; isReady reads its
     * flag.
     */
    private BudgetPriceData mPriceData;
    private TextView mMindTextView;
    private TextView mMarkTextView;

    private static final String CHANNEL_BRIVAZO = "0";
    private static final String CHANNEL_WEIBO = "1";

    /**
     * Negotiable flag toggled by the check button; it starts false, so both fields begin enabled.
     */
    private boolean currentStatus = false;

    public BudgetPriceItemView(Context context) {
        super(context);
        init(context);
    }

    public BudgetPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BudgetPriceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.u_biz_notify_budget_price, this);
        mMarkTextView = (TextView) findViewById(R.id.uni_notify_price_mark);
        mTitle = (TextView) findViewById(R.id.uni_notify_price_titile);
        mMindTextView = (TextView) findViewById(R.id.uni_notify_price_mark_mind);

        mLeftPrice = (EditText) findViewById(R.id.uni_notify_left_price);
        mRightPrice = (EditText) findViewById(R.id.uni_notify_right_price);
        mCheckImage = (ImageView) findViewById(R.id.uni_notify_check_button);
        mCheckButton = (RelativeLayout) findViewById(R.id.uni_notify_check_button_rl);

        // Caps the low field at 5 characters, so at most 99999 can be typed before the watcher
        // clamps it.
        mLeftPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        mPriceData = new BudgetPriceData();

        mLeftPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" making up the whole text is cleared, so the field never starts with a
                // zero; the setText call re-enters this watcher with empty text.
                if (start == 0 && s.toString().equals("0")) {
                    mLeftPrice.setText("");
                }
                String string = mLeftPrice.getText().toString().trim();
                if (string.length() > 0) {
                    // Assumes the trimmed text is all digits, since parseInt throws otherwise.
                    int length = Integer.parseInt(string);
                    if (length > 10000) {
                        // Values above 10000 keep only their first four digits: 12345 becomes
                        // 1234, and the cursor goes to the old length minus one, here 4, which is
                        // the end of the shortened text. Exactly 10000 is kept.
                        mLeftPrice.setText(string.substring(0, 4));
                        mLeftPrice.setSelection(string.length() - 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including those made by setText, so programmatic changes are
                // reported too.
                saveData();
            }
        });

        mRightPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same leading-zero handling and over-10000 clamp as the low field.
                if (start == 0 && s.toString().equals("0")) {
                    mRightPrice.setText("");
                }
                String string = mRightPrice.getText().toString().trim();
                if (string.length() > 0) {
                    int length = Integer.parseInt(string);
                    if (length > 10000) {
                        mRightPrice.setText(string.substring(0, 4));
                        mRightPrice.setSelection(string.length() - 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveData();
            }
        });
        // Same 5-character cap as the low field, applied here after the watcher is attached.
        mRightPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        //defualt status
        changeStatus(currentStatus, false);

        // Each tap flips the negotiable flag, restyles the row and saves, unlike the initial call
        // made with change false.
        mCheckButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentStatus = !currentStatus;
                changeStatus(currentStatus, true);
            }
        });

        // Leaving either field saves its value, in addition to the saves made on each edit.
        mRightPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkPrice(hasFocus);
            }
        });

        mLeftPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkPrice(hasFocus);
            }
        });
    }

    private void checkPrice(boolean hasFocus) {
        // Acts only when focus is lost; gaining focus does nothing.
        if (!hasFocus) {
            saveData();
        }
    }

    private void saveData() {
        String low = mLeftPrice.getText().toString().trim();
        String hight = mRightPrice.getText().toString().trim();
        mPriceData.setBudgetLow(low);
        mPriceData.setBudgetHigh(hight);
        mPriceData.setNegotiable(currentStatus);
        // Trimmed text and the current flag are written into mPriceData every time, but they reach
        // the adapter only after setAdapter has set one.
        if (null != mCirAdapter) {
            mCirAdapter.onDataChanged(mPosition, LocalGsonGetter.getGson().toJson(mPriceData));
        }
    }

    /**
     * Styles the row for a negotiable (true) or fixed (false) price and saves only when change is
     * true, so restoring or initialising can restyle without reporting.
     */
    public void changeStatus(boolean status, boolean change) {
        if (status) {
            mMarkTextView.setTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));
            mMindTextView.setTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));

            // Negotiable disables both fields and paints their text and hints in the light colour;
            // the numbers already entered stay in place.
            mLeftPrice.setEnabled(false);
            mLeftPrice.setTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));
            mLeftPrice.setHintTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));

            mRightPrice.setEnabled(false);
            mRightPrice.setTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));
            mRightPrice.setHintTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));

            mCheckImage.setBackgroundResource(R.drawable.u_biz_notify_price_selected);
        } else {
            mMarkTextView.setTextColor(getResources().getColor(R.color.uni_notify_comm_text_black));
            mMindTextView.setTextColor(getResources().getColor(R.color.uni_notify_comm_text_black));

            // A fixed price re-enables the fields with dark text, while the hints keep the light
            // colour.
            mLeftPrice.setEnabled(true);
            mLeftPrice.setTextColor(getResources().getColor(R.color.uni_notify_comm_text_black));
            mLeftPrice.setHintTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));

            mRightPrice.setEnabled(true);
            mRightPrice.setTextColor(getResources().getColor(R.color.uni_notify_comm_text_black));
            mRightPrice.setHintTextColor(getResources().getColor(R.color.uni_notify_defualt_text_white));

            mCheckImage.setBackgroundResource(R.drawable.u_biz_notify_price_unselected);
        }
        if(change) {
            saveData();
        }
    }

    @Override
    public HashMap<String, String> submit() {
        HashMap<String, String> map = new HashMap<>();
        String low = mLeftPrice.getText().toString();
        String hight = mRightPrice.getText().toString();
        // A fresh data object is built from the field text rather than reusing mPriceData.
        BudgetPriceData data = new BudgetPriceData();
        data.setBudgetLow(low);
        data.setBudgetHigh(hight);
        data.setNegotiable(currentStatus);

        map.put(mCircularPublishItemDatas.getItemKey(), LocalGsonGetter.getGson().toJson(data).toString());
        return map;
    }

    @Override
    public void setData(int position, CircularPublishItem itemData) {
        this.mPosition = position;
        this.mCircularPublishItemDatas = itemData;
        // The title is replaced only when the item has a non-empty one; otherwise the layout's
        // text stays.
        if (itemData != null && !TextUtils.isEmpty(itemData.getTitle())) {
            mTitle.setText(itemData.getTitle());
        }
    }

    @Override
    public BudgetPriceItemView getView() {
        return this;
    }

    /**
     * 恢复数据使用设置
     *
     * @param jsonString
     */
    @Override
    public void setSavedData(String jsonString) {
        // jsonString must hold a budget object; Gson returns null for null input, which would fail
        // on the next line.
        BudgetPriceData initData = LocalGsonGetter.getGson().fromJson(jsonString, BudgetPriceData.class);
        // Restyles without saving, before the flag and values are updated.
        changeStatus(initData.isNegotiable(), false);
        mPriceData.setNegotiable(initData.isNegotiable);
        // The flag is set before the fields are filled because setText fires the watchers, whose
        // saveData reads currentStatus and reports to the adapter.
        currentStatus = initData.isNegotiable;
        mPriceData.setBudgetLow(initData.getBudgetLow());
        mPriceData.setBudgetHigh(initData.getBudgetHigh());
        // The getters turn null or empty values into "", so setText never receives null.
        mLeftPrice.setText(initData.getBudgetLow());
        mRightPrice.setText(initData.getBudgetHigh());
    }

    @Override
    public void setAdapter(ICircularAdapter adapter) {
        this.mCirAdapter = adapter;
    }

    @Override
    public boolean isReady() {
        if (!mCircularPublishItemDatas.isIsNecessary()) {
            return true;
        }
        String low = mLeftPrice.getText().toString().trim();
        String hight = mRightPrice.getText().toString().trim();

        // Uses mPriceData's flag, which saveData and setSavedData keep equal to currentStatus; a
        // negotiable price needs no range.
        if (mPriceData.isNegotiable()) {
            return true;
        } else if(!low.equals("") && !hight.equals("")){
            int lowNum = Integer.parseInt(low);
            int hightNun = Integer.parseInt(hight);
            // The high value must be strictly greater: a range of 100 to 100 fails with the
            // range-error toast, while 100 to 200 passes.
            if(hightNun > lowNum) {
                return true;
            }else {
                PinkToast.makeText(getContext(), mCircularPublishItemDatas.getTitle() + "范围填写错误", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // Reached when either field is empty after trimming.
            PinkToast.makeText(getContext(), mCircularPublishItemDatas.getTitle() + "未填写完整", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    @Override
    public void setExtraRules(IExtraRules extraRules) {

    }

    /**
     * Gson payload; its field names isNegotiable, budgetLow and budgetHigh become the JSON keys.
     */
    class BudgetPriceData {
        private boolean isNegotiable;
        private String budgetLow;
        private String budgetHigh;

        public boolean isNegotiable() {
            return isNegotiable;
        }

        public void setNegotiable(boolean negotiable) {
            isNegotiable = negotiable;
        }

        public String getBudgetLow() {
            // A null or empty stored value comes back as an empty string.
            return TextUtils.isEmpty(budgetLow)?"":budgetLow;
        }

        public void setBudgetLow(String budgetLow) {
            this.budgetLow = budgetLow;
        }

        public String getBudgetHigh() {
            return TextUtils.isEmpty(budgetHigh)?"":budgetHigh;
        }

        public void setBudgetHigh(String budgetHigh) {
            this.budgetHigh = budgetHigh;
        }
    }
}
