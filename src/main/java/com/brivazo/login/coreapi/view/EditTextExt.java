/*
 * Wraps an EditText in a horizontal row with an optional left icon, a clear button and an optional
 * password-visibility toggle, set up from XML attributes. init inflates the row, reads attributes
 * in initRes, sets the starting visibility, then bindListeners wires the buttons. Typing shows or
 * hides the clear button and toggle, focus marks the row selected, and dispatchSetSelected passes
 * that state only to children that mirror the parent's state.
 */
package com.brivazo.login.coreapi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivazo.login.coreapi.R;

public class EditTextExt extends LinearLayout {
    private Drawable mRightDrawable;
    private Drawable mLeftDrawable;
    private Drawable mPasswordVisibilityDrawable;
    private ImageView mLeftImage;
    private EditText mEditText;
    private ImageView mRightBtn;
    private ImageView mPasswordVisibilityBtn;

    public EditTextExt(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.login_new_input_item, this);
        mLeftImage = (ImageView) findViewById(R.id.image);
        mEditText = (EditText) findViewById(R.id.login_input);
        mRightBtn = (ImageView) findViewById(R.id.clear_btn);
        mPasswordVisibilityBtn = (ImageView) findViewById(R.id.show_password_btn);


        // Attributes are read after inflation because initRes writes straight into mEditText.
        // Without attrs all three drawables stay null, so the left icon is hidden and no toggle
        // listener is bound.
        initRes(context, attrs);
        mLeftImage.setVisibility(mLeftDrawable == null ? GONE : VISIBLE);
        mLeftImage.setImageDrawable(mLeftDrawable);
        mRightBtn.setImageDrawable(mRightDrawable);
        // Both buttons start hidden and appear only once the text is non-empty.
        mRightBtn.setVisibility(GONE);
        // XXX, set "unselected" state for the password visibility button
        mPasswordVisibilityBtn.setImageDrawable(mPasswordVisibilityDrawable);
        mPasswordVisibilityBtn.setVisibility(GONE);
        // Keeps the toggle out of the row's selected state, since its own selected flag records
        // whether the password is shown.
        mPasswordVisibilityBtn.setDuplicateParentStateEnabled(false);

        bindListeners();
    }

    private void initRes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context
                    .obtainStyledAttributes(attrs, R.styleable.EditTextExt);
            mLeftDrawable = typedArray.getDrawable(R.styleable.EditTextExt_leftDrawable);
            mRightDrawable = typedArray.getDrawable(R.styleable.EditTextExt_rightDrawable);
            mPasswordVisibilityDrawable =
                    typedArray.getDrawable(R.styleable.EditTextExt_passwordVisibilityDrawable);


            // Input type falls back to plain text when the attribute is absent; imeOptions fall
            // back to 0.
            int inputType = typedArray.getInt(R.styleable.EditTextExt_android_inputType,
                    InputType.TYPE_CLASS_TEXT);
            mEditText.setInputType(inputType);

            CharSequence hint = typedArray.getText(R.styleable.EditTextExt_android_hint);
            mEditText.setHint(hint);

            int imeOptions = typedArray.getInt(R.styleable.EditTextExt_android_imeOptions, 0);
            mEditText.setImeOptions(imeOptions);

            int textAppearanceId = typedArray.getResourceId(R.styleable.EditTextExt_android_textAppearance, 0);
            mEditText.setTextAppearance(context, textAppearanceId);

            // The TypedArray is recycled only after its last read.
            typedArray.recycle();
        }
    }

    private void bindListeners() {
        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides both buttons; the
                // field then gets focus so the user can type again at once.
                mEditText.getText().clear();
                v.setVisibility(View.GONE);
                if (!mEditText.hasFocus()) {
                    mEditText.requestFocus();
                }
            }
        });

        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: deleting the last character gives length 0, hiding the clear button
                // and, when present, the toggle.
                boolean empty = s == null || s.length() == 0;
                mRightBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (mPasswordVisibilityDrawable != null) {
                    mPasswordVisibilityBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
            }
        });


        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The whole row is selected while the field has focus, so child drawables with
                // selected states can react.
                setSelected(hasFocus);

            }
        });

        if (mPasswordVisibilityDrawable != null) {
            mPasswordVisibilityBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means the text is shown plainly; a second tap brings the masking
                    // back. The caret is then moved to the end of the text.
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        v.setSelected(false);
                        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    mEditText.setSelection(mEditText.length());
                }
            });
        }
    }


    @Override
    public void dispatchSetSelected(boolean selected) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.isDuplicateParentStateEnabled()) {
                child.setSelected(selected);
            }
        }
    }


    public EditText getEditText() {
        return mEditText;
    }

    /**
     * No-op TextWatcher so listeners override only the callbacks they need.
     */
    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
