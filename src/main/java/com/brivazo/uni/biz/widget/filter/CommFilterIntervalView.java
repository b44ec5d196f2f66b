/*
 * Renders a titled pair of number fields for a minimum and a maximum. A unit suffix (defaultHint,
 * "cm" unless the interval_hint_key attribute sets one) is shown while a field is unfocused and
 * stripped while it is edited. init() reads the XML attributes, inflates the layout and wires the
 * focus and text listeners. filterText swaps the input type, the length filter and the suffix on
 * each focus change. getLeftData, getRightData and submit return the values without the suffix,
 * and isFormatRight validates the pair.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

import java.util.Map;

public class CommFilterIntervalView extends RelativeLayout implements ICommIntervalDataProvider {

    private TextView mTitle;
    private EditText mLeft;
    private EditText mRight;

    /**
     * Keys under which submit() stores the two values; if either key is empty, submit() does
     * nothing.
     */
    private String leftKey = "";
    private String rightKey = "";


    private String defaultHint = "cm";

    private String defaultTitle = "身高";

    /**
     * A single listener, replaced on each addOnfocusChangedListener call and told about focus
     * changes in either field.
     */
    private addFocusChangeListener focusChangeListener;

    public CommFilterIntervalView(Context context) {
        super(context);
        init(context, null);
    }

    public CommFilterIntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommFilterIntervalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void addOnfocusChangedListener(addFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    private void init(Context context, AttributeSet attr) {
        inflate(context, R.layout.u_biz_filter_interval_view, this);
        if (attr != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.CommFilterIntervalView);
            String hint = typedArray.getString(R.styleable.CommFilterIntervalView_interval_hint_key);
            if (hint != null) {
                defaultHint = hint;
            }
            // TypedArray.getString returns null for an attribute not set in XML, so the title and
            // keys can become null here; submit() treats a null key like an empty one.
            defaultTitle = typedArray.getString(R.styleable.CommFilterIntervalView_interval_title);
            leftKey = typedArray.getString(R.styleable.CommFilterIntervalView_interval_left_key);
            rightKey = typedArray.getString(R.styleable.CommFilterIntervalView_interval_right_key);
            typedArray.recycle();
        }
        mTitle = (TextView) findViewById(R.id.u_biz_filter_interval_view_title);
        mLeft = (EditText) findViewById(R.id.u_biz_filter_interval_view_left);
        mRight = (EditText) findViewById(R.id.u_biz_filter_interval_view_right);
        setTitle(defaultTitle);
        // With the default suffix the hint reads "0cm".
        setHint("0" + defaultHint);
        // Forces full width and a 50dp height whether or not layout params already exist.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(50));
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenTools.instance().dip2px(50);
        }
        setLayoutParams(layoutParams);

        mLeft.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                filterText(hasFocus, mLeft);
            }
        });
        mRight.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                filterText(hasFocus, mRight);
            }
        });

        mLeft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone leading "0" is cleared, so a value cannot start with zero.
                if (start == 0 && s.toString().equals("0")) {
                    mLeft.setText("");
                } else if (start == 2) {
                    int number = Integer.parseInt(s.toString().substring(0, 1));
                    if (number >= 2) {
                        mLeft.setText(s.toString().substring(0, s.toString().length() - 1));
                        // The cursor goes to the end of the shortened text, whose length is one
                        // less than s.
                        mLeft.setSelection(s.toString().length() - 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same leading-zero and third-digit rules as the left field.
                if (start == 0 && s.toString().equals("0")) {
                    mRight.setText("");
                } else if (start == 2) {
                    int number = Integer.parseInt(s.toString().substring(0, 1));
                    if (number >= 2) {
                        mRight.setText(s.toString().substring(0, s.toString().length() - 1));
                        mRight.setSelection(s.toString().length() - 1);

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The outside listener is notified first. On focus gain the suffix is removed, only digits up
     * to 3 characters are allowed, and the cursor moves to the end. On focus loss a non-empty
     * value gets the suffix back under a 5-character limit, so "170" becomes "170cm".
     */
    private void filterText(boolean hasFocus, EditText editText) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(hasFocus);
        }
        String text = editText.getText().toString();
        if (hasFocus) {
            editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            text = text.replace(defaultHint, "");
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            editText.setText(text);
            editText.setSelection(text.length());
        } else {
            if (!TextUtils.isEmpty(text)) {
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                text = text + defaultHint;
                // The limit is widened before setText, because setText runs the filters and a
                // 3-digit value plus "cm" needs 5 characters.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                editText.setText(text);

            }
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }


    public void setHint(String hint) {
        mLeft.setHint(hint);
        mRight.setHint(hint);
    }

    public void clear() {
        mLeft.setText("");
        mRight.setText("");
    }

    /**
     * Returns the text without the unit suffix, so "170cm" gives "170" and an empty field gives
     * "".
     */
    public String getLeftData() {
        return mLeft.getText().toString().replace(defaultHint, "");
    }

    public String getRightData() {
        return mRight.getText().toString().replace(defaultHint, "");
    }

    public boolean isFormatRight() {
        return checkFormat();

    }

    /**
     * Both fields empty is valid, meaning no range; exactly one empty is invalid. Otherwise both
     * values are parsed after the suffix is stripped, and the maximum must be strictly greater:
     * 160 to 170 passes, while 170 to 170 and 170 to 160 fail.
     */
    private boolean checkFormat() {
        String leftString = mLeft.getText().toString();
        String rightString = mRight.getText().toString();

        if (!TextUtils.isEmpty(leftString) || !TextUtils.isEmpty(rightString)) {

            if (TextUtils.isEmpty(leftString) || TextUtils.isEmpty(rightString)) {
                return false;
            }
            int left = Integer.parseInt(leftString.replace(defaultHint, ""));
            int right = Integer.parseInt(rightString.replace(defaultHint, ""));

            if (right <= left) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Overrides any keys read from XML.
     */
    public void setSubmitKey(String leftKey, String rightKey) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }

    public interface addFocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    @Override
    public void submit(Map<String, Object> data, Map<String, Object> parameters) {
        // Values go only into data; parameters is not written.
        if(TextUtils.isEmpty(leftKey)||TextUtils.isEmpty(rightKey)){
            return;
        }
        data.put(leftKey, getLeftData());
        data.put(rightKey, getRightData());
    }
}
