/*
 * Lets the user enter a bank card number, either typed, with grouping applied while typing, or
 * filled from a card.io scan, and enables Next only while its length check passes. Next, from the
 * page or the keyboard's Done action, hands the plain number to the presenter, which starts
 * pre-binding. The activity routes the scan result back through the presenter into onScanCardDone.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.utils.PFBankCardNumberFormattingTextWatcher;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.TextWatcherAdpater;

import io.card.payment.CardIOActivity;

/**
 * First page: the card number, typed or scanned.
 */
public class CardNumberView extends CardBaseView {

    /**
     * Request code the scan is started with; onScanCardDone ignores results that carry any other
     * code.
     */
    private static final int REQUEST_SCAN_CARD = 0x100;

    private EditText mCardNumEt;
    private TextView mRealNameTips;

    public CardNumberView(Context context) {
        super(context);
        init();
    }

    public CardNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfbindcard_card_number, this);
        mCardNumEt = (EditText) findViewById(R.id.add_new_card_et);
        mRealNameTips = (TextView) findViewById(R.id.mgjpf_bindcard_auth_tip_tv);

        // The formatting watcher reports whether the number's length passes, and that turns Next
        // on or off.
        mCardNumEt.addTextChangedListener(new PFBankCardNumberFormattingTextWatcher(mCardNumEt,
                new PFBankCardNumberFormattingTextWatcher.OnCardNumLengthChangeListener() {
                    @Override
                    public void onLengthCheckSuccess() {
                        notifyNextable(true);
                    }

                    @Override
                    public void onLengthCheckFail() {
                        notifyNextable(false);
                    }
                }));
        mCardNumEt.addTextChangedListener(new TextWatcherAdpater() {
            @Override
            public void afterTextChanged(Editable s) {
                onEdit(s.toString());
            }
        });
        mCardNumEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done moves on only when Next is enabled. Returning true always consumes the
                // action, so the editor's default Done handling does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE && mCanGoNext) {
                    performNext();
                }
                return true;
            }
        });

        findViewById(R.id.scan_card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through the activity's onActivityResult.
                getAct().startActivityForResult(new Intent(getAct(), CardIOActivity.class), REQUEST_SCAN_CARD);
            }
        });
    }

    /**
     * A user who is not real-named is told that binding the card also authenticates.
     */
    public void onRealNameInfoRequestDone(PFRealNameInfo realNameInfo) {
        // A null realNameInfo throws here.
        mRealNameTips.setVisibility(realNameInfo.isRealName ? GONE : VISIBLE);
    }

    public void onScanCardDone(int requestCode, int resultCode, Intent data) {
        // Cancelled scans, missing data and other request codes leave the field alone. setText
        // runs the watchers, so a scanned number is reformatted and length-checked like typed
        // input.
        if (requestCode == REQUEST_SCAN_CARD && resultCode == Activity.RESULT_OK && data != null) {
            mCardNumEt.setText(data.getStringExtra("io.card.result_formated_card_number"));
        }
    }

    @Override
    public void onFocus() {
        super.onFocus();
        mCardNumEt.requestFocus();
    }

    @Override
    public void performNext() {
        String cardNumber = PFBankCardNumberFormattingTextWatcher.getCardNum(mCardNumEt);
        // An empty number only shows a toast, and no pre-bind request is sent.
        if (TextUtils.isEmpty(cardNumber)) {
            showToast(getResources().getString(R.string.pfbindcard_num_empty_notice));
            return;
        }
        getPresenter().updateBankCardNum(cardNumber);
        // preBindCard shows progress and moves to the next scene only if the reply arrives while
        // the presenter is still on this step.
        getPresenter().preBindCard();
    }
}
