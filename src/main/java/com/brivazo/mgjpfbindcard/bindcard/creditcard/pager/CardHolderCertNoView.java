/*
 * Page for entering the card holder's 18-character certificate number. Each edit is forwarded to
 * the edit listener, and the value is checked by BankCardValidator.validateCertNo only once it
 * reaches 18 characters. When the page is nextable, the keyboard's Done action stores the number
 * in the presenter and moves the scene forward.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardBasePresenter;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.BankCardValidator;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.TextWatcherAdpater;

public class CardHolderCertNoView extends CardBaseView {

    private EditText mEditText;

    public CardHolderCertNoView(Context context) {
        super(context);
        init();
    }

    public CardHolderCertNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfbindcard_card_holder_id, this);

        mEditText = (EditText) findViewById(R.id.mgjpf_bind_card_info_person_id_et);

        mEditText.addTextChangedListener(new TextWatcherAdpater() {
            @Override
            public void afterTextChanged(Editable s) {
                onEdit(s.toString());
                // Any length other than 18, shorter or longer, disables next without a toast. At
                // 18, a failing check both disables next and shows the invalid toast, and the
                // toast repeats on every edit that leaves 18 characters.
                if (s.length() == 18) {
                    if (BankCardValidator.validateCertNo(s.toString())) {
                        notifyNextable(true);
                    } else {
                        notifyNextable(false);
                        showToast(getContext().getString(R.string.pfbindcard_invalid_cert_no));
                    }
                } else {
                    notifyNextable(false);
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done on an incomplete or invalid number shows the invalid toast instead; true is
                // returned so the action is always consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE && mCanGoNext) {
                    performNext();
                } else {
                    showToast(getContext().getString(R.string.pfbindcard_invalid_cert_no));
                }
                return true;
            }
        });
    }

    @Override
    public void onFocus() {
        super.onFocus();
        if (mIsShown)
            mEditText.selectAll();
    }

    @Override
    public void performNext() {
        String certNo = mEditText.getText().toString();
        // An empty value gets a separate input-error message; otherwise the number goes to the
        // presenter and then the scene advances.
        if (TextUtils.isEmpty(certNo)) {
            showToast(getResources().getString(R.string.pfbindcard_info_input_id_num_error));
        } else {
            getPresenter().updateCardHolderCertNo(certNo);
            getPresenter().updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        }
    }
}
