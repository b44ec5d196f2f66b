/*
 * Collects the bank card number for the bind-card flow, either typed into a formatting field or
 * filled from a card.io scan, and enables the next button only while the number passes the length
 * check and the protocol box is ticked. Views are wired once, on the first onSceneShown, so the
 * other public callbacks rely on that having run first. The host activity, reached by casting the
 * view's context, supplies the presenter, keyboard and toasts. Pressing next, or Done on the
 * keyboard, passes the number to the presenter and starts the pre-bind request.
 */
package com.brivazo.mgjpfbasesdk.bindcard.view;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;
import com.brivazo.mgjpfbasesdk.utils.HighlightTextUtils;
import com.brivazo.mgjpfbasesdk.utils.PFBankCardNumberFormattingTextWatcher;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbasesdk.widget.PFClearableEditText;

import io.card.payment.CardIOActivity;

public class PFBindCardNumInputView extends LinearLayout {

    private TextView mNameTv;
    private PFClearableEditText mCardNumEt;
    private RelativeLayout mRealnameEtContainer;
    private TextView mRealNameTips;
    private Button mBtn;
    /**
     * Starts true, so until the checkbox changes only the card-number check decides whether the
     * button is enabled.
     */
    private boolean mIsProtocolChecked = true;
    private boolean mIsInputFormatCheckedSuccess;
    /**
     * Guards the one-time setup in onSceneShown, so showing the scene again neither adds listeners
     * twice nor reopens the keyboard.
     */
    boolean mIsShown;

    private static final int REQUEST_SCAN_CARD = 1;

    public PFBindCardNumInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSceneShown() {
        if (!mIsShown) {
            // views are looked up lazily, only the first time the scene is shown
            setupViews();
            showKeyboard();
            mIsShown = true;
        }
    }

    private void scanCard(int requestCode) {
        Intent intent = new Intent(getAct(), CardIOActivity.class);
        // The result comes back through the activity, which must forward it to onScanCardDone with
        // the same request code.
        getAct().startActivityForResult(intent, requestCode);
    }

    private void setupViews() {
        mRealnameEtContainer = (RelativeLayout) findViewById(R.id.mgjpf_bindcard_realname_name_ly);
        mNameTv = (TextView) findViewById(R.id.add_new_name_tv);
        mCardNumEt = (PFClearableEditText) findViewById(R.id.add_new_card_et);
        mRealNameTips = (TextView) findViewById(R.id.mgjpf_bindcard_auth_tip_tv);
        findViewById(R.id.scan_card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scanCard(REQUEST_SCAN_CARD);
            }
        });

        final CheckBox protocolCb = (CheckBox) findViewById(R.id.mgjpf_bindcard_num_protocol_cb);

        TypedValue typedValue = new TypedValue();
        // The theme attribute is optional; if the theme does not define it, the checkbox keeps the
        // drawable from the layout.
        if (getContext().getTheme().resolveAttribute(R.attr.pf_checkbox_circle_bg, typedValue, true)) {
            protocolCb.setButtonDrawable(typedValue.resourceId);
        }

        protocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mIsProtocolChecked = isChecked;
                // mBtn is assigned further down in setupViews; this listener only runs on later
                // user input, after that assignment.
                mBtn.setEnabled(canGoNext());
            }
        });

        final TextView protocol = (TextView) findViewById(R.id.mgjpf_bindcard_num_protocol_text);
        protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PFUriToActUtils.toUriAct(getContext(), ClientAppInfo.getInstance().userAgreementUrl);
            }
        });

        // Sets the starting state from the text already in the field, counted as displayed
        // characters, before the watcher is attached and can report changes.
        mIsInputFormatCheckedSuccess = mCardNumEt.getText().length() >= 17;
        mCardNumEt.addTextChangedListener(new PFBankCardNumberFormattingTextWatcher(mCardNumEt,
                new PFBankCardNumberFormattingTextWatcher.OnCardNumLengthChangeListener() {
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
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes every editor action. Done goes ahead only when the
                // button is enabled, so the keyboard cannot bypass the same gate.
                if (actionId == EditorInfo.IME_ACTION_DONE && mBtn.isEnabled()) {
                    performNext();
                }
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

    public void setupMobileBindCardView() {
        findViewById(R.id.mgjpf_bind_card_modify_mobile_tip_tv).setVisibility(View.VISIBLE);
        // INVISIBLE keeps the row's space in the layout. Hiding it does not change
        // mIsProtocolChecked, so the button still follows the last checkbox state.
        findViewById(R.id.mgjpf_bindcard_num_protocol_container).setVisibility(View.INVISIBLE);
    }

    private boolean canGoNext() {
        return mIsInputFormatCheckedSuccess && mIsProtocolChecked;
    }


    public void onRealNameInfoRequestDone(PFRealNameInfo realNameInfo) {
        // In the cashier bind-card flow the name row is left as it is, even for a real-name user;
        // only the auth tip is hidden.
        if (realNameInfo.isRealName) {
            if (!getPresenter().isFromCashierBindCard()) {
                mRealnameEtContainer.setVisibility(View.VISIBLE);
                mNameTv.setText(realNameInfo.realName);
            }

            mRealNameTips.setVisibility(View.GONE);
        } else {
            mRealnameEtContainer.setVisibility(View.GONE);

            mRealNameTips.setVisibility(View.VISIBLE);
            // Recolours the part of the tip matching the auth_tip2 string, using the theme's brand
            // colour when one is defined.
            HighlightTextUtils.changePartTextColor(mRealNameTips, mRealNameTips.getText().toString(),
                    getResources().getString(R.string.mgjpf_bind_card_num_auth_tip2), getHighlightColor());
        }
    }

    /**
     * Needs setupViews to have run, since it writes to mCardNumEt; any request code other than
     * REQUEST_SCAN_CARD, or a result that is not OK, is ignored.
     */
    public void onScanCardDone(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN_CARD && resultCode == Activity.RESULT_OK) {
            String cardNumber = data.getStringExtra("io.card.result_formated_card_number");
            // Setting the text fires the formatting watcher, which re-runs the length check and
            // updates the button.
            mCardNumEt.setText(cardNumber);
        }
    }

    private int getHighlightColor() {
        int highlightColor = getResources().getColor(R.color.mgjpf_brand_text_color);
        TypedValue typedValue = new TypedValue();
        // Starts from the brand colour resource; a theme value for pf_brand_text_color, resolved
        // through references, replaces it.
        if (getContext().getTheme().resolveAttribute(R.attr.pf_brand_text_color, typedValue, true)) {
            highlightColor = typedValue.data;
        }
        return highlightColor;
    }

    private void performNext() {
        String cardNum = PFBankCardNumberFormattingTextWatcher.getCardNum(mCardNumEt);
        if (TextUtils.isEmpty(cardNum)) {
            showToast(getResources().getString(R.string.mgjpf_bind_card_num_empty_notice));
        } else {
            // The number is stored on the presenter before preBindCard, so the request uses it; an
            // empty number shows a toast and sends nothing.
            getPresenter().updateBankCardNum(cardNum);
            getPresenter().preBindCard();
        }
    }

    private PFBindCardIndexAct getAct() {
        // Throws ClassCastException if the view is inflated outside PFBindCardIndexAct.
        return (PFBindCardIndexAct) getContext();
    }

    private PFBindCardIndexPresenter getPresenter() {
        return getAct().getPresenter();
    }

    private void showKeyboard() {
        getAct().showKeyboard();
    }

    private void showToast(String text) {
        getAct().showToast(text);
    }
}
