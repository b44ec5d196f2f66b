/*
 * Collects the second step of card binding: optional cardholder name and ID number, optional
 * security code and expiry, and a phone number. The host activity calls onSceneShown first, which
 * looks up the fields and wires their listeners; the setup methods then show or hide rows
 * according to what the presenter needs. Typing moves focus forward as each field reaches its
 * expected length. The next button, or performNext, checks each visible section in order and
 * pushes values to the presenter, then either asks for a password or moves the scene forward.
 */
package com.brivazo.mgjpfbindcard.bindcard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.utils.OnTextChangedListener;
import com.brivazo.mgjpfbasesdk.widget.PFClearableEditText;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardBasePresenter;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexPresenter;

public class PFBindCardInfoInputView extends ScrollView {
    /**
     * Guards onSceneShown so lookups, listeners and the keyboard request run once per view
     * instance, not each time the scene reappears; listeners added twice would fire twice per
     * keystroke.
     */
    boolean mIsShown;

    /**
     * These field references stay null until setupViews runs, so setupRealNameView and
     * setupCreditCardView need onSceneShown to have been called first.
     */
    private PFClearableEditText mNameEt, mCertNoEt, mPhoneEt;
    private EditText mCvvEt, mEffectMonthAndYearEt;
    /**
     * Both dialogs are built lazily on first tap and reused afterwards.
     */
    private PFDialog mSafeInfoDialog;
    private PFDialog mAvailableInfoDialog;

    public PFBindCardInfoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupViews() {
        mNameEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_name_et);
        mCertNoEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_person_id_et);

        ImageView safeCodeIv =  (ImageView) findViewById(R.id.mgjpf_bind_card_info_cvv_icon);
        safeCodeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSafeInfoDialog().show();
            }
        });
        ImageView availableIv =  (ImageView) findViewById(R.id.mgjpf_bind_card_info_expire_icon);
        availableIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getAvailableInfoDialog().show();
            }
        });

        mCvvEt = (EditText) findViewById(R.id.mgjpf_bind_card_info_cvv_et);
        // The listeners read the focus target fields when text changes, not when they are
        // registered, so mEffectMonthAndYearEt and mPhoneEt may be assigned further down this
        // method.
        mCvvEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // A three-character code jumps straight to the expiry field, e.g. typing "123"
                // moves focus there on the third character.
                if (s.length() == 3) {
                    mEffectMonthAndYearEt.requestFocus();
                }
            }
        });

        mEffectMonthAndYearEt = (EditText) findViewById(R.id.mgjpf_bind_card_info_expire_et);
        mEffectMonthAndYearEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Four characters complete the expiry and move focus to the phone field.
                if (s.length() == 4) {
                    mPhoneEt.requestFocus();
                }
            }
        });

        mPhoneEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_phone_et);
        mPhoneEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // At 11 characters the keyboard is hidden; performNext still only checks that the
                // phone is non-empty, not its length.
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
     * Reconfigures the form for changing the bound mobile number. It looks the phone field up
     * directly, so it does not depend on setupViews having run. It shows the old number in its own
     * row and swaps the dividers and notes around it.
     */
    public void setupMobileBindCardView(String originalMobileNum) {
        PFClearableEditText phoneEt = (PFClearableEditText) findViewById(R.id.mgjpf_bind_card_info_phone_et);
        phoneEt.setHint(R.string.pfbindcard_info_phone_hint_modify);
        phoneEt.requestFocus();

        TextView originPhoneNumberTv = (TextView) findViewById(R.id.mgjpf_bind_card_info_origin_phone_tv);
        originPhoneNumberTv.setText(originalMobileNum);
        ((RelativeLayout) originPhoneNumberTv.getParent()).setVisibility(VISIBLE);

        findViewById(R.id.mgjpf_bind_card_info_top_divider).setVisibility(GONE);
        findViewById(R.id.mgjpf_bind_card_info_phone_note).setVisibility(VISIBLE);
        findViewById(R.id.origin_phone_number_divider).setVisibility(VISIBLE);
        findViewById(R.id.mgjpf_bind_card_info_phone_divider).setVisibility(GONE);
        findViewById(R.id.mgjpf_bind_card_info_bottom_note).setVisibility(INVISIBLE);
    }

    /**
     * Only visibility and focus change here, so the name and ID rows appear empty and focused when
     * real-name input is required.
     */
    public void setupRealNameView(String cardHolderName, String certNo, boolean isRealName) {
        ((RelativeLayout) mNameEt.getParent()).setVisibility(isRealName ? VISIBLE : GONE);
        ((RelativeLayout) mCertNoEt.getParent()).setVisibility(isRealName ? VISIBLE : GONE);
        if (isRealName) {
            mNameEt.requestFocus();
        }
    }

    /**
     * Security code and expiry are shown or hidden together, matching the single credit-card check
     * in performNext.
     */
    public void setupCreditCardView(boolean isCreditCard) {
        ((RelativeLayout) mCvvEt.getParent()).setVisibility(isCreditCard ? VISIBLE : GONE);
        ((RelativeLayout) mEffectMonthAndYearEt.getParent()).setVisibility(isCreditCard ? VISIBLE : GONE);
    }

    public void setupBankCardNameView(String cardName) {
        TextView bankNameTv = (TextView) findViewById(R.id.mgjpf_bind_card_info_type_tv);
        bankNameTv.setText(cardName);
    }

    public void onSceneShown() {
        if (!mIsShown) {
            setupViews();
            showKeyboard();
            mIsShown = true;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first problem, showing one toast. Each section
     * is sent to the presenter as soon as it passes. So if the phone is empty, the name, ID, code
     * and expiry may already have been stored.
     */
    private void performNext() {
        if (getPresenter().shouldShowRealNameView()) {
            String name = mNameEt.getText().toString();
            String certNo = mCertNoEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast(getResources().getString(R.string.pfbindcard_info_input_name_error));
                return;
            }
            if (TextUtils.isEmpty(certNo)) {
                showToast(getResources().getString(R.string.pfbindcard_info_input_id_num_error));
                return;
            }
            getPresenter().updateRealNameInfo(name, certNo);
        }

        if (getPresenter().shouldShowCreditCardView()) {
            String cvv = mCvvEt.getText().toString();
            String effectMonthAndYear = mEffectMonthAndYearEt.getText().toString();
            if (TextUtils.isEmpty(cvv)) {
                showToast(getResources().getString(R.string.pfbindcard_info_input_security_code_error));
                return;
            }

            // Only exactly four characters are accepted; for example "123" or "12345" both show
            // the expiry error.
            if (TextUtils.isEmpty(effectMonthAndYear) || effectMonthAndYear.length() != 4) {
                showToast(getResources().getString(R.string.pfbindcard_info_input_effect_date_error));
                return;
            }
            getPresenter().updateCreditCardInfo(cvv, effectMonthAndYear);
        }

        String phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getResources().getString(R.string.pfbindcard_info_input_phone_error));
            return;
        }
        getPresenter().updateMobile(phone);

        // Forward navigation happens only when no password is required; otherwise the activity's
        // password dialog takes over.
        if (getPresenter().isInputPwdNeeded()) {
            showPwdDialog();
        } else {
            getPresenter().updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        }
    }

    /**
     * Builds the security-code help dialog once. If the current theme defines the image attribute,
     * that drawable is placed above the tip text. If not, the content layout is shown as inflated.
     */
    private PFDialog getSafeInfoDialog() {
        if (mSafeInfoDialog == null) {
            mSafeInfoDialog = new PFDialog.DialogBuilder(getContext())
                    .setCustomContentLayout(R.layout.pfbindcard_safe_info_content_view)
                    .setOkBtn(getContext().getString(R.string.pfbindcard_help_dialog_ok), null)
                    .build();
            TypedValue typedValue = new TypedValue();
            if (getContext().getTheme().resolveAttribute(R.attr.pf_bank_card_safe_info_img, typedValue, true)) {
                TextView bankCardSafeTipTv = (TextView) mSafeInfoDialog.getWindow().getDecorView().findViewById(R.id.bank_card_safe_tip);
                bankCardSafeTipTv.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
           }
        }
        return mSafeInfoDialog;
    }

    /**
     * Same lazy build as getSafeInfoDialog, for the expiry help dialog with its own theme
     * attribute and tip view.
     */
    private PFDialog getAvailableInfoDialog() {
        if (mAvailableInfoDialog == null) {
            mAvailableInfoDialog = new PFDialog.DialogBuilder(getContext())
                    .setCustomContentLayout(R.layout.pfbindcard_available_info_content_view)
                    .setOkBtn(getContext().getString(R.string.pfbindcard_help_dialog_ok), null)
                    .build();
            TypedValue typedValue = new TypedValue();
            if (getContext().getTheme().resolveAttribute(R.attr.pf_bank_card_available_info_img, typedValue, true)) {
                TextView bankCardSafeTipTv = (TextView) mAvailableInfoDialog.getWindow().getDecorView().findViewById(R.id.bank_card_available_tip);
                bankCardSafeTipTv.setCompoundDrawablesWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
            }
        }
        return mAvailableInfoDialog;
    }

    /**
     * The view must be inflated with a PFBindCardIndexAct as its context; any other context makes
     * this cast, and every helper below, throw.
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

    private void showPwdDialog() {
        getAct().showPwdDialog();
    }

    private void showKeyboard() {
        getAct().showKeyboard();
    }

    private void hideKeyboard() {
        getAct().hideKeyboard();
    }
}
