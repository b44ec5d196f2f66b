/*
 * Runs a payment with a bound bank card. pay() first checks the user's real-name and password
 * status, then calls the pre-pay endpoint and copies the response into the PayDataKeeper
 * singleton. From there it pays at once, shows a password/SMS dialog, or opens the captcha screen.
 * Results reach the OnPayListener in two ways: directly through notifyResult, or, from the captcha
 * screen, through an Otto bus event matched by mReqCode. Rx subscriptions collect in
 * mSubscription, and release() must be called to cancel them and unregister from the bus.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.BankCard;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.PreShortcutPayResponse;
import com.brivazo.mgjpaysdk.data.TradeMarkData;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.otto.CardPayFinishedEvent;
import com.brivazo.mgjpaysdk.pay.shortcut.CardPayRequest;
import com.brivazo.mgjpaysdk.pay.shortcut.MGBankcardCaptchaAct;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFPayCommand;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFPayDialog;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFSendSmsCodeCommand;
import com.brivazo.mgjpfbasesdk.suspensionbox.VerificationInfo;
import com.brivazo.mgjpfbasesdk.suspensionbox.VerificationResult;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardConfig;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CardPay extends Payment {
    /**
     * Error code that payDirectly treats apart from other failures: it shows the toast but does
     * not notify the listener.
     */
    private static final int STATUS_WRONG_CAPTCHA = 672001;
    /**
     * Current time cut down to an int, so it may be negative. It tags the captcha screen so that
     * onCardPayFinishedEvent only accepts finish events meant for this instance.
     */
    private final int mReqCode;
    @Inject
    PayStatistician            mStatistician;
    @Inject
    Toaster                    mToaster;
    @Inject
    PaymentService             paymentService;
    @Inject
    PFPasswordManager          mPasswordManager;
    @Inject
    Bus                        mBus;
    /**
     * Collects every subscription started by pay and payDirectly so release() can cancel them
     * together.
     */
    private  CompositeSubscription mSubscription;
    private String             mBindId;
    /**
     * Set only in pay's success callback. requestPasswordOrPay, captchaPay and setDialogListeners
     * read it, so they can only run after pre-pay has succeeded.
     */
    private PreShortcutPayResponse mPrePayInfo;
    private PFPayDialog dialog;
    /**
     * Keeps bus register and unregister paired, because captchaPay can run more than once for one
     * CardPay.
     */
    private boolean mIsEventRegistered;

    protected CardPay(Activity act, PayRequest param, String bindId,
                      OnPayListener payListener) {
        super(act, param, payListener);
        mReqCode = (int) System.currentTimeMillis();
        mSubscription = new CompositeSubscription();
        mBindId = bindId;
        // Fills the @Inject fields. They are null before this call, so nothing earlier in the
        // constructor may use them.
        PayComponentHolder.getPayComponent().inject(this);
    }

    @Override
    public void pay() {
        // Stream: password status, then the two gate checks, then the pre-pay request, then
        // PayDataKeeper is filled, then the next step is chosen. Any exception thrown along the
        // way ends in the error callback.
        Subscription subscription = mPasswordManager.checkPwdSet()
                .doOnNext(new Action1<PFPwdSetInfo>() {
                    @Override
                    public void call(PFPwdSetInfo pwdSettings) {
                        // A user without real-name status is sent to the bind-card flow. The
                        // thrown exception stops the stream, and its message is toasted by the
                        // error callback.
                        if (!pwdSettings.isRealName) {
                            PFBindCardConfig config =
                                    PFBindCardConfig.newBuilder(0)
                                            .setBindCardSource(2)
                                            .setResultUrl("mgjpf://auth_result")
                                            .setShouldShowResult(true)
                                            .build();
                            PFBindCardIndexAct.start(mAct, config);

                            Exceptions.propagate(new RuntimeException(mAct
                                                                              .getString(R.string.mgjpf_need_real_name_note)));
                        }
                    }
                }).doOnNext(new Action1<PFPwdSetInfo>() {
                    @Override
                    public void call(PFPwdSetInfo pfPwdSetInfo) {
                        // Runs after the real-name check, so a user missing both is sent only to
                        // bind-card first.
                        if (!pfPwdSetInfo.isSetPassword) {
                            PFSetPwdAct.start(mAct, true);
                            Exceptions.propagate(new RuntimeException(mAct
                                                                              .getString(R.string.mgjpf_pwd_not_set_note)));
                        }
                    }
                })
                .filter(new Func1<PFPwdSetInfo, Boolean>() {
                    // Second guard. After the throws above, only items with both flags true can
                    // reach this point.
                    @Override
                    public Boolean call(PFPwdSetInfo pfPwdSetInfo) {
                        return pfPwdSetInfo.isRealName && pfPwdSetInfo.isSetPassword;
                    }
                })
                .flatMap(new Func1<PFPwdSetInfo, Observable<PreShortcutPayResponse>>() {

                    @Override
                    public Observable<PreShortcutPayResponse> call(PFPwdSetInfo pfPwdSetInfo) {

                        return paymentService.preShortcutPay(new CardPayRequest(mPayRequest,
                                                                                mBindId, null)
                                                                     .toMap());
                    }

                })
                .doOnNext(new Action1<PreShortcutPayResponse>() {
                    @Override
                    public void call(PreShortcutPayResponse data) {
                    // The trade mark is cleared for this new payment. Only the SMS send command in
                    // setDialogListeners sets it again.
                    PayDataKeeper.ins().tradeMark = "";
                    PayDataKeeper.ins().isFreeSmsCode = data.isFreeSmscode();
                    PayDataKeeper.ins().outPayId = data.getOutPayId();
                    PayDataKeeper.ins().passwordToken = data.getPasswordToken();
                    PayDataKeeper.ins().setBankCardInfo(data);
                    }
                }).subscribe(new Action1<PreShortcutPayResponse>() {
                    @Override
                    public void call(PreShortcutPayResponse data) {
                        mProgressable.hideProgress();
                        mPrePayInfo = data;

                        requestPasswordOrPay(data);
                    }
                }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On any failure the user only sees a toast; the listener is not called.
                throwable.printStackTrace();
                showToastMsg(throwable.getMessage());
                mProgressable.hideProgress();
            }
        });

        mSubscription.add(subscription);
    }

    @Override
    public PayType getPayType() {
        return PayType.SHORTCUT;
    }

    /**
     * The flag chooses the route. With CVV needed: if a password is needed, a password-only dialog
     * opens whose pay command then opens the captcha screen; otherwise the captcha screen opens at
     * once. Without CVV: if neither password nor SMS is needed, payDirectly runs; otherwise the
     * dialog asks for whichever is needed.
     */
    private void requestPasswordOrPay(PreShortcutPayResponse data) {
        if (mPrePayInfo.needCvvCode) {
            if (data.needPassword()) {
                generateDialog(new VerificationInfo(data.needPassword(), false));
            } else {
                captchaPay();
            }
        } else {
            if (!data.needPassword() && !data.needSmsVerification()) {
                payDirectly();
            } else {
                generateDialog(new VerificationInfo(data.needPassword(), data.needSmsVerification()));
            }
        }

        // Logged after the route is chosen, whichever branch ran.
        if (data.needPassword()) {
            mStatistician.logPasswordFragmentShown(mAct);
            mStatistician.logEventTryPassword(mPayRequest.payId);
        }
    }

    /**
     * Does nothing unless CVV is needed. It registers with the bus before the screen opens, so the
     * screen's finish event can reach onCardPayFinishedEvent.
     */
    private void captchaPay() {
        if (mPrePayInfo.needCvvCode) {
            if (!mIsEventRegistered) {
                mBus.register(this);
                mIsEventRegistered = true;
            }
            MGBankcardCaptchaAct.show(mAct,
                    1,
                    "",
                    mPrePayInfo.needCvvCode,
                    mPrePayInfo.needSmsVerification(),
                    mReqCode);

            mStatistician.logEventTryVerificationCodePay(mPayRequest.payId);
        }
    }

    private void generateDialog(VerificationInfo verificationInfo) {
        // Each call replaces the previous dialog reference.
        dialog = new PFPayDialog(mAct, verificationInfo);
        setDialogListeners();
        dialog.show();
    }

    private void setDialogListeners() {
        // The resend-SMS command is installed only when pre-pay asked for SMS verification.
        if (mPrePayInfo.needSmsVerification()) {
            dialog.setSendSmsCodeCommand(new PFSendSmsCodeCommand() {
                @Override
                public Observable<PFPayDialog.SmsCodeSendResult> execute() {
                    mStatistician
                            .logEventSendPaySubmitVerificationCodeAgain(PayDataKeeper.ins().payId);

                    BankCard card = PayDataKeeper.ins().getBankCard();
                    return paymentService.requestSmsCodeForCard(
                            PayDataKeeper.ins().payId,
                            PayDataKeeper.ins().outPayId,
                            card)
                            .map(new Func1<TradeMarkData, PFPayDialog.SmsCodeSendResult>() {
                                @Override
                                public PFPayDialog.SmsCodeSendResult call(TradeMarkData tradeMarkData) {
                                    // Stored in PayDataKeeper next to the password and verifyCode
                                    // that the pay command saves.
                                    PayDataKeeper.ins().tradeMark = tradeMarkData.getTradeMark();
                                    return new PFPayDialog.SmsCodeSendResult(true,
                                            tradeMarkData.getChannelDes());
                                }
                            });

                }
            });
        }

        dialog.setPayCommand(new PFPayCommand() {

            @Override
            public Observable<Boolean> execute(final VerificationResult result) {

                // cardPay() takes no arguments, so the inputs are put in PayDataKeeper before the
                // call.
                PayDataKeeper.ins().password = result.getPassword();
                PayDataKeeper.ins().verifyCode = result.getSmscode();

                logEventProcess(result);
                // Stays false on the CVV route: the captcha screen takes over and reports through
                // the bus event.
                Observable<Boolean> observable = Observable.just(false);
                if (mPrePayInfo.needCvvCode) {
                    captchaPay();
                } else {
                    observable = paymentService.cardPay()
                            .map(new Func1<PFShortcutPayResult, Boolean>() {
                                @Override
                                public Boolean call(PFShortcutPayResult o) {
                                    // Any emitted result counts as success. Errors go to payFail
                                    // instead.
                                    return true;
                                }
                            });
                }

                return observable;
            }

            @Override
            public void payFail(Throwable throwable) {
                // Exceptions that are not PFRequestFailedException keep code -1 and so report
                // FAIL. Only code 504 reports UNKNOW.
                int code = -1;
                String msg = throwable.getMessage();
                if (throwable instanceof PFRequestFailedException) {
                    code = ((PFRequestFailedException) throwable).getCode();
                }

                if (code == 504) {
                    notifyResult(ResultStatus.UNKNOW, msg);
                } else {
                    notifyResult(ResultStatus.FAIL, msg);
                }
            }
        });

        // Success is reported only after the dialog's success animation finishes, not when cardPay
        // emits.
        dialog.setPaySuccessAnimDoneListener(new PFPayDialog.PaySuccessAnimDoneListener() {
            @Override
            public void onPaySuccessAnimDone() {
                notifyResult(ResultStatus.SUCCESS);
            }
        });
    }

    /**
     * A null field means the dialog did not collect that input, so its submit event is skipped.
     */
    private void logEventProcess(VerificationResult result) {
        if (result.getPassword() != null) {
            mStatistician.logEventPwdPaySubmit(mPayRequest.payId);
        }
        if (result.getSmscode() != null) {
            mStatistician.logEventVerificationCodePaySubmit(PayDataKeeper.ins().payId);
        }
    }

    /**
     * Package-private. Pays without any dialog, used when pre-pay needs neither CVV, password nor
     * SMS.
     */
    void payDirectly() {
        mProgressable.showProgress(0);
        Subscription subscription = paymentService.cardPay()
                .subscribe(new Action1<PFShortcutPayResult>() {
                               @Override
                               public void call(PFShortcutPayResult data) {
                                   mProgressable.hideProgress();
                                   notifyResult(ResultStatus.SUCCESS);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mProgressable.hideProgress();

                                int code = -1;
                                String msg = throwable.getMessage();

                                if (throwable instanceof PFRequestFailedException) {
                                    code = ((PFRequestFailedException) throwable).getCode();
                                }

                                // Outcomes: 504 shows a fixed toast and reports UNKNOW;
                                // STATUS_WRONG_CAPTCHA only shows the server message; every other
                                // code shows the message and reports FAIL.
                                if (code == 504) {
                                    mToaster.toast(R.string.paysdk_pay_result_unknow_toast);
                                    notifyResult(ResultStatus.UNKNOW, msg);
                                } else if (code == STATUS_WRONG_CAPTCHA) {
                                    mToaster.toast(throwable.getMessage());
                                } else {
                                    mToaster.toast(throwable.getMessage());
                                    notifyResult(ResultStatus.FAIL, msg);
                                }

                            }
                        });

        mSubscription.add(subscription);
    }

    @Subscribe
    public void onCardPayFinishedEvent(CardPayFinishedEvent event) {
        // Events from other CardPay instances carry a different reqCode and are ignored. Unlike
        // notifyResult, this path does not check the listener for null.
        if (event.reqCode == mReqCode) {
            mOnPayListener.onPayFinished(mPayRequest, event.result);
        }
    }

    private void notifyResult(ResultStatus status) {
        notifyResult(status, "");
    }

    private void notifyResult(ResultStatus status, String msg) {
        if (mOnPayListener != null) {
            mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(status,
                                                                        PayType.SHORTCUT, msg));
        }
    }

    private void showToastMsg(String msg) {
        mToaster.toast(msg);
    }

    @Override
    public void release() {
        // Once unsubscribed, the CompositeSubscription also unsubscribes anything added to it
        // later.
        mSubscription.unsubscribe();
        if (mIsEventRegistered) {
            mBus.unregister(this);
            mIsEventRegistered = false;
        }
    }
}
