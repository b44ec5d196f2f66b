/*
 * Wraps an inflated password field with a clear button and an eye button that switches the text
 * between masked and plain. A single text watcher drives the rest. On each change it reports the
 * full text to the registered listener and shows both buttons only while there is text. It also
 * wipes the field when CharUtil judges the text Chinese. The eye button's state lives in
 * mIsShowingPassword, which starts false, so the first tap reveals the text.
 */
package com.brivazo.login.component.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.login.R;
import com.brivazo.login.coreapi.utils.CharUtil;

public class MGFillPasswordView extends RelativeLayout {

    /**
     * Receives the whole current password after every text change.
     */
    public interface OnPasswordChangeListener {
        void dealChangeState(String password);
    }

    private EditText mPassword;
    private ImageView mClearPwd;
    private ImageView mEyeBtn;
    private Boolean mIsShowingPassword = false;
    private OnPasswordChangeListener mOnPasswordChangeListener = null;
    private Context mContext;

    public MGFillPasswordView(Context context) {
        super(context);
        init(context);
    }

    public MGFillPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGFillPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        RelativeLayout passwordLy = (RelativeLayout) mInflater
                .inflate(R.layout.login_login_new_input_item, this, true);
        mPassword = (EditText) passwordLy.findViewById(R.id.login_input);
        mEyeBtn = (ImageView) passwordLy.findViewById(R.id.show_password_btn);
        mClearPwd = (ImageView) passwordLy.findViewById(R.id.clear_btn);

        mClearPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null empties the field; the watcher then hides both buttons.
                mPassword.setText(null);
            }
        });

        mEyeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsShowingPassword) {
                    // HideReturnsTransformationMethod shows characters as typed; swapping back to
                    // PasswordTransformationMethod masks them again.
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeBtn.setImageResource(R.drawable.login_password_show_icon);
                } else {
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeBtn.setImageResource(R.drawable.login_password_hide_icon);
                }
                mIsShowingPassword = !mIsShowingPassword;
                mPassword.postInvalidate();
                // After the switch the cursor goes after the last character, e.g. to position 8
                // for an 8-character password.
                mPassword.setSelection(mPassword.getText().length());
            }
        });

        this.mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = mPassword.getText().toString();
                // The listener sees the text before the Chinese-character wipe below; that wipe
                // runs this method again with an empty string, so the listener then also gets "".
                mOnPasswordChangeListener.dealChangeState(password);

                if (password.length() > 0) {
                    mClearPwd.setVisibility(VISIBLE);
                    mEyeBtn.setVisibility(VISIBLE);
                } else {
                    mClearPwd.setVisibility(GONE);
                    mEyeBtn.setVisibility(GONE);
                }

                // Setting "" inside afterTextChanged re-enters this watcher, which hides both
                // buttons and skips this check because the text is then empty.
                if (!TextUtils.isEmpty(password) && CharUtil.isChinese(password)) {
                    PinkToast.makeText(mContext, R.string.fill_password_no_chinese, Toast.LENGTH_SHORT).show();
                    mPassword.setText("");
                }
            }
        });
    }

    public String getPasswordText() {
        return mPassword.getText().toString();
    }

    public void setPasswordHint(String hint) {
        mPassword.setHint(hint);
    }

    public void setPaddingLeft(float dip) {
        // Converts dip to pixels and keeps the other three paddings unchanged.
        mPassword.setPadding(ScreenTools.instance().dip2px(dip), mPassword.getPaddingTop(),
                mPassword.getPaddingRight(), mPassword.getPaddingBottom());
    }

    public void setPasswordLimit(int length) {
        // Replaces any existing input filters with a single length cap, so with a limit of 6 a
        // pasted 10-character string is cut to 6.
        mPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    public void setOnPasswordChangeListener(OnPasswordChangeListener onPasswordChangeListener) {
        // Only the first non-null listener is kept; once one is stored, later calls are ignored.
        if (mOnPasswordChangeListener == null) {
            mOnPasswordChangeListener = onPasswordChangeListener;
        }
    }
}
