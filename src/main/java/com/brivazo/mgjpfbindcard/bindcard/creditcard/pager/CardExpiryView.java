/*
 * Page for entering an MM/YY expiry date. After each edit the watcher strips slashes, checks the
 * two-digit month, rebuilds the display through CreditCardUtils.handleExpiration and restores a
 * sensible cursor position. It enables going forward only when the rebuilt text is five characters
 * with a slash. performNext sends the digits without the slash to the presenter.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardBasePresenter;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.CreditCardUtils;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.TextWatcherAdpater;

public class CardExpiryView extends CardBaseView {

    EditText mExpiryEt;

    public CardExpiryView(Context context) {
        super(context);
        init();
    }

    public CardExpiryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Replaces all of the field's input filters with a single length limit.
     */
    private void setMaxLengthFilter(EditText editText, int maxLength) {
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        InputFilter[] filters = new InputFilter[] {
                lengthFilter
        };
        editText.setFilters(filters);
    }

    public void init() {
        inflate(getContext(), R.layout.pfbindcard_card_expiry, this);
        mExpiryEt = (EditText) findViewById(R.id.mgjpf_bind_card_info_expire_et);


        mExpiryEt.addTextChangedListener(new TextWatcherAdpater() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().replace("/", "");
                String mm = "";
                String yy = "";
                // Example: typing 1225 gives mm "12" and month 12, which is valid, so the limit is
                // raised to 5 and yy becomes "25".
                if (text.length() >= 2) {
                    mm = text.substring(0, 2);
                    int month = Integer.parseInt(mm);
                    // An out-of-range month such as 13 or 00 caps the field at 2 characters and
                    // returns before reformatting, so the month stays on screen and next stays
                    // disabled.
                    if (month <= 0 || month >= 13) {
                        setMaxLengthFilter(mExpiryEt, 2);
                        showToast(getContext().getString(
                                R.string.pfbindcard_invalid_expiry_month));
                        notifyNextable(false);
                        return;
                    } else {
                        setMaxLengthFilter(mExpiryEt,5);
                    }
                    // These nextable calls are provisional: the check on the rebuilt date below
                    // runs afterwards and decides the final value.
                    yy = text.substring(2);
                    if (yy.length() == 2) {
                        notifyNextable(true);
                    } else {
                        notifyNextable(false);
                    }
                } else {
                    mm = text;
                }

                // Both values are read before setText, so they describe the text and cursor as the
                // user left them.
                int lengthBeforeTextChange = mExpiryEt.getText().length();
                int selectionIndex = mExpiryEt.getSelectionEnd();

                String date = CreditCardUtils.handleExpiration(mm, yy);

                // The watcher is detached while the formatted text is written; otherwise setText
                // would re-enter afterTextChanged for its own change.
                mExpiryEt.removeTextChangedListener(this);
                mExpiryEt.setText(date);
                mExpiryEt.setSelection(date.length());
                mExpiryEt.addTextChangedListener(this);

                // Fix for pressing delete next to a forward slash
                int lengthAfterTextChange = date.length();
                // When reformatting did not lengthen the text and the old cursor was before its
                // end, as after deleting beside the slash, the cursor goes back there instead of
                // staying at the end.
                if (lengthAfterTextChange <= lengthBeforeTextChange
                        && selectionIndex < lengthAfterTextChange) {
                    mExpiryEt.setSelection(selectionIndex);
                }

                onEdit(date);
                if (date.length() == 5 && date.contains("/")) {
                    notifyNextable(true);
                } else {
                    notifyNextable(false);
                }
            }
        });

        mExpiryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE && mCanGoNext) {
                    performNext();
                } else {
                    showToast(getContext().getString(R.string.pfbindcard_invalid_expiry));
                }

                return true;
            }
        });
    }

    @Override
    public void onFocus() {
        super.onFocus();
        if (mIsShown)
            mExpiryEt.selectAll();
    }

    @Override
    public void performNext() {
        String expiry = mExpiryEt.getText().toString();
        if (TextUtils.isEmpty(expiry)) {
            showToast(getContext().getString(R.string.pfbindcard_empty_expiry));
        } else {
            // The presenter receives digits only; for example, "12/25" becomes "1225".
            expiry = expiry.replace("/", "");
            getPresenter().updateCardExpiry(expiry);
            getPresenter().updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        }
    }
}
