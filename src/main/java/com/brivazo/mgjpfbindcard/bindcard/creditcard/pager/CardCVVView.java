/*
 * Page for entering the card CVV. Each text change is forwarded to the edit listener and enables
 * going forward only when exactly three characters are present. The keyboard's Done action then
 * stores the value in the presenter and advances the scene.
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
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.TextWatcherAdpater;

public class CardCVVView extends CardBaseView {

    private EditText mCvvEt;

    public CardCVVView(Context context) {
        super(context);
        init();
    }

    public CardCVVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfbindcard_card_cvv, this);
        mCvvEt = (EditText) findViewById(R.id.mgjpf_bind_card_info_cvv_et);

        mCvvEt.addTextChangedListener(new TextWatcherAdpater() {
            @Override
            public void afterTextChanged(Editable s) {

                onEdit(s.toString());
                // Exactly 3 characters enables next; 2 or 4 characters both disable it.
                if (s.length() == 3) {
                    notifyNextable(true);
                } else {
                    notifyNextable(false);
                }
            }
        });

        mCvvEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any other action, or Done while the value is incomplete, shows the invalid-CVV
                // toast; returning true consumes the action in every case.
                if (actionId == EditorInfo.IME_ACTION_DONE && mCanGoNext) {
                    performNext();
                } else {
                    showToast(getContext().getString(R.string.pfbindcard_invalid_cvv));
                }

                return true;
            }
        });
    }

    @Override
    public void onFocus() {
        super.onFocus();
        if (mIsShown)
            mCvvEt.selectAll();
    }

    @Override
    public void performNext() {
        String cvv = mCvvEt.getText().toString();
        // Empty input is rejected with its own message; otherwise the CVV is handed to the
        // presenter before the scene moves forward.
        if (TextUtils.isEmpty(cvv)) {
            showToast(getContext().getString(R.string.pfbindcard_empty_cvv));
        } else {
            getPresenter().updateCardCvv(cvv);
            getPresenter().updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        }
    }
}
