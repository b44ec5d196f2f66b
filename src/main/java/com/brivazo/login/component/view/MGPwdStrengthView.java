/*
 * Password input with a strength icon, an eye toggle and a clear button, all inflated from one
 * layout. The three icons are visible only while the field has focus. On every text change the
 * strength icon's image level is set from PwdUtils.checkPower. Text that CharUtil judges Chinese
 * is wiped after a toast. The constructor inflates and wires the views first, then applies the
 * textAppearance attribute to the field, which needs the field to exist.
 */
package com.brivazo.login.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.login.R;
import com.brivazo.login.component.utils.PwdUtils;
import com.brivazo.login.coreapi.utils.CharUtil;
import com.brivazo.login.coreapi.view.EditTextExt;

/**
 * The view is its own click listener, which it uses for the clear button.
 */
public class MGPwdStrengthView extends RelativeLayout implements View.OnClickListener {
    private EditText mPasswordInput;
    private ImageView mPwdStrengthView;
    /**
     * Starts false, so the first tap on the eye button shows plain text.
     */
    private boolean mIsShowingPassword;
    private ImageView mPasswordVisibility;
    private ImageView mClearView;

    public MGPwdStrengthView(Context context) {
        this(context, null);
    }

    public MGPwdStrengthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MGPwdStrengthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        resolveAttr(context, attrs);
    }

    private void resolveAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MGPwdStrengthView);
        // Falls back to 0 when the attribute is absent.
        int resId = a.getResourceId(R.styleable.MGPwdStrengthView_android_textAppearance, 0);
        a.recycle();
        mPasswordInput.setTextAppearance(context, resId);
    }


    private void init(Context context) {
        inflate(context, R.layout.login_pwd_strength_input_item, this);

        mPasswordInput = (EditText) findViewById(R.id.password_input);
        mPwdStrengthView = (ImageView) findViewById(R.id.password_strength);
        mPasswordVisibility = (ImageView) findViewById(R.id.password_visibility);
        mClearView = (ImageView) findViewById(R.id.clear_btn);

        mPasswordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Visibility follows focus only, not text length, so the icons also show on an
                // empty focused field.
                int visibility = hasFocus ? View.VISIBLE : View.GONE;
                mPwdStrengthView.setVisibility(visibility);
                mClearView.setVisibility(visibility);
                mPasswordVisibility.setVisibility(visibility);
            }
        });

        mPasswordInput.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The level is 3 minus the checkPower score, so a higher score gives a lower
                // level, e.g. a score of 1 selects level 2.
                mPwdStrengthView.setImageLevel(3 - PwdUtils.checkPower(s.toString()));
                if (!TextUtils.isEmpty(s) && CharUtil.isChinese(s.toString())) {
                    PinkToast.makeText(getContext(), R.string.fill_password_no_chinese, Toast.LENGTH_SHORT).show();
                    // Clearing re-enters this watcher with empty text, which recomputes the
                    // strength level for "" and skips the Chinese check.
                    mPasswordInput.setText("");
                }
            }
        });


        mPasswordVisibility.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsShowingPassword) {
                    mPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordVisibility.setImageResource(R.drawable.login_password_show_icon);
                } else {
                    mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordVisibility.setImageResource(R.drawable.login_password_hide_icon);
                }
                mIsShowingPassword = !mIsShowingPassword;
                mPasswordInput.postInvalidate();
                // Keeps the cursor at the end of the text after the mask switches.
                mPasswordInput.setSelection(mPasswordInput.length());
            }
        });

        mClearView.setOnClickListener(this);
    }

    public EditText getEditText() {
        return mPasswordInput;
    }

    public void setPasswordHint(int hint) {
        mPasswordInput.setHint(hint);
    }

    public String getPasswordText() {
        return mPasswordInput.getText().toString();
    }



    @Override
    public void onClick(View v) {
        // Dispatches by id; only the clear button is registered with this listener, and a click on
        // it empties the field.
        int vid =  v.getId();
        if (vid == R.id.clear_btn) {
            mPasswordInput.setText("");
        }
    }


}
