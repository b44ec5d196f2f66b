package com.brivazo.mgjpaysdk.cashierdesk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brivazo.mgjpaysdk.activity.PaySDKFloatingBaseAct;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdFragment;
import com.brivazo.mgjpaysdk.pay.GlobalPayResultNotifier;
import com.brivazo.mgjpaysdk.pay.PasswordPayment;
import com.brivazo.mgjpaysdk.pay.payment.Payment;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.utils.MGVegetaGlass;

import javax.inject.Inject;

/**
 * What the cashier desks share: the request they pay, the payment under way, the dialog that asks
 * before leaving, and telling the app when the user leaves without paying.
 */
public abstract class CashierDeskLikeAct extends PaySDKFloatingBaseAct {
    @Inject
    protected PayStatistician mStatistician;

    protected PayRequest mPayRequest;
    protected Payment mPayment;
    protected CashierDeskDialogHandler mDialogHandler;

    /**
     * Set when the user closes the cashier desk without paying.
     */
    protected boolean mIsCanceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDialogHandler = new CashierDeskDialogHandler(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The request comes as the launcher's extra, or as the payId of a cashier desk link.
     */
    @Override
    protected void initDataFromIntent(Intent intent) {
        super.initDataFromIntent(intent);
        Uri uri = intent.getData();
        if (uri == null) {
            mPayRequest = (PayRequest) intent.getSerializableExtra("extra_serial_base_params");
        } else {
            String payId = uri.getQueryParameter("payId");
            mPayRequest = new PayRequest(payId == null ? "" : payId);
        }
        if (mPayRequest == null) {
            mPayRequest = new PayRequest("");
        }
    }

    /**
     * The cashier desks build their own views; nothing is shared here.
     */
    @Override
    protected void setupSubViews() {
    }

    /**
     * Asks for the pay password in the floating panel; a right one comes back to
     * onInputPwdRight(pwd).
     */
    public void showPwdFragment() {
        showFloatingFragment(PFInputPwdFragment.newInstance());
    }

    /**
     * A payment waiting for the pay password goes on with it.
     */
    @Override
    protected void onInputPwdRight(String pwd) {
        if (mPayment instanceof PasswordPayment) {
            ((PasswordPayment) mPayment).payOnPwdInputRight(pwd);
        }
    }

    protected void payInternal() {
        if (mPayment != null) {
            showProgress();
            mPayment.pay();
        }
    }

    protected boolean needBackDialog() {
        return false;
    }

    protected void showBackDialog() {
        MGVegetaGlass.instance().event("21001");
        if (!mDialogHandler.showBackDialog()) {
            mIsCanceled = true;
            finish();
        }
    }

    protected void onBackDialogOkBtnClicked() {
    }

    protected void onBackDialogCancelBtnClicked() {
        mIsCanceled = true;
    }

    @Override
    protected void onLeftTitleBtnClicked() {
        CashierDeskConfigs.getBehaviorImpl().onLeftTitleBtnClicked(this);
    }

    @Override
    protected boolean onBackKeyIntercept() {
        if (super.onBackKeyIntercept()) {
            return true;
        }
        if (needBackDialog()) {
            showBackDialog();
            return true;
        }
        mIsCanceled = true;
        return false;
    }

    /**
     * Whether leaving without paying is told to the app as a cancelled payment.
     */
    protected boolean shouldNotifyCancelEvent() {
        return true;
    }

    @Override
    public void finish() {
        if (mIsCanceled && shouldNotifyCancelEvent()) {
            mIsCanceled = false;
            GlobalPayResultNotifier.notifyResult(mPayRequest, new PaymentResult(ResultStatus.CANCEL, PayType.OTHER));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mPayment != null) {
            mPayment.release();
        }
        super.onDestroy();
    }
}
