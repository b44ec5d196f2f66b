/*
 * Runs a step-by-step card binding screen: a non-swipeable pager of input pages whose entries are
 * mirrored onto a drawn card, while an injected presenter owns the current step and the business
 * calls. Launch settings arrive either as extras written by start or as query parameters of a data
 * URI, and are handed to the presenter along with a PFBindCardParam filled per source. The
 * presenter drives the pages by calling back showNextScene, showPrevScene and onInputSceneShown,
 * and its results are forwarded to the page at index 0 or 6. Typed values are also kept in fields
 * so they survive the saved-instance bundle.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.passworddialog.PFPasswordDialog;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFDialog;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardBasePresenter;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardParam;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.pager.CardBaseView;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.pager.CardNumberView;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.pager.CardPhoneSmsView;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.pager.CardViewAdapter;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.widget.CreditCardView;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.widget.SwipeableViewPager;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardConfig;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfbindcard.injector.CardComponentHolder;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.ResUtils;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class CoolBindCardAct extends ICoolBindCardView {

    /**
     * Intent extra keys shared by start, which writes them, and initDataFromIntent, which reads
     * them back; both sides must use the same key for each source.
     */
    private static final String BIND_CARD_SOURCE_KEY = "source";
    private static final String BIND_CARD_INPUT_MONEY_KEY = "input_money";
    private static final String BIND_CARD_REQUEST_CODE_KEY = "req_code";
    private static final String BIND_CARD_CHANGE_MOBILE_NUM_KEY = "mobile_number";
    private static final String BIND_CARD_SHOW_RESULT_KEY = "is_show_result";
    private static final String BIND_CARD_RESULT_PAGE_KEY = "result_page";
    private static final String BIND_CARD_CASHIER_MODOU = "cashier_modou";
    private static final String BIND_CARD_FUND_PAYID = "fund_payId";
    private static final String BIND_CARD_CASHIER_PAYID = "cashier_payId";
    private static final String BIND_CARD_CASHIER_PARTNERID = "cashier_partnerid";

    /**
     * Builds the launch intent from the config: source, show-result flag and result URL always go
     * in, then one switch adds the extras only that source needs, and the request code goes in
     * last.
     */
    public static void start(Context context, PFBindCardConfig config) {
        Intent intent = new Intent(context, CoolBindCardAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, config.bindCardSource);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, config.shouldShowResult);
        intent.putExtra(BIND_CARD_RESULT_PAGE_KEY, config.resultUrl);
        switch (config.bindCardSource) {
        // Source 1 overwrites the show-result extra written above with false, so
        // config.shouldShowResult has no effect for it.
        case 1:
            intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, false);
            break;
        case 4:
            intent.putExtra(BIND_CARD_INPUT_MONEY_KEY, config.bindCardPayAmount);
            break;
        case 6:
            intent.putExtra(BIND_CARD_FUND_PAYID, config.bindCardPayId);
            break;
        case 7:
            intent.putExtra(BIND_CARD_CASHIER_MODOU, config.modou);
            intent.putExtra(BIND_CARD_CASHIER_PAYID, config.bindCardPayId);
            intent.putExtra(BIND_CARD_CASHIER_PARTNERID, config.partnerId);
            break;
        case 8:
            intent.putExtra(BIND_CARD_CHANGE_MOBILE_NUM_KEY, config.bindCardPhoneNum);
            break;
        }
        // Written for every source; initDataFromIntent reads it with a default of 0 even when the
        // screen is opened by URI.
        intent.putExtra(BIND_CARD_REQUEST_CODE_KEY, config.bindCardReqCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the entry animation; finish sets the same pair again for the exit.
        overridePendingTransition(R.anim.pfbindcard_slide_in, R.anim.pfbindcard_slide_out);
    }

    @Override
    protected void customizeMGTitle() {
        // The shared base title bar is hidden because this layout supplies its own mini title bar
        // with back, close and next buttons.
        findViewById(R.id.base_layout_title).setVisibility(View.GONE);
    }

    /**
     * Bundle keys used only by onSaveInstanceState and restoreParams; each one pairs with one of
     * the ten fields below.
     */
    private static final String EXTRA_CARD_NUMBER = "card_number";
    private static final String EXTRA_CARD_CREDIT_TYPE = "card_credit_type";
    private static final String EXTRA_CARD_BANK_NAME = "card_bank_name";
    private static final String EXTRA_CARD_BANK_LOGO = "card_bank_logo";
    private static final String EXTRA_CARD_BANK_COLOR = "card_bank_color";
    private static final String EXTRA_CARD_HOLDER_NAME = "card_holder_name";
    private static final String EXTRA_CARD_HOLDER_ID = "card_holder_id";
    private static final String EXTRA_CARD_CVV = "card_cvv";
    private static final String EXTRA_CARD_EXPIRY = "card_expiry";
    private static final String EXTRA_CARD_PHONE = "card_phone";

    @Inject
    CoolBindCardPresenter mPresenter;

    private SwipeableViewPager mViewPager;
    private CreditCardView mCreditCardView;
    private TextView mNextTv;
    private CardViewAdapter mCardAdapter;
    private String mCardNumber;
    /**
     * Whether the presenter reported a credit card; kept here only so setCreditType can be
     * replayed after a restore.
     */
    private boolean mCreditType;
    private String mCardBankName;
    private String mCardBankLogo;
    private String mCardBankColor;
    private String mCardHolderName;
    private String mCardHolderId;
    private String mCVV;
    private String mExpiry;
    private String mPhone;
    /**
     * Created lazily on first showPwdDialog and reused afterwards, so its listener is built only
     * once.
     */
    private PFPasswordDialog mPasswordDialog;

    /**
     * Emits whether the current page allows moving on; each value enables or disables the next
     * button. It is public so code outside this screen can emit on it.
     */
    public PublishSubject<Boolean> mNextableObservable = PublishSubject.create();

    @Override
    protected int getActTitleId() {
        return 0;
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        CardComponentHolder.getComponent().inject(this);
        mPresenter.attachView(this);

        Uri intentUri = intent.getData();
        int bindCardSource;
        boolean showResult;
        String resultPageUrl;
        if (intentUri == null) {
            // Missing extras fall back to source 1 and no result page.
            bindCardSource = intent.getIntExtra(BIND_CARD_SOURCE_KEY, 1);
            showResult = intent.getBooleanExtra(BIND_CARD_SHOW_RESULT_KEY, false);
            resultPageUrl = intent.getStringExtra(BIND_CARD_RESULT_PAGE_KEY);
        } else {
            // One fixed loader URI maps straight to source 2 with the result page shown and a
            // fixed result URL, ignoring any query parameters.
            if (intentUri.equals(Uri.parse("mgjloader://AuthInputInfoFragment"))) {
                bindCardSource = 2;
                showResult = true;
                resultPageUrl = "mgjpf://auth_result";
            } else {
                bindCardSource = 1;
                try {
                    // A missing or non-numeric bizSource makes Integer.valueOf throw, which the
                    // empty catch swallows, leaving the default of 1; for example "?bizSource=7"
                    // gives 7, while "?bizSource=abc" or no parameter gives 1.
                    bindCardSource = Integer.valueOf(intentUri.getQueryParameter("bizSource"));
                } catch (Exception e) {
                }
                showResult = intentUri.getBooleanQueryParameter("showResult", false);
                resultPageUrl = intentUri.getQueryParameter("resultPageUrl");
                LogUtils.d("initDataFromIntent", "bizSource :" + bindCardSource + " showResult :" + showResult + " resultPageUrl: " + resultPageUrl);
            }
        }
        int requestCode = intent.getIntExtra(BIND_CARD_REQUEST_CODE_KEY, 0);
        mPresenter.setBizSource(bindCardSource);
        mPresenter.setResultPageUrl(resultPageUrl);
        mPresenter.setShouldShowResult(showResult);
        mPresenter.setBindCardReqCode(requestCode);
        // The param carries the source plus only the fields that source's extras supply; the cases
        // mirror the ones start writes, so a source opened by URI gets none of these extras and
        // they stay null or 0.
        PFBindCardParam param = new PFBindCardParam(bindCardSource);
        switch (bindCardSource) {
        case 4:
            param.inputMoneyInYuan = intent.getStringExtra(BIND_CARD_INPUT_MONEY_KEY);
            break;
        case 6:
            param.payId = intent.getStringExtra(BIND_CARD_FUND_PAYID);
            break;
        case 7:
            param.payId = intent.getStringExtra(BIND_CARD_CASHIER_PAYID);
            param.modou = intent.getIntExtra(BIND_CARD_CASHIER_MODOU, 0);
            param.partnerId = intent.getStringExtra(BIND_CARD_CASHIER_PARTNERID);
            break;
        case 8:
            param.originMobileNum = intent.getStringExtra(BIND_CARD_CHANGE_MOBILE_NUM_KEY);
            break;
        }
        // Set last so the presenter receives a fully filled param.
        mPresenter.setParam(param);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pfbindcard_activity_card_edit;
    }

    @Override
    protected void setupSubViews() {
        // Statistics and the show event go out before any view is bound; the scene update at the
        // end comes only after the pager, adapter and every listener exist.
        mPresenter.startStatisticSession();
        mPresenter.sendBindCardShowEvent();
        mViewPager = (SwipeableViewPager) findViewById(R.id.pfbindcard_card_field_container_pager);
        // Paging is driven only by the presenter through showNextScene and showPrevScene, never by
        // the user's swipe.
        mViewPager.setSwipeable(false);
        mCreditCardView = (CreditCardView) findViewById(R.id.pfbindcard_credit_card_view);
        loadPager();
        ImageView leftBackIv = (ImageView) findViewById(R.id.pfbindcard_mini_title_left_btn);
        leftBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same rule as onBackKeyIntercept: when the presenter cannot step back, a cancel
                // event is posted and the screen closes; otherwise the presenter moves one step
                // back.
                if (!mPresenter.navigationBackable()) {
                    mPresenter.postCancelEvent();
                    finish();
                } else {
                    mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.BACKWARD);
                }
            }
        });
        final ImageView leftCloseIv = (ImageView) findViewById(R.id.pfbindcard_mini_title_close_btn);
        leftCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first and the dialog is posted to run on a later pass of
                // the main thread, after the hide request. Cancel closes the screen, OK brings the
                // keyboard back, and an outside touch does not dismiss the dialog.
                hideKeyboard();
                leftCloseIv.post(new Runnable() {
                    @Override
                    public void run() {
                        new PFDialog.DialogBuilder(CoolBindCardAct.this).setMsg(R.string.pfbindcard_card_dialog_msg)
                                .setCancelBtn(R.string.pfbindcard_card_dialog_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                })
                                .setCancelBtnTextColor(ResUtils.getColor(R.color.mgjpf_main_text_color2))
                                .setOkBtn(R.string.pfbindcard_card_dialog_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showKeyboard();
                                    }
                                })
                                .setCancelableWhenTouchOutside(false)
                                .build().show();
                    }
                });
            }
        });
        mNextTv = (TextView) findViewById(R.id.pfbindcard_mini_title_right_btn);
        // Starts disabled; only a true value on mNextableObservable enables it.
        mNextTv.setEnabled(false);
        mNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page for the presenter's current step validates and submits its own input;
                // if no view is found for that step, the tap does nothing.
                CardBaseView currentView = mCardAdapter.getCurrentView(mPresenter.getCurrentStep(), CardBaseView.class);
                if (currentView != null) {
                    currentView.performNext();
                }
            }
        });

        mNextableObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isNextable) {
                mNextTv.setEnabled(isNextable);
            }
        });

        // Starts the flow; the presenter then answers through the scene callbacks below.
        mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.START);
    }

    @Override
    protected void onDestroy() {
        // Detached before super so the presenter stops calling back into a screen being destroyed.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     *
     * @param step 0 : card number, 1:holder name, 2: ID number, 3: expiry, 4:CVV, 5:phone, 6:SMS captcha
     */
    private void toggleUnderline(int step) {
        // Only the number, holder name and expiry fields have underlines on the drawn card; every
        // other step, such as CVV or phone, clears all three.
        switch (step) {
            case CoolBindCardPresenter.STEP_INPUT_NUMBER:
                mCreditCardView.toggleCardNumberUnderline(true);
                mCreditCardView.toggleCardHolderNameUnderline(false);
                mCreditCardView.toggleCardExpiryUnderline(false);
                break;
            case CoolBindCardPresenter.STEP_INPUT_NAME:
                mCreditCardView.toggleCardNumberUnderline(false);
                mCreditCardView.toggleCardHolderNameUnderline(true);
                mCreditCardView.toggleCardExpiryUnderline(false);
                break;
            case CoolBindCardPresenter.STEP_INPUT_EXPIRY:
                mCreditCardView.toggleCardNumberUnderline(false);
                mCreditCardView.toggleCardHolderNameUnderline(false);
                mCreditCardView.toggleCardExpiryUnderline(true);
                break;
            default:
                mCreditCardView.toggleCardNumberUnderline(false);
                mCreditCardView.toggleCardHolderNameUnderline(false);
                mCreditCardView.toggleCardExpiryUnderline(false);
                break;
        }
    }

    public void loadPager() {
        // A limit of seven keeps every page from index 0 to 6 alive while any of them is shown, so
        // the later lookups of page 0 and page 6 can reach views that are not on screen.
        mViewPager.setOffscreenPageLimit(7);
        mCardAdapter = new CardViewAdapter(this);

        mCardAdapter.setOnPagerEditListener(new CardViewAdapter.OnPagerEditListener() {
            @Override
            public void onPagerEdit(int index, String value) {
                // The index is the page position: 0, 1, 3 and 4 also redraw the card, while 2 and
                // 5 are only stored.
                switch (index) {
                    case 0:
                        // Spaces added for display are stripped, so "6222 0000 1234" is kept and
                        // drawn as "622200001234".
                        mCardNumber = value.replace(" ", "");
                        mCreditCardView.setCardNumber(mCardNumber);
                        break;
                    case 1:
                        mCardHolderName = value;
                        mCreditCardView.setCardHolderName(value);
                        break;
                    case 2:
                        mCardHolderId = value;
                        break;
                    case 3:
                        mExpiry = value;
                        mCreditCardView.setCardExpiry(value);
                        break;
                    case 4:
                        mCVV = value;
                        mCreditCardView.setCVV(value);
                        break;
                    case 5:
                        mPhone = value;
                        break;
                }
            }
        });
        mViewPager.setAdapter(mCardAdapter);
    }

    /**
     * Does nothing on a null bundle. Otherwise it reads back all ten values written by
     * onSaveInstanceState, repaints the drawn card from them, including the bank channel and card
     * type, and then asks the adapter to rebind its pages.
     */
    private void restoreParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCardNumber = savedInstanceState.getString(EXTRA_CARD_NUMBER);
            mCreditType = savedInstanceState.getBoolean(EXTRA_CARD_CREDIT_TYPE);
            mCardBankName = savedInstanceState.getString(EXTRA_CARD_BANK_NAME);
            mCardBankLogo = savedInstanceState.getString(EXTRA_CARD_BANK_LOGO);
            mCardBankColor = savedInstanceState.getString(EXTRA_CARD_BANK_COLOR);
            mCardHolderName = savedInstanceState.getString(EXTRA_CARD_HOLDER_NAME);
            mCardHolderId = savedInstanceState.getString(EXTRA_CARD_HOLDER_ID);
            mCVV = savedInstanceState.getString(EXTRA_CARD_CVV);
            mExpiry = savedInstanceState.getString(EXTRA_CARD_EXPIRY);
            mPhone = savedInstanceState.getString(EXTRA_CARD_PHONE);

            mCreditCardView.setCVV(mCVV);
            mCreditCardView.setCardHolderName(mCardHolderName);
            mCreditCardView.setCardExpiry(mExpiry);
            mCreditCardView.setCardNumber(mCardNumber);
            mCreditCardView.setBankChannel(new CreditCardView.BankChannelInfo(mCardBankName, mCardBankLogo, mCardBankColor));
            mCreditCardView.setCreditType(mCreditType);

            if (mCardAdapter != null) {
                mCardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        restoreParams(inState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class handles it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves every entered value plus the bank and card-type data from the presenter, so
        // restoreParams can rebuild the card after recreation.
        outState.putString(EXTRA_CARD_NUMBER, mCardNumber);
        outState.putBoolean(EXTRA_CARD_CREDIT_TYPE, mCreditType);
        outState.putString(EXTRA_CARD_BANK_NAME, mCardBankName);
        outState.putString(EXTRA_CARD_BANK_LOGO, mCardBankLogo);
        outState.putString(EXTRA_CARD_BANK_COLOR, mCardBankColor);
        outState.putString(EXTRA_CARD_HOLDER_NAME, mCardHolderName);
        outState.putString(EXTRA_CARD_HOLDER_ID, mCardHolderId);
        outState.putString(EXTRA_CARD_CVV, mCVV);
        outState.putString(EXTRA_CARD_EXPIRY, mExpiry);
        outState.putString(EXTRA_CARD_PHONE, mPhone);
    }

    public CoolBindCardPresenter getPresenter() {
        return mPresenter;
    }

    public void showPwdDialog() {
        if (mPasswordDialog == null) {
            // On a correct password the presenter first stores it, then moves one step forward;
            // cancelling leaves the step unchanged.
            mPasswordDialog = new PFPasswordDialog(this, new PFPasswordDialog.OnPwdInputCorrectListener() {
                @Override
                public void onPasswordCorrect(String password) {
                    mPresenter.updatePwdParam(password);
                    mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mPasswordDialog.show();
    }

    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        // The bus event goes to the presenter first, which can pass it back through
        // onCaptchaReceived to the SMS page.
        mPresenter.onCaptchaReceived(event);
    }

    @Subscribe
    public void onBindCardDoneEvent(PFBindCardDoneEvent event){
        // Only a successful result sends the done event and closes the screen; a failed result is
        // ignored here.
        if (event.result) {
            mPresenter.sendBindCardDoneEvent();
            finish();
        }
    }

    @Override
    public void showNextScene() {
        // When the target step is more than one page ahead, the pager first jumps without
        // animation to the page just before it, so only one page slides; for example step 5 with
        // the pager on 2 gives 5 - 2 = 3 > 1, so it jumps to 4 and then animates to 5.
        int currentPageItem = mPresenter.getCurrentStep();
        if (currentPageItem - mViewPager.getCurrentItem() > 1) {
            mViewPager.setCurrentItem(currentPageItem - 1, false);
        }

        // The card flips to its back only for the CVV step and shows its front for every other
        // step.
        if (currentPageItem == CoolBindCardPresenter.STEP_INPUT_CVV) {
            mCreditCardView.showBack();
        }else {
            mCreditCardView.showFront();
        }
        mViewPager.setCurrentItem(currentPageItem);
    }

    @Override
    public void showPrevScene() {
        int currentPageItem = mPresenter.getCurrentStep();
        // The mirror of showNextScene: with the pager on 5 and the target step 2, 5 - 2 = 3 > 1,
        // so it jumps to 3 without animation and then animates to 2.
        if (mViewPager.getCurrentItem() - currentPageItem > 1) {
            mViewPager.setCurrentItem(currentPageItem + 1, false);
        }

        if (currentPageItem == CoolBindCardPresenter.STEP_INPUT_CVV) {
            mCreditCardView.showBack();
        }else {
            mCreditCardView.showFront();
        }
        mViewPager.setCurrentItem(currentPageItem);
    }

    @Override
    public void onInputSceneShown(int step) {
        // Highlights the field for the step and focuses the page with the same index, so step
        // numbers and page positions must stay aligned.
        toggleUnderline(step);
        mCardAdapter.focus(step);
        // The SMS step is the last input, so its button shows the OK label instead of Next.
        if (step == CoolBindCardPresenter.STEP_INPUT_SMS) {
            mNextTv.setText(R.string.pfbindcard_ok_btn_text);
        }else {
            mNextTv.setText(R.string.pfbindcard_next_btn_text);
        }
    }

    @Override
    public void onRealNameInfoRequestDone(PFRealNameInfo realInfo) {
        // The result goes to the card-number page at index 0 even when that page is not the one
        // showing.
        CardNumberView cardNumberView = mCardAdapter.getCurrentView(0, CardNumberView.class);
        if (cardNumberView != null) {
            cardNumberView.onRealNameInfoRequestDone(realInfo);
        }
        // The holder name on the drawn card is filled only when realInfo.isRealName is set.
        if (realInfo.isRealName) {
            mCreditCardView.setCardHolderName(realInfo.realName);
        }
        showKeyboard();
    }

    @Override
    public void onScanCardDone(int requestCode, int resultCode, Intent data) {
        // The scan result is handed to page 0 whatever page is current; if that view is not found,
        // the result is dropped.
        CardNumberView cardView = mCardAdapter.getCurrentView(0, CardNumberView.class);
        if (cardView != null) {
            cardView.onScanCardDone(requestCode, resultCode, data);
        }
    }

    @Override
    public void setupCreditCardView(boolean isCreditCard) {
        // Stored as well as drawn so onSaveInstanceState can keep the card type.
        mCreditType = isCreditCard;
        mCreditCardView.setCreditType(isCreditCard);
    }

    @Override
    public void setupBankCardNameView(String bankName, String bankLogo, String bankColor) {
        // The three bank values are stored so restoreParams can rebuild the same BankChannelInfo.
        mCardBankName = bankName;
        mCardBankLogo = bankLogo;
        mCardBankColor = bankColor;
        mCreditCardView.setBankChannel(new CreditCardView.BankChannelInfo(bankName, bankLogo, bankColor));
    }

    @Override
    public void onSmsSent() {
        // Index 6 is the phone and SMS page; this and the methods below forward to it and do
        // nothing when its view is not found.
        CardPhoneSmsView cardView = mCardAdapter.getCurrentView(6, CardPhoneSmsView.class);
        if (cardView != null) {
            cardView.onSendSMS();
        }
    }

    @Override
    public void onSendSMSRequestDone(PFSmsInfo data) {
        CardPhoneSmsView cardView = mCardAdapter.getCurrentView(6, CardPhoneSmsView.class);
        // The SMS done event is sent only when the SMS page exists to receive the data.
        if (cardView != null) {
            mPresenter.sendBindCardSmsDoneEvent();
            cardView.onSendSMSRequestDone(data);
        }
    }

    @Override
    public void clearCaptchaEditText() {
        CardPhoneSmsView cardView = mCardAdapter.getCurrentView(6, CardPhoneSmsView.class);
        if (cardView != null) {
            cardView.clearCaptchaEditText();
        }
    }

    @Override
    public void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        CardPhoneSmsView cardView = mCardAdapter.getCurrentView(6, CardPhoneSmsView.class);
        if (cardView != null) {
            cardView.onCaptchaReceived(event);
        }
    }

    @Override
    public void goToBizSourceResultAct(String resultUrl) {
        // Navigation to the source's result page is delegated to the SMS page, the step that
        // finishes the flow.
        CardPhoneSmsView cardView = mCardAdapter.getCurrentView(6, CardPhoneSmsView.class);
        if (cardView != null) {
            cardView.goToBizSourceResultAct(resultUrl);
        }
    }

    @Override
    public void goToBindCardResultAct(boolean isSuccess) {
        CardPhoneSmsView cardView = mCardAdapter.getCurrentView(6, CardPhoneSmsView.class);
        if (cardView != null) {
            cardView.goToBindCardResultAct(isSuccess);
        }
    }

    @Override
    protected boolean onBackKeyIntercept() {
        // When the presenter cannot go back, a cancel event is posted and false is returned, so
        // the back key is not consumed here; otherwise the presenter steps back and true consumes
        // it.
        if (!mPresenter.navigationBackable()) {
            mPresenter.postCancelEvent();
            return false;
        } else {
            mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.BACKWARD);
            return true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the same slide pair as in onCreate plays as the exit
        // animation.
        overridePendingTransition(R.anim.pfbindcard_slide_in, R.anim.pfbindcard_slide_out);
    }

}
