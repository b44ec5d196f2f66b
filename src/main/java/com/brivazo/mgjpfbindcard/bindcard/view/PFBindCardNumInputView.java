/*
 * Collects and checks the bank card number, the first step of card binding, and hands it to the
 * shared presenter. The next button is enabled only while the card-number length check passes and
 * the agreement box is ticked, and both listeners recompute that state. The number can be typed,
 * with formatting done by a text watcher, or filled from a camera card scan whose result the
 * activity forwards to onScanCardDone. The presenter's real-name lookup result decides whether the
 * account holder's name or an authentication tip is shown.
 */
package com.brivazo.mgjpfbindcard.bindcard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;
import com.brivazo.mgjpfbasesdk.utils.HighlightTextUtils;
import com.brivazo.mgjpfbasesdk.utils.PFBankCardNumberFormattingTextWatcher;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbasesdk.widget.PFClearableEditText;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexPresenter;

import io.card.payment.CardIOActivity;

public class PFBindCardNumInputView extends LinearLayout {
    /**
     * Sent with the scan request and compared in onScanCardDone to recognise the returning scan
     * result.
     */
    private static final int REQUEST_SCAN_CARD = 1; //calling CardIO Activity

    boolean mIsShown;
    private boolean mIsInputFormatCheckedSuccess;
    /**
     * Starts true, so only the length check blocks the button until the user unticks the
     * agreement.
     */
    private boolean mIsProtocolChecked = true;

    private PFClearableEditText mCardNumEt;
    private Button mBtn;
    private TextView mNameTv, mRealNameTips;
    private RelativeLayout mRealnameEtContainer;

    public PFBindCardNumInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSceneShown() {
        if (!mIsShown) {
            setupViews();
            showKeyboard();
            mIsShown = true;
        }
    }

    /**
     * Launched from the activity so that its onActivityResult gets the result, which it must pass
     * on to onScanCardDone.
     */
    private void scanCard(int requestCode) {
        Intent scanIntent = new Intent(getAct(), CardIOActivity.class);
        getAct().startActivityForResult(scanIntent, requestCode);
    }

    private void setupViews() {
        mRealnameEtContainer = (RelativeLayout) findViewById(R.id.mgjpf_bindcard_realname_name_ly);

        mNameTv = (TextView) findViewById(R.id.add_new_name_tv);
        mCardNumEt = (PFClearableEditText) findViewById(R.id.add_new_card_et);
        mRealNameTips = (TextView) findViewById(R.id.mgjpf_bindcard_auth_tip_tv);

        ImageView scanCardIv = (ImageView) findViewById(R.id.scan_card);
        TypedValue scancardTypedValue = new TypedValue();
        if(getContext().getTheme().resolveAttribute(R.attr.pf_scan_card_icon, scancardTypedValue, true)) {
            scanCardIv.setImageResource(scancardTypedValue.resourceId);
        }
        scanCardIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scanCard(REQUEST_SCAN_CARD);
            }
        });

        // The checkbox's own look comes from the theme when it defines pf_checkbox_circle_bg;
        // otherwise the layout default remains.
        CheckBox mProtocolCb = (CheckBox) findViewById(R.id.mgjpf_bindcard_num_protocol_cb);
        TypedValue typedValue = new TypedValue();
        if(getContext().getTheme().resolveAttribute(R.attr.pf_checkbox_circle_bg, typedValue, true)) {
            mProtocolCb.setButtonDrawable(typedValue.resourceId);
        }

        mProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mIsProtocolChecked = b;
                // mBtn is assigned later in this method, but this callback only runs on user
                // interaction after setup finishes.
                mBtn.setEnabled(canGoNext());
            }
        });

        TextView mProtocolTv = (TextView) findViewById(R.id.mgjpf_bindcard_num_protocol_text);
        mProtocolTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String protocolUrl = ClientAppInfo.getInstance().userAgreementUrl;
                // When the client app supplies no agreement address, a built-in default page is
                // opened instead.
                if (TextUtils.isEmpty(protocolUrl)) {
                    protocolUrl = "http://www.shop.example/protocol/quick_payment/protocol.html";
                }
                PFUriToActUtils.toUriAct(getContext(), protocolUrl);
            }
        });

        // Seeds the flag from any text already present, since the watcher only reports on later
        // edits; for example, 17 or more characters already in the field start with the button
        // enabled.
        mIsInputFormatCheckedSuccess = mCardNumEt.getText().length() >= 17;
        mCardNumEt.addTextChangedListener(new PFBankCardNumberFormattingTextWatcher(mCardNumEt, new PFBankCardNumberFormattingTextWatcher.OnCardNumLengthChangeListener() {
            @Override
            public void onLengthCheckSuccess() {
                mIsInputFormatCheckedSuccess = true;
                mBtn.setEnabled(canGoNext());
            }

            @Override
            public void onLengthCheckFail() {
                mIsInputFormatCheckedSuccess = false;
                mBtn.setEnabled(canGoNext());
            }
        }));

        mCardNumEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mBtn.isEnabled()) {
                        performNext();
                    }
                }
                // Returning true consumes every editor action, so the keyboard's default handling
                // never runs; on DONE the next step runs only if the button is currently enabled.
                return true;
            }
        });

        mBtn = (Button) findViewById(R.id.next_btn);
        mBtn.setEnabled(canGoNext());
        mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performNext();
            }
        });
    }

    /**
     * Shows the modify-mobile tip and hides the agreement area. INVISIBLE keeps its space, so the
     * layout does not shift.
     */
    public void setupMobileBindCardView() {
        findViewById(R.id.mgjpf_bind_card_modify_mobile_tip_tv).setVisibility(VISIBLE);
        findViewById(R.id.mgjpf_bindcard_num_protocol_container).setVisibility(INVISIBLE);
    }

    private boolean canGoNext() {
        return mIsInputFormatCheckedSuccess && mIsProtocolChecked;
    }

    /**
     * For a verified account, the holder's name row is shown except when binding from the cashier,
     * and the tip is hidden. Otherwise the name row is hidden and the tip is shown, with the
     * pfbindcard_num_auth_tip2 part of its text coloured.
     */
    public void onRealNameInfoRequestDone(PFRealNameInfo realNameInfo) {
        if (realNameInfo.isRealName) {
            if (!getPresenter().isFromCashierBindCard()) {
                mRealnameEtContainer.setVisibility(VISIBLE);
                mNameTv.setText(realNameInfo.realName);
            }
            mRealNameTips.setVisibility(GONE);
        } else {
            mRealnameEtContainer.setVisibility(GONE);
            mRealNameTips.setVisibility(VISIBLE);
            HighlightTextUtils.changePartTextColor(mRealNameTips, mRealNameTips.getText().toString(), getResources().getString(R.string.pfbindcard_num_auth_tip2), getHighlightColor());
        }
    }

    /**
     * Uses mCardNumEt, so onSceneShown must have run. Setting the text goes through the formatting
     * watcher, which updates the button state like typed input.
     */
    public void onScanCardDone(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN_CARD && resultCode == Activity.RESULT_OK) {
            String cardNumber = data.getStringExtra("io.card.result_formated_card_number");
            mCardNumEt.setText(cardNumber);
        }
    }

    /**
     * Starts from the library brand colour and replaces it with the theme's pf_brand_text_color
     * when that attribute resolves; typedValue.data then holds the colour value itself.
     */
    private int getHighlightColor() {
        int color = getResources().getColor(R.color.mgjpf_brand_text_color);
        TypedValue typedValue = new TypedValue();
        if(getContext().getTheme().resolveAttribute(R.attr.pf_brand_text_color, typedValue, true)) {
            color = typedValue.data;
        }
        return color;
    }

    /**
     * The number is taken through the watcher helper rather than the raw field text. It is stored
     * on the presenter before preBindCard is called, so the pre-bind step sees it.
     */
    private void performNext() {
        String cardNumber = PFBankCardNumberFormattingTextWatcher.getCardNum(mCardNumEt);
        if (TextUtils.isEmpty(cardNumber)) {
            showToast(getResources().getString(R.string.pfbindcard_num_empty_notice));
            return;
        }
        getPresenter().updateBankCardNum(cardNumber);
        getPresenter().preBindCard();
    }

    private PFBindCardIndexAct getAct() {
        return (PFBindCardIndexAct) getContext();
    }

    private PFBindCardIndexPresenter getPresenter() {
        return getAct().getPresenter();
    }

    private void showKeyboard() {
        getAct().showKeyboard();
    }

    private void showToast(String msg) {
        getAct().showToast(msg);
    }
}
