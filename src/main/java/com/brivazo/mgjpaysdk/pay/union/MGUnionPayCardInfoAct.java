/*
 * Runs the card-details step of a UnionPay card payment: the user enters a phone number, plus CVV
 * and expiry for credit cards, requests an SMS captcha and then submits the payment. Card and
 * order data live in the shared UpDataKeeper singleton. The validation method writes the typed
 * values into it, and both the SMS request and the payment request build their BankCard and
 * PayParams from it. Each request is a two-stage Rx chain: a service call returns an AsyncInfo,
 * which is then passed to an async query whose result drives the UI. Outcomes go out as
 * UnionPayFinishedEvent objects on the event bus, tagged with the request code the screen was
 * opened with.
 */
package com.brivazo.mgjpaysdk.pay.union;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.adapter.SimpleSpinnerAdapter;
import com.brivazo.mgjpaysdk.api.BankCard;
import com.brivazo.mgjpaysdk.api.PayParams;
import com.brivazo.mgjpaysdk.data.UnionPaySmsAsnycQueryResult;
import com.brivazo.mgjpaysdk.data.keeper.UpDataKeeper;
import com.brivazo.mgjpaysdk.otto.UnionPayFinishedEvent;
import com.brivazo.mgjpfbasesdk.utils.PFPermissionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.OnTextChangedListener;
import com.brivazo.mgjpfcommon.utils.ParamsBuilder;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The base activity drives setup through the overridden hooks: it takes the content layout, reads
 * the launch Intent and then wires the sub-views; network subscriptions are handed back to it via
 * addSubscription.
 */
public class MGUnionPayCardInfoAct extends MGUnionPayBaseAct {
    /**
     * The caller's request code, copied unchanged into every UnionPayFinishedEvent so the receiver
     * can tell which payment request finished.
     */
    private int mReqCode;

    private TextView mCardNameTv;
    private TextView mCardNoTv;
    private EditText mPhoneEt;
    private EditText mCaptchaEt;
    private PFCaptchaButton mSendBtn;
    private RelativeLayout mCvvLy;
    private EditText mCvvEt;
    private ImageView mCvvHelpIv;
    private LinearLayout mExpireLy;
    private ImageView mExpireHelpIv;
    private Spinner mMonthSpinner;
    private Spinner mYearSpinner;
    private Button mNextBtn;
    private PFDialog mCvvDialog;
    private PFDialog mExpireDialog;
    boolean paySuccess = false;

    /**
     * Stores reqCode under the extra key "req_code", which initDataFromIntent reads back, so the
     * two keys must stay identical.
     */
    public static void show(Context ctx, int reqCode) {
        Intent intent = new Intent(ctx, MGUnionPayCardInfoAct.class);
        intent.putExtra("req_code", reqCode);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_up_card_info_act;
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        // A missing extra yields request code 0.
        mReqCode = intent.getIntExtra("req_code", 0);
    }

    @Override
    protected void setupSubViews() {
        mCardNameTv = (TextView) mLayoutBody.findViewById(R.id.up_card_info_card_name_tv);
        mCardNoTv = (TextView) mLayoutBody.findViewById(R.id.up_card_info_card_num_tv);
        mPhoneEt = (EditText) mLayoutBody.findViewById(R.id.up_card_info_phone_num_et);
        mCaptchaEt = (EditText) mLayoutBody.findViewById(R.id.up_card_info_captcha_et);
        mSendBtn = (PFCaptchaButton) mLayoutBody.findViewById(R.id.up_captcha_send_btn);
        mCvvLy = (RelativeLayout) mLayoutBody.findViewById(R.id.up_card_info_cvv_ly);
        mCvvEt = (EditText) mLayoutBody.findViewById(R.id.up_card_info_cvv_et);
        mCvvHelpIv = (ImageView) mLayoutBody.findViewById(R.id.up_card_info_cvv_icon);
        mExpireLy = (LinearLayout) mLayoutBody.findViewById(R.id.up_card_info_expire_ly);
        mExpireHelpIv = (ImageView) mLayoutBody.findViewById(R.id.up_card_info_expire_icon);
        // Both spinners are looked up on the whole activity rather than on mLayoutBody, unlike the
        // other views.
        mMonthSpinner = (Spinner) findViewById(R.id.spinner_0);
        mYearSpinner = (Spinner) findViewById(R.id.spinner_1);
        mNextBtn = (Button) mLayoutBody.findViewById(R.id.next_btn);

        // initView needs every field above assigned, because it attaches listeners to them and
        // toggles the credit-card sections.
        initView();
        PFPermissionUtils.checkSmsPermission(this);
    }

    private void initView() {
        // Fills the header from the shared keeper, then wires the captcha and Next handlers, and
        // shows the CVV and expiry sections only for credit cards.
        String cardTypeString = UpDataKeeper.ins().getFullBankName(this);
        mCardNameTv.setText(cardTypeString);
        mCardNoTv.setText(UpDataKeeper.ins().cardNo);
        // The shared captcha try counter is reset each time this screen builds its views.
        UpDataKeeper.ins().verifyCodeTryCount = 0;

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        mCaptchaEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is treated as a complete captcha, so the keyboard is hidden;
                // shorter or longer input leaves it open.
                if (s.length() == 6) {
                    hideKeyboard();
                }

                // Next is enabled by any non-empty captcha text, including text filled in by
                // onCaptchaReceivedEvent, because setText also fires this watcher.
                if (!TextUtils.isEmpty(s.toString())) {
                    enableNextBtn();
                } else {
                    disableNextBtn();
                }
            }
        });

        // Next starts disabled, so it can only be tapped after captcha text appears.
        disableNextBtn();
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-validates and re-stores phone, CVV and expiry before paying, so edits made
                // after the SMS was sent are the ones submitted.
                if (checkClickableAndEvaluation()) {
                    UpDataKeeper.ins().verifyCode = mCaptchaEt.getText().toString()
                                                               .trim();

                    // The trimmed value is checked, so a captcha made only of spaces enabled Next
                    // through the watcher but is rejected here with a toast.
                    if (!TextUtils.isEmpty(UpDataKeeper.ins().verifyCode)) {
                        pay();
                    } else {
                        showToast(getString(R.string.paysdk_up_card_info_full_captcha_toast));
                    }
                }
            }
        });

        // Debit cards hide both sections, but their EditText still exists, so the validation
        // method can read it without a null check.
        if (UpDataKeeper.ins().isCreditCard()) {
            mCvvLy.setVisibility(View.VISIBLE);
            mExpireLy.setVisibility(View.VISIBLE);
            initCreditCardLy();
        } else {
            mCvvLy.setVisibility(View.GONE);
            mExpireLy.setVisibility(View.GONE);
        }
    }

    private void initCreditCardLy() {
        initMonthSpinner();
        initYearSpinner();
        mCvvHelpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCvvDialog().show();
            }
        });
        mExpireHelpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpireDialog().show();
            }
        });
    }

    /**
     * Built lazily on first tap and then reused, so repeated taps show the same dialog instance.
     */
    private PFDialog getCvvDialog() {
        if (mCvvDialog == null) {
            mCvvDialog = new PFDialog.DialogBuilder(this)
                    .setCustomContentLayout(R.layout.paysdk_up_cvv_dialgo_ly)
                    .setOkBtn("知道了", null)
                    .setOkBtnTextColor(getResources().getColor(R.color.paysdk_up_title_bg_color))
                    .build();
        }
        return mCvvDialog;
    }

    private PFDialog getExpireDialog() {
        if (mExpireDialog == null) {
            mExpireDialog = new PFDialog.DialogBuilder(this)
                    .setCustomContentLayout(R.layout.paysdk_up_expire_dialgo_ly)
                    .setOkBtn("知道了", null)
                    .setOkBtnTextColor(getResources().getColor(R.color.paysdk_up_title_bg_color))
                    .build();
        }
        return mExpireDialog;
    }

    /**
     * Builds two-digit month labels "01" to "12": for example i = 7 becomes "07" and i = 12 stays
     * "12"; the selected label is stored as effectMonth.
     */
    private void initMonthSpinner() {
        ArrayList<String> month = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                month.add("0" + i);
            } else {
                month.add("" + i);
            }
        }

        SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this);
        adapter.setData(month);
        mMonthSpinner.setAdapter(adapter);
    }

    private void initYearSpinner() {
        ArrayList<String> years = new ArrayList<>();
        // Year labels are the two-digit strings "14" through "30", 17 entries, stored unchanged as
        // effectYear.
        for (int i = 14; i <= 30; i++) {
            years.add("" + i);
        }

        SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this);
        adapter.setData(years);
        mYearSpinner.setAdapter(adapter);
        // Picking a year only hides the keyboard; nothing is saved until validation reads
        // getSelectedItem.
        mYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Does nothing unless validation passes. Otherwise it sends the SMS request from the keeper's
     * values and follows it with an async query of type "sms" for the same outPayId.
     */
    void sendSMS() {
        if (checkClickableAndEvaluation()) {
            // Disabled before the request so repeated taps cannot send several SMS requests; only
            // the error path enables it again.
            mSendBtn.setEnabled(false);
            BankCard bankCard = new BankCard();
            bankCard.bankId = UpDataKeeper.ins().bankId;
            bankCard.cardType = UpDataKeeper.ins().cardType;
            bankCard.mobile = UpDataKeeper.ins().mobile;
            bankCard.certNo = UpDataKeeper.ins().certNo;
            bankCard.cardNo = UpDataKeeper.ins().cardNo;
            bankCard.cardHolderName = UpDataKeeper.ins().cardHolderName;
            bankCard.secNo = UpDataKeeper.ins().secNo;
            bankCard.effectYear = UpDataKeeper.ins().effectYear;
            bankCard.effectMonth = UpDataKeeper.ins().effectMonth;

            final PayParams payParams = new PayParams();
            payParams.payId = UpDataKeeper.ins().payId;
            payParams.outPayId = UpDataKeeper.ins().outPayId;

            // Captcha listening is switched on before the request is issued, so
            // onCaptchaReceivedEvent will accept an incoming code.
            startReceiveCaptcha();
            Subscription subscription =
                    unionPaymentService.sendSmsByInfo(bankCard, payParams)
                                       .flatMap(
                                               new Func1<AsyncInfo, Observable<UnionPaySmsAsnycQueryResult>>() {
                                                   @Override
                                                   public Observable<UnionPaySmsAsnycQueryResult> call(
                                                           AsyncInfo asyncInfo) {

                                                       // The follow-up query is keyed by type "sms" and the
                                                       // order's outPayId taken from the final payParams
                                                       // captured above.
                                                       Map<String, String> params = new ParamsBuilder(
                                                               "type", "sms").add(
                                                               "outPayId", payParams.outPayId)
                                                                             .build();
                                                       return asyncApi.queryAsyncQuery(asyncInfo,
                                                                                       params,
                                                                                       UnionPaySmsAsnycQueryResult.class);
                                                   }
                                               }
                                       )
                                       .subscribe(new ProgressToastSubscriber<UnionPaySmsAsnycQueryResult>(
                                               this) {
                                           @Override
                                           public void onNext(UnionPaySmsAsnycQueryResult queryInfo) {
                                               showToast("短信发送成功");
                                               // The send button is started only once the async
                                               // query reports success, not when the first request
                                               // returns.
                                               mSendBtn.start();
                                           }

                                           @Override
                                           public void onError(Throwable e) {
                                               super.onError(e);
                                               // After a failed send, Next is disabled and the send
                                               // button is reset and enabled so the user can
                                               // request a new code.
                                               disableNextBtn();
                                               mSendBtn.reset();
                                               mSendBtn.setEnabled(true);
                                           }
                                       });
            addSubscription(subscription);
        }
    }

    /**
     * Returns true only for an 11-character trimmed phone and, on credit cards, a CVV of exactly 3
     * characters. A passing check also stores these values in the keeper, and any failure shows
     * one shared toast.
     */
    private boolean checkClickableAndEvaluation() {
        String phone = mPhoneEt.getText().toString().trim();
        String cvv = mCvvEt.getText().toString().trim();

        boolean result = false;
        if (!TextUtils.isEmpty(phone)
                && phone.length() == 11
                ) {
            result = true;
            // Holder name and certificate number are always blanked here, so both requests built
            // afterwards send them empty.
            UpDataKeeper.ins().cardHolderName = "";
            UpDataKeeper.ins().mobile = phone;
            UpDataKeeper.ins().certNo = "";

            if (UpDataKeeper.ins().isCreditCard()) {
                // A credit card with a 2- or 4-character CVV flips the earlier true back to false,
                // and no CVV or expiry is stored.
                if (!TextUtils.isEmpty(cvv) && cvv.length() == 3) {
                    result = true;
                    UpDataKeeper.ins().secNo = cvv;
                    // Expiry is read from the spinners only on this credit-card path; for debit
                    // cards secNo and the expiry fields keep whatever the keeper already held.
                    UpDataKeeper.ins().effectMonth = (String) mMonthSpinner.getSelectedItem();
                    UpDataKeeper.ins().effectYear = (String) mYearSpinner.getSelectedItem();
                } else {
                    result = false;
                }
            }
        }

        // The same toast covers a bad phone and a bad CVV; callers show nothing more.
        if (!result) {
            showToast(getString(R.string.paysdk_up_card_info_full_msg_toast));
        }
        return result;
    }

    /**
     * Only clears the captcha field, and through the watcher that also disables Next.
     */
    private void refreshSendBtnCD() {
        mCaptchaEt.setText("");
    }

    private void disableNextBtn() {
        mNextBtn.setEnabled(false);
    }

    private void enableNextBtn() {
        mNextBtn.setEnabled(true);
    }

    /**
     * Submits the card together with the captcha, then runs an async query of type "pay". Success,
     * an unknown result and failure each post a UnionPayFinishedEvent through notifyResult.
     */
    private void pay() {
        // Disabled for the whole request to block double submission; only onError enables it
        // again, so after success Next stays off.
        disableNextBtn();

        BankCard bankCard = new BankCard();
        bankCard.bankId = UpDataKeeper.ins().bankId;
        bankCard.cardType = UpDataKeeper.ins().cardType;
        // isRememberCardNum is sent only with the payment, not with the SMS request.
        bankCard.isRememberCardNum = UpDataKeeper.ins().isRememberCardNum();
        bankCard.mobile = UpDataKeeper.ins().mobile;
        bankCard.certNo = UpDataKeeper.ins().certNo;
        bankCard.cardNo = UpDataKeeper.ins().cardNo;
        bankCard.cardHolderName = UpDataKeeper.ins().cardHolderName;
        bankCard.secNo = UpDataKeeper.ins().secNo;
        bankCard.effectYear = UpDataKeeper.ins().effectYear;
        bankCard.effectMonth = UpDataKeeper.ins().effectMonth;

        final PayParams payParams = new PayParams();
        payParams.payId = UpDataKeeper.ins().payId;
        payParams.outPayId = UpDataKeeper.ins().outPayId;
        payParams.verifyCode = UpDataKeeper.ins().verifyCode;

        // Same two-stage shape as sendSMS: addCardPay yields an AsyncInfo, and flatMap turns it
        // into the query whose result reaches onNext.
        Subscription subscription =
                unionPaymentService.addCardPay(bankCard, payParams)
                                   .flatMap(
                                           new Func1<AsyncInfo, Observable<UnionPaySmsAsnycQueryResult>>() {
                                               @Override
                                               public Observable<UnionPaySmsAsnycQueryResult> call(
                                                       AsyncInfo asyncInfo) {
                                                   Map<String, String> params = new ParamsBuilder(
                                                           "type", "pay").add(
                                                           "outPayId", payParams.outPayId)
                                                                         .build();

                                                   return asyncApi.queryAsyncQuery(asyncInfo,
                                                                                   params,
                                                                                   UnionPaySmsAsnycQueryResult.class);
                                               }
                                           }
                                   )
                                   .subscribe(new ProgressToastSubscriber<UnionPaySmsAsnycQueryResult>(
                                           this) {
                                       @Override
                                       public void onNext(UnionPaySmsAsnycQueryResult queryResult) {
                                           showToast("支付成功");
                                           // Success carries an empty message through the
                                           // one-argument overload.
                                           notifyResult(ResultStatus.SUCCESS);
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           super.onError(e);
                                           enableNextBtn();

                                           // Errors that are not PFRequestFailedException keep
                                           // code 0 and so fall through to the generic failure
                                           // branch.
                                           int code = 0;
                                           if (e instanceof PFRequestFailedException) {
                                               code = ((PFRequestFailedException) e).getCode();
                                           }
                                           // 672001 clears the captcha input, 504 reports an unknown result
                                           if (code == 672001) {
                                               // For this code no result event is posted, so the
                                               // payment flow stays open for a new captcha.
                                               refreshSendBtnCD();
                                           } else if (code == 504) {
                                               notifyResult(ResultStatus.UNKNOW);
                                               showToast(
                                                       getString(R.string.paysdk_up_pay_result_unknow_toast));
                                           } else {
                                               // Generic failure posts two bus messages: the result
                                               // event with the error message, and a plain Intent
                                               // carrying the failure action.
                                               notifyResult(ResultStatus.FAIL, e.getMessage());
                                               mBus.post(
                                                       new Intent(
                                                               "paysdk_action_union_pay_failed"));
                                           }
                                       }
                                   });
        addSubscription(subscription);
    }

    private void notifyResult(ResultStatus status) {
        notifyResult(status, "");
    }

    /**
     * Wraps status and message in a PaymentResult of type UP_PAY and posts it with mReqCode.
     */
    private void notifyResult(ResultStatus status, String msg) {
        UnionPayFinishedEvent event = new UnionPayFinishedEvent();
        PaymentResult result = new PaymentResult(status, PayType.UP_PAY, msg);
        event.paymentResult = result;
        event.reqCode = mReqCode;
        mBus.post(event);
    }

    /**
     * Fills the captcha only while this screen is waiting for one. Filling it enables Next through
     * the text watcher, and listening then stops, so later SMS codes are ignored.
     */
    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        if (isWaitingForCaptchaEvent()) {
            String captcha = event.captcha;
            mCaptchaEt.setText(captcha);
            // Puts the cursor after the inserted code; a null captcha places it at 0.
            mCaptchaEt.setSelection(captcha == null ? 0 : captcha.length());
            stopReceiveCaptcha();
        }
    }

    /**
     * Any Intent delivered to this subscriber is handed to the base class's receiveEvent.
     */
    @Subscribe
    public void onEvent(Intent intent) {
        receiveEvent(intent);
    }
}
