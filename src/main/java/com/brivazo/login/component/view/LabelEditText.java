/*
 * Builds a labelled input row from an inflated layout, setting up the label, the EditText and a
 * clear icon from XML attributes. When the input type is a password type, it also adds an eye icon
 * to the edit container. The constructor runs three steps in order: init creates views and reads
 * attributes, bindListeners attaches the text watcher and click handlers, and initViewState syncs
 * icon visibility with the current text. After that, each text change shows or hides the icons and
 * recomputes the container's left padding so the icons get room.
 */
package com.brivazo.login.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.login.R;
import com.brivazo.login.coreapi.view.EditTextExt;

/**
 * Edit text with a label, a clear button and, for password input types, a visibility toggle.
 */
public class LabelEditText extends RelativeLayout {
    private TextView mLabelView;
    private EditText mEditText;
    /**
     * Holds the input and, for password types, the eye icon; updateLeftPadding rewrites its left
     * padding.
     */
    private LinearLayout mEditContainer;
    private ImageView mClearView;
    /**
     * Stays null unless setupViewForPwdInputType has run, so each use checks for null first.
     */
    private ImageView mPwdVisibilityView;
    /**
     * Eye icon read from XML; when the attribute is absent, setupViewForPwdInputType loads a
     * default drawable instead.
     */
    private Drawable mPasswordEyeDrawable;

    public LabelEditText(Context context) {
        this(context, null);
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must come first because the listeners and the initial state both use the views it
        // finds and the eye icon it may create.
        init(context, attrs);
        bindListeners();
        initViewState();
    }

    private void init(Context context, AttributeSet attrs) {
        // init ui
        inflate(context, R.layout.login_item_label_edittext, this);
        mLabelView = (TextView) findViewById(R.id.label);
        mEditContainer = (LinearLayout) findViewById(R.id.edit_container);
        mEditText = (EditText) findViewById(R.id.input);
        mClearView = (ImageView) findViewById(R.id.clear);
        // init attrs
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelEditText);
        String labelText = a.getString(R.styleable.LabelEditText_labelText);
        mLabelView.setText(labelText);
        // A resource id of 0 means the attribute was not set, so the label keeps the layout's own
        // appearance.
        int labelStyleId = a.getResourceId(R.styleable.LabelEditText_labelTextAppearance, 0);
        if (labelStyleId > 0) {
            mLabelView.setTextAppearance(context, labelStyleId);
        }

        String hintText = a.getString(R.styleable.LabelEditText_editTextHint);
        mEditText.setHint(hintText);
        int editTextStyleId = a.getResourceId(R.styleable.LabelEditText_editTextAppearance, 0);
        if (editTextStyleId > 0) {
            mEditText.setTextAppearance(context, editTextStyleId);
        }

        // Without the attribute the field is plain text; this same value decides below whether the
        // eye icon is added.
        int inputType = a.getInt(R.styleable.LabelEditText_android_inputType, InputType.TYPE_CLASS_TEXT);
        mEditText.setInputType(inputType);

        int imeOptions = a.getInt(R.styleable.LabelEditText_android_imeOptions, EditorInfo.IME_NULL);
        mEditText.setImeOptions(imeOptions);

        Drawable clearDrawable = a.getDrawable(R.styleable.LabelEditText_clearDrawable);
        if (clearDrawable != null) {
            mClearView.setImageDrawable(clearDrawable);
        }

        // Read before recycle, since the TypedArray cannot be used afterwards.
        mPasswordEyeDrawable = a.getDrawable(R.styleable.LabelEditText_passwordEyeDrawable);
        a.recycle();

        // init view
        if (isPasswordInputType(inputType)) {
            setupViewForPwdInputType();
        }

        // The layout itself neither takes focus nor handles clicks, leaving those to the inner
        // EditText and icons.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(false);

    }

    private void bindListeners() {
        mEditText.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Icons appear only while there is text; padding is recomputed after the
                // visibility changes because it reads them.
                mClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (mPwdVisibilityView != null) {
                    mPwdVisibilityView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
                updateLeftPadding();
            }
        });
        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the field, which fires the watcher above and hides the icons, then
                // focuses the field so typing can continue.
                mEditText.setText("");
                mEditText.requestFocus();
            }
        });
    }

    private void initViewState() {
        // Applies the watcher's visibility rule to whatever text the field starts with, since no
        // change event has fired yet.
        mClearView.setVisibility(mEditText.length() > 0 ? View.VISIBLE : View.GONE);
        if (mPwdVisibilityView != null) {
            mPwdVisibilityView.setVisibility(mEditText.length() > 0 ? View.VISIBLE : View.GONE);
        }
        updateLeftPadding();
    }

    /**
     * Each visible icon adds 30dp, matching its 20dp width plus 10dp left margin from
     * createImageView. Both visible gives 60dp, only the clear icon gives 30dp, and none gives 0.
     * Top, right and bottom padding are reset to 0.
     */
    private void updateLeftPadding() {
        int paddingLeft = 0;
        if (mClearView.getVisibility() != View.GONE) {
            paddingLeft += dp2px(30);
        }
        if (mPwdVisibilityView != null && mPwdVisibilityView.getVisibility() != View.GONE) {
            paddingLeft += dp2px(30);
        }
        mEditContainer.setPadding(paddingLeft, 0, 0, 0);
    }

    public void setupViewForPwdInputType() {
        if (mPasswordEyeDrawable == null) {
            mPasswordEyeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.login_password_visibility_icon);
        }
        // The icon starts hidden and is appended to the edit container; the text watcher shows it
        // once there is text.
        mPwdVisibilityView = createImageView(mPasswordEyeDrawable);
        mPwdVisibilityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the password is shown as plain text.
                v.setSelected(!v.isSelected());

                // The selection is saved before setInputType and restored after it, so the cursor
                // or highlighted range stays where the user left it.
                int start = mEditText.getSelectionStart();
                int end = mEditText.getSelectionEnd();

                mEditText.setInputType(v.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                mEditText.setSelection(start, end);
            }
        });
        mPwdVisibilityView.setVisibility(View.GONE);
        mEditContainer.addView(mPwdVisibilityView);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getLabelView() {
        return mLabelView;
    }

    private ImageView createImageView(Drawable icon) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(icon);

        int w = dp2px(20);
        int h = dp2px(20);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.leftMargin = dp2px(10);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * Converts using the screen density and truncates toward zero, e.g. 30dp at density 1.5 gives
     * 45px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public static boolean isPasswordInputType(int inputType) {
        // Keeps only the class and variation bits and drops flags, so TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS still matches the
        // text-password case. Text, web and numeric password variations count; the
        // visible-password variation does not.
        final int variation =
                inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

}
