/*
 * Information-entry step of the bind-card flow: a scrolling form for name, ID number, CVV, expiry
 * and phone, driven by the presenter of the hosting PFBindCardIndexAct. The first onSceneShown
 * wires the views and shows the keyboard, and the setup methods then choose which rows appear.
 * Typing moves focus forward on its own. The next button checks only the sections the presenter
 * reports as shown and passes each one to the presenter. It then either opens the password
 * fragment or moves the scene forward and sends statistics. Two help dialogs are built on first
 * tap and reused afterwards.
 */
package com.brivazo.mgjpfbasesdk.bindcard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfbasesdk.utils.OnTextChangedListener;
import com.brivazo.mgjpfbasesdk.widget.PFClearableEditText;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;

public class PFBindCardInfoInputView extends ScrollView {

    /**
     * Package-private first-show flag, so setupViews and the keyboard run only once per view
     * instance.
     */
    boolean mIsShown;

    private PFClearableEditText mNameEt;

    private PFClearableEditText mCertNoEt;

    private EditText mCvvEt;

    private EditText mEffectMonthAndYearEt;

    private PFClearableEditText mPhoneEt;

    private PFDialog mSafeInfoDialog;

    private PFDialog mAvailableInfoDialog;

    public PFBindCardInfoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The input fields stay null until this runs, so setupRealNameView and setupCreditCardView
     * must be called after onSceneShown.
     */
    private void setupViews() {
        mNameEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_name_et);
        mCertNoEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_person_id_et);
        ImageView safeCodeIv = (ImageView) findViewById(R.id.mgjpf_bind_card_info_cvv_icon);
        safeCodeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSafeInfoDialog().show();
            }
        });
        ImageView availableIv = (ImageView) findViewById(R.id.mgjpf_bind_card_info_expire_icon);
        availableIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getAvailableInfoDialog().show();
            }
        });
        mCvvEt = (EditText) findViewById(R.id.mgjpf_bind_card_info_cvv_et);
        mCvvEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves as soon as the length is exactly 3, so a fourth digit typed next
                // lands in the expiry field. Deleting back down to 3 also triggers the move.
                if (s.length() == 3) {
                    mEffectMonthAndYearEt.requestFocus();
                }
            }
        });
        mEffectMonthAndYearEt = (EditText) findViewById(R.id.mgjpf_bind_card_info_expire_et);
        mEffectMonthAndYearEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Four characters counts as a complete expiry, the same length performNext
                // requires.
                if (s.length() == 4) {
                    mPhoneEt.requestFocus();
                }
            }
        });

        mPhoneEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_phone_et);
        mPhoneEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked: at 11 characters the keyboard hides, whatever the
                // content.
                if (s.length() == 11) {
                    hideKeyboard();
                }
            }
        });

        Button nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performNext();
            }
        });
    }

    /**
     * Looks up the phone field itself instead of using mPhoneEt, so it works whether or not
     * setupViews has run.
     */
    public void setupMobileBindCardView(String originalPhoneNumber) {
        PFClearableEditText phoneEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_phone_et);
        phoneEt.setHint(R.string.mgjpf_bind_card_info_phone_hint_modify);
        phoneEt.requestFocus();
        TextView originPhoneNumberTv = (TextView) findViewById(R.id.mgjpf_bind_card_info_origin_phone_tv);
        originPhoneNumberTv.setText(originalPhoneNumber);
        ((RelativeLayout)originPhoneNumberTv.getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.mgjpf_bind_card_info_top_divider).setVisibility(View.GONE);
        findViewById(R.id.mgjpf_bind_card_info_phone_note).setVisibility(View.VISIBLE);
        findViewById(R.id.origin_phone_number_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.mgjpf_bind_card_info_phone_divider).setVisibility(View.GONE);
        findViewById(R.id.mgjpf_bind_card_info_bottom_note).setVisibility(View.INVISIBLE);
    }

    /**
     * When editable is false, both rows are removed with GONE. When it is true, they are shown and
     * the name field takes focus.
     */
    public void setupRealNameView(String name, String certNo, boolean editable) {
        ((RelativeLayout) mNameEt.getParent()).setVisibility(editable ? View.VISIBLE : View.GONE);
        ((RelativeLayout) mCertNoEt.getParent()).setVisibility(editable ? View.VISIBLE : View.GONE);
        if (editable) {
            mNameEt.requestFocus();
        }
    }

    /**
     * True shows the CVV and expiry rows and false removes them with GONE. The parent casts need
     * each field to sit directly inside a RelativeLayout.
     */
    public void setupCreditCardView(boolean isBankCard) {
        ((RelativeLayout) mCvvEt.getParent()).setVisibility(isBankCard ? View.VISIBLE : View.GONE);
        ((RelativeLayout) mEffectMonthAndYearEt.getParent()).setVisibility(isBankCard ? View.VISIBLE : View.GONE);
    }

    public void setupBankCardNameView(String bankCardName) {
        TextView bankNameTv = (TextView) findViewById(R.id.mgjpf_bind_card_info_type_tv);
        bankNameTv.setText(bankCardName);
    }

    /**
     * Unlike the captcha view, later calls do nothing, so the keyboard is shown only the first
     * time.
     */
    public void onSceneShown() {
        if (!mIsShown) {
            setupViews();
            showKeyboard();
            mIsShown = true;
        }
    }

    /**
     * Checks run in the order name, ID, CVV, expiry, phone and stop at the first failure with one
     * toast. Each section that passes is pushed to the presenter before later ones are checked, so
     * a later failure still leaves earlier values updated.
     */
    private void performNext() {
        if (getPresenter().shouldShowRealNameView()) {
            String name = mNameEt.getText().toString();
            String certNo = mCertNoEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast(getResources().getString(R.string.mgjpf_bind_card_info_input_name_error));
                return;
            }
            if (TextUtils.isEmpty(certNo)) {
                showToast(getResources().getString(R.string.mgjpf_bind_card_info_input_id_num_error));
                return;
            }
            getPresenter().updateRealNameInfo(name, certNo);
        }

        if (getPresenter().shouldShowCreditCardView()) {
            String cvv = mCvvEt.getText().toString();
            String expire = mEffectMonthAndYearEt.getText().toString();
            if (TextUtils.isEmpty(cvv)) {
                showToast(getResources().getString(R.string.mgjpf_bind_card_info_input_security_code_error));
                return;
            }
            // Only the length is checked. For example, 1225 passes, while 125 or 12/25 fails, and
            // digits or month range are not tested.
            if (TextUtils.isEmpty(expire) || expire.length() != 4) {
                showToast(getResources().getString(R.string.mgjpf_bind_card_info_input_effect_date_error));
                return;
            }
            getPresenter().updateCreditCardInfo(cvv, expire);
        }

        String phoneNum = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(getResources().getString(R.string.mgjpf_bind_card_info_input_phone_error));
        } else {
            getPresenter().updateMobile(phoneNum);
            // The phone is stored before this branch, so both paths see it. The password path
            // neither moves the scene forward nor sends statistics here.
            if (getPresenter().isInputPwdNeeded()) {
                showPwdFragment();
            } else {
                getPresenter().updateScene(PFBindCardIndexPresenter.DIRECTION.FORWARD);
                getPresenter().sendStatistician();
            }
        }
    }

    /**
     * Casts the context, so keyboard, toast, password and presenter calls all need a
     * PFBindCardIndexAct host.
     */
    private PFBindCardIndexAct getAct() {
        return (PFBindCardIndexAct) getContext();
    }

    private PFBindCardIndexPresenter getPresenter() {
        return getAct().getPresenter();
    }

    private void showToast(String msg) {
        getAct().showToast(msg);
    }

    /**
     * Built on first tap and then reused. The theme drawable goes above the tip text only when the
     * theme resolves pf_bank_card_safe_info_img; otherwise the layout's own look stays.
     */
    private PFDialog getSafeInfoDialog() {
        if (mSafeInfoDialog == null) {
            mSafeInfoDialog = new PFDialog.DialogBuilder(getContext())
                    .setCustomContentLayout(R.layout.mgjpf_bank_card_safe_info_content_view)
                    .setOkBtn(getContext().getString(R.string.mgjpf_bind_card_help_dialog_ok), null)
                    .build();
            TypedValue value = new TypedValue();
            if (getContext().getTheme().resolveAttribute(R.attr.pf_bank_card_safe_info_img, value, true)) {
                Window window = mSafeInfoDialog.getWindow();
                TextView tipTv = (TextView) window.getDecorView().findViewById(R.id.bank_card_safe_tip);
                tipTv.setCompoundDrawablesWithIntrinsicBounds(0, value.resourceId, 0, 0);
            }
        }

        return mSafeInfoDialog;
    }

    /**
     * Same pattern as the safe-info dialog, using the available-info layout, tip view and theme
     * attribute.
     */
    private PFDialog getAvailableInfoDialog() {
        if (mAvailableInfoDialog == null) {
            mAvailableInfoDialog = new PFDialog.DialogBuilder(getContext())
                    .setCustomContentLayout(R.layout.mgjpf_bank_card_available_info_content_view)
                    .setOkBtn(getContext().getString(R.string.mgjpf_bind_card_help_dialog_ok), null)
                    .build();
            TypedValue value = new TypedValue();
            if (getContext().getTheme().resolveAttribute(R.attr.pf_bank_card_available_info_img, value, true)) {
                Window window = mAvailableInfoDialog.getWindow();
                TextView tipTv = (TextView) window.getDecorView().findViewById(R.id.bank_card_available_tip);
                tipTv.setCompoundDrawablesWithIntrinsicBounds(0, value.resourceId, 0, 0);
            }
        }

        return mAvailableInfoDialog;
    }

    private void showKeyboard() {
        getAct().showKeyboard();
    }

    private void hideKeyboard() {
        getAct().hideKeyboard();
    }

    private void showPwdFragment() {
        getAct().showPwdFragment();
    }
}
