/*
 * Page for entering the card holder's name. Each edit is forwarded to the edit listener and sets
 * the nextable flag from BankCardValidator.validateName. When that flag is set, the keyboard's
 * Done action records the name in the presenter and advances the scene.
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

public class CardHolderNameView extends CardBaseView {

    private EditText mEditText;

    public CardHolderNameView(Context context) {
        super(context);
        init();
    }

    public CardHolderNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfbindcard_card_holder_name, this);

        mEditText = (EditText) findViewById(R.id.mgjpf_bind_card_info_name_et);
        mEditText.addTextChangedListener(new TextWatcherAdpater() {
            @Override
            public void afterTextChanged(Editable s) {
                onEdit(s.toString());
                // Empty text is never nextable, since the length check short-circuits before the
                // validator runs.
                notifyNextable(s.length() > 0 && BankCardValidator.validateName(s.toString()));
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other actions, or Done while the name is not accepted, show the invalid-name
                // toast; the action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_DONE && mCanGoNext) {
                    performNext();
                } else {
                    showToast(getContext().getString(R.string.pfbindcard_invalid_name));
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
        String name = mEditText.getText().toString();
        // Empty input shows the input-error message and stays on this page; otherwise the name is
        // stored before the forward scene change.
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.pfbindcard_info_input_name_error));
        } else {
            getPresenter().updateCardHolderName(name);
            getPresenter().updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        }
    }
}
